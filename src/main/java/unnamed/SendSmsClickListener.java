/*
 * Checks whether any row of the ChatingNewSmsUI data list is selected. If one is, it passes the
 * screen and code 2 to CallUtils.sendPageBroadcast.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.ChatingNewSmsUI;

/** 收集已选中联系人的号码，存在选中项时继续后续处理
 *
 */
public class SendSmsClickListener implements View.OnClickListener {

    final ChatingNewSmsUI ui;

    public SendSmsClickListener(ChatingNewSmsUI ui) {
        this.ui=ui;
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as a row without a flag value, ends the scan silently and nothing is
        // sent.
        try {
            int dataSize = ChatingNewSmsUI.getDataList(ui).size();
            boolean selectedFlag = false;
            String phoneNumbers = "";
            for (int i = 0; i < dataSize; i++) {
                if ("1".equals(ChatingNewSmsUI.getDataList(ui).get(i).get(ChatingNewSmsUI.getMapKeys(ui)[5]).toString())) {
                    try {
                        String number = (String) ChatingNewSmsUI.getDataList(ui).get(i).get(ChatingNewSmsUI.getMapKeys(ui)[1]);
                        // Non-empty numbers of selected rows are appended, each followed by a
                        // comma, giving for example "131,150,".
                        phoneNumbers = (number == null || number.equals("")) ? phoneNumbers : phoneNumbers + (String) ChatingNewSmsUI.getDataList(ui).get(i).get(ChatingNewSmsUI.getMapKeys(ui)[1]) + ",";
                    } catch (Exception e) {
                    }
                    // A selected row counts even when its number is empty.
                    selectedFlag = true;
                }
            }
            if (selectedFlag) {
                CallUtils.sendPageBroadcast(ui, 2);
            }
        } catch (Exception e) {
        }

    }
}
