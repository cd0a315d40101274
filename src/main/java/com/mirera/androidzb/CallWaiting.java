/*
 * Screen opened for an outgoing call intent: it turns the dialed number into plain digits, shows
 * the matching contact name, and sends the call to a direct-call screen or a callback screen
 * depending on Data.dialStyle. onCreate sets the order: open the database, reload saved login data
 * if it is missing, clean the number, start a background config fetch, look up the name, check the
 * dial prefix, then call chooseCallType. Helper classes such as the handler, the refresh task and
 * the click listeners reach private state through the static accessors that take a CallWaiting
 * argument.
 */
package com.mirera.androidzb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallWaitingBalanceCallback;
import unnamed.CallWaitingFetchThread;
import unnamed.CallWaitingHandler;
import unnamed.CallWaitingItemClickListener;
import unnamed.CallWaitingRefreshTask;
import unnamed.CloseClickListener;
import unnamed.DatabaseUtil;
import unnamed.DebugLog;
import unnamed.DialFragment;
import unnamed.FinishOnResultCallback;
import unnamed.CallUtils;
import unnamed.SimpleListAdapter;
import unnamed.ListViewUtils;

public class CallWaiting extends BaseActivity {


	/**
	 * Set in onCreate to the most recently created activity; onDestroy does not reset it.
	 */
	public static CallWaiting instance = null;
	public static boolean isShowing = false;
	
	private Data dataHelper;
	/**
	 * Starts as an empty string, not null, and is read and written by helpers through getLastText
	 * and setLastText.
	 */
	private String lastText = "";
	
	private TextView callNameView;
	/**
	 * Holds the contact name for callPhone, or callPhone itself when no contact matches.
	 */
	public String callName;
	public String callPhone;
	private LinearLayout callOverLayout;
	private TextView callOverText;
	private TextView callNumberView;
	private TextView phoneAddressView;
	
	
	private ArrayList<HashMap<String, Object>> callTypeItems;
	private ListView callTypeList;
	private SimpleListAdapter callTypeAdapter;
	private HashMap<String, Object> currentItem;
	private View callTypeView;
	
	private final int requestCode = 1008;
	
	/**
	 * Handler bound to this activity; onCreate passes it into chooseCallType, which hands it on to
	 * showBackCall.
	 */
	public Handler mHandler = new CallWaitingHandler(this);

    /**
     * Created once per activity and exposed through getTimeoutTask, so other code can post or
     * remove the same instance.
     */
    private Runnable timeoutTask = new CallWaitingRefreshTask(this);

    /**
     * These static accessors let helper classes in other packages reach private fields while the
     * fields themselves stay private.
     */
    public static Data getDataHelper(CallWaiting cw) {
        return cw.dataHelper;
    }

    public static TextView getPhoneAddressView(CallWaiting cw) {
        return cw.phoneAddressView;
    }

    public static TextView getCallOverText(CallWaiting cw) {
        return cw.callOverText;
    }

    public static String getLastText(CallWaiting cw) {
        return cw.lastText;
    }

    public static void setLastText(CallWaiting cw, String s) {
        cw.lastText = s;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DebugLog.logErrorTag("CallWaiting","onCreate");
		setContentView(R.layout.callwaiting);
        instance = this;


        ApplicationBase.getInstance().addActivity(this);
		dataHelper = new Data();
		dataHelper.openDatabase(this);
		
		// Saved login data is reloaded only when the username or the password is null or empty.
		if (Data.username == null || Data.username.equals("") || Data.passWord == null || Data.passWord.equals("")) {
			Data.loadSaveData(this);
		}
		
		// 取得UI元素对象
		callNameView = (TextView)this.findViewById(R.id.call_name);
		callOverText = (TextView)this.findViewById(R.id.callovertxt);
		callNumberView = (TextView)this.findViewById(R.id.call_number);
		phoneAddressView = (TextView)this.findViewById(R.id.phone_address);
		callOverLayout = (LinearLayout)findViewById(R.id.callover);
		callOverLayout.setOnClickListener(new CloseClickListener(this));
		
		// The number from the launching intent becomes plain digits: keypad letters are mapped to
		// digits, separators are removed and the country code is stripped. For example,
		// 1-800-FLOWERS becomes 1-800-3569377 and then 18003569377.
		callPhone = PhoneNumberUtils.getNumberFromIntent(this.getIntent(), CallWaiting.this);
		if (callPhone != null) {
			callPhone = PhoneNumberUtils.convertKeypadLettersToDigits(callPhone);
			callPhone = PhoneNumberUtils.stripSeparators(callPhone);
			callPhone = Data.stripCountryCode(callPhone);
		} else {
			finish();
		}
		
		// Login data is checked again after the reload above; if it is still missing, Flash is
		// started and this setup continues.
		if (Data.username == null || Data.username.equals("") || Data.passWord == null || Data.passWord.equals("")) {
			CallUtils.startActivity(CallWaiting.this, Flash.class);
		}
		
		// The config fetch runs on its own thread, so it overlaps the contact lookup and call
		// routing below.
		loadRemoteConfig();
		
		// 在通讯录中查询号码对应的联系人名字
		showNameByNumber();
		// Without a contact match, the number itself becomes the name; showBackCall relies on this
		// to spot a name equal to the number.
		if (callName == null) {
			callName = callPhone;
		}

		// 本地号码需要拨号前缀
				if (!CallUtils.isSpecialNumber(callPhone)) {}
				else {
					// For numbers that isSpecialNumber flags, a stored dial prefix must exist, or
					// the area-code dialog is shown and routing is skipped. The prefix is only
					// checked here; doDirectCall and showBackCall add it themselves.
					String dialPrefix = CallUtils.getDialQuhao(this);
					// 拨号前缀为空，停止呼叫
					if (dialPrefix == null || "".equals(dialPrefix)) {
						CallUtils.showLocalAreaCodeDialog(this);
						return;
					}
				}
				//选择回拨或直拨
		chooseCallType(CallWaiting.this, callName, callPhone, mHandler, 0, callPhone);
	}
	
	// 选择回拨或直拨
	public void chooseCallType(final Activity context, final String strName, final String strphone,
			Handler mHandler, int insertPosition, String savePhone) {

		// Routing by Data.dialStyle: 0 shows the choice list, 1 calls directly, 2 uses callback,
		// and 3 calls directly while Data.callsTimes is below 2 and uses callback after that. Any
		// other value does nothing. Style 0 passes CallingNewUI.showName and the field callPhone,
		// not the strName and strphone arguments.
		DebugLog.logErrorTag("CallWaiting", "chooseCallType strName=" + strName);
		DebugLog.logErrorTag("CallWaiting", "chooseCallType strPhone=" + strphone);
		DebugLog.logErrorTag("CallWaiting", "chooseCallType savePhone=" + savePhone);
		// 弹出回拨/直拨选择列表
		if (Data.dialStyle == 0) {
			showCallTypeNew(CallWaiting.this, CallingNewUI.showName, callPhone);
		}
		// 直拨
		else if (Data.dialStyle == 1) { 
			doDirectCall(context, strphone, strName, savePhone);
		}
		// 回拨
		else if (Data.dialStyle == 2) { 
			showBackCall(context, strName, strphone, mHandler, insertPosition, savePhone);
		}
		// 首拨直拨，第二次回拨,
		else if (Data.dialStyle == 3) { 
			if (Data.callsTimes < 2) {
				doDirectCall(context, strphone, strName, savePhone);
			} else {
				showBackCall(context, strName, strphone, mHandler, insertPosition, savePhone);
			}
		} 
	}
	
	// 直拨
		public void doDirectCall(Activity context, String strphone, String etName,
				String stringSave) {
			// With no network, only the settings dialog appears. Otherwise, special numbers other
			// than 80000 get the dial prefix added before validation: prefix 010 with 12345678
			// gives 01012345678. The number 80000 skips both the prefix and isValidPhone.
			if (!Data.isNetworkConnected(context)) {
				CallUtils.showNetworkSettingDialog(context);
			} else {		
				// 本地号码需要拨号前缀
				if (!CallUtils.isSpecialNumber(strphone)) {
				}
				else if ("80000".equals(strphone)) {
				}
				else {
					String dialPrefix = CallUtils.getDialQuhao(context);
					// 拨号前缀为空，停止呼叫
					if (dialPrefix == null || "".equals(dialPrefix)) {
						CallUtils.showLocalAreaCodeDialog(context);
						return;
					}
					strphone = dialPrefix + strphone;
				}
				if (!CallUtils.isValidPhone(strphone) && !"80000".equals(strphone)) {

					CallUtils.showMessageDialog(context, "您要呼叫的号码有误,请确认号码", null);
				} else {
					if ("80000".equals(strphone)) {
						// 80000 is given a fixed service name in place of the name passed in.
						CallingNewUI.showName = "星语客服";
					}
					else {
						CallingNewUI.showName = etName;
					}
					// CallingNewUI reads its name, number and backIndex from these statics, so
					// they must be set before it starts.
					CallingNewUI.showNum = strphone;
					CallingNewUI.backIndex = 0;
					
					DebugLog.logErrorTag("CallWaiting", "doZhibo 选择直拨  addTocallAndSetLastNum");
					// The call record is written with type "4" before the next screen opens;
					// showBackCall writes "5" instead.
					CallUtils.addCallRecord(context, CallingNewUI.showName,
							CallingNewUI.showNum,
							"4", stringSave);

					Class<?> currentClass = CallingNewUI.class;

					CallUtils.startActivity(context, currentClass);
				}
			}
		}
		
		// 回拨
		// strhm 为电话号码
		// strSave 保存到最近通话的电话号码
		public void showBackCall(Activity context, String sendName, String strhm,
				Handler context1, int id, String strSave) {

			DebugLog.logErrorTag("CallWaiting", "showBackCall name=" + sendName);
			DebugLog.logErrorTag("CallWaiting", "showBackCall strhm=" + strhm);
			DebugLog.logErrorTag("CallWaiting", "showBackCall savePhone=" + strSave);
			// The network, prefix and validity checks here match doDirectCall, but the handoff
			// goes to SendBack rather than CallingNewUI.
			if (!Data.isNetworkConnected(context)) {
				CallUtils.showNetworkSettingDialog(context);
			} else {
				// 本地号码需要拨号前缀
				if (!CallUtils.isSpecialNumber(strhm)) {
				}
				else if ("80000".equals(strhm)) {
				}
				else {
					String dialPrefix = CallUtils.getDialQuhao(context);
					// 拨号前缀为空，停止呼叫
					if (dialPrefix == null || "".equals(dialPrefix)) {
						CallUtils.showLocalAreaCodeDialog(context);
						return;
					}
					// When the name is just the number because no contact matched, the name gets
					// the prefix too, so both stay identical.
					if (sendName != null && sendName.equals(strhm)) {
						sendName = dialPrefix + strhm;
					}
					strhm = dialPrefix + strhm;
				}

				if (!CallUtils.isValidPhone(strhm) && !"80000".equals(strhm)) {
					CallUtils.showMessageDialog(context, "您要呼叫的号码有误,请确认号码", null);
				} else {
					// DialFragment.searchText is overwritten with the final number, prefix
					// included.
					DialFragment.searchText = strhm;

						if ("80000".equals(strhm)) {
							sendName = "星语客服";
						}
						
						// SendBack receives the name and number as string extras under these two
						// keys.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("SendBackName", sendName);
						map.put("SendBackPhone", strhm);
						// Created here if absent; unlike in onCreate, openDatabase is not called
						// on an instance made here.
						if (dataHelper == null) {
							dataHelper = new Data();
						}

						DebugLog.logErrorTag("CallWaiting", "showBackCall  addCallNum");
						dataHelper.addCallNum(context, strhm,
								"5", strSave);

								// The launch uses this activity as context even when a different
								// context argument was passed in.
								CallUtils.startActivityWithExtras(CallWaiting.this,
								SendBack.class, map,true);
				}
			}
		}
		

		
		// 在后台线程中加载配置
	void loadRemoteConfig() {
			// A new thread is started on each call, and no reference to it is kept here.
			new CallWaitingFetchThread(this).start();
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
		}

	
	// 弹出回拨/直拨选择列表
		public void showCallTypeNew(Activity activity, String etName,
				String etphone) {

		DebugLog.logErrorTag("CallWaiting", "showCallTypeNew");
		
		// The choice list is built in code with two rows, callback first and direct second. Each
		// row has a big title and a small hint, bound to textbig and textsmall, and adapter
		// positions follow this insertion order.
		callTypeView = LayoutInflater.from(this).inflate(
				R.layout.showdialog_call_list_click, null, false);
		callTypeList = (ListView) callTypeView.findViewById(R.id.dialoglist);
		
		LinearLayout layout2 = (LinearLayout) callTypeView
				.findViewById(R.id.layout2);
		layout2.setVisibility(View.GONE);
		
		// A cache color hint of 0 makes the list transparent while scrolling.
		callTypeList.setCacheColorHint(0);
		callTypeItems = new ArrayList<HashMap<String, Object>>();
		
		currentItem = new HashMap<String, Object>();
		currentItem.put("ItemTextB", "星语回拨");
		currentItem.put("ItemTextS", "网速慢请选用,通话质量好且流量少");
		callTypeItems.add(currentItem);
		
		currentItem = new HashMap<String, Object>();
		currentItem.put("ItemTextB", "星语直拨");
		currentItem.put("ItemTextS", "Wifi/3G网络好请选用,资费少且接通率高");
		callTypeItems.add(currentItem);
			
		// 设置适配器
		callTypeAdapter = new SimpleListAdapter(activity,
				callTypeItems, R.layout.showdialog_call_list_click_listview_item,
				new String[] { "ItemTextB", "ItemTextS" }, 
				new int[] { R.id.textbig, R.id.textsmall});
		callTypeList.setAdapter(callTypeAdapter);

		// 显示控件
		callTypeList.setVisibility(View.VISIBLE);

		// 点击项目时
		callTypeList.setOnItemClickListener(new CallWaitingItemClickListener(this, activity, etphone));
		
		try {
			// addContentView puts the view into the activity's content FrameLayout, so
			// getLayoutParams returns FrameLayout.LayoutParams and the cast below depends on that.
			// Any exception, including a failed cast, is only printed.
			this.addContentView(callTypeView, new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT));
			
			DebugLog.logErrorTag("CallWaiting", "showCallTypeNew layoutParams=" + callTypeView.getLayoutParams());
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) callTypeView
					.getLayoutParams();
			DisplayMetrics displayMetrics = ListViewUtils.getDisplayMetrics(this);
			DebugLog.logErrorTag("CallWaiting", "showCallTypeNew layoutParams=" + layoutParams);
			// The width is 80% of the screen: a 1080 px wide screen gives 864 px. The height wraps
			// its content and the view is centered.
			layoutParams.width = (int) (displayMetrics.widthPixels * 0.8f);
			layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.gravity = Gravity.CENTER;
			DebugLog.logErrorTag("CallWaiting", "showCallTypeNew width=" + layoutParams.width);
			DebugLog.logErrorTag("CallWaiting", "showCallTypeNew height=" + layoutParams.height);
			callTypeView.setLayoutParams(layoutParams);
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	
	public static void saveLastPhone(CallWaiting cw, String lastPhone) {
        cw.saveLastPhoneToPrefs(lastPhone);
    }

    // 把最后一次呼叫的电话号码保存到配置文件里
	private void saveLastPhoneToPrefs(String phoneNumber) {
		// The number is stored in the "zb_gg_info" preferences (mode 0, private) under lastPhone;
		// commit writes synchronously.
		SharedPreferences userInfo = this.getSharedPreferences("zb_gg_info", 0);// 获取preferences
		if (userInfo != null) {
			SharedPreferences.Editor editor = userInfo.edit();// 创建编辑器
			editor.putString("lastPhone", phoneNumber);
			editor.commit();
		}
	}
	
	
	private void showNameByNumber() {
		DebugLog.logErrorTag("CallWaiting", "getNamebyNum callPhone=" + callPhone);
		try {
			// 80000 shows the fixed service name without a contacts lookup. For other numbers with
			// no match, the name view is hidden and callName stays null, so onCreate falls back to
			// the number.
			if (callPhone.equals("80000")) {
				callNameView.setText("星语客服");
				callNumberView.setText(callPhone);
			} else {
				
				callName = DatabaseUtil.getContactNameByPhone(this, callPhone);

				
				DebugLog.logErrorTag("CallWaiting", "getNamebyNum showName=" + callName);
				if (callName == null) {
					callNameView.setVisibility(View.GONE);
					callNumberView.setText(callPhone);
				} else {
					callNameView.setText(callName);
					callNumberView.setText(callPhone);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void refreshDisplayName(CallWaiting caller) {
        caller.applyDisplayName();
    }

    /**
     * Only a non-empty DialFragment.matchedName replaces the shown name, and it updates both
     * CallingNewUI.showName and the name view.
     */
    private void applyDisplayName() {
		if (DialFragment.matchedName != null && !DialFragment.matchedName.equals("")) {
			CallingNewUI.showName = DialFragment.matchedName;
			try {
				if (callNameView != null) {
					callNameView.setText(DialFragment.matchedName);
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
	}

    public static Runnable getTimeoutTask(CallWaiting cw) {
        return cw.timeoutTask;
    }

    public static void triggerCountdown(CallWaiting cw) {
        cw.startCountdown();
    }

    /**
     * Shows Data.msgText in a dialog; what follows is up to CallWaitingBalanceCallback.
     */
    private void startCountdown() {
        CallUtils.showMessageDialogWithCallback(CallWaiting.this, Data.msgText, null,
                new CallWaitingBalanceCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation instead of closing; Home starts the launcher and finishes
		// this screen; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit(this);
			return true;
		} else {
			if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				this.finish();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
	}
	
	private void confirmExit(Activity context) {
		
		// On confirm, FinishOnResultCallback receives both this activity and the context argument.
		CallUtils.showOkCancelDialog(CallWaiting.this,getString(R.string.sms_main_dialog_sure),
				getString(R.string.more_cancel), 
				"确定要退出呼叫页面吗?",null, new FinishOnResultCallback(this, context),null);

	}
		
		
}
