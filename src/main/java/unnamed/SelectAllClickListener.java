/*
 * Flips the ChatingNewSmsUI screen's select-all state, writes the new state into every named row
 * of its data list, and then redraws the list.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.ChatingNewSmsUI;

import java.util.HashMap;

/**
 * 联系人列表全选/反选事件处理
 *
 */
public class SelectAllClickListener implements View.OnClickListener {

    final ChatingNewSmsUI ui;

    public SelectAllClickListener(ChatingNewSmsUI ui) {
        this.ui=ui;
    }

    @Override
    public void onClick(View v) {
        // Marks the screen as needing a refresh before any rows change.
        ui.needRefresh = true;
        ChatingNewSmsUI.setSelectAll(ui, !ChatingNewSmsUI.isSelectAll(ui));
        for (int i = 0; i < ChatingNewSmsUI.getDataList(ui).size(); i++) {
            // Rows whose NAME value is an empty string keep their old flag. Each row needs a NAME
            // value, since toString is called on it.
            if (!"".equals(ChatingNewSmsUI.getDataList(ui).get(i).get("NAME").toString())) {
                // Each named row gets a new map, held through the screen's current item. The map
                // copies keys 0 to 4 and sets key 5 to "1" when select-all is now on and "0" when
                // it is off.
                ChatingNewSmsUI.setCurrentItem(ui, new HashMap<String, Object>());
                ChatingNewSmsUI.getCurrentItem(ui).put(ChatingNewSmsUI.getMapKeys(ui)[0], ChatingNewSmsUI.getDataList(ui).get(i).get(ChatingNewSmsUI.getMapKeys(ui)[0]));
                ChatingNewSmsUI.getCurrentItem(ui).put(ChatingNewSmsUI.getMapKeys(ui)[1], ChatingNewSmsUI.getDataList(ui).get(i).get(ChatingNewSmsUI.getMapKeys(ui)[1]));
                ChatingNewSmsUI.getCurrentItem(ui).put(ChatingNewSmsUI.getMapKeys(ui)[2], ChatingNewSmsUI.getDataList(ui).get(i).get(ChatingNewSmsUI.getMapKeys(ui)[2]));
                ChatingNewSmsUI.getCurrentItem(ui).put(ChatingNewSmsUI.getMapKeys(ui)[3], ChatingNewSmsUI.getDataList(ui).get(i).get(ChatingNewSmsUI.getMapKeys(ui)[3]));
                ChatingNewSmsUI.getCurrentItem(ui).put(ChatingNewSmsUI.getMapKeys(ui)[4], ChatingNewSmsUI.getDataList(ui).get(i).get(ChatingNewSmsUI.getMapKeys(ui)[4]));
                if (ChatingNewSmsUI.isSelectAll(ui)) {
                    ChatingNewSmsUI.getCurrentItem(ui).put(ChatingNewSmsUI.getMapKeys(ui)[5], "1");
                } else {
                    ChatingNewSmsUI.getCurrentItem(ui).put(ChatingNewSmsUI.getMapKeys(ui)[5], "0");
                }
                ChatingNewSmsUI.getDataList(ui).set(i, ChatingNewSmsUI.getCurrentItem(ui));
            }
        }
        ChatingNewSmsUI.getAdapter(ui).notifyDataSetChanged();
    }
}
