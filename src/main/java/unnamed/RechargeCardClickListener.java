/*
 * Click handler for the recharge-card item. Unless recharge is disallowed, in which case a tips
 * dialog is shown, it opens RechargeCardPassActivity with the pay method code "MIRERA", its
 * display name, and the card account and password lengths to enter.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirera.androidzb.bean.AccountInfoData;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.RechargeCardPassActivity;

/**
 * <p>Title:RechargeCardClickListener</p>
 * <p>Description:充值卡项点击事件侦听</p>
 */
class RechargeCardClickListener implements View.OnClickListener {
	final RechargeProductsFragment thread;

	/**
	 * 充值卡项点击事件侦听处理类构造器
	 */
	RechargeCardClickListener(RechargeProductsFragment mthread) {
		thread = mthread;
	}

	public void onClick(View paramView) {
		// 包月卡处理
		if ("0".equals(AccountInfoData.AllowRecharge)) {
			CallUtils.showMessageDialogWithCallback((Context) thread.getActivity(),
					CallUtils.getResString(R.string.recharge_product_baoyue_card_tips), (String) null,
					(ResultCallback) null);
			return;
		}

		// 选择的充值卡
		Intent intent = new Intent(thread.getActivity(), RechargeCardPassActivity.class);
		intent.putExtra("paymethod", "MIRERA");
		intent.putExtra("paymethodName", CallUtils.getResString(R.string.recharge_product_mirera_recharge_card_title));
		// The lengths are put as int extras, so the receiving screen must read them with
		// getIntExtra.
		intent.putExtra("accountLength", 16);
		intent.putExtra("passwordLength", 6);

		// Started directly from the activity, without the clear-top flag the product listeners
		// use.
		thread.getActivity().startActivity(intent);
	}
}
