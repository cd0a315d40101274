/*
 * Recharge screen for a channel picked earlier: it reads a channel index and a face-value index
 * from the intent, fills the title and input limits from Charge.rechargeConfig, and sends the card
 * number and password as a GET request. Creation shows the loading panel and starts a
 * WaitThenNotifyTask thread. bindChannelView, exposed through the static bindChannelViewFor,
 * replaces the loading panel with either the error panel or the data panel. The retry button
 * fetches the config again through HttpRequester.getConfig. onHttpResult hides the loading panel
 * and shows a dialog that either closes the activity or reports failure.
 */
package com.mirera.androidzb.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirera.androidzb.Charge;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;

import java.util.ArrayList;

import android.util.Base64;
import unnamed.CallUtils;
import unnamed.Card;
import unnamed.CardSelection;
import unnamed.ChargeCallback;
import unnamed.CloseActivityListener;
import unnamed.DebugLog;
import unnamed.DeviceUtils;
import unnamed.FieldValue;
import unnamed.HttpRequester;
import unnamed.HttpResult;
import unnamed.ResultCallback;
import unnamed.RechargeHandler2;
import unnamed.AppConfig;
import unnamed.WaitThenNotifyTask;

/**
 * 充值类
 * 
 */
public class RechargeActivity extends BaseActivity implements
		View.OnClickListener, HttpRequester.HttpCallback {

	TextView titleText;// 标题
	TextView accountInput;// 充值卡输入框内容
	TextView passwordInput;// 卡密输入框内容
	Button submitButton;// 提交

	Button loadingButton;// 点击刷新

	LinearLayout errorLayout;// 网络错误图片
	public LinearLayout loadingLayout;// 正在加载中...
	LinearLayout dataLayout;// 充值通道布局容器

	LinearLayout inputBox;// 输入框容器布局

	public final Handler handler = new RechargeHandler2(this);
	private HttpRequester paymentPresenter;

	/**
	 * Channel taken from Charge.rechargeConfig.channels in bindChannelView; submitRecharge
	 * requires it to be set.
	 */
	private Card selectedChannel;// 选择通道
	private FieldValue selectedFace;// 所选面值

	/**
	 * Rebuilt on every submit from the current channel, face value and input text.
	 */
	private CardSelection pendingOrder;// 代充信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_sumbit_view);
		this.titleText = (TextView) this.findViewById(R.id.title_name_id);
		this.accountInput = (TextView) this.findViewById(R.id.top_up_account_id);
		this.passwordInput = (TextView) this
				.findViewById(R.id.top_up_password_id);
		this.inputBox = (LinearLayout) this
				.findViewById(R.id.top_up_vaules_input_box_id);

		this.submitButton = (Button) this.findViewById(R.id.top_up_sumbit_id);
		this.loadingButton = (Button) this.findViewById(R.id.btnLoading);

		this.backButton = (Button) this.findViewById(R.id.back);
		this.errorLayout = (LinearLayout) this
				.findViewById(R.id.errorPrompt);
		this.loadingLayout = (LinearLayout) this
				.findViewById(R.id.loadingLayout);
		this.dataLayout = (LinearLayout) this
				.findViewById(R.id.dataLayout);
		this.submitButton.setOnClickListener(this);
		this.loadingButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		init();
	}

	Button backButton;

	private void init() {
		this.loadingLayout.setVisibility(View.VISIBLE);
		// The requester must exist before the first click, because both the submit path and the
		// retry path go through it.
		paymentPresenter = new HttpRequester(this);
		this.loadChannels();
	}

	private void loadChannels() {
		Thread th = new Thread(new WaitThenNotifyTask(this));
		th.start();
	}

	public static void bindChannelViewFor(RechargeActivity a) {
		a.bindChannelView();
	}

	private void bindChannelView() {
		this.loadingLayout.setVisibility(View.GONE);
		this.errorLayout.setVisibility(View.GONE);

		// The error panel is shown while the forceUpdate flag is set or the config has not loaded
		// yet.
		if (AppConfig.forceUpdate || Charge.rechargeConfig == null) {
			this.errorLayout.setVisibility(View.VISIBLE);
			this.dataLayout.setVisibility(View.GONE);
		} else {
			this.dataLayout.setVisibility(View.VISIBLE);
			Intent it = this.getIntent();
			// The intent must carry extras, or getExtras() returns null and this throws; a missing
			// key reads as 0.
			int position = it.getExtras().getInt("faceIndex");
			int cardpay = it.getExtras().getInt("channleIndex");

			ArrayList<Card> charges = Charge.rechargeConfig.channels;

			// channleIndex is treated as 1-based: 3 selects index 2, while 1, 0 or a negative
			// value all select index 0.
			int index = (cardpay - 1) <= 0 ? 0 : (cardpay - 1);
			this.selectedChannel = charges.get(index);
			this.titleText.setText(selectedChannel.name.trim());
			if (this.selectedChannel != null
					&& this.selectedChannel.faceValues != null
					&& this.selectedChannel.faceValues.size() > 0) {
				// faceIndex is used directly as a 0-based index; when the channel has no face
				// values, selectedFace keeps its previous value (null at first).
				this.selectedFace = this.selectedChannel.faceValues.get(position);
			}
			if (selectedChannel != null && selectedChannel.haveAccount) {
				this.inputBox.setVisibility(View.VISIBLE);
				// The filter caps input at accountLength, and submitRecharge rejects anything
				// shorter, so the only accepted length is exactly accountLength: with 15, a
				// 14-character entry is rejected and a sixteenth character cannot be typed.
				InputFilter[] filters1 = { new InputFilter.LengthFilter(
						selectedChannel.accountLength) };
				this.accountInput.setFilters(filters1);
				this.accountInput.setText("");
				this.accountInput.setHint("请输入" + selectedChannel.accountLength
						+ "位" + selectedChannel.name + "账号");

				InputFilter[] filters2 = { new InputFilter.LengthFilter(
						selectedChannel.passwordLength) };
				this.passwordInput.setFilters(filters2);
				this.passwordInput.setText("");
				this.passwordInput.setHint("请输入"
						+ selectedChannel.passwordLength + "位"
						+ selectedChannel.name + "密码");
			} else {
				this.inputBox.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		// The default branch covers the back button, which finishes the activity.
		switch (v.getId()) {
		case R.id.top_up_sumbit_id:
			// 充值
			this.submitRecharge();
			break;
		case R.id.btnLoading:
			String url = DeviceUtils.buildPlaylistUrl();
			// The retry hides the error panel and shows the loading panel again; the reply goes to
			// ChargeCallback, not to onHttpResult.
			paymentPresenter.getConfig(url, new ChargeCallback(this));
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			break;
		default:
			this.finish();
			break;
		}
	}

	/**
	 * 会员充值
	 */
	private void submitRecharge() {
		this.pendingOrder = new CardSelection();
		pendingOrder.card = this.selectedChannel;
		pendingOrder.selectedFace = this.selectedFace;

		// 仅需输入账号密码的通道才提交
		if (!this.selectedChannel.haveAccount) {
			return;
		}

		// getText().toString() does not return null here, so the empty-string test is the check
		// that matters; the checks run in order and the first failure shows its dialog.
		pendingOrder.label = this.accountInput.getText().toString();
		pendingOrder.key = passwordInput.getText().toString();
		if (pendingOrder.label == null || "".equals(pendingOrder.label)) {
			CallUtils.showMessageDialogActivity(this, "账号不能为空");
			return;
		} else if (pendingOrder.key == null
				|| "".equals(pendingOrder.key)) {
			CallUtils.showMessageDialogActivity(this, "密码不能为空");
			return;
		} else if (pendingOrder.label.length() < selectedChannel.accountLength) {
			CallUtils.showMessageDialogActivity(this, "充值卡账号长度不符!请重新输入");
			return;
		} else if (pendingOrder.key.length() < selectedChannel.passwordLength) {
			CallUtils.showMessageDialogActivity(this, "充值卡密码长度不符!请重新输入");
			return;
		}

		String key = "";
		String categoryId = "cardpay";
		// With a face value selected, Amount carries its id and the action is "yeepay"; otherwise
		// Amount is empty and the action stays "cardpay".
		if (pendingOrder.selectedFace != null) {
			key = pendingOrder.selectedFace.id;
			categoryId = "yeepay";
		}

		// The base URL is stored Base64-encoded and decoded with default flags (0) on each submit.
		String baseUrl = new String(Base64.decode(
				"aHR0cDovL21vLnl1bmxpYW90aWFuLm5ldC9taW5pL3BheS9wYXlsaXN0X29yZGVyLmFzcA=="
						.getBytes(), 0));
		StringBuffer buff = new StringBuffer();
		// The query carries, in order: username, pwd, paytype from the card value, Amount,
		// Cardnumber, Cardpass, ver, linkid and action.
		buff.append(baseUrl).append("?username=").append(Data.username)
				.append("&pwd=").append(Data.passWord).append("&paytype=")
				.append(pendingOrder.card.value).append("&Amount=").append(key)
				.append("&Cardnumber=").append(pendingOrder.label)
				.append("&Cardpass=").append(pendingOrder.key).append("&ver=")
				.append(Data.androidVersionLabel).append("&linkid=")
				.append(AppConfig.linkId).append("&action=")
				.append(categoryId);
		String url = buff.toString();

		// The pad parameter is added to the complete URL just before it is sent.
		url = CallUtils.appendPadParam(this, url);
		paymentPresenter.getAsync(url);
		// The loading panel stays visible until onHttpResult hides it.
		loadingLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * 充值结果
	 */
	@Override
	public void onHttpResult(HttpResult v) {
		loadingLayout.setVisibility(View.GONE);
		// Success is decided only by the result and its value being non-null; the body is logged
		// but not inspected.
		if (v != null && v.value != null) {
			DebugLog.logErrorTag(mTag, "请求成功....." + v.body);
			DebugLog.logErrorTag(mTag, "充值信息已提交,请在3~5分钟后查看账号信息.");
			CallUtils.showMessageDialogWithCallback(this,
					"充值信息已提交,请在3~5分钟后查看账号信息.",
					null, new CloseActivityListener(this));
		} else {
			CallUtils.showMessageDialogWithCallback((Context) this, "支付失败", (String) null, (ResultCallback) null);
		}
	}

}
