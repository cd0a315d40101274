/*
 * Orders contact maps of a ChatingNewSmsUI screen by the first character of the value under that
 * screen's fifth map key, so contact lists can be sorted.
 */
package unnamed;

import com.mirera.androidzb.ChatingNewSmsUI;

import java.util.Comparator;
import java.util.Map;

/**
 * 以联系人索引字段的首个字符实现简单比较
 *
 */
public class InitialComparator implements Comparator {
    final ChatingNewSmsUI ui;

    public InitialComparator(ChatingNewSmsUI ui) {
        this.ui=ui;
    }

    /**
     * 首字比较
     *
     * @param o1 待比较的联系人对象1
     * @param o2 待比较的联系人对象2
     * @return 执行compareInitials方法的返回值
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object o1, Object o2) {
        return compareInitials((Map<String, Object>) o1, (Map<String, Object>) o2);
    }

    /**
     * 比较两个联系人索引字段的首字符，'#' 按 '[' 处理，即排在字母 Z 之后
     */
    public int compareInitials(Map<String, Object> map1, Map<String, Object> map2) {
        String index1 = map1.get(ChatingNewSmsUI.getMapKeys(ui)[4]).toString();
        String index2 = map2.get(ChatingNewSmsUI.getMapKeys(ui)[4]).toString();
        char initial1 = index1.charAt(0);
        char initial2 = index2.charAt(0);
        // Returns the char difference, counting '#' as '[', which comes one past 'Z'. So "#"
        // against "Z" gives 91 - 90 = 1, and '#' sorts after every capital letter. Each index must
        // be non-empty, or charAt(0) throws.
        return (initial1 == '#' ? '[' : initial1) - (initial2 != '#' ? initial2 : '[');
    }
}
