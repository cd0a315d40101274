package unnamed;

import java.util.ArrayList;

/** 联系人分组对象，id属性标识分组，
 *	name属性为分组名称，members属性为分组内联系人集合
 *
 */
public class ContactGroup {
    /** 分组标识，默认“0” */
    public String id = "0";
    /** 分组名称 */
    public String name = "";
    /** 分组内联系人集合 */
    public ArrayList<String> members = new ArrayList<String>();
}
