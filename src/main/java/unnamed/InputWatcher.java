/*
 * Keeps the add/change page's confirm button enabled only while the number field holds text,
 * checking the length on each change. Deleting the last character gives length 0 and disables it.
 * The before and after hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.DialQQListAddOrChange;

public class InputWatcher implements TextWatcher {
  final DialQQListAddOrChange change;
  public InputWatcher(DialQQListAddOrChange change){
    this.change = change;
  }
  
  @Override
  public void afterTextChanged(Editable s) {

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
  }

  // 有输入时启用确认按钮，输入为空时禁用
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s.length() > 0) {
      change.confirmButton.setEnabled(true);
    } else {
      change.confirmButton.setEnabled(false);
    }
  }
}
