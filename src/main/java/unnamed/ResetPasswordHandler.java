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
  public void onStateChanged(int state, Object result) {
    if (state == 1) {
      if (Data.retVal.equals("0")) {
        MiBao.mode = 1;
        com.mirera.androidzb.MiBao.titleView.setText("重置密码");
        com.mirera.androidzb.MiBao.answerEdit.setVisibility(View.INVISIBLE);
        com.mirera.androidzb.MiBao.nameEdit.setVisibility(View.INVISIBLE);
        com.mirera.androidzb.MiBao.idEdit.setVisibility(View.INVISIBLE);
        com.mirera.androidzb.MiBao.questionView.setVisibility(View.INVISIBLE);
        com.mirera.androidzb.MiBao.tipView.setVisibility(View.INVISIBLE);
        com.mirera.androidzb.MiBao.questionSpinner.setVisibility(View.INVISIBLE);
        com.mirera.androidzb.MiBao.okButton.setVisibility(View.VISIBLE);
        com.mirera.androidzb.MiBao.newPasswordEdit = (EditText)com.mirera.androidzb.MiBao.findViewById(R.id.mibaoeditnewpass);
        com.mirera.androidzb.MiBao.confirmPasswordEdit = (EditText)com.mirera.androidzb.MiBao.findViewById(R.id.mibaoeditnewpass2);
        com.mirera.androidzb.MiBao.hintView = (TextView)com.mirera.androidzb.MiBao.findViewById(R.id.mibaotvnewpass);
        com.mirera.androidzb.MiBao.newPasswordEdit.setVisibility(View.VISIBLE);
        com.mirera.androidzb.MiBao.confirmPasswordEdit.setVisibility(View.VISIBLE);
        com.mirera.androidzb.MiBao.hintView.setVisibility(View.VISIBLE);
      }
    }
  }
}
