/*
 * Displays a paged list of SMS texts fetched by a background thread. A type picker sits in a
 * popup, and a "load more" footer sits under the list. onCreate shows a loading panel and posts a
 * deferred task; later, parseResponse pulls the total count and item values out of an XML-like
 * reply string. It appends them to smsList and swaps the loading panel for the list. The
 * pageCount, currentPage and view fields are shared with listener and thread classes through
 * static accessors, because those classes live in another package.
 */
package com.mirera.androidzb;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirera.androidzb.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import unnamed.DelayedLoadRunnable;
import unnamed.ResultHandler;
import unnamed.TabClickListener;
import unnamed.ScrollLoadListener;
import unnamed.TemplatePickListener;
import unnamed.LoadMoreClickListener;
import unnamed.CategoryItemClickListener;
import unnamed.FetchThread;
import unnamed.MapListAdapter;
import unnamed.TypeListAdapter;
import unnamed.DebugLog;

public class Newsmsjingdian extends BaseActivity{
	
	public LinearLayout loadLayout;

	public LinearLayout listLayout;
	/**
	 * itemKeys and viewIds are parallel arrays: map key "ItemMsg" fills the view smsmsg in each
	 * row of the adapter.
	 */
	public String[] itemKeys = { "ItemMsg" };
	public int[] viewIds = { com.mirera.androidzb.pad.R.id.smsmsg };
	private TextView topTextView;
	
	/**********表面控件**********/
	public ListView listChat;
	public ArrayList<HashMap<String, Object>> smsList;
	public MapListAdapter adapter; 
	public HashMap<String, Object> currentItem;

	private PopupWindow popupWindow;
	private ListView typeListView;

	/**
	 * pageCount is derived from the reply's total, at 15 items per page; currentPage is the page
	 * last requested, starting at 1.
	 */
	private int pageCount;
	private int currentPage = 1;
	private ProgressBar downloadProgress;
	private Button moreButton;
	
	/**
	 * selectPosition is the row the list scrolls to after each load.
	 */
	public int selectPosition = 0;

	public Data data;
	
	private View footerView;
	public int fromSource = -1;// 跳转来源标识



	public String[] typeNames = { "全部短信", "爱情短信", "搞笑短信", "节日短信", "祝福短信",
			"整人短信", "经典短信",};
	

	public String keyword="";
	public AutoCompleteTextView searchBox;
	public static final int REQUEST_CODE=88;
	
	private ImageButton typeButton;
	
	public void OnClickBar(View view) {
		switch (view.getId()) {
		case com.mirera.androidzb.pad.R.id.back:
			finish();
			break;
	
		default:
			break;
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.mirera.androidzb.pad.R.layout.smsjingdian);

		// fromSource is -1 when the launching intent carries no "isFrome" extra.
		fromSource = this.getIntent().getIntExtra("isFrome", -1);

		ApplicationBase.getInstance().addActivity(this);
		data=new Data();
		initView();
		
		initFooterView();
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Saved credentials are reloaded only when the static username or password is null or
		// empty.
		if (Data.username==null||Data.username.equals("")||Data.passWord==null||Data.passWord.equals("")){
			Data.loadSaveData(this);
		}	
		
	}




	LinearLayout contentLayout;
	LinearLayout leftLayout;

	LinearLayout rightLayout;
	LinearLayout topLayout;

	LinearLayout bottomLayout;

	TextView headerText;

	TextView contentText;

	TextView dateText;

	TextView timeText;

	TextView countText;

	private Runnable initTask = new DelayedLoadRunnable(this);
	public Handler mHandler = new ResultHandler(this);

	/**
	 * initView shows the loading panel and then defers the first load instead of fetching inline.
	 */
	private void initView() {
		listChat = (ListView) findViewById(com.mirera.androidzb.pad.R.id.listchat);
		topTextView = (TextView) findViewById(com.mirera.androidzb.pad.R.id.texttop);
		
		typeButton=(ImageButton)findViewById(com.mirera.androidzb.pad.R.id.sms_type_button);
		typeButton.setOnClickListener(new TabClickListener(this));

		loadLayout = (LinearLayout) findViewById(com.mirera.androidzb.pad.R.id.layoutload);
		listLayout = (LinearLayout) findViewById(com.mirera.androidzb.pad.R.id.linelist);
		

		listChat.setOnScrollListener(new ScrollLoadListener(this));
		listChat.setOnItemClickListener(new TemplatePickListener(this));


		setLoadingState(0);


		// The task is posted to the main looper, so it runs after onCreate returns; by then
		// initFooterView has also set up the footer views it relies on.
		try {
			Handler uiHandler = new Handler();
			uiHandler.post(initTask);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initFooterView() {
		footerView = LayoutInflater.from(this).inflate(com.mirera.androidzb.pad.R.layout.sms_listbtn, null);
		downloadProgress = (ProgressBar) footerView
				.findViewById(com.mirera.androidzb.pad.R.id.ProgressBardown);
		moreButton = (Button) footerView
				.findViewById(com.mirera.androidzb.pad.R.id.sms_button);
		moreButton.setOnClickListener(new LoadMoreClickListener(this));
	}

	public static void showTypePopupFrom(Newsmsjingdian xx,View v){
		xx.showTypePopup(v);
	}
	/**
	 * The popup and its list are built once, on first use, and reused afterwards; the width is
	 * half the display width minus 20, with a fixed height of 560.
	 */
	private void showTypePopup(View v) {
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popView = layoutInflater.inflate(
					com.mirera.androidzb.pad.R.layout.sms_type_list, null);

			typeListView = (ListView) popView
					.findViewById(com.mirera.androidzb.pad.R.id.sms_Group);
			typeListView.setCacheColorHint(0);

			TypeListAdapter adapter = new TypeListAdapter(this,
					typeNames);

			typeListView.setAdapter(adapter);
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

			int width = wm.getDefaultDisplay().getWidth() / 2;

			popupWindow = new PopupWindow(popView, width - 20,
					560);
		}

		 popupWindow.setFocusable(true);
		 popupWindow.setOutsideTouchable(true);
		 // A background drawable is required for outside touches to dismiss the popup.
		 popupWindow.setBackgroundDrawable(new BitmapDrawable());		 		 
		 popupWindow.showAsDropDown(v, 2, 0);		 

		typeListView.setOnItemClickListener(new CategoryItemClickListener(this));

	}

	public static void setLoadingStateFor(Newsmsjingdian xx, int i){
		xx.setLoadingState(i);
	}
	/**
	 * State 0 shows the loading panel; any other value shows the list.
	 */
	private void setLoadingState(int i) {
		if (i == 0) {
			loadLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
		} else {
			loadLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);

		}

	}

	
	/**
	 * Back finishes the activity and consumes the key; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}


		/**
		 * loadPage records the requested page before starting the fetch thread, because
		 * parseResponse reads currentPage to decide whether to reset or append.
		 */
		private void loadPage(int pageNum)
		{
			currentPage=pageNum;
			try {
				new FetchThread(this).start();
			} catch (Exception e) {
				e.printStackTrace();

			}
			
		}
		
		public static void loadPageFor(Newsmsjingdian xx,  int num)
		{
			xx.loadPage(num);
		}

		public static void parseResponseFor(Newsmsjingdian xx, String info,String fieldName,String itemName,String fieldName4subItem)
		{
			xx.parseResponse(info, fieldName, itemName, fieldName4subItem);
		}
		/**
		 * parseResponse scans the reply with plain indexOf/substring rather than an XML parser, so
		 * each tag must appear literally as <name>…</name>.
		 */
		private void parseResponse(String xml, String pageNumbeF, String itemName, String valueF) {
			try {
				String pageNumbs;
				int i0=xml.indexOf("<"+pageNumbeF+">"),i1=xml.indexOf("</"+pageNumbeF+">");
				// If the count tag is missing, pageCount keeps its old value; an unparsable count
				// leaves allItems at 0 and so gives 0 pages.
				if(i0>-1)
				{		
					pageNumbs = xml.substring(i0+pageNumbeF.length()+2, i1);
					int allItems=0;
					try{allItems = Integer.parseInt(pageNumbs);}
					catch (Exception ex){};
				// 每页15条，计算总页数
				if(allItems%15==0)
				{pageCount = allItems / 15;}
				else
				{pageCount = allItems/15+1;}
				}
				

				// Page 1 starts a fresh list; later pages append to the existing one.
				if (currentPage == 1) {
					smsList=new ArrayList<HashMap<String, Object>>();
				}
				
				int i00=0,i11=0;
				i00=xml.indexOf("<"+itemName+">");
				i11=xml.indexOf("</"+itemName+">");
				if(i00>-1)
				{
					Vector sms=new Vector();
					while(i00>-1)
					{		
						// The text between <itemName> and </itemName> is taken. Scanning stops at
						// the first item whose value element is empty.
						String str1=xml.substring(i00+itemName.length()+2, i11);
						if(str1.indexOf("<"+valueF+"></"+valueF+">")!=-1)
						{
							break;
						}else
						{
							sms.addElement(str1);
							// Cutting at i11+1 drops everything through the '<' of the closing
							// tag, so the next indexOf finds the following item.
							xml=xml.substring(i11+1);
							i00=xml.indexOf("<"+itemName+">");
							i11=xml.indexOf("</"+itemName+">");
						}
					}
					// With no items, the list is shown and the method returns early, so neither
					// the adapter nor the footer is touched.
					if(sms.size()==0)
					{
						setLoadingState(1);
						return;
					}
					for (int i = 0; i < sms.size(); i++) {
						String idString=(String)sms.elementAt(i);
						int j0=idString.indexOf("<"+valueF+">");
						int j1=idString.indexOf("</"+valueF+">");
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put(itemKeys[0], idString.substring(j0+valueF.length()+2, j1).toString());
						smsList.add(map);	
					}
					
					if (currentPage == 1) {
						selectPosition = 0;
					} else {
						// selectPosition lands on the last row of the previous page; for example,
						// page 3 gives (3-1)*15-1 = 29.
						selectPosition =  (currentPage - 1) * 15 - 1;
					}
				}

				
			} catch (Exception ex) {
				ex.printStackTrace();
			}	
			DebugLog.logErrorTag("i", "=currentpage="+currentPage+"  pagesGet=="+pageCount);
			if (smsList.size() > 0) {

				// The footer is removed before being re-added so it is never attached twice.
				// Example: a total of 31 gives pageCount 3 (31%15=1, so 2+1), so pages 1 and 2
				// show the "more" button.
				if (pageCount > 1 && currentPage < pageCount) {
					listChat.removeFooterView(footerView);
					listChat.addFooterView(footerView);
					downloadProgress.setVisibility(View.GONE);
					moreButton.setVisibility(View.VISIBLE);
					moreButton.setText("获取更多短信");

				} else if (pageCount == currentPage && currentPage != 1) {
					try {
						listChat.removeFooterView(footerView);
					} catch (Exception e) {

					}

				}

			} 

			// The adapter is created only for page 1; later pages reuse it, since it wraps the
			// same smsList that was appended to.
			if (currentPage == 1) {
				adapter = new MapListAdapter(Newsmsjingdian.this, smsList,com.mirera.androidzb.pad.R.layout.smsjingdian_list_css, itemKeys, viewIds);
				
			}
			
			if (listChat != null) {
				
				listChat.setAdapter(adapter);
			}

			
			listChat.setSelection(selectPosition);
			
			
			setLoadingState(1);

		}

		/**
		 * These static accessors give the listener and thread classes access to private paging
		 * state and views.
		 */
		public static int getPageCount(Newsmsjingdian xx){
			return xx.pageCount;
		}
		public static int getCurrentPage(Newsmsjingdian xx){
			return xx.currentPage;
		}
		public static void setCurrentPage(Newsmsjingdian  xx,int c){
			xx.currentPage=c;
		}
		
		public static TextView getTopTextView(Newsmsjingdian xx){
			return xx.topTextView;
		}
		public static Button getMoreButton(Newsmsjingdian xx){
			return xx.moreButton;
		}
		public static ProgressBar getDownloadProgress(Newsmsjingdian xx){
			return xx.downloadProgress;
		}
		public static PopupWindow getPopupWindow(Newsmsjingdian xx){
			return xx.popupWindow;
		}
}
