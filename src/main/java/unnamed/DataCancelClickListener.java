/*
 * Closes the shared exit dialog held by Data.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Data;

public class DataCancelClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		Data.getExitDialog().cancel();
	}
}
