/*
 * Click handler for display-number (xianhao) product items. It refuses with a tips dialog when
 * recharge is disallowed; otherwise it takes the clicked view's ProductBean and picks the screen
 * from AccountInfoData.displayNumbe_status. Status "1" opens QuXianActivateActivity with type "2",
 * "4" opens it with the product and type "3", and other values except "0" open
 * RechargePayMethodActivity with the product.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirera.androidzb.bean.AccountInfoData;
import com.mirera.androidzb.bean.ProductBean;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.QuXianActivateActivity;
import com.mirera.androidzb.view.RechargePayMethodActivity;

/**
 * <p>Title:XianhaoProductClickListener</p>
 * <p>Description:显号产品项点击事件侦听</p>
 */
class XianhaoProductClickListener implements View.OnClickListener {
	final RechargeProductsFragment thread;

	/**
	 * 显号产品项点击事件侦听处理类构造器
	 */
	XianhaoProductClickListener(RechargeProductsFragment mthread) {
		thread = mthread;
	}

	public void onClick(View paramView) {
		DebugLog.logErrorTag("RechargeProductsFragment",
				"clickXianhaoProductListener AccountInfoData.AllowRecharge=" + AccountInfoData.AllowRecharge);
		// 包月卡处理
		if ("0".equals(AccountInfoData.AllowRecharge)) {
			// The dialog has no title and no callback, so nothing is launched after it.
			CallUtils.showMessageDialogWithCallback((Context) thread.getActivity(),
					CallUtils.getResString(R.string.recharge_product_baoyue_card_tips), (String) null,
					(ResultCallback) null);
			return;
		}
		
		// The item's tag is expected to hold its ProductBean; it is read even on the status "1"
		// path, where it is not put into the bundle.
		final ProductBean product = (ProductBean) paramView.getTag();

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		DebugLog.logErrorTag("RechargeProductsFragment",
				"clickCommonProductListener AccountInfoData.displayNumbe_status="
						+ AccountInfoData.displayNumbe_status);
		// 号码已激活，
		if ("1".equals(AccountInfoData.displayNumbe_status)) {
			// 进入显号激活
			intent.setClass(thread.getActivity(), QuXianActivateActivity.class);
			bundle.putString("type", "2");
		} else if (!"0".equals(AccountInfoData.displayNumbe_status)) {
			// 已激活但到期，显示续费
			if ("4".equals(AccountInfoData.displayNumbe_status)) {
				// 进入显号激活
				intent.setClass(thread.getActivity(), QuXianActivateActivity.class);
				bundle.putSerializable("product", product);
				// 续费
				bundle.putString("type", "3");
			} 
			else {
				intent.setClass(thread.getActivity(), RechargePayMethodActivity.class);
				bundle.putSerializable("product", product);
			}
		}
		// Extras are attached once after the branches, so whichever path ran, its bundle is what
		// the launched screen receives.
		intent.putExtras(bundle);
		CallUtils.startIntentClearTop(thread.getActivity(), intent);
	}
}
