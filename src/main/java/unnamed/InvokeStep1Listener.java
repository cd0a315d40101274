/*
 * Click listener that hides RegisterStep1Activity's soft keyboard, ignoring which view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.view.RegisterStep1Activity;

public class InvokeStep1Listener
  implements View.OnClickListener
{

    /**
     * 外部类对象
    */
    final RegisterStep1Activity activity;
    
    public InvokeStep1Listener(RegisterStep1Activity a){
    	this.activity = a;
    }
	
	public void onClick(View v)
	{
		activity.hideSoftKeyboard();		
	}

}
