/*
 * When the number field on the add/change page is cleared, opens BoHaoContectActivity for a result
 * with request code 100 and a "fromFamilyPage" marker, unless the page's isClick is "1". isClick
 * is then set to "0", so a "1" skips only the next clear.
 */
package unnamed;

import android.content.Intent;

import com.mirera.androidzb.DialQQListAddOrChange;
import com.mirera.androidzb.customview.ImageEditText;
import com.mirera.androidzb.view.BoHaoContectActivity;

public class ContactPickListener implements ImageEditText.OnClearListener {
  final DialQQListAddOrChange change;
  public ContactPickListener(DialQQListAddOrChange change){
    this.change = change;
  }
  
  @Override
  public void onClear() {

    if (!change.isClick.equals("1")) {
      Intent intent = new Intent();
      intent.setClass(change, BoHaoContectActivity.class);
      intent.putExtra("fromActivityKey", "fromFamilyPage");
      change.startActivityForResult(intent, 100);
    }
    change.isClick = "0";
    DebugLog.logError("DialQQListAddOrChange 234234234234234234234 ="
        + change.isClick);

  }
}
