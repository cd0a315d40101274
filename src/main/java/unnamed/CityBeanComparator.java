/*
 * Orders City objects by sort letters so that "@" sorts before every other value and "#" after
 * every other value.
 */
package unnamed;

import java.util.Comparator;

public class CityBeanComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		City o1 = (City) lhs;
		City o2 = (City) rhs;
		return compareSortLetters(o1, o2);
	}

	public int compareSortLetters(City o1, City o2) {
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
