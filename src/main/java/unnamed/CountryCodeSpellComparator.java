/*
 * Orders CountryCode objects by String.compareTo of their full spelling, which is case-sensitive
 * and compares by UTF-16 code unit; neither spelling may be null.
 */
package unnamed;

import com.mirera.androidzb.bean.CountryCode;

import java.util.Comparator;

public class CountryCodeSpellComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		CountryCode o1 = (CountryCode) lhs;
		CountryCode o2 = (CountryCode) rhs;
		return compareFullSpell(o1, o2);
	}

	public int compareFullSpell(CountryCode o1, CountryCode o2) {
		return o1.getFullSpell().compareTo(o2.getFullSpell());
	}
}
