/*
 * Shows the app's about screen: a version label, a help entry and a selectable contact tip, with
 * logo size and spacing scaled to the screen width. A click on the update row checks connectivity,
 * shows a progress dialog and starts a network worker that is given mHandler. handleUpdateResponse
 * parses the tagged reply and, when an update is offered, shows a confirm dialog. startUpdate then
 * runs the download on a thread that gets the same handler.
 */
package com.mirera.androidzb.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ArrowKeyMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.HelpWeb;
import com.mirera.androidzb.pad.R;

import unnamed.ApkDownloadThread;
import unnamed.AboutHandler;
import unnamed.CallUtils;
import unnamed.DebugLog;
import unnamed.ListViewUtils;
import unnamed.UpdateConfirmListener;
import unnamed.ContactNetworkTask;

public class AboutActivity extends BaseActivity
{

	RelativeLayout topLayout;
	RelativeLayout bottomLayout;
	ImageView logoImage;
	Data data;
	TextView helpText;
	TextView versionText;
	TextView qqTipsText;
	final String TAG = "AboutActivity";
	final int versionCheckCode = 20;
	/**
	 * Shared by the version-check worker and the download thread, both of which receive it as
	 * their callback target.
	 */
	public Handler mHandler = new AboutHandler(this);
	public String updateVersion;
	/**
	 * Set by handleUpdateResponse from the reply's downurl tag and trimmed; null when the tag is
	 * missing.
	 */
	public String downloadUrl;

	@Override
	public void onCreate(final Bundle icicle)
	{
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		ApplicationBase.getInstance().addActivity(this);
		data = new Data();
		initView();
		// Runs after initView because it resizes the views that initView looked up.
		adjustViewsToScreenWidth();
		Log.i(TAG, "onCreate");
	}

	void initView()
	{
		logoImage = (ImageView) findViewById(R.id.imageView1);
		topLayout = (RelativeLayout) findViewById(R.id.layout4);
		bottomLayout = (RelativeLayout) findViewById(R.id.layout5);

		helpText = (TextView) findViewById(R.id.help_text);
		helpText.setText("资费说明&使用帮助");

		versionText = (TextView) findViewById(R.id.text2);
		versionText.setText("V " + CallUtils.getAppVersion(ApplicationBase.instance));
		qqTipsText = (TextView) findViewById(R.id.bottom_qq_tips_tv);
		int sysVersion = Integer.parseInt(Build.VERSION.SDK);
		DebugLog.logInfo("FeedbackActivity initView sysVersion=" + sysVersion);
		// Build.VERSION.SDK is a string, hence the parse. setTextIsSelectable exists only from API
		// 11, so on API 10 and below selection is approximated by making the view focusable and
		// clickable, giving it ArrowKeyMovementMethod and setting the text again as a spannable
		// buffer.
		if (sysVersion <= 10)
		{
			qqTipsText.setFocusableInTouchMode(true);
			qqTipsText.setFocusable(true);
			qqTipsText.setClickable(true);
			qqTipsText.setLongClickable(true);
			qqTipsText.setMovementMethod(ArrowKeyMovementMethod.getInstance());
			qqTipsText.setText(qqTipsText.getText(), TextView.BufferType.SPANNABLE);
		}
		else
		{
			qqTipsText.setTextIsSelectable(true);
		}
	}

	/**
	 * Sets both sides from the same dp value, so the logo is square; the logo's parent must be a
	 * RelativeLayout for the cast to hold.
	 */
	private void setLogoSize(float dp)
	{

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoImage.getLayoutParams();
		params.width = ListViewUtils.dipToPx(this, dp);
		params.height = ListViewUtils.dipToPx(this, dp);

		logoImage.setLayoutParams(params);
	}

	private void adjustViewsToScreenWidth()
	{
		// Screen size is cached in static Data fields and filled from the display metrics only
		// when no width has been stored yet.
		if (Data.screenWidth <= 0)
		{
			DisplayMetrics dm = getResources().getDisplayMetrics();
			Data.screenWidth = dm.widthPixels;
			Data.screenHeight = dm.heightPixels;
		}
		DebugLog.logErrorTag(TAG, "setViewStyleByScreenWidth Data.screenWidth=" + Data.screenWidth);
		DebugLog.logErrorTag(TAG, "setViewStyleByScreenWidth Data.screenHeight=" + Data.screenHeight);
		// Buckets by pixel width: 720 and up keeps the layout's logo size with the widest margins,
		// while smaller widths shrink the logo to 70 or 60 dp and tighten the margins; e.g. a
		// 540-pixel screen takes the 480 branch.
		if (Data.screenWidth >= 720)
		{
			setTopMargin(logoImage, 40);
			setTopMargin(topLayout, 30);
			setTopMargin(bottomLayout, 20);
		}
		else if (Data.screenWidth >= 480)
		{
			setLogoSize(70);
			setTopMargin(logoImage, 30);
			setTopMargin(topLayout, 20);
			setTopMargin(bottomLayout, 10);
		}
		else if (Data.screenWidth >= 320)
		{
			setLogoSize(70);
			setTopMargin(logoImage, 25);
			setTopMargin(topLayout, 15);
			setTopMargin(bottomLayout, 10);
		}
		else
		{
			setLogoSize(60);
			setTopMargin(logoImage, 15);
			setTopMargin(topLayout, 5);
			setTopMargin(bottomLayout, 5);
		}

	}

	/**
	 * Converts dp to pixels and replaces only the top margin; like setLogoSize it needs
	 * RelativeLayout parameters.
	 */
	private void setTopMargin(View v, float dp)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		params.topMargin = ListViewUtils.dipToPx(this, dp);
		v.setLayoutParams(params);
	}

	@Override
	protected void onResume()
	{
		// Repeats the label setup from initView each time the screen comes back to the foreground.
		super.onResume();
		helpText = (TextView) findViewById(R.id.help_text);
		helpText.setText("资费说明&使用帮助");

		versionText = (TextView) findViewById(R.id.text2);
		versionText.setText("V " + CallUtils.getAppVersion(ApplicationBase.instance));
	}

	/**
	 * Routes clicks by view id: back finishes, the second row checks for updates and the third
	 * opens help; other ids are ignored.
	 */
	public void OnClickBar(View v)
	{
		switch (v.getId())
		{
			case R.id.about_back:
				this.finish();
				break;
			case R.id.realativelayout2:
				checkForUpdate();
				break;
			case R.id.realativelayout3:
				openHelpWeb();
				break;
			default:
				break;
		}
	}

	void openHelpWeb()
	{
		// The page selector is a static field, not an intent extra, so it must be assigned before
		// HelpWeb is started.
		HelpWeb.showIndex = 0;
		Intent i = new Intent();
		i.setClass(this, HelpWeb.class);
		startActivity(i);
	}

	/**
	 * Static entry point that lets code holding only the activity reference trigger the private
	 * download step.
	 */
	public static void startUpdate(AboutActivity aboutActivity, String url)
	{
		aboutActivity.setUpdate(url);
	}

	private void setUpdate(String url)
	{
		// The progress dialog comes first, then the download thread, which receives mHandler for
		// its results.
		CallUtils.showProgressDialog(this, "正在下载更新,请稍候", true);
		new ApkDownloadThread(this, url, mHandler).start();
	}

	/**
	 * Starts from the up-to-date tip and switches to the upgrade dialog only when every check
	 * passes; any other reply, including null or empty, ends in the toast.
	 */
	public void handleUpdateResponse(String response)
	{
		String msgStr = response;
		boolean isNeedUpdate = false;
		String tip = "您当前是最新版本.";
		DebugLog.logDebug("msgStr  ==  ");
		if (msgStr != null && !"".equals(msgStr))
		{
			String update = extractTag(msgStr, "update");
			String desc = extractTag(msgStr, "desc");
			downloadUrl = extractTag(msgStr, "downurl");
			if (downloadUrl != null)
			{
				downloadUrl = downloadUrl.trim();
			}
			if ("1".equals(update) && desc != null && downloadUrl != null && downloadUrl.startsWith("http://"))
			{
				isNeedUpdate = true;
				CallUtils.showOkCancelDialog(this, "升级", "取消", desc.replace("||", "\n"), null,
						new UpdateConfirmListener(this), null);
			}
		}
		if (!isNeedUpdate)
		{
			Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the text between the first opening tag and the first closing tag, or null if the
	 * opening tag is missing or the closing one comes before the content start. Example: for
	 * "<update>1</update>" and tag update, the content starts at 0 + 6 + 2 = 8 and end is 9,
	 * giving "1"; adjacent tags give an empty string.
	 */
	private static String extractTag(String msg, String tag)
	{
		int start = msg.indexOf("<" + tag + ">");
		int end = msg.indexOf("</" + tag + ">");
		if (start < 0 || end < start + tag.length() + 2)
		{
			return null;
		}
		return msg.substring(start + tag.length() + 2, end);
	}

	/**
	 * Without a connection only the network-settings dialog appears; otherwise the worker is
	 * started with versionCheckCode (20) and mHandler.
	 */
	void checkForUpdate()
	{
		if (!Data.isNetworkConnected(this))
		{
			CallUtils.showNetworkSettingDialog(this);
		}
		else
		{
			CallUtils.showProgressDialog(this, "正在检测版本,请稍候...", true);
			ContactNetworkTask.startWorker(mHandler, this, versionCheckCode);
		}
	}
}
