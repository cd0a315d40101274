/*
 * Shows the screen for buying a product and choosing how to pay. It reads the account number and
 * the ProductBean to buy: the intent's "product" extra, or else the first xianhaoBeans entry named
 * 去电显号包月. It then fills the number, explanation and expiry labels and adds one tappable row per
 * supported payment method. onCreate's steps must keep their order, because each later one reads
 * fields an earlier one sets. For the "xianhao" type, three check boxes carry the 1-, 3- and
 * 6-month products as tags, and checking one repaints the selection and recomputes prodIdString
 * and the expiry date. Static accessors expose the result handler, the selected product id and a
 * reload hook to code outside the class.
 */
package com.mirera.androidzb.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.AccountInfoData;
import com.mirera.androidzb.bean.ProductBean;
import com.mirera.androidzb.pad.R;
import com.alipay.sdk.app.PayTask;

import java.util.List;

import unnamed.AlipayPayTask;
import unnamed.DebugLog;
import unnamed.CallUtils;
import unnamed.DateUtils;
import unnamed.FileUtils;
import unnamed.PayMethodClickListener;
import unnamed.PayResultHandler;
import unnamed.ResultCallback;

/**
 * 充值购买产品(到账户，绑定固话，绑定手机，现号)
 */
public class RechargePayMethodActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{


	/**
	 * Product being bought; stays null when neither the intent nor xianhaoBeans supplies one, and
	 * then paymethods stays null too, so no payment rows are added and no check box is
	 * pre-checked.
	 */
	private ProductBean productBean;


	/** 一个月  */
	private RelativeLayout oneMonthLayout;
	/** 三个月 */
	private RelativeLayout threeMonthLayout;
	/** 六个月*/
	private RelativeLayout sixMonthLayout;
	/**
	 * Tick icons; exactly one is made visible by onCheckedChanged to mark the selected period.
	 */
	private ImageView oneMonthOkIv;
	private ImageView threeMonthOkIv;
	private ImageView sixMonthOkIv;

	private LinearLayout taocanLayout;

	/**支付方式容器**/
	public LinearLayout paymethodsLayout;
	/**
	 * Created in initView and used by initPayMethodViews to inflate one row per payment method.
	 */
	LayoutInflater inflater ;
	/**账户号码*/
	public TextView numberTv;
	/** 套餐 */
	public TextView productNameTv;
	/** 有效期／到期*/
	public TextView balanceValidityTv;
	/** 有效期／套餐到期*/
	public TextView balanceValidityTagTv;

	/**
	 * Each box's tag is set by initXianhaoCheckBoxData to the matching ProductBean and read back
	 * in onCheckedChanged.
	 */
	private CheckBox oneMonthCb;
	private CheckBox threeMonthCb;
	private CheckBox sixMonthCb;
	private static final int MODE_NONE  = 0;
	private static final int MODE_TWO  = 2;
	private static final int MODE_THREE  = 3;
	private static final int MODE_FOUR  = 4;
	public long timestamp  = 0;
	/**
	 * Product id as text, set in initData and replaced when a check box with a tagged product
	 * changes; read through getProdIdString, and null when no product was found.
	 */
	private String prodIdString ;


	/**支付方式列表**/
	private List<String> paymethods;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_paymethod_choose_activity);
		ApplicationBase.getInstance().addActivity(this);
		// initView must come first because initData writes into the text views it looks up.
		initView();
		DebugLog.logInfo("RechargePayMethodActivity onCreate initData");
		initData();
		// Runs after initData, which fills paymethods.
		initPayMethodViews();
		// Listeners are attached before the pre-check inside this method, so that setChecked fires
		// onCheckedChanged and paints the selected period.
		setupCheckListeners();
	}

	/**
	 * Looks up every view by id; all later methods assume these fields are set.
	 */
	private void initView() {
		inflater = LayoutInflater.from(this);
		numberTv = (TextView) findViewById(R.id.number_tv);
		productNameTv = (TextView) findViewById(R.id.product_name_tv);
		balanceValidityTv = (TextView) findViewById(R.id.balance_validity_tv);
		balanceValidityTagTv = (TextView) findViewById(R.id.balance_validity_tag_tv);
		taocanLayout = (LinearLayout) findViewById(R.id.quxian_taocan_ll);
		oneMonthLayout = (RelativeLayout) findViewById(R.id.quxian_one_month_rl);
		threeMonthLayout = (RelativeLayout) findViewById(R.id.quxian_three_month_rl);
		sixMonthLayout = (RelativeLayout) findViewById(R.id.quxian_six_month_rl);
		oneMonthCb = (CheckBox) findViewById(R.id.quxian_one_month_cb);
		threeMonthCb = (CheckBox) findViewById(R.id.quxian_three_month_cb);
		sixMonthCb = (CheckBox) findViewById(R.id.quxian_six_month_cb);
		oneMonthOkIv = (ImageView) findViewById(R.id.quxian_one_month_ok_iv);
		threeMonthOkIv = (ImageView) findViewById(R.id.quxian_three_month_ok_iv);
		sixMonthOkIv = (ImageView) findViewById(R.id.quxian_six_month_ok_iv);
		paymethodsLayout = (LinearLayout) findViewById(R.id.recharge_paymethods_ll);
	}
	private void initData() {
		StringBuffer numSb  = new StringBuffer() ;
		numSb.append(CallUtils.getStringSafe(R.string.recharge_paymethod_number_tag1)) ;
		DebugLog.logInfo("RechargePayMethodActivity initData Data.username="+Data.username) ;
		// An empty or null username triggers Data.loadSaveData before the number text is built, so
		// the label can use the saved username.
		if((Data.username == null) || "".equals(Data.username)){
			Data.loadSaveData(this);
		}
		numSb.append(Data.username).append(CallUtils.getStringSafe(R.string.recharge_paymethod_number_tag2)) ;
		numberTv.setText(numSb.toString());
		DebugLog.logInfo("RechargePayMethodActivity  initData ApplicationBase.alipayOrderUrl="+ApplicationBase.alipayOrderUrl);
		DebugLog.logInfo("RechargePayMethodActivity  initData ApplicationBase.unionPayOrderUrl="+ApplicationBase.unionPayOrderUrl);
		DebugLog.logInfo("RechargePayMethodActivity  initData AccountInfoData.displayNumber_expire="+AccountInfoData.displayNumber_expire);
		// If either order URL is missing, FileUtils.restoreRechargeData is called to restore saved
		// recharge data.
		if((ApplicationBase.alipayOrderUrl==null)||(ApplicationBase.unionPayOrderUrl==null)){
			FileUtils.restoreRechargeData();
		}

		Intent intent = this.getIntent() ;
		if(null != intent){
			DebugLog.logInfo("RechargePayMethodActivity initData productBean1="+productBean);
			// The intent extra takes priority; the loop below is only a fallback when the extra is
			// absent.
			productBean = (ProductBean) intent.getSerializableExtra("product");
			DebugLog.logInfo("RechargePayMethodActivity initData productBean2="+intent.getSerializableExtra("product"));

			if((productBean==null)){
				if((ApplicationBase.xianhaoBeans != null)&&(ApplicationBase.xianhaoBeans.size()>0)){
					DebugLog.logInfo("initXianhaoRadioGroup ApplicationBase.xianhaoBeans="+ApplicationBase.xianhaoBeans);
					ProductBean originProductBean  ;
					for(int i = 0; i<ApplicationBase.xianhaoBeans.size();i++){
						originProductBean = ApplicationBase.xianhaoBeans.get(i) ;
						String prodName = originProductBean.getProdName();
						if("去电显号包月".equals(prodName)){
							productBean = originProductBean ;
							DebugLog.logInfo("RechargePayMethodActivity initData 去电显号包月");
							break ;
						}
					}
				}
			}
			DebugLog.logInfo("RechargePayMethodActivity initData productBean3="+productBean);
			if(productBean != null){
				String type = productBean.getType();
				paymethods = productBean.getPaymethods() ;
				// For "card", the package selector is hidden and expiry is serverTime plus
				// getValid() days, e.g. a valid of 30 shows the date 30 days after serverTime.
				if("card".equals(type)){
					taocanLayout.setVisibility(View.GONE);

					DebugLog.logInfo("RechargePayMethodActivity initData AccountInfoData.serverTime="+AccountInfoData.serverTime);
					balanceValidityTv.setText(DateUtils.addDays(AccountInfoData.serverTime, productBean.getValid()));
					balanceValidityTagTv.setText(CallUtils.getStringSafe(R.string.recharge_paymethod_balance_validity_tag));
					// An exception here is swallowed, leaving prodIdString null.
					try {
						prodIdString = String.valueOf(productBean.getProdId()) ;
					} catch (Exception e) {
					}

				}else if("xianhao".equals(type)){
					taocanLayout.setVisibility(View.VISIBLE);

					DebugLog.logInfo("RechargePayMethodActivity AccountInfoData.displayNumber_expire="+AccountInfoData.displayNumber_expire);
					// When displayNumber_isExpire equals "1", the new period is counted from
					// serverTime; any other value, including null, extends displayNumber_expire
					// instead. onCheckedChanged applies the same rule.
					if("1".equals(AccountInfoData.displayNumber_isExpire)){
						balanceValidityTv.setText(DateUtils.addDays(AccountInfoData.serverTime, productBean.getValid()));
					}else{
						balanceValidityTv.setText(DateUtils.addDays(AccountInfoData.displayNumber_expire, productBean.getValid()));
					}
					balanceValidityTagTv.setText(CallUtils.getStringSafe(R.string.recharge_paymethod_call_show_number_validity_tag));

					try {
						prodIdString = String.valueOf(productBean.getProdId()) ;
					} catch (Exception e) {
					}

					DebugLog.logInfo("RechargePayMethodActivity initXianhaoRadioGroup");
					initXianhaoCheckBoxData();
				}
				// Runs for every non-null product; types other than "card" and "xianhao" set only
				// this label.
				productNameTv.setText(productBean.getExplain());
			}
			// Data.alipaySdkVersion is filled only when empty; it stays null if the SDK version cannot be
			// read.
			if((Data.alipaySdkVersion==null)||("".equals(Data.alipaySdkVersion))){
				Data.alipaySdkVersion = getAlipaySdkVersion();
			}
		}

	}
	/**
	 * Matches xianhaoBeans entries to the three boxes by exact product name. A box with no
	 * matching entry keeps a null tag, so checking it only repaints, and a later entry with the
	 * same name overwrites an earlier tag.
	 */
	private void initXianhaoCheckBoxData() {
		DebugLog.logInfo("initXianhaoCheckBoxData ApplicationBase.xianhaoBeans1="+ApplicationBase.xianhaoBeans);
		if((ApplicationBase.xianhaoBeans == null)||(ApplicationBase.xianhaoBeans.size()<=0)){
			return ;
		}

		DebugLog.logInfo("initXianhaoCheckBoxData ApplicationBase.xianhaoBeans="+ApplicationBase.xianhaoBeans);
		ProductBean originProductBean  ;
		for(int i = 0; i<ApplicationBase.xianhaoBeans.size();i++){
			originProductBean = ApplicationBase.xianhaoBeans.get(i) ;
			String prodName = originProductBean.getProdName();
			if("去电显号包月".equals(prodName)){
				oneMonthCb.setTag(originProductBean) ;
			}else if("去电显号3月".equals(prodName)){
				threeMonthCb.setTag(originProductBean) ;
			}else if("去电显号6月".equals(prodName)){
				sixMonthCb.setTag(originProductBean) ;
			}
		}

	}
	/**
	 * Adds rows in the fixed order ALIPAY, UNIONPAY, SZX, UNICOM, whatever their order in
	 * paymethods. Each row is tagged with its code and shares paymethodClickListener.
	 */
	private void initPayMethodViews() {

		if(paymethods !=null && paymethods.size()>0){
			if(paymethods.contains("ALIPAY")){
				View contentView = inflater.inflate(R.layout.more_list_item_item_view, null) ;
				TextView bodyTv =  (TextView) contentView.findViewById(R.id.items_body_id);
				ImageView iconIv = (ImageView) contentView.findViewById(R.id.items_title_icon_id);
				LinearLayout itemRows =  (LinearLayout) contentView.findViewById(R.id.item_rows_id);

				bodyTv.setText(CallUtils.getResString(R.string.recharge_paymethod_alipay));
				iconIv.setImageResource(R.drawable.alipay);
				itemRows.setTag("ALIPAY");
				itemRows.setOnClickListener(paymethodClickListener);
				paymethodsLayout.addView(contentView);
			}
			if(paymethods.contains("UNIONPAY")){
				View contentView = inflater.inflate(R.layout.more_list_item_item_view, null) ;
				TextView bodyTv =  (TextView) contentView.findViewById(R.id.items_body_id);
				ImageView iconIv = (ImageView) contentView.findViewById(R.id.items_title_icon_id);
				LinearLayout itemRows =  (LinearLayout) contentView.findViewById(R.id.item_rows_id);

				bodyTv.setText(CallUtils.getResString(R.string.recharge_paymethod_unionpay));
				iconIv.setImageResource(R.drawable.cz_ico4);
				itemRows.setTag("UNIONPAY");
				itemRows.setOnClickListener(paymethodClickListener);
				paymethodsLayout.addView(contentView);
			}
			if(paymethods.contains("SZX")){
				View contentView = inflater.inflate(R.layout.more_list_item_item_view, null) ;
				TextView bodyTv =  (TextView) contentView.findViewById(R.id.items_body_id);
				ImageView iconIv = (ImageView) contentView.findViewById(R.id.items_title_icon_id);
				LinearLayout itemRows =  (LinearLayout) contentView.findViewById(R.id.item_rows_id);

				bodyTv.setText(CallUtils.getResString(R.string.recharge_paymethod_SZX_card_title));
				iconIv.setImageResource(R.drawable.cz_ico1);
				itemRows.setTag("SZX");
				itemRows.setOnClickListener(paymethodClickListener);
				paymethodsLayout.addView(contentView);
			}
			if(paymethods.contains("UNICOM")){
				View contentView = inflater.inflate(R.layout.more_list_item_item_view, null) ;
				TextView bodyTv =  (TextView) contentView.findViewById(R.id.items_body_id);
				ImageView iconIv = (ImageView) contentView.findViewById(R.id.items_title_icon_id);
				LinearLayout itemRows =  (LinearLayout) contentView.findViewById(R.id.item_rows_id);

				bodyTv.setText(CallUtils.getResString(R.string.recharge_paymethod_LT_card_title));
				iconIv.setImageResource(R.drawable.cz_ico3);
				itemRows.setTag("UNICOM");
				itemRows.setOnClickListener(paymethodClickListener);
				paymethodsLayout.addView(contentView);
			}
		}
	}

	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so this listener
	 * and mHandler already exist when the rows are built.
	 */
	final	View.OnClickListener paymethodClickListener = new PayMethodClickListener(this);

	private final Handler mHandler = new PayResultHandler(this);

	/**
	 * Starts a new thread running AlipayPayTask for the given method code, keeping the request off
	 * the UI thread; each call starts its own thread.
	 */
	public void requestOrder(String paymethod) {
		AlipayPayTask task = new AlipayPayTask(this,paymethod) ;
		new Thread(task).start();
	}

	/**
	 * 获取支付宝SDK版本号
	 * @return
	 */
	public String getAlipaySdkVersion() {
		// Stays null, and so is returned as null, if creating PayTask or reading its version
		// throws.
		String version = null ;
		try {
			PayTask task = new PayTask(this);
			version =  task.getVersion();
			DebugLog.logErrorTag("RechargePayMethodActivity","getAlipaySDKVersion  version="+version);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/** 套餐tag中CheckBox选中监听器*/
	private void setupCheckListeners() {
		oneMonthCb.setOnCheckedChangeListener(this);
		threeMonthCb.setOnCheckedChangeListener(this);
		sixMonthCb.setOnCheckedChangeListener(this);

		// Only the three period product names pre-check a box; any other name, such as a card
		// product's, leaves all boxes unchecked.
		if(productBean != null){
			if( "去电显号包月".equals(productBean.getProdName())){
				oneMonthCb.setChecked(true);
			}else if( "去电显号3月".equals(productBean.getProdName())){
				threeMonthCb.setChecked(true);
			}else if( "去电显号6月".equals(productBean.getProdName())){
				sixMonthCb.setChecked(true);
			}
		}

	}

	/**
	 * Static accessor giving outside code this activity's result handler.
	 */
	public static Handler getHandler(RechargePayMethodActivity activity) {
		return activity.mHandler;
	}



	public static void reloadData(RechargePayMethodActivity activity) {
		activity.reflushData();
	}
	private void reflushData() {

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		DebugLog.logErrorTag("RechargePayMethodActivity","onResume");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		DebugLog.logErrorTag("RechargePayMethodActivity","onDestroy");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		DebugLog.logErrorTag("RechargePayMethodActivity","onPause");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		DebugLog.logErrorTag("RechargePayMethodActivity","onStop");
	}

	/**
	 * Reads "pay_result" from the returned extras, ignoring case. "success" requests fresh user
	 * info, finishes the screen and shows a success dialog, "fail" shows a failure dialog, and any
	 * other value shows nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		DebugLog.logErrorTag("RechargePayMethodActivity","onActivityResult ");
		if (data != null)
		{
			String msg = "";
			String str=data.getExtras().getString("pay_result");
			DebugLog.logErrorTag("RechargePayMethodActivity","onActivityResult pay_result="+str);
			if (str.equalsIgnoreCase("success")) {
				msg ="充值成功";
				DebugLog.logErrorTag("RechargePayMethodActivity", "UNIONPAY支付成功      Data.getuserinfo");
				Data.requestUserInfo(ApplicationBase.getInstance().getApplicationContext());
				finish();
			}else if (str.equalsIgnoreCase("fail")) {

				msg = "支付失败！";

			}





			if (msg != null && !"".equals(msg)) {
				CallUtils.showMessageDialogWithCallback(this, msg, null, (ResultCallback) null);
			}
		}
	}
	/**
	 * 点击处理
	 *
	 * @param v
	 */
	public void OnClickBar(View v)
	{
		// Only the back control is handled, and it closes the screen.
		switch (v.getId())
		{
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

	/**
	 * Runs on both checking and unchecking; the branch is picked by which box changed, not by
	 * isChecked.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
								 boolean isChecked) {


		switch (buttonView.getId()) {
			case R.id.quxian_one_month_cb:{
				try {
					oneMonthOkIv.setVisibility(View.VISIBLE);
					threeMonthOkIv.setVisibility(View.GONE);
					sixMonthOkIv.setVisibility(View.GONE);

					oneMonthLayout.setBackgroundResource(R.drawable.quxian_bg_sel);
					threeMonthLayout.setBackgroundResource(R.drawable.quxian_bg);
					sixMonthLayout.setBackgroundResource(R.drawable.quxian_bg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
			case R.id.quxian_three_month_cb:
				try {
					// Sets the id and name from productBean first; when the box has a tagged
					// product, the code after the switch replaces both.
					prodIdString = String.valueOf(productBean.getProdId()) ;
					productNameTv.setText(productBean.getExplain());
					threeMonthOkIv.setVisibility(View.VISIBLE);
					oneMonthOkIv.setVisibility(View.GONE);
					sixMonthOkIv.setVisibility(View.GONE);

					threeMonthLayout.setBackgroundResource(R.drawable.quxian_bg_sel);
					oneMonthLayout.setBackgroundResource(R.drawable.quxian_bg);
					sixMonthLayout.setBackgroundResource(R.drawable.quxian_bg);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case R.id.quxian_six_month_cb:{
				try {
					sixMonthOkIv.setVisibility(View.VISIBLE);
					oneMonthOkIv.setVisibility(View.GONE);
					threeMonthOkIv.setVisibility(View.GONE);

					sixMonthLayout.setBackgroundResource(R.drawable.quxian_bg_sel);
					oneMonthLayout.setBackgroundResource(R.drawable.quxian_bg);
					threeMonthLayout.setBackgroundResource(R.drawable.quxian_bg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
			default:
				break;
		}

		try {
			// The tag comes from initXianhaoCheckBoxData; a null tag leaves the id and labels
			// unchanged.
			ProductBean origProductBean = (ProductBean) buttonView.getTag();
			DebugLog.logInfo("onCheckedChanged  productBean="+origProductBean);
			if(origProductBean != null){
				prodIdString = String.valueOf(origProductBean.getProdId()) ;
				productNameTv.setText(origProductBean.getExplain());
				DebugLog.logInfo("onCheckedChanged  AccountInfoData.displayNumber_expire="+AccountInfoData.displayNumber_expire);
				if("1".equals(AccountInfoData.displayNumber_isExpire)){
					balanceValidityTv.setText(DateUtils.addDays(AccountInfoData.serverTime, origProductBean.getValid()));
				}else{
					balanceValidityTv.setText(DateUtils.addDays(AccountInfoData.displayNumber_expire, origProductBean.getValid()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static accessor for the currently selected product id, or null if none has been set.
	 */
	public static String getProdIdString(RechargePayMethodActivity activity) {
		return activity.prodIdString;
	}
}
