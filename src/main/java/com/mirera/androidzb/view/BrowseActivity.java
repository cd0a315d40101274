/*
 * Hosts a WebView that shows the page whose address arrives in the launching Intent, and manages
 * the title bar, the back and close buttons and the share menu around it. initView reads the
 * address and hands it to loadPage. For addresses that ShareHelper recognises, loadPage first adds
 * the saved account and a signature, then loads the page. Share data comes from page script
 * through the local_obj bridge. ShareImageTask adds its image off the UI thread and posts it to
 * mHandler as MSG_SHARE_READY.
 */
package com.mirera.androidzb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.BrowserShareBean;
import com.mirera.androidzb.pad.R;
import com.umeng.socialize.sso.UMSsoHandler;

import unnamed.BrowseChromeClient;
import unnamed.BrowseHandler;
import unnamed.BrowseWebViewClient;
import unnamed.Base64Codec;
import unnamed.CallUtils;
import unnamed.DebugLog;
import unnamed.HttpDownloader;
import unnamed.ShareHelper;
import unnamed.SharePopupWindow;

@SuppressLint("NewApi")
public class BrowseActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText;

	public Button backButton;

	private TextView loadingErrorText;

	public WebView webView;	
	/**
	 * Starts empty and is replaced by the Intent extra. Recognised addresses are then rewritten
	 * with credentials, so the retry tap in onClick reloads the signed form.
	 */
	private String url = "";
	public ShareHelper shareManager = null;

	public ImageView moreImage = null;
	public Button closeButton = null;
	public BrowserShareBean shareBean = null;
	/**
	 * Screen width in pixels, 0 until readScreenWidth runs; setTitle picks its truncation length
	 * from it.
	 */
	public int width = 0;
	/**
	 * Created by showSharePopup on first use and reused after that.
	 */
	SharePopupWindow sharePopup;

	/**
	 * Intent中传递待打开url的键
	 */
	public static final String URL_EXTRA_KEY = "urlKey";



	/**
	 * 消息类型：分享信息载入结束
	 */
	public static final int MSG_SHARE_READY = 10001;
	/**
	 * 消息类型：其他信息
	 */
	public static final int MSG_OTHER = 10002;

	/**
	 * 拼接在账号、密码之后用于生成签名
	 */
	public static final String SIGN_SALT = "YOUR_SIGN_SALT";

	final String TAG = "AboutActivity";

	final int requestCode = 20;

	public static String title = null;

	/**
	 * Receives MSG_SHARE_READY from both share tasks, with the share bean, possibly null, in obj.
	 */
	public Handler mHandler = new BrowseHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.browse_view);
		initView();

		readScreenWidth();
	}

	


	public void readScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
	}

	@SuppressWarnings("unused")
	void initView() {
		moreImage = (ImageView) findViewById(R.id.more_img);
		moreImage.setOnClickListener(this);
		moreImage.setVisibility(View.GONE);

		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		closeButton = (Button) findViewById(R.id.close_btn);
		closeButton.setOnClickListener(this);
		closeButton.setVisibility(View.GONE);

		titleText = (TextView) findViewById(R.id.title_txt);

		loadingErrorText = (TextView) findViewById(R.id.loading_error_txt);
		loadingErrorText.setVisibility(TextView.GONE);
		loadingErrorText.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.browse_webview);

		shareManager = ShareHelper.getInstance();

		// 读取URL参数
		url = getIntent().getStringExtra(URL_EXTRA_KEY);

		boolean fromMirera = shareManager.isMireraUrl(url);

		loadPage(fromMirera);
	}

	/**
	 * 为本站url追加账号及签名参数后加载页面
	 */
	public void loadPage(boolean fromMirera) {
		if (fromMirera) {
			// Account values are static Data fields; when either is empty they are reloaded from
			// saved data once before giving up.
			if (TextUtils.isEmpty(Data.username) || TextUtils.isEmpty(Data.passWord)) {
				Data.loadSaveData(this);
			}
			// If they are still missing, a toast is shown and the method returns without loading,
			// so the WebView stays blank.
			if (TextUtils.isEmpty(Data.username) || TextUtils.isEmpty(Data.passWord)) {
				Toast.makeText(this, getString(R.string.account_exception_tips), Toast.LENGTH_LONG).show();
				return;
			}

			if (TextUtils.isEmpty(url)) {
				return;
			}

			// The username is sent Base64-encoded. The signature is the MD5 hex of username,
			// password and SIGN_SALT joined in that order; changing the order changes the
			// signature.
			String encodedUsername = Base64Codec.encode(Data.username.getBytes());
			StringBuffer sb = new StringBuffer();
			sb.append(Data.username).append(Data.passWord).append(SIGN_SALT);

			String encodedPwd = Data.md5Hex(sb.toString());

			url = shareManager.appendCredentials(url, encodedUsername, encodedPwd);
		}
		

		WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);
		// The local_obj bridge, through which page script calls showSource, is registered only on
		// API 17 and above. On older systems no share data arrives from script.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		}

		// 设置是否允许WebView使用DOM storage API。
		settings.setDomStorageEnabled(true);

		// 设置是否支持缩放
		settings.setSupportZoom(true);
		webView.requestFocus();

		// Wide viewport plus overview mode lays the page out at its declared width and zooms out
		// to fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);

		// Every load, including the retry in onClick, goes to the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		settings.setDefaultTextEncodingName("utf-8");

		webView.loadUrl(url);
		
		webView.setWebViewClient(new BrowseWebViewClient(this));
		webView.setWebChromeClient(new BrowseChromeClient(this));
		// The progress dialog is shown after loading starts. An IllegalArgumentException from it
		// is printed and ignored, so the page still loads.
		try {
			CallUtils.showProgressDialog(this,getString(R.string.browser_loading_tips), true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	/**
	 * Static accessors that give code holding an activity reference the private error view, the
	 * title view and setTitle.
	 */
	public static TextView getLoadingErrorText(BrowseActivity activity) {
		return activity.loadingErrorText;
	}

	public static TextView getTitleText(BrowseActivity activity) {
		return activity.titleText;
	}

	public static void applyTitle(BrowseActivity activity, String title) {
		activity.setTitle(title);
	}
	
	
	private void setTitle(String title) {
		// A title equal to the not-found string means the load failed. The web view is hidden, the
		// tap-to-retry text is shown and a failure title replaces the page's.
		if (getString(R.string.browser_loading_nofindPage_tips).equals(title)) {
			loadingErrorText.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			titleText.setText(R.string.browser_loading_failer_tips);
		} else if (!TextUtils.isEmpty(title) && !webView.canGoBack()) {// 超出部分截取并以“……”结尾
			// On the first page, titles keep 11 characters on screens at least 720 wide, otherwise
			// 8 on screens at least 320 wide. The branches chain: a 10-character title on a
			// 1080-wide screen fails the first test (10 is not over 11) and is cut to 8 plus an
			// ellipsis by the second. Below 320 nothing is cut.
			if (title.length() > 11 && width >= 720) {
				title = title.substring(0, 11) + "……";
			}else if(title.length() > 8 && width >= 320){
				title = title.substring(0, 8) + "……";
			}
			titleText.setText(title);
		} else if (!TextUtils.isEmpty(title) && webView.canGoBack()) {
			if (title.length() > 7 && width >= 720) {
				title = title.substring(0, 7) + "……";
			}else if(title.length() > 4 && width >= 320){
				title = title.substring(0, 4) + "……";
			}
			titleText.setText(title);
		}
	}
	
	
	
	/**
	 * 获取页面传递过来的分享信息，对该分享信息字符串进行解析
	 * 
	 */
	final class InJavaScriptLocalObj {
		/**
		 * Called by page script on a WebView background thread, not the UI thread. An empty string
		 * is ignored; otherwise the parsed bean gets its image in ShareImageTask.
		 */
		@JavascriptInterface
		public void showSource(String from) {
			if (!TextUtils.isEmpty(from)) {
				BrowserShareBean shareBean = shareManager.parseShareInfo(from);
				new ShareImageTask(BrowseActivity.this, shareBean).execute();
			}
		}
	}
	
	
	
	/**
	 * 根据url获取分享信息及分享图片
	 */
	class ShareBeanTask extends AsyncTask<Void, Void, Void> {
		Context context = null;
		String url = null;
		BrowserShareBean shareBean = null;

		public ShareBeanTask(Context context, String url) {
			this.context = context;
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Fetches share info for url, then downloads its image on the background thread. A
			// null bean or an empty image URL skips the download.
			shareBean = shareManager.fetchShareInfo(url);
			if (shareBean != null && !TextUtils.isEmpty(shareBean.getShareImgUrl())) {
				HttpDownloader listDownLoader = new HttpDownloader();
				Bitmap bitmap = listDownLoader.fetchBitmap(shareBean.getShareImgUrl(), true);
				shareBean.setSoftBitmap(bitmap);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The message is posted even when nothing was found, so the handler can receive a null
			// obj.
			Message msg = Message.obtain(mHandler);
			msg.what = MSG_SHARE_READY;
			msg.obj = shareBean;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 获取已有分享信息的分享图片
	 */
	class ShareImageTask extends AsyncTask<Void, Void, Void> {
		Context context = null;
		BrowserShareBean shareBean = null;

		public ShareImageTask(Context context, BrowserShareBean shareBean) {
			this.context = context;
			this.shareBean = shareBean;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Only the image is fetched here, because the bean already carries its text fields. A
			// null bean still reaches the handler.
			if (shareBean != null && !TextUtils.isEmpty(shareBean.getShareImgUrl())) {
				HttpDownloader listDownLoader = new HttpDownloader();
				Bitmap bitmap = listDownLoader.fetchBitmap(shareBean.getShareImgUrl(), true);
				shareBean.setSoftBitmap(bitmap);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Message msg = Message.obtain(mHandler);
			msg.what = MSG_SHARE_READY;
			msg.obj = shareBean;
			mHandler.sendMessage(msg);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_btn:
			if (webView.canGoBack()) {
				webView.goBack();
				// Rechecks history after stepping back and hides the close button once the first
				// page is reached.
				if (!webView.canGoBack()) {
					closeButton.setVisibility(View.GONE);
				}
			} else {
				finish();
			}
			break;
		case R.id.close_btn:
			finish();
			break;
		case R.id.more_img:
			showSharePopup();
			break;
		case R.id.loading_error_txt:
			// Retry after a failed load: reloads the same, possibly signed, address and swaps the
			// error text back for the web view.
			webView.loadUrl(url);
			loadingErrorText.setVisibility(TextView.GONE);
			webView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void showSharePopup() {
		if (sharePopup == null) {
			// The popup keeps the bean reference passed here. Assigning a new object to shareBean
			// later does not reach an existing popup.
			sharePopup = new SharePopupWindow(this, shareManager, shareBean);
		}

		sharePopup.showAtLocation((View) this.findViewById(R.id.browser_relaLayout), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts (repeat count 0). It steps back in history if possible
		// and otherwise finishes. Held-key repeats and other keys fall through to the superclass.
		if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			webView.goBack();
			if (!webView.canGoBack()) {
				closeButton.setVisibility(View.GONE);
			}
			return true;
		} else if (!webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			UMSsoHandler ssoHandler = shareManager.getShareService().getConfig().getSsoHandler(requestCode);
			// Forwards the result to the Umeng SSO handler registered for this request code. Null
			// data skips the call, and any exception is printed and ignored.
			if (ssoHandler != null && data != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				DebugLog.logInfo("onActivityResult ssoHandler.authorizeCallBack");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
