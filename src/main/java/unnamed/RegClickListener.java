package unnamed;

import android.content.Intent;
import android.view.View;

import com.mirera.androidzb.Alc;
import com.mirera.androidzb.view.GuideActivity;
import com.mirera.androidzb.view.RegisterStep1Activity;

/**
 * The register link: opens the first registration step, as the guide does, and closes the login
 * screen.
 */
public class RegClickListener implements View.OnClickListener {

	final Alc alc;

	public RegClickListener(Alc alc) {
		this.alc = alc;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(alc, RegisterStep1Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(GuideActivity.SELECT_NUM_EXTRA_KEY,
				alc.getIntent().getIntExtra(GuideActivity.SELECT_NUM_EXTRA_KEY, 0));
		alc.startActivity(intent);
		alc.finish();
	}
}
