/*
 * Submit handler for the MiBao screen that branches on the static MiBao.mode: mode 0 checks the
 * entered security details, mode 1 sends a new password, and mode 3 sets a new security question.
 * Mode 2 does nothing. Each branch reads the form into fields on the MiBao activity. It stops with
 * a message dialog at the first empty field, or with the network-settings dialog when offline.
 * Otherwise it shows a progress dialog and starts an HTTP request through owner.data, with MiBao's
 * handler receiving the result. Mode 1 has no form of its own for these details; it resends
 * idCardNumber, questionAnswer, realName and newPassword, so an earlier mode 0 submit must have
 * filled them.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.MiBao;

import java.net.URLEncoder;

public class MiBaoSubmitClickListener implements View.OnClickListener {
	final MiBao owner;

	public MiBaoSubmitClickListener(MiBao activity) {
		owner = activity;
	}

	public void onClick(View v) {
		if (MiBao.mode == 0) {
			// idCardNumber is read from nameEdit and realName from idEdit. The prompts and URL
			// parameters below follow that same pairing.
			owner.questionAnswer = owner.answerEdit.getText().toString();
			owner.idCardNumber = owner.nameEdit.getText().toString();
			owner.realName = owner.idEdit.getText().toString();
			if ((owner.questionAnswer == null)
					|| (owner.questionAnswer.equals(""))) {
				CallUtils.showMessageDialog(owner, "请输入您的密保答案.", null);
				return;
			}
			if ((owner.idCardNumber == null)
					|| (owner.idCardNumber.length() == 0)) {
				CallUtils.showMessageDialog(owner, "请输入您的姓名.", null);
				return;
			}
			if ((owner.realName == null) || (owner.realName.length() == 0)) {
				CallUtils.showMessageDialog(owner, "请输入您的证件号码.", null);
				return;
			}
			if (!Data.isNetworkConnected(owner)) {
				CallUtils.showNetworkSettingDialog(owner);
				return;
			}
			CallUtils.showProgressDialog(owner, "正在验证密保资料,请稍候...", true);
			// Data is created on demand, so a submit works even when no earlier request has made
			// one.
			if (owner.data == null)
				owner.data = new Data();
			String answerStr = null;
			String nameStr = null;
			// URLEncoder always supports UTF-8, so this empty catch is not expected to run.
			try {
				answerStr = URLEncoder.encode(owner.questionAnswer, "UTF-8");
				nameStr = URLEncoder.encode(owner.idCardNumber, "UTF-8");
			} catch (Exception e) {
			}
			// The spinner position is stored as text in newPassword, e.g. position 2 becomes "2".
			// It is sent as leixing here and again by the mode 1 request.
			owner.newPassword = (owner.questionSpinner.getSelectedItemPosition() + "");
			owner.data.isPaused = false;
			// realName is added to the URL as typed. Only the answer and name are URL-encoded.
			String url = "/newinface/checkprom2.asp?username="
					+ Data.username + "&question=0&answer=" + answerStr
					+ "&name=" + nameStr + "&leixing=" + owner.newPassword
					+ "&number=" + owner.realName;
			// The last startHttp argument is 3 for this request and 0 for the other two branches.
			owner.data.startHttp(
					owner,
					MiBao.getHandler(owner),
					CallUtils.appendPadParam(owner, url), 3);
		} else if (MiBao.mode == 1) {
			// Both fields must be non-empty and equal. For example, "abc" and "abd" stop at the
			// mismatch message, and no request is sent.
			owner.confirmPassword = owner.newPasswordEdit.getText().toString();
			String str = owner.confirmPasswordEdit.getText().toString();
			if ((owner.confirmPassword == null)
					|| (owner.confirmPassword.equals(""))) {
				CallUtils.showMessageDialog(owner, "请输入您的新密码.", null);
				return;
			}
			if ((str == null) || (str.length() == 0)) {
				CallUtils.showMessageDialog(owner, "请再次输入您的新密码.", null);
				return;
			}
			if (!owner.confirmPassword.equals(str)) {
				CallUtils.showMessageDialog(owner, "您二次输入的新密码不一致.", null);
				return;
			}
			if (!Data.isNetworkConnected(owner)) {
				CallUtils.showNetworkSettingDialog(owner);
				return;
			}
			CallUtils.showProgressDialog(owner, "正在重置密码,请稍候...", true);
			if (owner.data == null)
				owner.data = new Data();
			String idCardNumber = "";
			String questionAnswer = "";
			// passStr starts as the raw password, so it still has a value if encoding throws; the
			// catch then blanks idCardNumber.
			String passStr = owner.confirmPassword;
			try {
				idCardNumber = URLEncoder.encode(owner.idCardNumber, "UTF-8");
				questionAnswer = URLEncoder.encode(owner.questionAnswer,
						"UTF-8");
				passStr = URLEncoder.encode(owner.confirmPassword, "UTF-8");
			} catch (Exception e) {
				idCardNumber = "";
			}
			owner.data.isPaused = false;
			String url = "/newinface/checkprom3.asp?username="
					+ Data.username + "&question=0&answer=" + questionAnswer
					+ "&name=" + idCardNumber + "&leixing="
					+ owner.newPassword + "&number=" + owner.realName
					+ "&pass=" + passStr;
			owner.data.startHttp(
					owner,
					MiBao.getHandler(owner),
					CallUtils.appendPadParam(owner, url), 0);
		} else if (MiBao.mode == 3) {
			owner.questionAnswer = owner.answerEdit.getText().toString();
			owner.idCardNumber = owner.nameEdit.getText().toString();
			owner.realName = owner.idEdit.getText().toString();
			if ((owner.questionAnswer == null)
					|| (owner.questionAnswer.equals(""))) {
				CallUtils.showMessageDialog(owner, "请输入您的密保答案.", null);
				return;
			}
			if ((owner.idCardNumber == null)
					|| (owner.idCardNumber.length() == 0)) {
				CallUtils.showMessageDialog(owner, "请输入您的姓名.", null);
				return;
			}
			if ((owner.realName == null) || (owner.realName.length() == 0)) {
				CallUtils.showMessageDialog(owner, "请输入您的证件号码.", null);
				return;
			}
			if (!Data.isNetworkConnected(owner)) {
				CallUtils.showNetworkSettingDialog(owner);
				return;
			}
			CallUtils.showProgressDialog(owner, "正在设置密码保护,请稍候...", true);
			if (owner.data == null)
				owner.data = new Data();
			String idCardNumber = "";
			String questionAnswer = "";
			try {
				idCardNumber = URLEncoder.encode(owner.idCardNumber, "UTF-8");
				questionAnswer = URLEncoder.encode(owner.questionAnswer,
						"UTF-8");
			} catch (Exception e) {
				idCardNumber = "";
			}
			owner.data.isPaused = false;
			// Unlike the other two requests, this one adds pwd, the Data.md5Hex of a fixed prefix
			// followed by the username and stored password. question is the list position saved by
			// SecurityQuestionItemClickListener, and leixing is the current spinner position.
			String url = "/newinface/addpassprom.asp?username="
					+ Data.username + "&pwd="
					+ Data.md5Hex("PWD_SALT_PLACEHOLDER" + Data.username + Data.passWord)
					+ "&question=" + owner.selectedIndex + "&answer="
					+ questionAnswer + "&name=" + idCardNumber + "&leixing="
					+ owner.questionSpinner.getSelectedItemPosition()
					+ "&number=" + owner.realName;
			owner.data.startHttp(
					owner,
					MiBao.getHandler(owner),
					CallUtils.appendPadParam(owner, url), 0);
		}
	}
}
