/*
 * Orders invite-list entries by the first character of the field at key index 4, the initial
 * stored by ContactLoadThread, for use with Collections.sort.
 */
package unnamed;

import com.mirera.androidzb.ContactInviteUI;

import java.util.Comparator;
import java.util.Map;

class ContactInitialComparator implements Comparator<Object> {

	final ContactLoadThread owner;

	ContactInitialComparator(ContactLoadThread thread) {
		owner = thread;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareInitial((Map<String, Object>) lhs,
				(Map<String, Object>) rhs);
	}

	public int compareInitial(Map<String, Object> item1,
			Map<String, Object> item2) {

		String tmpName1 = item1.get(ContactInviteUI.getKeys(owner.invite)[4]) != null ? item1
				.get(ContactInviteUI.getKeys(owner.invite)[4]).toString() : "";
		String tmpName2 = item2.get(ContactInviteUI.getKeys(owner.invite)[4]) != null ? item2
				.get(ContactInviteUI.getKeys(owner.invite)[4]).toString() : "";

		char a = tmpName1.length() > 0 ? tmpName1.charAt(0) : '#';
		char b = tmpName2.length() > 0 ? tmpName2.charAt(0) : '#';
		// '#' is mapped to '[', which follows 'Z' in ASCII, so entries without a letter initial
		// sort after A–Z; for example 'A' against '#' gives 65 - 91 = -26, so 'A' comes first.
		if (a == '#') {
			a = '[';
		}
		if (b == '#') {
			b = '[';
		}
		return a - b;
	}
}
