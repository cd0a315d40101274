/*
 * Click handler that cancels the contact fragment's call-type dialog, so that dialog must already
 * exist when clicked.
 */
package unnamed;

import android.view.View;

/**
 * 关闭操作对话框
 */
class CancelClickListener3 implements View.OnClickListener {
    final ContactFragment fragment;

    CancelClickListener3(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.callTypeDialog.cancel();
    }
}
