/*
 * Builds the "more" settings screen from R.layout.more. onCreateView registers the host activity
 * with ApplicationBase, reads demoMode, wires the rows in initViews, and requests the share
 * description if none is cached. onClick maps each row id to a method that calls the hotline or
 * starts an activity, several of them only after a network check. A share flag in the "zb_info"
 * preferences, written by saveShareClick and read by getShareIsClick, drives the noOpenImage badge
 * in initViews and again in onResume.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.lim.LimActivity;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.AboutActivity;
import com.mirera.androidzb.view.AccountInfoActivity;
import com.mirera.androidzb.view.AccountSettingActivity;
import com.mirera.androidzb.view.DialSettingActivity;
import com.mirera.androidzb.view.DoctorActivity;
import com.mirera.androidzb.view.FeedbackActivity;
import com.mirera.androidzb.view.RecommendShareActivity;
import com.umeng.analytics.MobclickAgent;

public class MoreFragment extends Fragment implements View.OnClickListener {

	String TAG = "MoreTop";
	/**
	 * mHandler is passed to getShareDesc and to the hotline callPhone call with code 888;
	 * MoreHandler does not act on the messages it receives.
	 */
	public Handler mHandler = new MoreHandler(this);
	/**
	 * demoMode must be set in onCreateView before initViews runs, since initViews reads it to show
	 * or hide realativelayout1.
	 */
	boolean demoMode = false;
	ImageView noOpenImage;
	Data data;
	TextView versionText;
	public static int sharedRequestCount = 0;
	TextView demoLine;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	void initViews(View view) {
		TextView demoText = (TextView) view.findViewById(R.id.more_demo_test_id);
		RelativeLayout layoutLines = (RelativeLayout) view.findViewById(R.id.realativelayout1);
		versionText = (TextView) view.findViewById(R.id.text_version);
		demoLine = (TextView) view.findViewById(R.id.demo_test_line);
		// The version-info text shows only for two fixed usernames. It fills more_version_info
		// with linkId, the Android version label, the package name, getModel() and the app
		// version.
		if (Data.username != null && (Data.username.equals("13900000000") || Data.username.equals("demo_id"))) {
			
			String testInfo = (this.getString(R.string.more_version_info, AppConfig.linkId, Data.androidVersionLabel, getActivity().getApplicationContext().getPackageName(), getModel(), Data.appVersion));
			demoText.setText(testInfo);
			demoText.setVisibility(View.VISIBLE);
			demoLine.setVisibility(View.VISIBLE);
		} else {
			demoText.setVisibility(View.GONE);
			demoLine.setVisibility(View.GONE);
		}
		// This block overrides demoLine after the username check, so demoLine ends up following
		// demoMode alone; demoText keeps the username result.
		if (demoMode) {
			layoutLines.setVisibility(View.VISIBLE);
			demoLine.setVisibility(View.VISIBLE);
		} else {
			layoutLines.setVisibility(View.GONE);
			demoLine.setVisibility(View.GONE);
		}
		String versionName = CallUtils.getAppVersion(ApplicationBase.instance);
		versionText.setText(versionName);
		noOpenImage = (ImageView) view.findViewById(R.id.image_no_open);
		// The badge is hidden only when the stored flag is exactly 1; a missing key reads as -1
		// and shows it.
		if (getShareIsClick(getActivity()) == 1) {// 是否已分享链接
			noOpenImage.setVisibility(View.GONE);
		} else {
			noOpenImage.setVisibility(View.VISIBLE);
		}
		View hotline = view.findViewById(R.id.hot_line);
		hotline.setOnClickListener(this);
		View demoBtn = view.findViewById(R.id.realativelayout1);
		demoBtn.setOnClickListener(this);
		View shareBtn = view.findViewById(R.id.realativelayout2);
		shareBtn.setOnClickListener(this);
		View dialBtn = view.findViewById(R.id.realativelayout3);
		dialBtn.setOnClickListener(this);
		View callSetBtn = view.findViewById(R.id.realativelayout4);
		callSetBtn.setOnClickListener(this);
		View connectSetBtn = view.findViewById(R.id.realativelayout5);
		connectSetBtn.setOnClickListener(this);
		View marketBtn = view.findViewById(R.id.realativelayout6);
		marketBtn.setOnClickListener(this);
		View adviceBtn = view.findViewById(R.id.realativelayout7);
		adviceBtn.setOnClickListener(this);
		View infoBtn = view.findViewById(R.id.realativelayout8);
		infoBtn.setOnClickListener(this);
		View medicineBtn = view.findViewById(R.id.realativelayout9);
		medicineBtn.setOnClickListener(this);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more, container, false);
		
		ApplicationBase.getInstance().addActivity(getActivity());
		data = new Data();
		demoMode = CallUtils.isInList(ServerConfigXmlHandler.adShow);
		initViews(view);
		// The request runs on each view creation while Data.shareDesc stays null, and it takes a
		// fresh local Data rather than the data field set above.
		if (Data.shareDesc == null) {
			Data data = new Data();
			ContactNetworkTask.getShareDesc(mHandler, getActivity(), -1, data);
		}
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// The flag is checked again here because onClick saves it only after starting the share
		// screen, so the badge clears on return.
		if (getShareIsClick(getActivity()) == 1) {
			noOpenImage.setVisibility(View.GONE);
		} else {
			noOpenImage.setVisibility(View.VISIBLE);
		}
	

	}
	
	void saveShareClick() {
		try {
			SharedPreferences sharedPreferences = getActivity()
					.getSharedPreferences("zb_info", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putInt("ShareIsClick", 1);
			// commit writes synchronously and its boolean result is ignored; any exception is
			// printed and the flag stays unset.
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//是否已分享连接  1-是
	public static int  getShareIsClick(Context context) {
		// -1 comes back when the key is absent or the read throws, which is why callers compare
		// against 1.
		int flag = -1;
		try {			
			SharedPreferences sharedPreferences = context.getSharedPreferences("zb_info", Context.MODE_PRIVATE);
			if(sharedPreferences != null) flag = sharedPreferences.getInt("ShareIsClick",-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	/**
	 * The given result text is passed into the OK/cancel dialog unchanged, with
	 * AuthenticateCallback handling the user's choice.
	 */
	public static void showAttestation(final Activity ac, String result) {
		CallUtils.showOkCancelDialog(ac, ac.getString(R.string.more_attestation),
				ac.getString(R.string.cancel), result, null,
				new AuthenticateCallback(ac), null);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@SuppressLint("NewApi")
	public static String getModel() {
		// The parts are joined with '-', and dashes are removed from every part except the
		// manufacturer. For example, manufacturer 'Acme Co', device 'a-1', model 'M2' and display
		// 'B-3' give 'AcmeCo-a1-M2-B3'.
		String specialStrKey = "-";
		StringBuilder builder = new StringBuilder();
		try {
	 	builder.append(android.os.Build.MANUFACTURER.replace(" ", ""));// 厂商
			String deviceStr = android.os.Build.DEVICE;
			// An empty or null DEVICE, and likewise MODEL, falls back to BOARD; an empty DISPLAY
			// falls back to ID.
			if (deviceStr == null || "".equals(deviceStr)) {
				deviceStr = android.os.Build.BOARD;
			}
			builder.append(specialStrKey + deviceStr.replace("-", ""));// 手机种类
			deviceStr = android.os.Build.MODEL;
			if (deviceStr == null || "".equals(deviceStr)) {
				deviceStr = android.os.Build.BOARD;
			}
			builder.append(specialStrKey + deviceStr.replace("-", ""));// 手机型号
			String tmpStr = null;
			deviceStr = android.os.Build.DISPLAY;
			if (deviceStr == null || "".equals(deviceStr)) {
				tmpStr = android.os.Build.ID;
			} else {
				tmpStr = deviceStr;
			}
			builder.append(specialStrKey + tmpStr.replace("-", ""));// system build display额外补充信息
		} catch (Exception e) {
			e.printStackTrace();
		}
		String cleanModel = builder.toString();
		// 去除空格
		int index = cleanModel.indexOf(" ");
		// Spaces left in the device, model or display parts are removed here; only the
		// manufacturer had them stripped while building.
		if (index > -1) {
			cleanModel = Data.replaceAllText(cleanModel, " ", "");
		}

		return cleanModel;
	}
	//电信限制模块
	void openLim() {
		// Opens LimActivity; the same screen is reached from the dial page through
		// NewYearClickListener.
		Intent intent = new Intent(); 
        intent.setClass(getActivity(), LimActivity.class); 
        startActivity(intent);
	}
	void openShareRecommend() {
			if (!Data.isNetworkConnected(getActivity())) {
				CallUtils.showNetworkSettingDialog(getActivity());
			} else {
				MobclickAgent.onEvent(getActivity(),
						"share_root_page");
				CallUtils.startActivity(getActivity(),
						RecommendShareActivity.class);
			}
	}
	void openAccountInfo() {
		if (!Data.isNetworkConnected(getActivity())) {
			CallUtils.showNetworkSettingDialog(getActivity());
		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), AccountInfoActivity.class);
			startActivity(intent);
		}
		
	}
	void openAccountSetting() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), AccountSettingActivity.class);
		startActivity(intent);
		
	}
	void openDialSetting() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), DialSettingActivity.class);
		startActivity(intent);
	}
	void openMarket() {
	try{
		// The market URI needs an installed app that handles it; when there is none,
		// ActivityNotFoundException is caught and the tap does nothing.
		final Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());  
        final Intent it = new Intent(Intent.ACTION_VIEW, uri);  
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it); 		
	}catch(ActivityNotFoundException e){
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	void openFeedback() {
		if (!Data.isNetworkConnected(getActivity())) {
			CallUtils.showNetworkSettingDialog(getActivity());
		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), FeedbackActivity.class);
			startActivity(intent);
		}
		
	}
	void openAbout() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), AboutActivity.class);
		startActivity(intent);
	}
	
	void openDoctor() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), DoctorActivity.class);
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hot_line:
				// The hotline string is passed as both the number and the last argument, with the
				// customService label as the name.
				CallUtils.callPhone(getActivity(), getActivity().getString(R.string.more_mirera_customService), getActivity().getString(R.string.more_mirera_phone), mHandler, 888, getActivity().getString(R.string.more_mirera_phone));
				break;
			case R.id.realativelayout1:
				openLim();
				break;
			case R.id.realativelayout2:
				openShareRecommend();
				// The share flag is saved even when openShareRecommend shows only the network
				// dialog, so the badge can clear without the share screen opening.
				saveShareClick();
				break;
			case R.id.realativelayout3:
				openAccountInfo();
				break;
			case R.id.realativelayout4:
				openAccountSetting();
				break;
			case R.id.realativelayout5:
				openDialSetting();
				break;
			case R.id.realativelayout6:
				openMarket();
				break;
			case R.id.realativelayout7:
				openFeedback();
				break;
			case R.id.realativelayout8:
				openAbout();
				break;
			case R.id.realativelayout9:
				openDoctor();
				break;
		}
	}

}
