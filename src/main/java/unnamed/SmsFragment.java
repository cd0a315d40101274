/*
 * Fragment that shows a message list and keeps it current. When the view is built it reads the
 * stored "readsms" flag. With "1" it asks MsgStore to load the user's messages through smsHandler;
 * otherwise it posts refreshTask on the main handler. Rows live in smsList as maps keyed by
 * itemKeys, and one PhoneContactAdapter serves both the ListView and the header's
 * AutoCompleteTextView. A receiver registered in onCreate and unregistered in onDestroy turns the
 * three actions into handler messages or into a clear-and-reload.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirera.androidzb.MireraService;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.Newsmstext;
import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.jpush.MyReceiver;
import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 信息
 */
public class SmsFragment extends Fragment {
	/**
	 * The receiver listens for these actions. ACTION_NEW_SMS carries "tag" and "smsList" extras.
	 * ACTION_NEW_SMS_REFRESH reloads along the path chosen by readFlag. ACTION_RESTART_SMS resets
	 * readFlag to "0" and reloads through refreshTask.
	 */
	public static final String ACTION_NEW_SMS = "com.mirera.androidzb.Newsmsmain";
	public static final String ACTION_NEW_SMS_REFRESH = "com.mirera.androidzb.Newsmsmain1";
	public static final String ACTION_RESTART_SMS = "com.mirera.androidzb.reStartSms";

	// 短信列表
	public static final String[] itemKeys = { "ItemName", "ItemPhone", "ItemMsg", "ItemPinyin", "ItemShowNums",
			"ItemReadStatse", "ItemTime", "PaixuTime", "MsgID", "ItemSendStatse" };
	/**
	 * Static, so all instances share it; this class only ever sets it to true, in onCreateView.
	 */
	public static boolean isActive = false;
	private View smsHeaderView;
	public HashMap<String, Object> selectedItem;
	public String selectedNumber;
	/**
	 * 列表项各字段对应的控件id
	 */
	public int[] itemViewIds = { R.id.smName, R.id.smphone, R.id.smmsg, R.id.smpyin, R.id.smshownums, R.id.smstatse,
			R.id.smTime, R.id.smpaixutime, R.id.smsmsgid, R.id.smSendfalse };
	/**
	 * Gets results from MsgStore (registered with code 1), from ContactNetworkTask.getSms, and
	 * from the receiver, which uses the broadcast tag as msg.what.
	 */
	public Handler smsHandler = new SmsHandler(this);
	public PhoneContactAdapter adapter;
	/**
	 * Built at field initialisation, so it posts to the looper of the thread that constructs the
	 * fragment.
	 */
	public Handler handler = new Handler();
	public AutoCompleteTextView autoCompleteView;
	/**
	 * Backing list of the adapter. The ListView has a header at position 0, so list index =
	 * ListView position - 1.
	 */
	public ArrayList<HashMap<String, Object>> smsList;
	public ListView listView;
	public Runnable reloadTask = new RefreshTask(this);
	/**
	 * 消息服务类
	 */
	MsgStore smsRequester;
	/**
	 * 全局变量
	 */
	Data data;
	/**
	 * 底部加载等待文字
	 */
	TextView loadingText;
	/**
	 * 底部加载等待图片
	 */
	ImageView loadingImage;
	ProgressBar progressBar;
	/**
	 * listView的Header
	 */
	RelativeLayout headerLayout;
	
	RelativeLayout emptyLayout;
	/**
	 * Button 新信息
	 */
	private Button topButton;
	/**
	 * 获取短信列表的任务
	 */
	Runnable refreshTask = new SmsLoadTask(this);
	
	/**
	 * Cleared together with smsList whenever the receiver resets the list.
	 */
	ArrayList<HashMap<String, Object>> unreadList;
	/**
	 * 消息/短信主界面提示信息
	 */
	private Runnable tipsTask = new SmsTipsTask(this);
	/**
	 * 短信提示文字标记
	 */
	String readFlag = "";
	/**
	 * 广播接收
	 */
	
	private SmsReceiver receiver = null;
	/**
	 * The cast throws ClassCastException if the host activity is not a HomeFragmentActivity.
	 */
	public HomeFragmentActivity homeActivity = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册广播接收器
		if (receiver == null) {
			receiver = new SmsReceiver();
			IntentFilter filter = new IntentFilter();
			// 接收新消息时候重新刷新列表
			filter.addAction(ACTION_NEW_SMS);
			filter.addAction(ACTION_NEW_SMS_REFRESH);
			filter.addAction(ACTION_RESTART_SMS);
			// The flag overload is used from API 33; RECEIVER_NOT_EXPORTED stops other apps from
			// delivering these actions.
			if (Build.VERSION.SDK_INT >= 33) {
				this.getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				this.getActivity().registerReceiver(receiver, filter);
			}
		}
		homeActivity = (HomeFragmentActivity) this.getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View currentView = inflater.inflate(R.layout.smsmain, container, false);
		// 读取短信提示信息标记
		readFlag = readSmsFlag();
		bindViews(currentView);
		
		// 初始化数据
		if (smsRequester == null) {
			smsRequester = new MsgStore();
			smsRequester.openDb(this.getActivity());
		}
		if (data == null) {
			data = new Data();
		}
		
		initAdapter();
		
		isActive = true;
		try {
			// With "1" the store loads directly. Otherwise refreshTask runs on a later pass of the
			// handler queue, after this view has been returned.
			if ("1".equals(readFlag)) {
				smsRequester.setHandler(smsHandler, 1);
				smsRequester.loadMsgsByUser(Data.username);
			} else {
				handler.post(refreshTask);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return currentView;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Saved credentials are reloaded only when the username or password is null or empty.
		if (Data.username == null || Data.username.equals("") || Data.passWord == null || Data.passWord.equals("")) {
			Data.loadSaveData(this.getActivity());
		}
		Data.loadScreenSize(this.getActivity());
		// 清除通知
		clearNotifications();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Errors are swallowed so onPause always finishes, even if the popups were never shown.
		try {
			CallUtils.dismissTishiPopup();
			CallUtils.dismissSmsTishiPopup();
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onDestroy() {
		// 注销广播
		if (receiver != null) {
			// Matches the registration in onCreate; nulling it stops a second unregister.
			this.getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 初始化列表adapter
	 */
	private void initAdapter() {
		// 初始化Adapter动态数组
		if (smsList == null) {
			// Created only once, so the adapter keeps pointing at this same list. Code elsewhere
			// clears the list in place and then calls notifyDataSetChanged instead of replacing
			// it.
			smsList = new ArrayList<HashMap<String, Object>>();
		}
		if (adapter == null) {
			adapter = new PhoneContactAdapter(getActivity(), smsList, R.layout.list_newsms_css,
					itemKeys, itemViewIds);
		}
		// Both views are bound in bindViews, which onCreateView calls before this method.
		if (autoCompleteView != null) {
			autoCompleteView.setAdapter(adapter);
		}
		if (listView != null) {
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Function:清除通知
	 */
	private void clearNotifications() {
		// Clears notification 100001 through MyReceiver and 7106 through the manager. If cancel
		// throws, it falls back to cancelAll. cmdFlag is reset only after one of them succeeds.
		MyReceiver.clear(100001);
		if (MireraService.notificationManager == null) {
			MireraService.notificationManager = (NotificationManager) getActivity().getSystemService(
					Context.NOTIFICATION_SERVICE);
		}
		try {
			MireraService.notificationManager.cancel(7106);
			Data.cmdFlag = "";
		} catch (Exception e) {
			e.printStackTrace();
			try {
				MireraService.notificationManager.cancelAll();
				Data.cmdFlag = "";
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * 绑定页面控件
	 */
	private void bindViews(View currentView) {
		// 外层ListView的顶部添加头部View
		smsHeaderView = LayoutInflater.from(this.getActivity()).inflate(R.layout.search_layout_chatmain, null);
		autoCompleteView = (AutoCompleteTextView) smsHeaderView.findViewById(R.id.autocomplete_chat);
		autoCompleteView.setThreshold(0);
		autoCompleteView.setDropDownWidth(0);

		// ListView底部下拉加载
		progressBar = (ProgressBar) currentView.findViewById(R.id.ProgressBardown);
		loadingImage = (ImageView) currentView.findViewById(R.id.loadingimg);
		loadingText = (TextView) currentView.findViewById(R.id.smsloadingtext);

		// 绑定短信列表ListView
		listView = (ListView) currentView.findViewById(R.id.listsmsmain);
		// The header becomes row 0 of the ListView, which is why row handlers subtract one from
		// the position.
		listView.addHeaderView(smsHeaderView);
		headerLayout = (RelativeLayout) currentView.findViewById(R.id.linelayout2);
		emptyLayout = (RelativeLayout) currentView.findViewById(R.id.linelayout3);
		
		
		topButton = (Button) currentView.findViewById(R.id.smstopnewsms);
		topButton.setOnClickListener(new ComposeClickListener(this));
		
		bindListeners();
	}
	
	/**
	 * 获取短信列表
	 */
	final void loadSms() {
		// Results come back through smsHandler. The try guards the layout calls in case the views
		// are not bound yet.
		DebugLog.logErrorTag("SmsFragment", "==============getSms");
		ContactNetworkTask.getSms(smsHandler, this.getActivity(), 0, data);
		try {
			headerLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 消息/短信主界面提示信息
	 */
	public void showTipsDelayed() {
		try {
			// The task is posted with no delay, so it runs on the next free pass of the handler's
			// queue.
			handler.post(tipsTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void requestTips() {
		// 请求tips
		showTipsDelayed();
		
	}
	/**
	 * 绑定控件侦听事件
	 */
	private void bindListeners() {
		if (listView != null) {
			// 条目简单点击侦听器
			listView.setOnItemClickListener(new ItemClickListener3(this));
			// 长按侦听器，长按侦听ListItem
			listView.setOnItemLongClickListener(new ItemLongClickListener(this));
			// 滑动侦听器
			listView.setOnScrollListener(new ScrollListener(this));
		}
	}
	
	/**
	 * 短信列表长按，显示删除操作
	 */
	final void showOperateMenu(View currentView, final int postion) {
		// Returns quietly unless the row holds both the name and phone TextViews. The callback
		// gets the row, its position and the phone text.
		TextView textView1 = (TextView) currentView.findViewById(itemViewIds[0]);
		TextView textView2 = (TextView) currentView.findViewById(itemViewIds[1]);
		if (textView1 == null || textView2 == null) {
			return;
		}
		final String realname = textView1.getText().toString();

		final String[] itemsversion = getResources().getStringArray(
				R.array.sms_operate);
		CallUtils.showListDialog(getActivity(), realname, itemsversion,
				new ItemActionCallback(this, currentView, postion, 
						textView2.getText().toString()),
				true);
	}
	/**
	 * 打开短信详细信息页面
	 */
	final void openSmsDetail(View currentView, final int postion) {
		try {

			TextView textView1 = (TextView) currentView.findViewById(itemViewIds[0]);
			TextView textView2 = (TextView) currentView.findViewById(itemViewIds[1]);
			String realname = textView1.getText().toString();
			String realinum = textView2.getText().toString();

			// The detail screen opens only when the phone text is non-empty; otherwise a toast is
			// shown.
			if (realinum != null && !"".equals(realinum)) {

				// 读取后修改list
				HashMap<String, Object> map = null;
				try {
					if (smsList != null) {
						// Tapping the first message row (position 1) edits smsList index 0. An
						// out-of-range index is caught and leaves map null, and the detail screen
						// still opens.
						map = smsList.get(postion - 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (map != null) {
					// Clears the unread count and marks the row viewed; the same map is stored
					// back and the adapter is refreshed.
					map.put(itemKeys[4], "0");// 未读状态
					map.put(itemKeys[5], "1");// 查看状态 //0未查看、1已查看
					try {
						smsList.set(postion - 1, map);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				final HashMap<String, String> smsMap = new HashMap<String, String>();
				smsMap.put("name", realname);
				smsMap.put("phone", realinum);
				// Opens Newsmstext with name and phone extras under request code 1003.
				CallUtils.startActivityForResultWithExtras(getActivity(), Newsmstext.class, smsMap,
						false, 1003);

			} else {
				Toast.makeText(getActivity(), R.string.sms_main_contact_phoneIsNull, Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 读取短信提示信息标记
	 */
	private String readSmsFlag() {
		// Returns "0" when the preference is missing or reading it throws.
		String status = "0";
		try {
			SharedPreferences smsTips = getActivity().getSharedPreferences("zb_gg_info", Context.MODE_PRIVATE);
			if (smsTips != null) {
				status = smsTips.getString("readsms", "0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
	/**
	 * 更新短信提示信息查看标记为已查看
	 */
	final void markSmsRead() {
		try {
			SharedPreferences smsTips = getActivity().getSharedPreferences("zb_gg_info",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = smsTips.edit();
			// 短信为已阅读
			editor.putString("readsms", "1");
			// commit writes synchronously. The next onCreateView then reads "1" and loads through
			// MsgStore.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * BroadcastReceiver，来自短信模块发送的广播，接收到之后进行处理
	 */
	class SmsReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// An empty or missing list sends nothing. Tag 2 sends only the first element, tag 3
			// sends the whole list, and any other tag sends a message with a null obj. For
			// example, tag 2 with three items gives msg.obj = item 0.
			if (intent.getAction().equals(ACTION_NEW_SMS)) {
				int tag = intent.getIntExtra("tag", -1);
				ArrayList<?> infoList = (ArrayList<?>) intent.getSerializableExtra("smsList");
				if (infoList != null && infoList.size() > 0) {

					Message msg = new Message();
					msg.what = tag;
					if (tag == 2) {
						if (infoList.get(0) != null) {
							msg.obj = infoList.get(0);
						}
					} else if (tag == 3) {
						msg.obj = infoList;
					}
					smsHandler.sendMessage(msg);
				}

			} else if (intent.getAction().equals(ACTION_NEW_SMS_REFRESH)) {
				// The list is cleared and the adapter notified before reloading, so the view never
				// shows rows the new load will replace.
				if ("1".equals(readFlag)) {
					Log.i("SmsFragment", "短信列表已经请求服务器");
					// 删除本地数据，重新获取
					if (smsList != null) {
						smsList.clear();
					}
					if (unreadList != null) {
						unreadList.clear();
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					smsRequester.setHandler(smsHandler, 1);
					smsRequester.loadMsgsByUser(Data.username);
				} else {
					handler.post(refreshTask);
				}
			} else if (intent.getAction().equals(ACTION_RESTART_SMS)) {
				// 删除本地数据，重新获取
				if (smsList != null) {
					smsList.clear();
				}
				if (unreadList != null) {
					unreadList.clear();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// Resets the flag in memory only; the stored preference keeps its value for the
				// next onCreateView.
				readFlag = "0";
				handler.post(refreshTask);
			}
		}
	}
}
