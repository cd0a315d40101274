/*
 * Shows account details: username, balance with its validity date, bonus amount, phone
 * verification state and a caller-number display state, all read from static AccountInfoData
 * fields. onCreate looks up views, picks the highlight color and requests account info through a
 * network task given mHandler, and refreshAccountView then fills every field. onResume redraws the
 * verification and display-number rows from the same static data. The clickable rows open
 * verification, display-number, call log, expense query, help or recharge screens, several of them
 * only when the network is connected.
 */
package com.mirera.androidzb.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.HelpWeb;
import com.mirera.androidzb.bean.AccountInfoData;
import com.mirera.androidzb.bean.ProductBean;
import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.pad.R;

import unnamed.AccountInfoHandler;
import unnamed.CallUtils;
import unnamed.DebugLog;
import unnamed.ListViewUtils;
import unnamed.FileUtils;
import unnamed.ContactNetworkTask;

public class AccountInfoActivity extends BaseActivity
{

	static final String TAG = "AccountInfoActivity";
	TextView usernameText;
	TextView balanceText;
	TextView balanceTimeText;
	TextView activeMoneyText;
	TextView authMobileText;
	TextView showMobileText;
	ImageView mobileStatusIcon;
	Data data;
	/**
	 * Highlight color for the unverified and display-number labels, read in onCreate before the
	 * request so that updateAccountView and onResume can use it.
	 */
	int color;
	/**
	 * Request codes passed to the network tasks together with the shared mHandler.
	 */
	final int accountInfoRequestCode = 10;
	final int callerIdRequestCode = 11;
	RelativeLayout activeMoneyLayout;
	RelativeLayout expireLayout;
	int from = 0;
	public Handler mHandler = new AccountInfoHandler(this);

	@Override
	public void onCreate(final Bundle icicle)
	{
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_info);
		ApplicationBase.getInstance().addActivity(this);
		data = new Data();
		initView();
		color = getResources().getColor(R.color.orangered);
		DebugLog.logInfoTag(TAG, "onCreate sendGetAccountQuest");
		requestAccountInfo();
	}

	void initView()
	{
		usernameText = (TextView) findViewById(R.id.mirera_username);
		balanceText = (TextView) findViewById(R.id.balance);
		balanceTimeText = (TextView) findViewById(R.id.balance_time);
		expireLayout = (RelativeLayout) findViewById(R.id.realativelayout3);
		activeMoneyText = (TextView) findViewById(R.id.active_money);
		activeMoneyLayout = (RelativeLayout) findViewById(R.id.realativelayout4);
		authMobileText = (TextView) findViewById(R.id.txt_authentication_mobilenumber);
		showMobileText = (TextView) findViewById(R.id.txt_show_mobilenumber);
		mobileStatusIcon = (ImageView) findViewById(R.id.imageView5);
	}

	/**
	 * Without a connection only the settings dialog appears and no request is made; otherwise a
	 * progress dialog is shown and the task is started with code 10.
	 */
	void requestAccountInfo()
	{
		if (!Data.isNetworkConnected(this))
		{
			CallUtils.showNetworkSettingDialog(this);
		}
		else
		{
			CallUtils.showProgressDialog(this, "正在获取账户详情,请稍候...", true);
			ContactNetworkTask.getAccountInfo(mHandler, this, accountInfoRequestCode, data);
		}
	}

	/**
	 * Same pattern as requestAccountInfo, but for the family-number request with code 11.
	 */
	void requestCallerId()
	{
		if (!Data.isNetworkConnected(this))
		{
			CallUtils.showNetworkSettingDialog(this);
		}
		else
		{
			CallUtils.showProgressDialog(this, "正在获取亲情号码,请稍候...", true);
			ContactNetworkTask.getFamilyNumber(mHandler, this, callerIdRequestCode, data);
		}
	}

	/**
	 * Maps the display-number status to a label: "0" shows the mainland-only notice and hides the
	 * icon, "1" free trial, "2" enabled and "3" closed both with the expiry date, "4" and "5"
	 * expired; any other value, including null, keeps the previous text but still applies the
	 * highlight color.
	 */
	void showMobileStatus(String status)
	{
		DebugLog.logInfo("show_mobile_status status=" + status);
		DebugLog.logInfo("show_mobile_status AccountInfoData.displayNumber_expire="
				+ AccountInfoData.displayNumber_expire);
		showMobileText.setTextColor(color);
		if ("0".equals(status))
		{
			showMobileText.setText("暂只支持中国大陆手机用户");
			mobileStatusIcon.setVisibility(View.GONE);
		}
		else if ("1".equals(status))
		{
			showMobileText.setText("免费试用");
		}
		else if ("2".equals(status))
		{
			showMobileText.setText("已开启\n" + CallUtils.getStringSafe(R.string.more_account_info_indate)
					+ AccountInfoData.displayNumber_expire);
		}
		else if ("3".equals(status))
		{
			showMobileText.setText("已关闭\n" + CallUtils.getStringSafe(R.string.more_account_info_indate)
					+ AccountInfoData.displayNumber_expire);
		}
		else if ("4".equals(status) || "5".equals(status))
		{
			showMobileText.setText("已过期");
		}
	}

	/**
	 * Uses the same status codes as showMobileStatus to choose a target: "0" does nothing, "1"
	 * opens activation with type "2", "2" and "3" open dial settings, "4" opens activation with
	 * type "3" and "5" opens payment, the last two carrying the matching product.
	 */
	void openMobileStatusAction(String status)
	{
		if ("0".equals(status))
		{

		}
		else if ("1".equals(status))
		{
			Intent i = new Intent();
			Bundle bundle = new Bundle();
			i.setClass(this, QuXianActivateActivity.class);
			bundle.putString("type", "2");
			i.putExtras(bundle);
			startActivity(i);
		}
		else if ("2".equals(status) || "3".equals(status))
		{
			Intent i = new Intent();
			i.setClass(this, DialSettingActivity.class);
			startActivity(i);
		}
		else if ("4".equals(status))
		{
			Intent i = new Intent();
			i.setClass(this, QuXianActivateActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "3");
			// The product list is restored from file only when it is absent, then checked again;
			// if it is still null or empty, no screen opens. If no product's name matches, the
			// screen starts without a product extra.
			if (ApplicationBase.xianhaoBeans == null)
			{
				FileUtils.restoreRechargeData();
			}
			if (ApplicationBase.xianhaoBeans != null && ApplicationBase.xianhaoBeans.size() != 0)
			{
				int size = ApplicationBase.xianhaoBeans.size();
				for (int i1 = 0; i1 < size; i1++)
				{
					ProductBean productBean = ApplicationBase.xianhaoBeans.get(i1);
					if ("去电显号包月".equals(productBean.getProdName()))
					{
						bundle.putSerializable("product", productBean);
						break;
					}
				}
				i.putExtras(bundle);
				startActivity(i);
			}
		}
		else if ("5".equals(status))
		{
			// Any exception while building or starting the payment screen is only printed, so the
			// click then has no visible effect.
			try
			{
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				if (ApplicationBase.xianhaoBeans == null)
				{
					FileUtils.restoreRechargeData();
				}
				if (ApplicationBase.xianhaoBeans != null && ApplicationBase.xianhaoBeans.size() != 0)
				{
					int size = ApplicationBase.xianhaoBeans.size();
					for (int i1 = 0; i1 < size; i1++)
					{
						ProductBean productBean = ApplicationBase.xianhaoBeans.get(i1);
						if ("去电显号包月".equals(productBean.getProdName()))
						{
							bundle.putSerializable("product", productBean);
							break;
						}
					}
					i.putExtras(bundle);

					i.setClass(this, RechargePayMethodActivity.class);
					startActivity(i);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	void openPhoneAuthenticate()
	{
		Intent i = new Intent();
		i.setClass(this, PhoneNumberAuthenticateActivity.class);
		startActivity(i);
	}

	/**
	 * Call log and expense query open only when connected; otherwise the network-settings dialog
	 * is shown.
	 */
	void openCallLog()
	{
		if (!Data.isNetworkConnected(this))
		{
			CallUtils.showNetworkSettingDialog(this);
		}
		else
		{
			Intent i = new Intent();
			i.setClass(this, CallLogActivity.class);
			startActivity(i);
		}
	}

	void openQueryExpenses()
	{
		if (!Data.isNetworkConnected(this))
		{
			CallUtils.showNetworkSettingDialog(this);
		}
		else
		{
			Intent i = new Intent();
			i.setClass(this, QueryExpensesActivity.class);
			startActivity(i);
		}
	}

	/**
	 * Selects tab 3 through both the static default and the extra; FLAG_ACTIVITY_CLEAR_TOP reuses
	 * an existing home activity in the task and finishes the activities stacked above it.
	 */
	void openChargeTab()
	{
		HomeFragmentActivity.defaultTab = 3;
		Intent i = new Intent(this, HomeFragmentActivity.class);
		i.putExtra(HomeFragmentActivity.SUB_MODEL_EXTRA, 3);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	public void OnClickBar(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_account_info_back:
				this.finish();
				break;
			case R.id.btn_account_info_charge:
				openChargeTab();
				break;
			case R.id.imageView_help:
				// Help page index 2 is set through the static selector before HelpWeb starts.
				HelpWeb.showIndex = 2;
				Intent i = new Intent();
				i.setClass(this, HelpWeb.class);
				startActivity(i);
				break;
			case R.id.realativelayout5:// 手机号码认证
				// Verification opens only when isAuth is not 1; for a verified account this row
				// does nothing.
				if (AccountInfoData.isAuth != 1)
				{
					openPhoneAuthenticate();
				}
				break;
			case R.id.realativelayout6:// 趣线显号
				openMobileStatusAction(AccountInfoData.displayNumbe_status);
				break;
			case R.id.realativelayout7:// 亲情显号
				requestCallerId();
				break;
			case R.id.realativelayout8:// 通话记录
				openCallLog();
				break;
			case R.id.realativelayout9:// 查询消费
				openQueryExpenses();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		DebugLog.logInfo("账户详情界面  onResume ");
		DebugLog.logInfo("账户详情界面  onResume AccountInfoData.isAuth=" + AccountInfoData.isAuth);
		DebugLog.logInfo("账户详情界面  onResume AccountInfoData.authMobile=" + AccountInfoData.authMobile);
		// Redraws the verification and display-number rows from the static data on every return
		// without a new request; the rest of the screen changes only through updateAccountView.
		if (AccountInfoData.isAuth == 1)
		{
			authMobileText.setText(AccountInfoData.authMobile);
			authMobileText.setTextColor(getResources().getColor(R.color.gray));
		}
		else
		{
			authMobileText.setText("未认证");
			authMobileText.setTextColor(color);
		}
		DebugLog.logInfo("账户详情界面  onResume show_mobile_status");
		showMobileStatus(AccountInfoData.displayNumbe_status);
	}

	/**
	 * Static bridge that lets callers holding only the activity run the private updateAccountView.
	 */
	public static void refreshAccountView(AccountInfoActivity context)
	{
		context.updateAccountView();
	}

	private void updateAccountView()
	{
		usernameText.setText(Data.username);
		balanceText.setText(AccountInfoData.amount + "元");
		// A missing or empty expiry hides the date line and sets the row to 50 dp tall.
		if (AccountInfoData.expire == null || "".equals(AccountInfoData.expire))
		{
			balanceTimeText.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) expireLayout.getLayoutParams();
			lp1.height = ListViewUtils.dipToPx(this, 50);
			expireLayout.setLayoutParams(lp1);
		}
		else
		{
			balanceTimeText.setVisibility(View.VISIBLE);
			balanceTimeText.setText(CallUtils.getStringSafe(R.string.more_account_info_indate) + AccountInfoData.expire);
		}
		// A bonus amount of exactly "0" hides the row; any other value is shown with the currency
		// suffix, e.g. "5" becomes "5元".
		if ("0".equals(AccountInfoData.wAmount))
		{
			activeMoneyLayout.setVisibility(View.GONE);
		}
		else
		{
			activeMoneyLayout.setVisibility(View.VISIBLE);
			activeMoneyText.setText(AccountInfoData.wAmount + "元");
		}
		if (AccountInfoData.isAuth == 1)
		{
			authMobileText.setTextColor(getResources().getColor(R.color.gray));
			authMobileText.setText(AccountInfoData.authMobile);
		}
		else
		{
			authMobileText.setText("未认证");
			authMobileText.setTextColor(color);
		}
		showMobileStatus(AccountInfoData.displayNumbe_status);
		// equals is called on status directly, so it must be non-null here; "false" marks a
		// disabled account and shows a message dialog.
		if (AccountInfoData.status.equals("false"))
		{
			String msg = "抱歉，您的账户已被禁用\n如需帮助，请联系解禁客服QQ：12345678";
			CallUtils.showMessageDialog(this, msg, null);
		}
	}
}
