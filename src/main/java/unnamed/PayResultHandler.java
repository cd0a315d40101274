/*
 * Handles the replies of the payment requests and the Alipay SDK, switching on msg.what. Code 0
 * reloads the activity data; 3 parses the UnionPay order reply and launches the UnionPay plugin.
 * Code 4 decodes the Alipay order and hands it to requestOrder, which leads to a code 2 result.
 * Code 2 parses that result and, on success, shows a dialog whose AlipaySuccessListener refreshes
 * user info and closes the activity.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.mirera.androidzb.view.RechargePayMethodActivity;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultHandler extends Handler 
{

	/**
	 * 外部类对象
	 */
	final RechargePayMethodActivity activity;
	
    public PayResultHandler(RechargePayMethodActivity a) {
       this.activity = a;
	}
	
    /**
     * 消息 msg 处理
     */    
	@Override
	public void handleMessage(Message msg) {
	  super.handleMessage(msg);
	   
	  switch (msg.what)
	  {
	  default:
		  break;	   
	  case 0:
			
			RechargePayMethodActivity.reloadData(activity);
			break;
	  case 3:
		  	
		  		// 银联的远程接口返回的是字符串
				String resultStr = (String) msg.obj;
				DebugLog.logErrorTag("RechargePayMethodActivity", new StringBuilder("UNIONPAY_ORDER_URL resultStr=").append(resultStr).toString());
				// Case 3 expects a JSON string with ok, reason and data; a null or empty reply
				// shows the server failure dialog instead.
				if (resultStr == null || "".equals(resultStr))
					CallUtils.showMessageDialogWithCallback((Context) activity, "请求服务器失败,请稍后重试", (String) null, (ResultCallback) null);
				else
				{
					JSONObject paraValue = null;
					String payResult = null;
					try
					{
						paraValue = new JSONObject(resultStr);
						payResult = paraValue.optString("data");
						String reason = paraValue.optString("reason");
						boolean ok = paraValue.optBoolean("ok");
						// optBoolean gives false for a missing ok, so the reason dialog shows and
						// break leaves the switch without starting payment.
						if (!ok)
						{
							CallUtils.showMessageDialogWithCallback((Context) activity, reason, (String) null, (ResultCallback) null);
							break;
						}
					}	
					catch (JSONException e)
					{
						CallUtils.showMessageDialogWithCallback((Context) activity, "数据异常,请稍后重试", (String) null, (ResultCallback) null);
						e.printStackTrace();
						// A reply that is not valid JSON shows the data error dialog and returns
						// straight from handleMessage.
						return;
					}
					
					// 唤起银联支付的 JAR 包
					if (payResult == null || "".equals(payResult))
						CallUtils.showMessageDialogWithCallback((Context) activity, "数据异常,请稍后重试", (String) null, (ResultCallback) null);
					else
					{
						try
						{
							DebugLog.logErrorTag("RechargePayMethodActivity", new StringBuilder("UNIONPAY_ORDER_URL startPayByJAR olderId=").append(payResult).toString());
							String mode = "00";
							DebugLog.logErrorTag("RechargePayMethodActivity", new StringBuilder("UNIONPAY_ORDER_URL startPayByJAR mode=").append(mode).toString());
							// The data string is passed as the order argument together with the
							// fixed mode "00"; both catch clauses only print the exception.
							UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, payResult, mode);
						}
						catch (NullPointerException npEx) {
							
							npEx.printStackTrace();
						}catch (Exception e) {
							
							e.printStackTrace();
						}
					}
				}
				
				break;
		case 2:
				
			DebugLog.logErrorTag("RechargePayMethodActivity", new StringBuilder("mHandler ALIPAY_NOTIFY_URL  msg.obj=").append(msg.obj).toString());
				
			// 支付宝支付结果构造 JSON 值
			if (msg.obj == null || "".equals(msg.obj))
				CallUtils.showMessageDialogWithCallback((Context) activity, "请求服务器失败,请稍后重试", (String) null, (ResultCallback) null);
			else
			{
				JSONObject objContent = null;
				try
				{
					// ResultParser.parse is given the raw SDK string and ";" as separator, and its
					// JSONObject supplies resultStatus and memo.
					objContent = ResultParser.parse((String)msg.obj, ";");
					DebugLog.logErrorTag("RechargePayMethodActivity", new StringBuilder("mHandler ALIPAY_NOTIFY_URL  objContent=").append(objContent).toString());
					String resultStatus = objContent.optString("resultStatus");
					String memo = objContent.optString("memo");
					
					// Only the exact string "{9000}" shows the success dialog; any other status,
					// or a parse exception, shows nothing.
					if ("{9000}".equals(resultStatus))
						CallUtils.showMessageDialogWithCallback(this.activity, "充值成功", null, new AlipaySuccessListener(this));
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			break;
		case 4:
				
			String msgStr = (String) msg.obj;
			DebugLog.logErrorTag("RechargePayMethodActivity", new StringBuilder("mHandler ALIPAY_ORDER_URL_NEW msgStr=").append(msgStr).toString());
				
			// JSON字符串转换为JSONObject对象
			if (msgStr == null || "".equals(msgStr))
				CallUtils.showMessageDialogWithCallback((Context) activity, "请求服务器失败,请稍后重试", (String) null, (ResultCallback) null);
			else
			{
				try
				{
					JSONObject object = new JSONObject(msgStr);
					String code = object.optString("code");
					DebugLog.logErrorTag("RechargePayMethodActivity", new StringBuilder("mHandler ALIPAY_ORDER_URL_NEW code=").append(code).toString());
						
					// code is compared as a string: "0" proceeds, while a missing code (optString
					// gives "") falls to the failure dialog.
					if (code.equals("0"))
					{
						// Base64解码
						String data = object.optString("data");
						// Flag 0 is Base64.DEFAULT; bad Base64 throws IllegalArgumentException,
						// caught below, and the bytes become a string in the platform charset,
						// UTF-8 on Android.
						byte[] decodeBase64 = Base64.decode(data, 0);
							
						// byte[] 字符串构造
						data = new String(decodeBase64);
						// An empty decoded order returns without any dialog.
						if (data == null || "".equals(data))
							return;
							
						DebugLog.logErrorTag("RechargePayMethodActivity", "mHandler ALIPAY_ORDER_URL_NEW alipaySdkPay");
							
						// 唤起支付宝支付
						this.activity.requestOrder(data);
					}
					else
					{
						String desc = object.optString("desc");
						CallUtils.showMessageDialogWithCallback((Context) activity, "请求服务器失败,请稍后重试", (String) null, (ResultCallback) null);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			break;
		}
		
	}

}
