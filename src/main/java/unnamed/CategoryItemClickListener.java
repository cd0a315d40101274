/*
 * Turns a tapped row of the category popup into a keyword code and a header title. It then closes
 * the popup, reloads the list from page 1 and redraws the adapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mirera.androidzb.Newsmsjingdian;

public class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final Newsmsjingdian activity;

    public CategoryItemClickListener(Newsmsjingdian activity2) {
        this.activity = activity2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows 0 to 6 are fixed. Row 0 clears the keyword, and the other codes do not follow row
        // order: row 1 gives "1", row 2 gives "0", and row 3 gives "2". A row past 6 leaves
        // keyword and title unchanged but still triggers the reload.
        if (position == 0) {
            this.activity.keyword = "";
            Newsmsjingdian.getTopTextView(this.activity).setText("全部短信");
        } else if (position == 1) {
            this.activity.keyword = "1";
            Newsmsjingdian.getTopTextView(this.activity).setText("爱情短信");
        } else if (position == 2) {
            this.activity.keyword = "0";
            Newsmsjingdian.getTopTextView(this.activity).setText("搞笑短信");
        } else if (position == 3) {
            this.activity.keyword = "2";
            Newsmsjingdian.getTopTextView(this.activity).setText("节日短信");
        } else if (position == 4) {
            this.activity.keyword = "3";
            Newsmsjingdian.getTopTextView(this.activity).setText("祝福短信");
        } else if (position == 5) {
            this.activity.keyword = "4";
            Newsmsjingdian.getTopTextView(this.activity).setText("整人短信");
        } else if (position == 6) {
            this.activity.keyword = "5";
            Newsmsjingdian.getTopTextView(this.activity).setText("经典短信");
        }
        if (Newsmsjingdian.getPopupWindow(this.activity) != null) {
            Newsmsjingdian.getPopupWindow(this.activity).dismiss();
        }
        // The page argument is 1 because the keyword has just changed; LoadMoreClickListener
        // passes later page numbers.
        Newsmsjingdian.loadPageFor(this.activity, 1);
        if (this.activity.adapter != null) {
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
