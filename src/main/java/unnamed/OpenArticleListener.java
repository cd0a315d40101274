/*
 * Click listener that opens ArticleActivity from RegisterStep1Activity through
 * CallUtils.startActivity, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.view.ArticleActivity;
import com.mirera.androidzb.view.RegisterStep1Activity;

public class OpenArticleListener implements android.view.View.OnClickListener
{

   final RegisterStep1Activity activity;
   
   public OpenArticleListener( RegisterStep1Activity a)
   {
     this.activity = a;
   }

	public void onClick(View v) {
			
		CallUtils.startActivity(activity, ArticleActivity.class);
	}
   
}
