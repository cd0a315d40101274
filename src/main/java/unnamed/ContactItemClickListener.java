/*
 * Toggles the selection of one contact row on the ChatingNewSmsUI screen when the row is tapped.
 * The row's displayed text fields are read back from the clicked view. A replacement map is built
 * from them with the flag flipped, written into the screen's data list, and then the adapter is
 * told to redraw. A number that fails the prefix check only raises a dialog and changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mirera.androidzb.ChatingNewSmsUI;

import java.util.HashMap;

/**
 * 处理联系人条目点击事件，切换条目的选中状态
 *
 */
public class ContactItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Screen whose view ids, map keys, data list and adapter this listener reads and writes.
     */
    final ChatingNewSmsUI ui;

    public ContactItemClickListener(ChatingNewSmsUI ui) {
        this.ui=ui;
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View childView, int position,
                            long id) {
        String nickName = ((TextView) childView.findViewById(ChatingNewSmsUI.getItemViewIds(ui)[0])).getText().toString();
        String number = ((TextView) childView.findViewById(ChatingNewSmsUI.getItemViewIds(ui)[1])).getText().toString();
        String phoneLocation = ((TextView) childView.findViewById(ChatingNewSmsUI.getItemViewIds(ui)[2])).getText().toString();
        String nameIndex = ((TextView) childView.findViewById(ChatingNewSmsUI.getItemViewIds(ui)[4])).getText().toString();
        String flag = (String) ((TextView) childView.findViewById(ChatingNewSmsUI.getItemViewIds(ui)[5])).getText();

        // Accepts only numbers of at least 11 characters that start with 13, 14, 15, 18 or 00. For
        // example, 12345678901 has prefix 12 and gets the dialog.
        if(number.length() < 11 || (!number.startsWith("13") && !number.startsWith("00") && !number.startsWith("15") && !number.startsWith("18") && !number.startsWith("14")))
        {
            CallUtils.showMessageDialog(ui, "抱歉,无法向该联系人的号码发送短信.", null);
        }else{
            // Flag "1" means selected, so this branch stores "0" and the else branch stores "1".
            // Both branches reset key 3 to an empty string.
            if ("1".equals(flag)) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put(ChatingNewSmsUI.getMapKeys(ui)[0], nickName);
                item.put(ChatingNewSmsUI.getMapKeys(ui)[1], number);
                item.put(ChatingNewSmsUI.getMapKeys(ui)[2], phoneLocation);
                item.put(ChatingNewSmsUI.getMapKeys(ui)[3], "");
                item.put(ChatingNewSmsUI.getMapKeys(ui)[4], nameIndex);
                item.put(ChatingNewSmsUI.getMapKeys(ui)[5], "0");
                // The click position is one ahead of the data index, so position 3 replaces
                // element 2.
                ChatingNewSmsUI.getDataList(ui).set(position-1, item);
                try{
                    ChatingNewSmsUI.getAdapter(ui).notifyDataSetChanged();
                }catch(Exception e){}
            } else {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put(ChatingNewSmsUI.getMapKeys(ui)[0], nickName);
                item.put(ChatingNewSmsUI.getMapKeys(ui)[1], number);
                item.put(ChatingNewSmsUI.getMapKeys(ui)[2], phoneLocation);
                item.put(ChatingNewSmsUI.getMapKeys(ui)[3], "");
                item.put(ChatingNewSmsUI.getMapKeys(ui)[4], nameIndex);
                item.put(ChatingNewSmsUI.getMapKeys(ui)[5], "1");
                ChatingNewSmsUI.getDataList(ui).set(position-1, item);
                try{
                    ChatingNewSmsUI.getAdapter(ui).notifyDataSetChanged();
                }catch(Exception e){}
            }
        }
    }
}
