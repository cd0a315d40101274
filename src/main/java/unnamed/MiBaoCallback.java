/*
 * Runs when the result dialog of the MiBao screen reports state 1. If the server result in
 * Data.retVal is 0, it clears that screen's fields according to MiBao.mode and then opens the home
 * page.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.MiBao;

class MiBaoCallback implements ResultCallback {

	final MiBaoHandler handler;

	MiBaoCallback(MiBaoHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(int state, Object extra) {
		if (state == 1) {
			if (Data.retVal.equals("0")) {
				if (MiBao.mode == 1) {
					handler.activity.questionView.setText("");
					handler.activity.tipView.setText("");
					handler.activity.hintView.setText("");
					handler.activity.newPasswordEdit.setText("");
					handler.activity.confirmPasswordEdit
							.setText("");
					// Mode 1 also saves the confirmed password both in Data and under the key
					// passWord in the private zb_info preferences; commit writes synchronously.
					Data.passWord = handler.activity.confirmPassword;
					SharedPreferences sharedPreferences = handler.activity
							.getSharedPreferences("zb_info", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// 以key-value形式保存数据
					editor.putString("passWord", Data.passWord);
					editor.commit();
				} else if (MiBao.mode == 3) {
					handler.activity.questionView.setText("");
					handler.activity.tipView.setText("");
					handler.activity.answerEdit.setText("");
					handler.activity.nameEdit.setText("");
					handler.activity.idEdit.setText("");
					handler.activity.tipView.setText("");
				}
				// Any other mode still leads to the home page with argument 4, only without
				// clearing any fields.
				CallUtils.startHomePage(handler.activity, 4);
			}
		}
	}
}
