/*
 * Handles main-thread messages for the account detail screen. Code 10 carries the account-info
 * reply, which is parsed into the static AccountInfoData and then either refreshes the screen or
 * closes it. Code 11 turns Data.msgText into DialQQList's number list and opens that screen. Both
 * branches first dismiss the shared progress dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.DialQQList;
import com.mirera.androidzb.bean.AccountInfoData;
import com.mirera.androidzb.view.AccountInfoActivity;

public class AccountInfoHandler extends Handler{

	final AccountInfoActivity activity;

    public AccountInfoHandler(final AccountInfoActivity displaycontact) {
            activity = displaycontact;
    }

    @Override
    public void handleMessage(Message msg) {

            switch (msg.what) {
            
            case 10://用户账户信息
            	CallUtils.dismissProgressDialog();
                DebugLog.logErrorTag("AccountInfoActivity", "账户详情界面  获取账户信息返回");
                // A null reply means no response arrived, so the user sees the network warning and
                // the screen closes before any parsing.
                if(msg.obj == null){
                	Toast.makeText(activity, "网络不给力哦，检查一下吧", Toast.LENGTH_SHORT).show(); 
                	activity.finish();
                	return;
                }
               	JsonUtils.parseAccountInfo(msg.obj.toString() );
                
                // parseAccountInfo fills static fields, so retVal here reflects this reply; the
                // value 1 is treated as failure and also closes the screen.
                if (AccountInfoData.retVal == 1) {
                	Toast.makeText(activity, "网络不给力哦，检查一下吧", Toast.LENGTH_SHORT).show();    
                	activity.finish();
                	return;
                } else {
                    DebugLog.logErrorTag("AccountInfoActivity", "账户详情界面  MSG_GET_ACCOUT_INFO reflushViews");
                    AccountInfoActivity.refreshAccountView( activity );
                    
                }
               
                break;
			case 11:

				CallUtils.dismissProgressDialog();
			
				if(Data.msgText != null && Data.msgText.indexOf( "#")> -1 ){
					// substring(1) drops the first character before splitting on "#"; text without
					// "#" clears the list instead.
					DialQQList.phoneNumbers = Data.split( Data.msgText.substring( 1), "#");
				}else{
					DialQQList.phoneNumbers = null;
					if(Data.msgText!=null)
						Toast.makeText(activity, Data.msgText, Toast.LENGTH_SHORT).show();
				}
				
				// DialQQList opens in both branches, even when the number list was set to null.
				CallUtils.startActivity(activity, DialQQList.class);
				
			break;

   
            default:
                    break;
            }
            super.handleMessage(msg);
    }

}
