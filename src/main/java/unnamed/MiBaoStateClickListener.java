/*
 * Back-style click handler for the MiBao screen, driven by the shared static MiBao.mode. Modes 0
 * and 2 leave for the home page. Mode 1 returns to the verification form as mode 0 by showing its
 * fields and hiding the new-password views. Mode 3 returns to the question list as mode 2.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.MiBao;

public class MiBaoStateClickListener implements View.OnClickListener {
	final MiBao owner;

	public MiBaoStateClickListener(MiBao activity) {
		owner = activity;
	}

	public void onClick(View v) {
		if (MiBao.mode == 0) {
			CallUtils.startHomePage(owner, 4);
		} else if (MiBao.mode == 1) {
			MiBao.mode = 0;
			// This branch uses newPasswordEdit, confirmPasswordEdit and hintView, which
			// ResetPasswordHandler looks up in the same step that sets mode 1.
			owner.okButton.setVisibility(View.VISIBLE);
			owner.answerEdit.setVisibility(View.VISIBLE);
			owner.nameEdit.setVisibility(View.VISIBLE);
			owner.questionSpinner.setVisibility(View.VISIBLE);
			owner.idEdit.setVisibility(View.VISIBLE);
			owner.questionView.setVisibility(View.VISIBLE);
			owner.tipView.setVisibility(View.VISIBLE);
			owner.newPasswordEdit.setVisibility(View.INVISIBLE);
			owner.confirmPasswordEdit.setVisibility(View.INVISIBLE);
			owner.hintView.setVisibility(View.INVISIBLE);
		} else if (MiBao.mode == 2) {
			MiBao.mode = 0; // 将状态调整为初始状态
			CallUtils.startHomePage(owner, 4);
		} else if (MiBao.mode == 3) { // 新设置密保界面，返回密保状态界面
			MiBao.mode = 2;
			owner.okButton.setVisibility(View.INVISIBLE);
			owner.answerEdit.setVisibility(View.INVISIBLE);
			owner.nameEdit.setVisibility(View.INVISIBLE);
			owner.questionSpinner.setVisibility(View.INVISIBLE);
			owner.idEdit.setVisibility(View.INVISIBLE);
			// Of the form, only questionView stays visible, now showing a selection prompt, while
			// questionList reappears so another question can be picked.
			owner.questionView.setVisibility(View.VISIBLE);
			owner.questionView.setText("请选择您要设置的密保问题: ");
			owner.tipView.setVisibility(View.INVISIBLE);
			owner.questionList.setVisibility(View.VISIBLE);
		}
	}
}
