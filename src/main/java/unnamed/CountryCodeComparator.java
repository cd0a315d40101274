/*
 * Orders CountryCode objects by sort letters: equal letters give 0, "@" sorts before everything
 * and "#" after everything, and other values use String.compareTo. For example, "B" against "A"
 * gives a positive result.
 */
package unnamed;

import com.mirera.androidzb.bean.CountryCode;

import java.util.Comparator;

public class CountryCodeComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		CountryCode o1 = (CountryCode) lhs;
		CountryCode o2 = (CountryCode) rhs;
		return compareSortLetters(o1, o2);
	}

	public int compareSortLetters(CountryCode o1, CountryCode o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
