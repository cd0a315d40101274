/*
 * Click callback interface with the same onClick(View) signature as View.OnClickListener.
 */
package unnamed;

import android.view.View;

public interface ViewClickListener {

    public void onClick(View v);
}
