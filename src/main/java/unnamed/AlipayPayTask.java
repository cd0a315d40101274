/*
 * Runs an Alipay payment for one order string and posts the raw SDK result string back to the
 * activity's handler. Nothing is posted when the order string is null or empty, or when the
 * payment call throws, since the exception is only printed.
 */
package unnamed;

import android.os.Message;

import com.mirera.androidzb.view.RechargePayMethodActivity;
import com.alipay.sdk.app.PayTask;

public class AlipayPayTask
  implements Runnable
{

	final RechargePayMethodActivity activity;
	//  订单信息
	private final String orderInfo;
	
	public AlipayPayTask(RechargePayMethodActivity a, String orderInfo) {
		this.activity = a;
		this.orderInfo = orderInfo;
	}
	
	public void run()
	{
	  try
	  {
	    // 构造 PayTask 对象
	    if ((this.orderInfo != null) && (!"".equals(this.orderInfo)))
	    {
	      PayTask localPayTask = new PayTask(activity);
	      DebugLog.logErrorTag("RechargePayMethodActivity", "alipaySdkPay alipay.pay  orderInfo=" +this.orderInfo);

	      // 调用支付接口
	      String result = localPayTask.pay(this.orderInfo);
	      // 返回支付结果
	      Message localMessage = new Message();
	      // Code 2 is the case PayResultHandler parses as an Alipay payment result; the result
	      // string goes in obj unparsed.
	      localMessage.what = 2;
	      localMessage.obj = result;
	      RechargePayMethodActivity.getHandler(this.activity).sendMessage(localMessage);
	      return;
	    }
	  }
	  catch (Exception localException)
	  {
	    localException.printStackTrace();
	  }
	}
}
