/*
 * Checks the number typed on the add/change page and sends it to the server. Mode 0 adds it as a
 * new family number, and mode 1 replaces currentNumber with it. Any other mode does nothing. Both
 * paths need a network connection, show a progress dialog and pass the page's Handler with code 0,
 * the reply AddOrChangeHandler handles.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.DialQQListAddOrChange;

public class SubmitClickListener implements View.OnClickListener {
  final DialQQListAddOrChange change;
  public SubmitClickListener(DialQQListAddOrChange change){
    this.change = change;
  }
  @Override
  public void onClick(View v) {

    String num = change.numberEditText.getText().toString();
    DebugLog
        .logInfo("亲情号码添加修改页面       点击提交按钮  showIndex="
            + DialQQListAddOrChange.mode);
    // The mode is set by OpenAddClickListener (0) or ContactActionListener (1) before the page
    // opens.
    if (DialQQListAddOrChange.mode == 0) {
      if (num.equals("")) {
        CallUtils.showMessageDialog(change, "请输入您要添加的亲情号码.", null);

      } else if (((num.startsWith("13")) || (num.startsWith("14"))
          || (num.startsWith("15")) || (num.startsWith("18")) || (num
          .startsWith("0"))) && num.length() >= 11) {

        if (!Data.isNetworkConnected(change)) {
          CallUtils.showNetworkSettingDialog(change);
        } else {
          CallUtils.showProgressDialog(change,
              "正在添加亲情号码,请稍候...", true);
          // Data is created lazily because the page's field may still be null.
          if(change.data == null){
            change.data = new Data();
          }
          ContactNetworkTask.addFriend(DialQQListAddOrChange.getHandler(change), change, 0, num,
              change.data);
        }
      } else {

        CallUtils.showMessageDialog(change, "您要添加的亲情号码不规范.", null);
      }

    } else if (DialQQListAddOrChange.mode == 1) {
      // Editing needs the number chosen in the list; without it a long toast is shown and nothing
      // is sent.
      if (DialQQListAddOrChange.currentNumber != null
          && !(DialQQListAddOrChange.currentNumber.equals(""))) {
        if (num.equals("")) {
          CallUtils
              .showMessageDialog(change, "请输入新的亲情号码.", null);

        } else if (((num.startsWith("13")) || (num.startsWith("14"))
            || (num.startsWith("15")) || (num.startsWith("18")) || (num
            .startsWith("0")))
            && num.length() >= 11) {
          if (!Data.isNetworkConnected(change)) {
            CallUtils.showNetworkSettingDialog(change);
          } else {

            CallUtils.showProgressDialog(change,
                "正在修改亲情号码,请稍候...", true);
            if(change.data == null){
              change.data = new Data();
            }
            // Sends both the old and the new number so the server can replace one with the other.
            ContactNetworkTask.modifyFriend(DialQQListAddOrChange.getHandler(change), change, 0,
                DialQQListAddOrChange.currentNumber, num, change.data);
          }
        } else {

          CallUtils.showMessageDialog(change,"您输入的新的亲情号码不规范.", null);
        }
      } else {
        Toast.makeText(change, "抱歉,被修改的号码不能为空!", 1).show();
      }
    }

  }

}
