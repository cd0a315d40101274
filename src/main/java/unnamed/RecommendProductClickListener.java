/*
 * Click handler for recommended product items. When AccountInfoData.AllowRecharge is "0" it only
 * shows the monthly-card tips dialog; otherwise it takes the ProductBean from the clicked view's
 * tag and opens RechargePayMethodActivity with it under "product". Unlike the ordinary and xianhao
 * listeners it never looks at the display-number status.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirera.androidzb.bean.AccountInfoData;
import com.mirera.androidzb.bean.ProductBean;
import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.RechargePayMethodActivity;

/**
 * <p>Title:RecommendProductClickListener</p>
 * <p>Description:推荐产品项点击事件侦听</p>
 */
class RecommendProductClickListener implements View.OnClickListener {
	final RechargeProductsFragment thread;

	/**
	 * 推荐产品项点击事件侦听处理类构造器
	 */
	RecommendProductClickListener(RechargeProductsFragment mthread) {
		thread = mthread;
	}

	public void onClick(View paramView) {
		DebugLog.logErrorTag("RechargeProductsFragment",
				"clickRecommendProductListener AccountInfoData.AllowRecharge=" + AccountInfoData.AllowRecharge);
		// 包月卡处理
		if ("0".equals(AccountInfoData.AllowRecharge)) {
			// The dialog has no title and no callback, so nothing is launched after it.
			CallUtils.showMessageDialogWithCallback((Context) thread.getActivity(),
					CallUtils.getResString(R.string.recharge_product_baoyue_card_tips), (String) null,
					(ResultCallback) null);
			return;
		}
		
		// The item's tag is expected to hold its ProductBean; it is serialized into the bundle as
		// it is.
		final ProductBean product = (ProductBean) paramView.getTag();

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		intent.setClass(thread.getActivity(), RechargePayMethodActivity.class);
		bundle.putSerializable("product", product);
		intent.putExtras(bundle);

		// Launched through startIntentClearTop with the fragment's activity as context, the same
		// way as the other product listeners.
		CallUtils.startIntentClearTop(thread.getActivity(), intent);
	}
}
