/*
 * Orders contact maps by the first character of their name column.
 */
package unnamed;

import com.mirera.androidzb.ContactTongbuNetlook;

import java.util.Comparator;
import java.util.Map;

/**
 * 联系人名称比较器
 */
public class ContactNameComparator implements Comparator
{
	final ContactTongbuNetlook netlook;

	public ContactNameComparator(final ContactTongbuNetlook netlook)
	{
		this.netlook = netlook;
	}

	@Override
	public int compare(Object item0, Object item1)
	{
		return compareByInitial((Map<String, Object>) item0, (Map<String, Object>) item1);
	}

	public int compareByInitial(final Map<String, Object> item0, final Map<String, Object> item1)
	{
		String name0 = item0.get(ContactTongbuNetlook.getColumnKeys(netlook)[3]).toString();
		String name1 = item1.get(ContactTongbuNetlook.getColumnKeys(netlook)[3]).toString();
		char initial0 = name0.charAt(0);
		char initial1 = name1.charAt(0);
		// '#' is treated as '[' (91), one above 'Z' (90), so names under '#' sort after the
		// letters. Names with the same initial compare as equal.
		return (initial0 == '#' ? '[' : initial0) - (initial1 == '#' ? '[' : initial1);
	}
}
