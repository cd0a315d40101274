/*
 * Handles an item chosen in DialQQList by type. Type 0 calls the number, passing the contact name
 * found for it and the list's Handler. Type 1 stores the number and mode 1 in static fields of
 * DialQQListAddOrChange and opens that page to edit the number. Any other type is ignored.
 */
package unnamed;

import android.content.Intent;

import com.mirera.androidzb.DialQQList;
import com.mirera.androidzb.DialQQListAddOrChange;

public class ContactActionListener implements DialQQList.ItemSelectedListener {

    final DialQQList dialList;

    public ContactActionListener(DialQQList qList) {
        this.dialList = qList;
    }

    @Override
    public void onItemSelected(int type, String number) {
        if (type == 0) {
            CallUtils.callPhone(dialList, DialQQList.lookupContactName(number), number,
                    DialQQList.getHandler(dialList), 0, number);
            return;
        }
        if (type == 1) {
            // SubmitClickListener reads these statics: mode 1 selects its modify branch, and
            // currentNumber is the number being replaced.
            DialQQListAddOrChange.currentNumber=(number);
            DebugLog.logInfo("DialQQListViewAdapter DialQQListAddOrChange.changeNum=" + number);
            DebugLog.logInfo("DialQQListViewAdapter 跳转到修改亲情号码页面");
           
            DialQQListAddOrChange.mode=(1);
            // 创建Intent对象
            Intent intent = new Intent();
            // "1" is the value ContactPickListener compares against the page's isClick field.
            intent.putExtra("isClick", "1");
            // 设置intent所启动的类
            intent.setClass(dialList, DialQQListAddOrChange.class);
            // 启动Activity
            dialList.startActivity(intent);
        }
    }
}
