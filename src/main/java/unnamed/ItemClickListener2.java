/*
 * Reports a chosen BaseItem with its host view and list position.
 */
package unnamed;

import android.view.View;

public interface ItemClickListener2{

    void onItemChosen(View host, BaseItem item, int position);
}
