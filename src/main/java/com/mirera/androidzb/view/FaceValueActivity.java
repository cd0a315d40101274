/*
 * Shows the face values of one recharge channel and starts payment for the amount the user picks.
 * onCreate binds the views, and init shows the loading view and posts MSG_LOAD to the
 * FaceValueHandler. The static accessors expose the handler, the background loader, the list
 * builder and the private fields to code outside the class. showCharges reads the channel chosen
 * on the previous screen from Charge.rechargeConfig, builds one row per face value and stores the
 * choice in order. Server replies arrive in onHttpResult, branching on result.value. The payment
 * plugin's verdict comes back through onActivityResult.
 */
package com.mirera.androidzb.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirera.androidzb.Charge;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.CallUtils;
import unnamed.CardSelection;
import unnamed.DebugLog;
import unnamed.DeviceUtils;
import unnamed.FaceValueHandler;
import unnamed.FaceValuePayClickListener;
import unnamed.FaceValueRechargeClickListener;
import unnamed.FaceValueWaitRunnable;
import unnamed.FieldValue;
import unnamed.HttpRequester;
import unnamed.HttpResult;
import unnamed.PaymentRequester;
import unnamed.ResultCallback;

/**
 * 充值面额选择页面
 * 
 */
public class FaceValueActivity extends BaseActivity implements View.OnClickListener, HttpRequester.HttpCallback {
	
	private static final int NO_CHANNEL = -1;
	private static final int MSG_RESULT 	= 1;
	private static final int MSG_LOAD 	= 2;
	private static final int MSG_REFRESH	= 2;
	private static final int MSG_THREE	= 3;
    /**
     * Messages posted here by init (MSG_LOAD) and by the retry button (what 1) are handled by
     * FaceValueHandler, which is built with this activity.
     */
    private final Handler handler = new FaceValueHandler(this);
	
	String name;
	
	TextView text_tips, titleText;
	LinearLayout faceValueBox, errorPrompt;//面额显示容器
	public LinearLayout loadingLayout;//loading数据视图
	LinearLayout dataLayout;
	
	Button loadingButton;//加载数据loading按钮
	
	ImageView backImage;

	private int index; // 获取上一级传来的充值渠道索引数值
	private CardSelection order; // 当前选择的充值渠道
	
	/**
	 * Created in init with this activity, which implements HttpCallback; getTaskManager exposes
	 * it.
	 */
	private HttpRequester taskManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_facevalue_view);
		
		text_tips=(TextView)this.findViewById(R.id.text_tips);
		titleText = (TextView) this.findViewById(R.id.face_value_title_name_id);
		faceValueBox = (LinearLayout) this.findViewById(R.id.facevalue_box_id);
		errorPrompt = (LinearLayout) findViewById(R.id.errorPrompt);
		loadingButton = (Button) findViewById(R.id.btnLoading);
		backImage = (ImageView) this.findViewById(R.id.back);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		dataLayout = (LinearLayout) findViewById(R.id.dataLayout);
		loadingButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		name = this.getString(R.string.alert_login_hm0);
		init();
	}
	
	/**
	 *  刷新数据按钮监听器
	 */
	private android.view.View.OnClickListener  createRetryListener() {
		return new FaceValueRechargeClickListener(this);
	}
	
	private void init(){
		taskManager = new HttpRequester(this);
		// The loading view stays up until showCharges or onHttpResult hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		handler.sendEmptyMessage(MSG_LOAD);
	}

	public static Handler getHandler(FaceValueActivity faceValueActivity) {
		return faceValueActivity.handler;
	}

	public static void loadDataAsync(FaceValueActivity faceValueActivity) {
		faceValueActivity.loadInBackground();
	}

	/**
	 * 后台线程读取数据
	 */
	private void loadInBackground() {
		// The wait runs on a new thread so it does not block the UI thread, and any view change
		// must go back through the handler.
		new Thread(new FaceValueWaitRunnable(this)).start();
	}
	
	public static void showFaceValues(FaceValueActivity faceValueActivity) {
		faceValueActivity.showCharges();
	}
	
    private void showCharges()
    {
		loadingLayout.setVisibility(View.GONE);
		dataLayout.setVisibility(View.VISIBLE);
	    // The list is built only when no forced update is pending and the recharge config has been
	    // loaded. Otherwise the error prompt and its retry button replace the data layout.
	    if(AppConfig.forceUpdate==false&&Charge.rechargeConfig!=null)
	    {
	    	errorPrompt.setVisibility(View.GONE);
		    // 获取上一级传递过来的数据--> 得到选择的渠道
		    Bundle bundleData = this.getIntent().getExtras();
		    index = bundleData.getInt("channleIndex");   // 渠道对应的索引
		    
		    // 面额列表了:
		    order = new CardSelection();
		    // 减一的原因是获得渠道的列表的下标从  0 - n
		    // 索引不大于1时取第一个渠道
		    if(index-1<=0){
		    	// For example, channleIndex 0 or 1 both select channels.get(0), and 3 selects
		    	// channels.get(2). A negative index also falls into this branch.
		    	order.card = Charge.rechargeConfig.channels.get(0);
		    } else {
		    	order.card = Charge.rechargeConfig.channels.get(index-1);
		    }

             titleText.setText(order.card.name); 
           // A null desc, or one shorter than two characters, shows a single space instead.
           if(order.card.desc != null && order.card.desc.length()>1){
             text_tips.setText(""+order.card.desc); 
           }else{
        	   text_tips.setText(" ");
           }
              
		    // Builds one inflated row per face value, in list order, each tagged with its position
		    // i in faceValues and sharing itemClickListener.
		    for(int i=0;i<order.card.faceValues.size();i++){
		    	FieldValue fv = order.card.faceValues.get(i);
		    	LayoutInflater inflater = LayoutInflater.from(this);
		    	View view = inflater.inflate(R.layout.more_list_item_item_view, null);
		    	TextView body = (TextView) view.findViewById(R.id.items_body_id);
		    	ImageView icon = (ImageView)view.findViewById(R.id.items_title_icon_id);
		    	icon.setVisibility(android.widget.ImageView.GONE);
		    	// 设置面额:
                String nameSuffix = (fv.nameSuffix!=null && !fv.nameSuffix.equals(""))?fv.nameSuffix.toString():"";
		    	// For example, a name of " 50 " with suffix "X" shows "50X", and an empty or null
		    	// suffix shows just "50".
		    	body.setText((fv.name.trim()+nameSuffix).trim());
		    	LinearLayout layout = (LinearLayout)view.findViewById(R.id.item_rows_id);
		    	layout.setBackgroundResource(R.drawable.more_list_item_css);
		    	layout.setTag(i);
		    	layout.setOnClickListener(itemClickListener);
		    	// Backgrounds are set in order: middle, then top for the first row, then bottom
		    	// for the last. With a single face value the row is both first and last, and the
		    	// bottom background wins because it is applied last.
		    	if(i==0){
		    		layout.setBackgroundResource(R.drawable.more_list_item_top_css);
		    	}
		    	// The last row is added without a separator. Every other row is followed by a
		    	// one-pixel grey line.
		    	if(i==(order.card.faceValues.size()-1)){
		    		layout.setBackgroundResource(R.drawable.more_list_item_bottom_css);
		    		faceValueBox.addView(view);
		    	} else {
		            // 给Item 添加分隔符
		            LinearLayout line_layout = new LinearLayout(this);
		            ViewGroup.LayoutParams line_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
		            line_layout.setLayoutParams(line_params);
		            line_layout.setBackgroundColor( Color.parseColor("#B8B8B8"));
		    		faceValueBox.addView(view);
		    		faceValueBox.addView(line_layout);
		    	}
		    }
	    }else {
	    	errorPrompt.setVisibility(android.widget.LinearLayout.VISIBLE);
			dataLayout.setVisibility(android.widget.LinearLayout.GONE);
	    }
    }
    
    /**
     *  面额按钮监听器
     */
    final View.OnClickListener itemClickListener = new FaceValuePayClickListener(this);
  	/**
  	 * 网络线程返回数据:
  	 */
	@Override
	public void onHttpResult(HttpResult result)
	{
		loadingLayout.setVisibility(android.widget.LinearLayout.GONE);
		// A null result or body only logs and leaves the loading view hidden.
		if(result != null && result.body!=null)
		{
	        // 支付宝控件的流程:
	        if(result.value.equals("AlixPay"))
	        {
	        	DebugLog.logErrorTag(mTag, "....."+result.body);
				if(result.body != null && !"".equals(result.body)){
					// Order replies go to handleOrderResponse along with the current selection.
					handleOrderResponse(result.body,order);
				}
	        }
	        else if(result.value.equals("UNIONPAY"))
	        {
	            String accessUrl = "";
	            if (result != null) {
	            	try {
						// The body must be JSON with "ok", "reason" and "data". A false "ok" shows
						// "reason", and unparseable JSON shows a generic error, both before any
						// payment starts.
						JSONObject json = new JSONObject(result.body);
						accessUrl = json.optString("data");
						String msg = json.optString("reason");
						
						if(!json.optBoolean("ok")){
							CallUtils.showMessageDialogWithCallback(this, msg, null, (ResultCallback) null);
							return;
						}
					} catch (JSONException e) {
						CallUtils.showMessageDialogWithCallback(this, "数据异常,请稍后重试", null, (ResultCallback) null);
						e.printStackTrace();
						return;
					}
					
					if(accessUrl != null  && !"".equals(accessUrl)){
						DebugLog.logDebugTag(mTag,"olderId =="+accessUrl);
						// Launches the payment activity with the access URL taken from "data". Its
						// outcome comes back through onActivityResult.
						UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, accessUrl, "00");
					}else{
						CallUtils.showMessageDialogWithCallback(this, "数据异常,请稍后重试", null, (ResultCallback) null);
					}
				} 
	        }
	        else if(result.value.equals("DOWNLOADER_UUP"))
	        {
				String downloader_url = "";
				if(result != null  && result.body!=null) {
					try {
						if(result.body != null) {
							JSONObject json = new JSONObject(result.body);
							DebugLog.logDebug(" json : " + result.body);
							downloader_url = json.optString("url"); // 下载地址
						}
					} catch(Exception e) {
						
					}
				}
	        }
		}
		else
		{
			DebugLog.logDebug(" 返回数据为NUll !!");
		}
	}

	// 处理订单的信息
	private void handleOrderResponse(String signOrder, CardSelection bInfo) {
		// Only a "code" of "0" counts as success. Then the OrderId and Money from "data" fill
		// bInfo.summary and bInfo.value, and PaymentRequester starts payment with the shared pay
		// config. For example, Money 100 becomes the string "100". Any exception, including a
		// missing "data" object, is only printed.
		try {
			JSONObject json = new JSONObject(signOrder);
			if ((json.optString("code")).equals("0")) {
				JSONObject jsonOrder = json.optJSONObject("data");
				bInfo.summary = jsonOrder.optString("OrderId");
				bInfo.value = new StringBuilder(String.valueOf(jsonOrder.optInt("Money"))).toString();
				PaymentRequester payment = new PaymentRequester(this);
				payment.startPay(bInfo,Charge.rechargeConfig.payConfig);
			} else {
				// On any other code, the server's "desc" is shown to the user.
				CallUtils.showMessageDialogWithCallback(this, json.optString("desc"), null, (ResultCallback) null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and is reported as handled. Every other key returns
		// false without calling super.
		boolean do_next = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
				DebugLog.logDebugTag(mTag, "onKeyDown back");
				finish();
			do_next = true;
		}
		return do_next;
	}
	
	/**
	 * 描述: 支付控件结果返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reads "pay_result" from the returned extras and compares it without regard to case.
		// "success" and "fail" each show a message, and any other value shows nothing.
		if(data != null)
		{
			String retMsg = "";
			Bundle bundle = data.getExtras();
			String result = bundle.getString("pay_result");
			// 需要按照具体支付规则来判断，此处没有根据渠道确定判断规则
			if (result.equalsIgnoreCase("success")){
				// 提示信息:
				retMsg = "支付成功！请在3~5分钟之后查看您的金额!";
			} else if (result.equalsIgnoreCase("fail")){
				// 提示信息:
				retMsg = "支付失败！";
			}

			if (retMsg != null && !"".equals(retMsg)) {
				CallUtils.showMessageDialogWithCallback(this, retMsg, null, (ResultCallback) null);
			}
		}
	}

	/**
	 * 对点击事件进行监听
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.back: {
				finish();
				break;
			}
			case R.id.btnLoading: {
				// The retry button rebuilds the playlist URL with the pad parameter and starts the
				// request through Data with this activity's handler and what 1, the same value as
				// MSG_RESULT. It then swaps the error prompt for the loading view.
				String urlString = DeviceUtils.buildPlaylistUrl();
				Data fdata = new Data();
				String url = CallUtils.appendPadParam(this, urlString);
				fdata.startHttp(getApplicationContext(), handler, url, 1);
				errorPrompt.setVisibility(android.widget.LinearLayout.GONE);
				loadingLayout.setVisibility(android.widget.LinearLayout.VISIBLE);
				break;
			}
		default:
			break;
		}
	}

	/**
	 * These static getters give outside classes read access to the request helper, the channel
	 * index and the current selection.
	 */
	public static HttpRequester getTaskManager(FaceValueActivity act) {
		return act.taskManager;
	}

	public static int getIndex(FaceValueActivity act) {
		return act.index;
	}

	public static CardSelection getOrder(FaceValueActivity act) {
		return act.order;
	}
	

}
