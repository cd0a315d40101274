/*
 * Main-thread handler for the phone authentication screen. The watchers, the lookup thread and the
 * countdown thread post numbered messages here, and this handler applies them to the activity's
 * views and fields. Messages 1 and 2 refresh the country label and the authenticate button, and 3
 * and 4 drive the resend button's countdown label. Message 5 fills in the code from an intercepted
 * SMS. Messages 0 and 6 report the server results of requesting and verifying a code: the outcome
 * is read from the static Data.retVal, and obj carries the text to show. Follow-up actions after
 * dialogs are handled by small ResultCallback classes holding this handler.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.AccountInfoData;
import com.mirera.androidzb.view.PhoneNumberAuthenticateActivity;

public class PhoneAuthHandler extends Handler{

	final PhoneNumberAuthenticateActivity activity;

	/**
	 * The no-argument Handler constructor binds to the looper of the creating thread, so this must
	 * be built on the UI thread that owns the views.
	 */
	public PhoneAuthHandler(PhoneNumberAuthenticateActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 通过文本变化得到国家的名称
        case 1:
            // The button is enabled only if the code, phone number and country label are all
            // non-empty and the label is neither the prompt nor the invalid message.
            activity.countryNameTv.setText(activity.statusText);
            activity.authCode = activity.authCodeEt.getText().toString().trim();
            activity.phoneNumber = activity.phoneNumberEt.getText().toString().trim();
            activity.countryName = activity.countryNameTv.getText().toString().trim();
            if (activity.authCode == null || "".equals(activity.authCode)) {
                activity.authBtn.setEnabled(false);
            } else if (activity.phoneNumber == null || "".equals(activity.phoneNumber)) {
                activity.authBtn.setEnabled(false);
            } else if (activity.countryName == null || "".equals(activity.countryName)) {
                activity.authBtn.setEnabled(false);
            } else if (activity.countryName.equals(activity.chooseCountryHint)
                    || activity.countryName.equals(activity.invalidCountryMsg)) {
                activity.authBtn.setEnabled(false);
            } else if (!"".equals(activity.authCode) && !"".equals(activity.phoneNumber)&& !"".equals(activity.countryName)) {
                activity.authBtn.setEnabled(true);
            }
            break;
        // 控制按钮状态
        case 2:
            // The sender sets statusText before posting. Authentication is always disabled for
            // this message.
            activity.countryNameTv.setText(activity.statusText);
            activity.authBtn.setEnabled(false);
            break;
        // 更新倒计时
        case 3:
            // The label becomes the retry text followed by the remaining seconds in brackets. With
            // countdown 42, it ends in (42).
            StringBuffer againBuffer = new StringBuffer("重新获取");
            againBuffer.append("(").append(activity.countdown).append(")");
            activity.getAuthCodeBtn.setText(againBuffer.toString());
            break;
        // 倒计时结束
        case 4:
            activity.getAuthCodeBtn.setEnabled(true);
            // Once the server has reported codes used up (result 3 below), the countdown end shows
            // the can't-get-code prompt instead of retry.
            if(activity.isAuthNumbersUseUp){
                activity.getAuthCodeBtn.setText("收不到验证码？");
            }else{
                activity.getAuthCodeBtn.setText("重新获取");
            }
            break;
        // 拦截到短信
        case 5:
            DebugLog.logInfo("手机认证页面 MSG_GET_SMS_CODE拦截短信息");
     	   String mobileMsg = (String)msg.obj;
     	   DebugLog.logInfo("拦截到的短信息为："+mobileMsg);
     	   // Only SMS texts containing both fixed marker phrases are treated as verification
     	   // messages.
     	   if(mobileMsg.contains("蓝鲸电话") && mobileMsg.contains("您的安全验证码是")){
     		   //解析并填写验证码
     		   String input = mobileMsg.replaceAll("[^0-9]", "");
     		   DebugLog.logInfo("拦截到蓝鲸电话验证码为："+input);
     		   activity.authCodeEt.setText(input);
     	   }
     	   
     	   break;
     	// 获取验证码的结果
     	case 0:
     		DebugLog.logInfo("MSG_GET_AUTHCODE Data.currentType"+Data.currentType);
     		DebugLog.logInfo("MSG_GET_AUTHCODE Data.nextType"+Data.nextType);
     		DebugLog.logInfo("MSG_GET_AUTHCODE Data.Value"+Data.retVal);
     		try {
     			// obj must be non-null. A null obj throws, is caught below, and no dialog is
     			// shown.
     			String smsg = msg.obj.toString();
     			DebugLog.logInfo("MSG_GET_AUTHCODE smsg"+smsg);
     			// Result 1 or 5 stops the countdown and shows the server text, and the dialog
     			// callback makes the resend button usable again. Result 0 changes nothing, so the
     			// countdown keeps running.
     			if(Data.retVal.equals("1") || Data.retVal.equals("5")){
     				PhoneNumberAuthenticateActivity.stopCountdown(activity);
     				//取消，重新获取可用
     				CallUtils.showMessageDialogWithCallback(activity, smsg,null, new ResendEnabledCallback(this));
     			}else if(Data.retVal.equals("0")){

     			}else if(Data.retVal.equals("3")){
     				PhoneNumberAuthenticateActivity.stopCountdown(activity);
     				// Result 3 marks codes as used up, so a later message 4 also shows the
     				// can't-get-code text.
     				activity.isAuthNumbersUseUp = true;
     				activity.numbersUseUpMsg = smsg;
     				CallUtils.showMessageDialogWithCallback(activity, smsg,null, new NoCodeHintCallback(this));
     			}else{
     				// Any other value also stops the countdown and offers resend once the dialog
     				// is dismissed.
     				PhoneNumberAuthenticateActivity.stopCountdown(activity);
     				//不知道啥错误的兜底措施，取消,重新获取可用
     				CallUtils.showMessageDialogWithCallback(activity, smsg,null, new ResendEnabledFallbackCallback(this));
     			}
     			
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
     		break;
     	// 校验验证码的结果
     	case 6:
     		DebugLog.logInfo("MSG_VERIFY_AUTHCODE认证 Data.currentType"+Data.currentType);
     		DebugLog.logInfo("MSG_VERIFY_AUTHCODE认证 Data.nextType"+Data.nextType);
     		DebugLog.logInfo("MSG_VERIFY_AUTHCODE认证  Data.Value"+Data.retVal);
     		try {
     			String smsg2 = msg.obj.toString();
     			DebugLog.logInfo("MSG_VERIFY_AUTHCODE smsg"+smsg2);
     			// Result 0 means verified. The full number becomes the bound phone in memory and
     			// in the zb_info preferences, and the account is marked authenticated before the
     			// dialog closes the screen.
     			if(Data.retVal.equals("0"))
     			{
     				/*
                      *将新绑定的手机号保存，生效
                      */
                     Data.bindPhone = activity.fullPhoneNumber;
                     // Mode 0 is MODE_PRIVATE.
                     SharedPreferences sp = activity.getSharedPreferences("zb_info", 0);
                     SharedPreferences.Editor editor = sp.edit();
                     editor.putString("bindphone", Data.bindPhone);    
                     /*
                      * 标记手机认证状态
                      */
                     AccountInfoData.isAuth = 1;
                     AccountInfoData.authMobile = activity.fullPhoneNumber;
                     DebugLog.logInfo("MSG_VERIFY_AUTHCODE认证  AccountInfoData.isAuth="+AccountInfoData.isAuth);
                     DebugLog.logInfo("MSG_VERIFY_AUTHCODE认证  AccountInfoData.authMobile="+AccountInfoData.authMobile);
                     DebugLog.logInfo("MSG_VERIFY_AUTHCODE认证  countryCode="+activity.countryCode);
                     DebugLog.logInfo("MSG_VERIFY_AUTHCODE认证  phoneNubmer="+activity.phoneNumber);
                     DebugLog.logInfo("MSG_VERIFY_AUTHCODE认证  newnumber="+activity.fullPhoneNumber);
                     DebugLog.logInfo("MSG_VERIFY_AUTHCODE认证  Data.bindphone="+Data.bindPhone);
                     // commit writes synchronously. It runs after Data.bindPhone is set, so the
                     // stored value matches it.
                     editor.commit();
     				CallUtils.showMessageDialogWithCallback(activity, smsg2,null, new FinishAfterVerifyCallback(this));
     			}
     			else if(Data.retVal.equals("1"))
     			{
     				// Result 1 only shows the server text, and any other value is ignored.
     				CallUtils.showMessageDialogActivity(activity, smsg2);
     			}
     		} catch (Exception e) {
     			e.printStackTrace();
     		}
    		break;
        }
        super.handleMessage(msg);
    }
	
}
