/*
 * Orders contact row maps by the first character of their index-text column, for sorting the list
 * built by ContactListThread.
 */
package unnamed;

import com.mirera.androidzb.Newsmscreate;

import java.util.Comparator;
import java.util.Map;

class InitialComparator2 implements Comparator {
    final ContactListThread thread;
    InitialComparator2(ContactListThread thread) { this.thread = thread; }
    public int compare(Object o1, Object o2) {
        return compareEntries((Map<String, Object>) o1, (Map<String, Object>) o2);
    }

    public int compareEntries(Map<String, Object> o1, Map<String, Object> o2) {
        Object w1 = o1.get(Newsmscreate.columnKeys[2]);
        Object w2 = o2.get(Newsmscreate.columnKeys[2]);

        String s1 = "";
        String s2 = "";

        if (w1 != null) {
            s1 = w1.toString();
        }

        if (w2 != null) {
            s2 = w2.toString();
        }

        // An empty index text, as a typed number has, sorts as '#'.
        char c1 = s1.length() > 0 ? s1.charAt(0) : '#';
        char c2 = s2.length() > 0 ? s2.charAt(0) : '#';

        // '#' is remapped to '[', the character just after 'Z' in ASCII, so '#' rows sort after
        // every letter. For 'B' against '#' the result is 66 - 91 = -25.
        if (c1 == '#') c1 = '[';
        if (c2 == '#') c2 = '[';
        return c1 - c2;
    }
}
