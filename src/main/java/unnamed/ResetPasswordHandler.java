/*
 * Result callback, reached through MiBaoHandler's activity, that switches the MiBao screen into
 * password reset. Only state 1 together with Data.retVal equal to "0" acts; anything else leaves
 * the screen as it is. On success it sets mode 1, retitles the screen, hides the verification
 * fields and shows the two new-password fields and their hint.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.MiBao;
import com.mirera.androidzb.pad.R;

class ResetPasswordHandler implements ResultCallback {
  final MiBaoHandler owner;

  ResetPasswordHandler(MiBaoHandler activity) {
    owner = activity;
  }

  @Override
  public void onResult(int state, Object result) {
    if (state == 1) {
      // The result object is ignored; success is read from the static Data.retVal.
      if (Data.retVal.equals("0")) {
        MiBao.mode = 1;
        owner.activity.titleView.setText("重置密码");
        owner.activity.answerEdit.setVisibility(View.INVISIBLE);
        owner.activity.nameEdit.setVisibility(View.INVISIBLE);
        owner.activity.idEdit.setVisibility(View.INVISIBLE);
        owner.activity.questionView.setVisibility(View.INVISIBLE);
        owner.activity.tipView.setVisibility(View.INVISIBLE);
        owner.activity.questionSpinner.setVisibility(View.INVISIBLE);
        owner.activity.okButton.setVisibility(View.VISIBLE);
        // These views are looked up in the same step that sets mode 1. The mode 1 branches of
        // MiBaoStateClickListener and MiBaoSubmitClickListener read them through these fields.
        owner.activity.newPasswordEdit = (EditText)owner.activity.findViewById(R.id.mibaoeditnewpass);
        owner.activity.confirmPasswordEdit = (EditText)owner.activity.findViewById(R.id.mibaoeditnewpass2);
        owner.activity.hintView = (TextView)owner.activity.findViewById(R.id.mibaotvnewpass);
        owner.activity.newPasswordEdit.setVisibility(View.VISIBLE);
        owner.activity.confirmPasswordEdit.setVisibility(View.VISIBLE);
        owner.activity.hintView.setVisibility(View.VISIBLE);
      }
    }
  }
}
