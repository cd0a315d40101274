/*
 * Shows the ContactInviteUI search hint while the search text is empty and hides it once any text
 * is typed. Only onTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mirera.androidzb.ContactInviteUI;

/**
 * 搜索框内容监听，根据输入内容显示或隐藏搜索提示
 *
 */
public class SearchTextWatcher implements TextWatcher {

    final ContactInviteUI ui;

    public SearchTextWatcher(ContactInviteUI ui) {
        this.ui=ui;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        //search string is empty
        try{
            // Runs after every edit, so deleting the last character brings the hint back. Any
            // exception, such as a missing hint view, is only printed.
            if(s == null || s.length() == 0) {
                ContactInviteUI.getSearchHint(ui).setVisibility(View.VISIBLE);
            } else {
                ContactInviteUI.getSearchHint(ui).setVisibility(View.GONE);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
