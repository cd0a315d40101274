/*
 * Main-thread handler for the activation screen. Each message's obj carries a JSON reply or is
 * null or empty. From it the handler reads retVal and msg, then updates the activity's get-code
 * button, countdown and account state. Message 1 handles the get-code reply and 2 a free-trial
 * activation reply. Message 3 handles the activation reply for an expired account, 4 redraws the
 * countdown label and 6 handles countdown end. Follow-up actions after dialogs run through small
 * ResultCallback classes holding this handler.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.AccountInfoData;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.DialSettingActivity;
import com.mirera.androidzb.view.QuXianActivateActivity;
import com.mirera.androidzb.view.RechargePayMethodActivity;

import org.json.JSONException;
import org.json.JSONObject;

/*
 **********
 * 处理各种消息
 **********
 */
public class QuXianActivateHandler extends Handler {

    final QuXianActivateActivity activity;

    /**
     * The no-argument Handler constructor binds to the creating thread's looper, so this must be
     * built on the UI thread.
     */
    public QuXianActivateHandler(QuXianActivateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {

        // 获取验证码的结果
        case 1:
            try {
                // A null or empty reply stops the countdown and makes resend usable at once, with
                // no dialog. The return also skips the super.handleMessage call at the end.
                if(message.obj == null || "".equals(message.obj)){
                	QuXianActivateActivity.stopCountdown(activity);
                    //重新获取可用
                    activity.getAuthCodeBtn.setEnabled(true);
                    activity.getAuthCodeBtn.setText(CallUtils.getStringSafe(R.string.phone_number_authenticate_again_get_auth_code));
                    return ;
                }else{
                    String smsg = message.obj.toString();
                    DebugLog.logInfo("MSG_GET_AUTHCODE smsg" + smsg);

                    // Malformed JSON throws before any branch runs. It is caught below, and the
                    // countdown is left running.
                    JSONObject j_temp = new JSONObject(smsg);
                    // optString returns an empty string for a missing key, so a reply without
                    // retVal falls through to the last branch.
                    String retVal = j_temp.optString("retVal");
                    String errorMsg = j_temp.optString("msg");

                    // retVal 1 stops the countdown and shows the server msg, and the dialog
                    // callback restores the resend button. retVal 0 changes nothing, so the
                    // countdown keeps running.
                    if ("1".equals(retVal)) {
                    	QuXianActivateActivity.stopCountdown(activity);
                        // 取消，重新获取可用
                        CallUtils.showMessageDialogWithCallback(
                        activity, errorMsg, null, new ResendEnabledAfterErrorCallback(this));
                    } else if ("0".equals(retVal)) {

                    } else if ("2".equals(retVal)) {
                    	// retVal 2 marks codes as used up, which also switches the label shown at
                    	// countdown end (message 6).
                    	QuXianActivateActivity.stopCountdown(activity);
                        activity.isAuthNumbersUseUp = true;
                        activity.numbersUseUpMsg = errorMsg;
                        CallUtils.showMessageDialogWithCallback(
                        activity, errorMsg, null, new CannotGetCodeCallback(this));
                    } else {
                    	// Any other value, including a missing retVal, falls back to a dialog
                    	// followed by resend.
                    	QuXianActivateActivity.stopCountdown(activity);
                        // 不知道啥错误的兜底措施，取消,重新获取可用
                        CallUtils.showMessageDialogWithCallback(
                        activity, errorMsg, null, new ResendEnabledAfterFailCallback(this));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            break;
        // 免费试用激活的结果
        case 2:
        	DebugLog.logInfo("免费试用激活成功msg.obj ="+message.obj);
        	// An empty reply shows the generic failure text and stops the countdown.
        	if(message.obj == null || "".equals(message.obj)){
        		CallUtils.showMessageDialog(activity, CallUtils.getStringSafe(R.string.phone_number_authenticate_auth_fail), null);
        		QuXianActivateActivity.stopCountdown(activity);
        		return;
        	}else{
        		 try {
                     JSONObject j_temp = new JSONObject(message.obj.toString());
                     String retVal = j_temp.optString("retVal");
                     String expire = j_temp.optString("expire");
                     String msg = j_temp.optString("msg");
                     String day = j_temp.optString("day");

                     // On success, user info is re-requested and the display-number fields are set
                     // with the server's expiry. Show-number mode then switches to 1 and is saved
                     // before the success dialog.
                     if ("0".equals(retVal)) {
                         
                         Data.requestUserInfo(activity);
                         AccountInfoData.displayNumber_isAuth = 1;
                         AccountInfoData.displayNumber_expire = expire;
                         AccountInfoData.displayNumbe_status = "2";
                         Data.showNumberMode = 1;
                         DebugLog.logInfo("免费试用激活成功   AccountInfoData.displayNumber_isAuth="+AccountInfoData.displayNumber_isAuth);
                         DebugLog.logInfo("免费试用激活成功   AccountInfoData.displayNumber_expire="+AccountInfoData.displayNumber_expire);
                         DebugLog.logInfo("免费试用激活成功   AccountInfoData.displayNumbe_status="+AccountInfoData.displayNumbe_status);
                         DebugLog.logInfo("免费试用激活成功   Data.isShowNumber="+Data.showNumberMode);
                         // 保存状态
                         DialSettingActivity.saveShowNumberState(Data.showNumberMode);

                         // The text is str1, the expiry, then the day count and str2 in brackets.
                         // With expire E and day 30, it reads str1 E(30 str2).
                         final StringBuffer sb = new StringBuffer();
                         sb.append(CallUtils.getStringSafe(R.string.quxian_activate_shiyong_success_str1));
                         sb.append(expire);
                         sb.append("(").append(day).append(CallUtils.getStringSafe(R.string.quxian_activate_shiyong_success_str2)).append(")");
                         DebugLog.logInfo("免费试用激活成功   sb1.toString()="+sb.toString());
                         
                         // The countdown is not stopped here. The dialog callback finishes the
                         // activity and stops it only when the dialog reports 1.
                         CallUtils.showMessageDialogWithCallback(activity, sb.toString(),null,
                                 new FinishActivateCallback(this));
                     }else {
                		 // On failure the countdown stops, and an empty msg falls back to the
                		 // generic failure text.
                		 QuXianActivateActivity.stopCountdown(activity);
                         if ("".equals(msg)) {
                             CallUtils.showMessageDialog(activity, CallUtils.getStringSafe(R.string.phone_number_authenticate_auth_fail), null);
                             return;
                         } else {
                             CallUtils.showMessageDialog(activity, msg, null);
                         }
                		 
                	 }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
        	}
           
        	break;
        // 过期3个月后激活的结果
        case 3:
        	DebugLog.logInfo("过期3个月激活成功msg.obj ="+message.obj);
        	if(message.obj == null || "".equals(message.obj)){
        		CallUtils.showMessageDialog(activity, CallUtils.getStringSafe(R.string.phone_number_authenticate_auth_fail), null);
        		QuXianActivateActivity.stopCountdown(activity);
        		return;
        	}else{
            	 try {
                     JSONObject j_temp = new JSONObject(message.obj.toString());
                     String retVal = j_temp.optString("retVal");
                     String msg = j_temp.optString("msg");

                     // On success the account is marked active, and the recharge screen is opened
                     // with the activity's product as the serializable extra named product. This
                     // screen then stops its countdown and finishes.
                     if ("0".equals(retVal)) {
                    	 Data.requestUserInfo(activity);
                    	 AccountInfoData.displayNumber_isAuth = 1;
                    	 AccountInfoData.displayNumbe_status = "5";
                    	 // 跳转到充值中心
                    	 Intent jump = new Intent();
                    	 Bundle b = new Bundle();
                    	 jump.setClass(activity, RechargePayMethodActivity.class);

                 		b.putSerializable("product", QuXianActivateActivity.getProduct(activity));
                 		jump.putExtras(b);

                 		CallUtils.startIntentClearTop(activity, jump);
                          
                          QuXianActivateActivity.stopCountdown(activity);
                          activity.finish();

                     }else {
                		 QuXianActivateActivity.stopCountdown(activity);
                         if ("".equals(msg)) {
                             CallUtils.showMessageDialog(activity, CallUtils.getStringSafe(R.string.phone_number_authenticate_auth_fail), null);
                             return;
                         } else {
                             CallUtils.showMessageDialog(activity, msg, null);
                         }
                		 
                	 }

                } catch (Exception e) {
                    e.printStackTrace();
                }
        	}
        	break;
        // 更新倒计时
        case 4:
            // This uses the same resend text as the get-code path, plus the remaining seconds.
            // With countdown 42, the label ends in (42).
            StringBuffer sb = new StringBuffer(CallUtils.getStringSafe(R.string.phone_number_authenticate_again_get_auth_code));
            sb.append("(").append(activity.countdown).append(")");
            activity.getAuthCodeBtn.setText(sb.toString());
            break;
        // 倒计时结束
        case 6:
            activity.getAuthCodeBtn.setEnabled(true);
            // isAuthNumbersUseUp, set by retVal 2 above, picks the can't-get-code text instead of
            // the resend text.
            if (activity.isAuthNumbersUseUp) {
                activity.getAuthCodeBtn.setText(CallUtils.getStringSafe(R.string.phone_number_authenticate_can_not_get_auth_code));
            } else {
                activity.getAuthCodeBtn.setText(CallUtils.getStringSafe(R.string.phone_number_authenticate_again_get_auth_code));
            }
            break;
		}
        super.handleMessage(message);
    }

}
