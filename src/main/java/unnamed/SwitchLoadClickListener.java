package unnamed;

import android.view.View;

import com.mirera.androidzb.Alc;

/**
 * Switches the login screen between phone-number login and card/user-name login.
 */
public class SwitchLoadClickListener implements View.OnClickListener {

	final Alc alc;

	public SwitchLoadClickListener(Alc alc) {
		this.alc = alc;
	}

	@Override
	public void onClick(View v) {
		if (alc.phoneMode) {
			Alc.getSwitchLoadBtn(alc).setText("手机号登录");
			Alc.getLayout2(alc).setVisibility(View.GONE);
			Alc.getLayout3(alc).setVisibility(View.GONE);
			Alc.getLayout7(alc).setVisibility(View.VISIBLE);
			alc.phoneMode = false;
		} else {
			Alc.getSwitchLoadBtn(alc).setText("卡号/用户名登录");
			Alc.getLayout2(alc).setVisibility(View.VISIBLE);
			Alc.getLayout3(alc).setVisibility(View.VISIBLE);
			Alc.getLayout7(alc).setVisibility(View.GONE);
			alc.phoneMode = true;
		}
		alc.setLoadEnable(alc.phoneMode);
	}
}
