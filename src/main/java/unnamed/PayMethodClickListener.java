/*
 * Routes a tap on a payment method view to its flow, chosen by the view's tag string. ALIPAY and
 * UNIONPAY ask the server for an order through ContactNetworkTask, with reply codes 4 and 3 for
 * the activity's handler. SZX and UNICOM open RechargeCardPassActivity with fixed per-card length
 * extras. Nothing happens without a product id, and unknown tags are ignored.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.RechargeCardPassActivity;
import com.mirera.androidzb.view.RechargePayMethodActivity;

public class PayMethodClickListener
  implements View.OnClickListener
{
  // 父类 Activity
  final RechargePayMethodActivity activity;
  
  public PayMethodClickListener(RechargePayMethodActivity a) {
	  this.activity = a;
  }
  
  @SuppressLint({"NewApi"})
  public void onClick(View paramView)
  {
    if (RechargePayMethodActivity.getProdIdString(activity) != null)
    {
      String str1 = RechargePayMethodActivity.getProdIdString(activity);
      // Each clickable method view needs a non-null tag, since toString is called on it.
      String str2 = paramView.getTag().toString();
      if ("ALIPAY".equals(str2))
      {
        DebugLog.logErrorTag("RechargePayMethodActivity", "paymethodListener  创建支付宝订单");
        // The Alipay SDK version is cached in Data.alipaySdkVersion once and reused while it is neither null
        // nor empty.
        if ((Data.alipaySdkVersion == null) || ("".equals(Data.alipaySdkVersion)))
          Data.alipaySdkVersion = this.activity.getAlipaySdkVersion();
        DebugLog.logErrorTag("RechargePayMethodActivity", new StringBuilder("paymethodListener  创建支付宝订单  Data.alipaySDKVersion=").append(Data.alipaySdkVersion).toString());
        // Reply code 4 matches the case in PayResultHandler that decodes the order and starts the
        // Alipay SDK.
        ContactNetworkTask.getAlipayOrderUrl(activity, str1, RechargePayMethodActivity.getHandler(activity), 4);
      }
      else if ("UNIONPAY".equals(str2))
      {
        DebugLog.logErrorTag("RechargePayMethodActivity", "paymethodListener 创建银联订单");
        long l = System.currentTimeMillis() / 1000L;
        // UnionPay requests are limited to one per 10 whole seconds: with a stored timestamp of
        // 100, a tap at 105 is dropped and one at 110 proceeds and stores 110. The stamp is set
        // before the request, so a failed request still blocks retries for that window.
        if (l - this.activity.timestamp >= 10L)
        {
        	this.activity.timestamp = l;
          try
          {
            ContactNetworkTask.getUnionPayOrderUrl(activity, str1, RechargePayMethodActivity.getHandler(activity), 3);
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
          }
         
        }
      }
      else if ("SZX".equals(str2))
      {
        // The extras carry the method code, its display title, fixed account and password lengths
        // (17 and 18 here) and the product id.
        Intent localIntent2 = new Intent(activity, RechargeCardPassActivity.class);
        localIntent2.putExtra("paymethod", "SZX");
        localIntent2.putExtra("paymethodName", CallUtils.getResString(R.string.recharge_paymethod_SZX_card_title));
        localIntent2.putExtra("accountLength", 17);
        localIntent2.putExtra("passwordLength", 18);
        localIntent2.putExtra("prodId", str1);
        this.activity.startActivity(localIntent2);
        
      }
      else if ("UNICOM".equals(str2))
      {
        // Same extras as the SZX branch, with lengths 15 and 19.
        Intent localIntent1 = new Intent(activity, RechargeCardPassActivity.class);
        localIntent1.putExtra("paymethod", "UNICOM");
        localIntent1.putExtra("paymethodName", CallUtils.getResString(R.string.recharge_paymethod_LT_card_title));
        localIntent1.putExtra("accountLength", 15);
        localIntent1.putExtra("passwordLength", 19);
        localIntent1.putExtra("prodId", str1);
        this.activity.startActivity(localIntent1);
      }
    }
  }
}
