/*
 * Starts payment for the tapped face value, whose list index is held in the view tag as text. For
 * ALIPAY and UNIONPAY cards, the selected face is stored on the order. A Base64 pay URL is then
 * decoded, given user, face id and version parameters, and loaded through the task manager while
 * the loader shows. Other pay types pass the channel and face indices to RechargeActivity and
 * close this screen.
 */
package unnamed;

import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.mirera.androidzb.Charge;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.FaceValueActivity;
import com.mirera.androidzb.view.RechargeActivity;

public class FaceValuePayClickListener implements View.OnClickListener {
	final FaceValueActivity activity;
	
	public FaceValuePayClickListener(FaceValueActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 选中当前位置
		int index = Integer.parseInt(v.getTag().toString());
		// The ALIPAY branch takes its base URL from the shared recharge config, while UNIONPAY
		// uses the card's own payUrl.
		if (FaceValueActivity.getOrder(activity).card.payType.equals("ALIPAY")) {
			FaceValueActivity.getOrder(activity).selectedFace = FaceValueActivity.getOrder(activity).card.faceValues.get(index);
			// 选中ID
			String sel_id = FaceValueActivity.getOrder(activity).selectedFace.id;
			DebugLog.logDebugTag(activity.mTag, "  选 中的ID " + FaceValueActivity.getOrder(activity).selectedFace.id);
			// Base64Decode
			byte[] basevalue = Base64.decode(Charge.rechargeConfig.alipayUrl.getBytes(),
					0);
			String alixPayUrl = new String(basevalue);
			// Example: a decoded base B, user u, face id 50 and version V give
			// B?username=u&Amount=50&ver=V before the pad parameter is added.
			alixPayUrl = alixPayUrl + "?username=" + Data.username + "&Amount="
					+ sel_id + "&ver=" + Data.androidVersionLabel;
			FaceValueActivity.getTaskManager(activity).loadPayUrl(CallUtils.appendPadParam(activity, alixPayUrl), "AlixPay");
			activity.loadingLayout.setVisibility(View.VISIBLE);
		} else if (FaceValueActivity.getOrder(activity).card.payType.equals("UNIONPAY")) {
			// 选中当前位置
			FaceValueActivity.getOrder(activity).selectedFace = FaceValueActivity.getOrder(activity).card.faceValues.get(index);
			// 选中ID
			String sel_id = FaceValueActivity.getOrder(activity).selectedFace.id;
			// Base64Decode
			byte[] basevalue = Base64.decode(FaceValueActivity.getOrder(activity).card.payUrl.getBytes(),
					0);
			DebugLog.logDebugTag(activity.mTag, " " + new String(basevalue));
			String payUrl = new String(basevalue);
			// The face id fills both product and quantity here.
			payUrl = payUrl + "?username=" + Data.username + "&product="
					+ sel_id + "&quantity=" + sel_id +
					"&version=" + Data.androidVersionLabel;
			FaceValueActivity.getTaskManager(activity).loadPayUrl(CallUtils.appendPadParam(activity, payUrl), "UNIONPAY");
			activity.loadingLayout.setVisibility(View.VISIBLE);
		} else {
			Intent intent = new Intent(activity, RechargeActivity.class);
			intent.putExtra("channleIndex", FaceValueActivity.getIndex(activity));
			intent.putExtra("faceIndex", index);
			activity.startActivity(intent);
			// finish removes this screen, so going back from RechargeActivity does not return
			// here.
			activity.finish();
		}
	}
}
