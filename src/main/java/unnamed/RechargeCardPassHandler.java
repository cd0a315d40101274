/*
 * Turns the card-payment submission reply, message 0 carrying a CommonReturnBean, into a dialog. A
 * retVal of "0" shows the submitted notice, "1" shows the server's own message, and any other
 * value or a null bean shows a payment failure.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.bean.CommonReturnBean;
import com.mirera.androidzb.view.RechargeCardPassActivity;

public class RechargeCardPassHandler extends Handler
{
    /*
	 * 外部类对象
	 */
    final RechargeCardPassActivity activity;
    
    public RechargeCardPassHandler(RechargeCardPassActivity a){
    	this.activity = a;
    }

	/**
	 * Overriding dispatchMessage instead of handleMessage means only what codes reach this switch;
	 * posted Runnables and a Handler callback are not run through it.
	 */
	@Override
	public void dispatchMessage(Message message)
	{
		
		switch (message.what)
		{
		case 0:
			
			CommonReturnBean returnBean = (CommonReturnBean) message.obj;
			DebugLog.logInfo("mHandler returnBean="+returnBean);
		
			if (returnBean != null)
			{
				CallUtils.dismissProgressDialog();
				String retval = returnBean.getRetVal();
				String msg = returnBean.getMsg();
				
				if ("0".equals(retval))
				{
					// SubmitSuccessListener and RetryDialogListener both have empty onResult, so
					// closing either dialog triggers nothing further.
					CallUtils.showMessageDialogWithCallback(this.activity, "充值信息已提交,请在3~5分钟后查看账号信息.", null, new SubmitSuccessListener(this));
				}
				else if ("1".equals(retval)) 
				{
					CallUtils.showMessageDialogWithCallback(this.activity, msg, null, new RetryDialogListener(this));
				}
				else
				{
					CallUtils.showMessageDialogWithCallback((Context) this.activity, "支付失败,请稍后重试", (String) null, (ResultCallback) null);
				}
			}
			else
			{
				// 支付失败,请稍后重试
				CallUtils.showMessageDialogWithCallback((Context) this.activity, "支付失败,请稍后重试", (String) null, (ResultCallback) null);
			}
			break;
		}
		
	}

}
