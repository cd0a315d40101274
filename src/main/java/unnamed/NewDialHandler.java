/*
 * Dispatches messages by msg.what, updating the DialFragment it was built with and static state on
 * DialFragment, Data and AppConfig. Cases cover dial results (0, 4), call-record reloads and list
 * refreshes (1, 5 to 8, 14, 20, 401, 402), delete results (9), balance and term-date parsing (10),
 * the upgrade and download flow (11, 2022 to 2024), and contact search data (22, 400). Several
 * cases cast msg.obj, so each sender must supply the matching type: a CallHistoryBean ArrayList
 * for 6, a String for 2022 and 2023, a String array for 22, and a list of maps for 400.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.Flash;
import com.mirera.androidzb.PhoneAttestUI;
import com.mirera.androidzb.bean.CallHistoryBean;
import com.mirera.androidzb.pad.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

class NewDialHandler extends Handler {
	/**
	 * Holds the views and fields that most cases update; the upgrade and install listeners reach
	 * the activity through this field.
	 */
	final DialFragment fragment;

	NewDialHandler(final DialFragment dialfragment) {
		fragment = dialfragment;
	}

	// handler接收到消息后就会执行此方法
	@Override
	public void handleMessage(final Message msg) {

		switch (msg.what) {
		
		case 0: {
			DebugLog.logInfo("NewDial mHandler handleMessage what=0  Data.Value="+ Data.retVal);
			
			fragment.updateNewYearVisibility();
			CallUtils.dismissProgressDialog();
			// A retVal of "3" breaks out here, so the dialed number is neither recorded nor
			// cleared and the input keeps its text.
			if ("3".equals(Data.retVal)) {
				// 证书过期
				PhoneAttestUI.sessionCounter = 0;
				// 显示提示信息
				MoreFragment.showAttestation(fragment.getActivity(), Data.msgText);
				break;
			} else if ("0".equals(Data.retVal)) {
				// With retVal "0", text containing the balance label opens the phone-action
				// prompt; any other text becomes a toast with duration 1, which is
				// Toast.LENGTH_LONG.
				if (Data.msgText != null
						&& Data.msgText.indexOf(fragment.getString(R.string.contact_main_Balance)) > -1) {
					fragment.showPhoneActions(Data.msgText);
				} else {					
					Toast.makeText(fragment.getActivity(), Data.msgText, 1).show();	
				}
			} else {
				// 拨号系统忙，请用免费通话
				fragment.showPhoneActions(fragment.getString(R.string.newdial_call_systemBusy_tips));
			}
			DebugLog.logInfo("NewDial mHandler handleMessage what=0  hm=" + DialFragment.dialedNumber);
			// Only a non-empty dialed number is stored, passed twice together with "4", and only
			// when the account database exists. Records are then reloaded and both lists redrawn.
			if (DialFragment.dialedNumber != null
					&& !"".equals(DialFragment.dialedNumber)) {
				if (fragment.accountData.database != null) {
					fragment.accountData.addCallNum(fragment.getActivity(),
							DialFragment.dialedNumber,
							"4",
							DialFragment.dialedNumber);
				}
				DebugLog.logInfo("NewDial mHandler handleMessage what=0  paixuOldcallNew");
					fragment.loadCallRecords();
					fragment.resetListViews();
					fragment.refreshCallList();
				if (DialFragment.deleteFailed) {
					DialFragment.deleteFailed = false;
				}
			}
			// Every result except "3" reaches this point, clearing the stored number and the input
			// and calling showSearchResult(0, false).
			DialFragment.dialedNumber = "";
			fragment.dialInput.setText("");
			fragment.showSearchResult(0,false);

			break;

		}

		case 1:
				DebugLog.logInfo("NewDial mHandler handleMessage what=1  paixuOldcallNew");
					// Only reloads records; unlike case 0, the lists are not redrawn here.
					fragment.loadCallRecords();
			
		
			break;

		case 3: {
			try {
				if((ApplicationBase.instance!=null)){
					ApplicationBase.instance.mHandler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		}

		case 4: {
			// 根据返回的值提示用户
			if ("0".equals(Data.retVal)) {
				// Unlike case 0, only balance-bearing text with retVal "0" is shown; any other
				// result is ignored.
				if (Data.msgText != null
						&& Data.msgText.indexOf(fragment.getString(R.string.contact_main_Balance)) > -1) {
					fragment.showPhoneActions(Data.msgText);
				}
			}
			break;
		}

		case 5:// 更新呼叫记录
				DebugLog.logInfo("NewDial mHandler handleMessage what=5   paixuOldcallNew");
					fragment.loadCallRecords();
			break;

		case 6: {
			// A null payload takes a short path without merging and returns early, so
			// super.handleMessage is not called for it.
			if(msg.obj==null){
				fragment.resetListViews();
				fragment.refreshCallList();
				fragment.loadPhoneLocations();
				Flash.initialized=false;
				Intent intent = new Intent("com.mirera.androidzb.MireraService");
				intent.putExtra("msgWhat", 1);
				ApplicationBase.instance.sendBroadcast(intent);
				return;
			}
			List<CallHistoryBean> lists = (ArrayList<CallHistoryBean>)msg.obj;
			if (lists != null && lists.size() > 0) {
				//当从服务器同步完历史数据后	就需要更新本地的呼叫记录
				if(DialFragment.allCallBeans == null)
				{
					DialFragment.allCallBeans = new ArrayList<CallHistoryBean>();
				}
				for(int i=0,size = lists.size(); i< size; i++)
				{
					CallHistoryBean bean = lists.get(i);
					if(bean != null)
					{
						DialFragment.allCallBeans.add(bean);
					}
				}
				
					fragment.resetListViews();
					fragment.refreshCallList();
			}
			
			fragment.loadPhoneLocations();
			
			// Both paths end by clearing Flash.initialized and broadcasting msgWhat 1 to the
			// MireraService action.
			Flash.initialized=false;
			Intent intent = new Intent("com.mirera.androidzb.MireraService");
			intent.putExtra("msgWhat", 1);
			ApplicationBase.instance.sendBroadcast(intent);
			
			break;
		}
			
			
		case 7:
			// 删除记录成功后刷新呼叫记录列表
			if (DialFragment.allCallBeans != null) {
				int size = DialFragment.allCallBeans.size();
				if (size > 0) {
					// Walking from the last index down keeps every remaining index valid after
					// each removal. Each non-null bean is removed, null slots stay, and the lists
					// are redrawn only when the list started non-empty.
					for(int j = size - 1;j>=0;j--)
					{
						try
						{
							CallHistoryBean bean = DialFragment.allCallBeans.get(j);
							if(bean != null)
							{
								//将本地缓存的所有的元素都删除
								DialFragment.allCallBeans.remove(j);
							}
						}catch(Exception e)
						{
							e.printStackTrace();
							DebugLog.logDebug("----------listOldcall.remove-------817------e="+e.getMessage());
						}
						
					}
					
					fragment.refreshCallList();
					fragment.resetListViews();
					
				}
			}
			break;

		case 8:

			DebugLog.logError("NewDialFragment", "mHandler handleMessage \u6dfb\u52a0\u65b0\u547c\u53eb\u8bb0\u5f55\u4e4b\u540e\u7684\u5237\u65b0what=8 notifyListChange");
			fragment.refreshCallList();
			break;

		case 9: {
			// 显示删除结果
			String result = msg.obj.toString();
			// Only the text "1" marks a failure; any other payload counts as success. msg.obj must
			// be non-null because toString is called on it.
			if (result != null && "1".equals(result)) {
				// 删除失败
				DialFragment.deleteFailed = true;
			} else {
				// 删除成功
				DialFragment.deleteFailed = false;

			}
			fragment.showDeleteResult();
			break;
		}

		case 10: {// 获取余额
			//显示余额、有效期等信息的提示栏
			DebugLog.logError("NewDialFragment", "mHandler handleMessage \u83b7\u53d6\u4f59\u989dwhat=10");
			// The payload is read as text. Balance, phone number and term date are then cut out of
			// it by the positions of marker strings.
			String currentMoney = msg.obj.toString();
			String costStr = Data.lastBalance;
			int beginIndex = -1;
			int endIndex = -1;
			int temp = -1;
			if(currentMoney != null)
			{
				try
				{
					beginIndex = currentMoney.indexOf(":");
					endIndex = currentMoney.indexOf(CallUtils.getString(R.string.recharge_paymethod_call_show_number_product_money_tag));
					// The balance is the text after the first ':' up to and including the money
					// tag. With tag "Y", "Bal:12.5Y..." gives "12.5Y". Otherwise costStr keeps the
					// previous Data.lastBalance.
					if(beginIndex > -1 && endIndex > beginIndex)
					{
						costStr = currentMoney.substring(beginIndex+1, endIndex + 1).toString();
					}
					
					temp = currentMoney.length();
					// When text remains past the money tag, that tail is searched for the
					// activation label and the next money tag. The text between them, including
					// the tag, becomes AppConfig.phoneNumber, and any exception here is caught.
					if(endIndex + 1 < temp -1)
					{
						//过滤品牌元价
						String tempCurrency = currentMoney.substring(endIndex + 1, temp);
						//过滤收费费率描述信息
						String tag = CallUtils.getString(R.string.newdial_wait_activation_money);
						beginIndex = tempCurrency.indexOf(tag);
						endIndex = tempCurrency.indexOf(CallUtils.getString(R.string.recharge_paymethod_call_show_number_product_money_tag));
						//从返回的数据中过滤提取号码
						AppConfig.phoneNumber = tempCurrency.substring(beginIndex + tag.length(), endIndex + 1);
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}				
			}			
			// An empty costStr leaves the balance UI alone. Otherwise the value goes to the label,
			// Data.lastBalance and AppConfig.currentMoney, then a "refresh_balance" broadcast is sent.
			if (!"".equals(costStr)) {
				//显示余额
				DebugLog.logError("NewDialFragment", "===============================handleMessage what=10 Constant.currentMoney1111111=" + AppConfig.currentMoney);
				fragment.balanceText.setText(costStr);		
				Data.lastBalance = costStr;
				AppConfig.currentMoney = costStr;
				DebugLog.logError("NewDialFragment", "handleMessage what=10  Constant.currentMoney222222222=" + AppConfig.currentMoney);
				fragment.balanceLayout.setVisibility(View.VISIBLE);
				//刷新消息中心界面的余额信息
				Intent intent = new Intent();  
                intent.setAction("refresh_balance");  
                ApplicationBase.instance.sendBroadcast(intent);  
			}
			
			//获取有效期
			beginIndex = currentMoney.indexOf(CallUtils.getString(R.string.newdial_term_date));
			temp = currentMoney.indexOf("-");
			int num = temp - beginIndex;
			//属于日期格式规范
			if(beginIndex > -1 && temp > -1 && num == 8)
			{
				try
				{
					// Four characters before the dash plus six from it give a 10-character
					// yyyy-MM-dd string. A parse failure leaves parse null and skips the check.
					String termDate = currentMoney.substring(temp - 4,temp + 6);
					// 获取日历对象
					Calendar cal = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date parse = null;
					try {
						parse = sdf.parse(termDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if(parse != null)
					{
						Date date = new Date();
						cal.setTime(parse);
						long l = cal.getTime().getTime();
						long l2 = date.getTime();
						// Milliseconds until the term date become whole days, for example 20 days
						// ahead: 1,728,000,000 ms, 1,728,000 s, 480 hours, 20 days. Division
						// truncates, so dates already past give zero or negative days and also
						// fall under 30.
						long l3 = l - l2;// 毫秒数的差值
						long l4 = l3 / 1000;
						int end=Integer.parseInt(new StringBuilder(String.valueOf(l4)).toString())/60/60;
						int end2 = end /24;
						if(end2 < 30)//小于一个月
						{							
							// Under 30 days, the tip needs shouldShowMoneyTip. Today's date is
							// first saved to Data and to the "zb_info" preferences, and the dialog
							// is skipped while an upgrade tip has been shown.
							if(fragment.shouldShowMoneyTip())
							{
								Data.lastMoneyTipsDate = sdf.format(new Date());
								SharedPreferences saveShares = fragment.getActivity().getSharedPreferences("zb_info",fragment.getActivity().MODE_PRIVATE);
								// 保存上次余额提示的日期
								if (saveShares != null) {
									SharedPreferences.Editor ed = saveShares.edit();
									ed.putString("lastMoneyTipsDate", Data.lastMoneyTipsDate);
									ed.commit();
								}
								
								//如果检测到新版本则不显示余额提示
								if(!ApplicationBase.upgradeTipShown)
								{
									fragment.showChargeDialog(end2);
								}
							}					
						}else
						{
							// With 30 or more days left, a stored tip date is reset to empty in
							// memory and in preferences. An already-empty date causes no write.
							if(!"".equals(Data.lastMoneyTipsDate))
							{
								Data.lastMoneyTipsDate = "";
								SharedPreferences saveShares = fragment.getActivity().getSharedPreferences("zb_info",fragment.getActivity().MODE_PRIVATE);
								// 保存上次余额提示的日期
								if (saveShares != null) {
									SharedPreferences.Editor ed = saveShares.edit();
									ed.putString("lastMoneyTipsDate", Data.lastMoneyTipsDate);
									ed.commit();
								}							
							}							
						}
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			

			break;
		}

		case 11: {// 提示升级
			// The server description uses "||" as a line break. The dialog gets
			// UpgradeDownloadListener and ForcedUpgradeCancelListener as its two callbacks.
			String msgs = ServerConfigXmlHandler.desc.replace("||", "\n");
				CallUtils.showOkCancelDialog(fragment.getActivity(),
						fragment.getString(R.string.sms_main_dialog_sure),
						fragment.getString(R.string.more_cancel),
						msgs,
						fragment.getString(R.string.newdial_upgrade_tips),
						new UpgradeDownloadListener(
								NewDialHandler.this),
						new ForcedUpgradeCancelListener(
								NewDialHandler.this));
			break;
		}
		case 13:
			DialFragment.showDialingRulesTip(fragment.getActivity());
			break;
		case 14:			
			DebugLog.logError("NewDialFragment", "mHandler handleMessage what=14 notifyListChange");
			
			DebugLog.logError("NewDialFragment", "mHandler handleMessage what=14 getPhoneCall");
			fragment.refreshOldCalls();
			break;
		case 15:
			try {
				// Runs the fragment's initRunnable through its messageHandler; any exception is
				// printed and swallowed.
				fragment.messageHandler.post(fragment.initRunnable);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 20:
			DebugLog.logError("NewDialFragment", "mHandler handleMessage what=20 notifyListChange");
			fragment.refreshCallList();
			break;
			case 22:
				// 更新呼叫记录和联系人搜索列表
				DebugLog.logInfo("NewDial mHandler handleMessage what=22\u4fee\u6539\u5b8c\u8054\u7cfb\u4eba\u4e4b\u540e\u66f4\u65b0\u5339\u914d\u6570\u636e\u548c\u547c\u53eb\u8bb0\u5f55\u6570\u636e ");
				// The payload must be a String array, or the cast throws; a null array skips both
				// updates.
				String[] obj = (String[])msg.obj; 
				if(obj != null)
				{
					fragment.updateOldCallContact(obj);
					fragment.addPhoneEntry(obj);
				}				
				break;
		case 400:
			DebugLog.logError("NewDial mHandler handleMessage \u5237\u65b0\u8054\u7cfb\u4eba\u641c\u7d22\u6570\u636e");
			if(msg.obj != null)
			{
				// The payload is copied into the existing static list rather than replacing it, so
				// the same list object is kept. A null payload leaves the current entries
				// untouched.
				if(DialFragment.phoneEntries == null)
				{
					DialFragment.phoneEntries = new ArrayList<HashMap<String,Object>>();
				}
				if(DialFragment.phoneEntries.size() > 0)
				{
					DialFragment.phoneEntries.clear();
				}
				List<HashMap<String,Object>> phoneEntrys = (List<HashMap<String,Object>>)msg.obj;
				if(phoneEntrys != null)
				{
					try
					{
						int size = phoneEntrys.size();
						if(size > 0)
						{
							for(int i=0;i<size;i++)
							{
								DialFragment.phoneEntries.add(phoneEntrys.get(i));
							}
						}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}			
			break;
			case 401:
				DebugLog.logInfo("NewDial mHandler handleMessage \u5207\u6362\u5e10\u53f7\u767b\u5f55\u540e\u5237\u65b0\u901a\u8bdd\u8bb0\u5f55\u5217\u8868 ");
				// 切换帐号登录后刷新通话记录列表
				fragment.refreshCallList();
				break;	
			case 402:
				// Refreshes the adapter directly, so callLogAdapter must already be set.
				fragment.callLogAdapter.refresh();
				break;
			case 2024:
				//下载失败
				CallUtils.dismissProgressDialog();
				if(!Data.isPending){
					// Unless Data.isPending is set, a failure dialog appears whose callback may
					// exit the app.
					CallUtils.showMessageDialogWithCallback(fragment.getActivity(),
							fragment.getString(R.string.newdial_downFailer_tips),
							null,
							new DownloadFailedListener(
									NewDialHandler.this));
				}
				break;
			case 2023:
				CallUtils.dismissProgressDialog();
				if(!Data.isPending){
				// The payload string is kept as pendingNumber before the install prompt; with
				// Data.isPending set, neither step runs.
				fragment.pendingNumber = (String) msg.obj;

				CallUtils.showOkCancelDialog(fragment.getActivity(),
						fragment.getString(R.string.sms_main_dialog_sure),
						fragment.getString(R.string.more_cancel),
						fragment.getString(R.string.newdial_install_tips),
						fragment.getString(R.string.newdial_install),
						new InstallConfirmListener(
								NewDialHandler.this),
						new InstallPromptListener(
								NewDialHandler.this));
				}
				break;
			case 2022:
				//更新最新版本，需要根据当前的下载进度更新进度显示条
				if(!Data.isPending){
					// The payload is the percentage text; for example "45" fills the resource
					// text, which is followed by "%...".
					String progress = (String)msg.obj;
					CallUtils.showProgressDialog(fragment.getActivity(), 
						fragment.getActivity().getString(R.string.newdial_downProgress_tips,progress)+"%...",false);
				}
				break;
			case 18:
				// 加载呼叫记录归属地
				try {
					DebugLog.logInfo("NewDial mHandler handleMessage what=18  \u52a0\u8f7d\u547c\u53eb\u8bb0\u5f55\u5f52\u5c5e\u5730");
					// Same pattern as case 3, forwarding code 1 to the application handler.
					if((ApplicationBase.instance!=null)){
					DebugLog.logInfo("NewDial mHandler handleMessage what=18  \u52a0\u8f7d\u547c\u53eb\u8bb0\u5f55\u5f52\u5c5e\u5730ApplicationBase.ThisApp.mHandler.sendEmptyMessage(1)");
						ApplicationBase.instance.mHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}				
				break;
			default:
				break;
		}

		// All cases reach this call after their break, except the early return in case 6.
		super.handleMessage(msg);
	}

}
