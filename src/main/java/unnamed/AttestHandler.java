/*
 * Handles the server's answers for the phone-verification screen on the UI thread, switching on
 * message.what: 2 follows a code request, 4 follows code verification, 3 refreshes the resend
 * button, and 5 carries an incoming SMS body. Cases 2 and 4 take the outcome from the shared
 * Data.retVal and use the message object only as the text shown to the user, so retVal must be set
 * before the message is sent. On success the number is written to the "zb_info" preferences, and
 * case 4 then opens the password screen.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.PhoneAttestUI;
import com.mirera.androidzb.view.InputPasswdActivity;

//向服务器提交验证码服务器返回处理
public class AttestHandler extends Handler
{
	/**
	 * The screen whose fields and methods every case reads or changes.
	 */
	final PhoneAttestUI activity;
	
	public AttestHandler(PhoneAttestUI activity) {
		this.activity = activity;
	}

	public void handleMessage(Message paramMessage)
    {
		switch (paramMessage.what)
		{
	  		case 2:
	  			try
	  			{	  	  	
	  	  			CallUtils.dismissProgressDialog();	  	  	
					String smsg = paramMessage.obj.toString();		
					// "0" keeps the number as a temporary binding under "bindphoneTemp" and shows
					// no dialog. "3" stops auto polling and sets Data.isFirstRun, which makes
					// AuthcodeRequestClickListener answer later clicks with the daily-limit toast.
					if(Data.retVal.equals("0"))
					{
						Data.bindPhoneTemp = activity.phoneNumber;
						SharedPreferences localSharedPreferences=activity.getSharedPreferences("zb_info", 0);
						SharedPreferences.Editor speditor =localSharedPreferences.edit();
						speditor.putString("bindphoneTemp", Data.bindPhoneTemp);
						speditor.commit();	
					}
					else if(Data.retVal.equals("3"))
					{
						activity.autoPolling = false;
						Data.isFirstRun = true;
						CallUtils.showMessageDialogActivity(activity, smsg);
					}
					else
					{
						CallUtils.showMessageDialogActivity(activity, smsg);
					}					
	  			}
	  			catch(Exception e)
	  			{
	  				e.printStackTrace();
	  			}
	  			break;
	  			
	  		case 3:
	  			activity.updateAgainButtonByNext();
				break;
				
			case 4:
				try
				{
					DebugLog.logInfo("手机注册输入验证码页面PhoneAttestUI点击下一步 服务器返回处理：MSG_VERIFY_AUTHCODE");		
					DebugLog.logInfo("PhoneAttestUI MSG_VERIFY_AUTHCODE Data.Value="+Data.retVal);		
					String smsg1 = paramMessage.obj.toString();		
					DebugLog.logInfo("PhoneAttestUI MSG_VERIFY_AUTHCODE smsg1="+smsg1);		
					CallUtils.dismissProgressDialog();		 
					// 认证成功
					if (Data.retVal.equals("0"))
					{
						Data.bindPhone = activity.phoneNumber;	
						SharedPreferences localSharedPreferences=activity.getSharedPreferences("zb_info", 0);
						SharedPreferences.Editor speditor =localSharedPreferences.edit();
						speditor.putString("bindphone", Data.bindPhone);
						speditor.commit();	
						DebugLog.logInfo("PhoneAttestUI MSG_VERIFY_AUTHCODE 转到输入密码页面InputPasswdActivity");
						CallUtils.startActivity(activity,InputPasswdActivity.class);//转到输入密码页面
					}
					else
					{
						CallUtils.showMessageDialogActivity(activity, smsg1);				
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
	  			break;
			
			case 5:
				// Only a text containing both fixed phrases is treated as a code. replaceAll keeps
				// every digit in the body, in order: for example "...验证码是:123456" becomes
				// "123456". The digits are filled in and submitted without user action, and the
				// shared timer flag is cleared.
				String smsBody=(String)paramMessage.obj;	
				DebugLog.logErrorTag("PhoneAttestUI", "拦截到的短信息为："+smsBody);				
				//自动填充验证码,此处应该包含 验证码字样
				if(smsBody.contains("示例应用")&&smsBody.contains("您的手机验证码是:"))
				{	
					smsBody = smsBody.replaceAll("[^0-9]", "");//只保留数字						
					DebugLog.logErrorTag("PhoneAttestUI", "拦截到示例应用验证码为："+smsBody);
					activity.authCodeInput.setText(smsBody);
					activity.submitAuthCode();
					PhoneAttestUI.timerRunning = false;
				}
				break;
				
			default:
				break;
		}
		// Runs after every case, including the default one.
		super.handleMessage(paramMessage);
	}
}
