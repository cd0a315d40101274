package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Size helpers for the screens and their dialog lists.
 */
public class ListViewUtils {

	/**
	 * The metrics of the activity's display.
	 */
	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * dp to pixels for the context's display, rounded to the nearest pixel.
	 */
	public static int dipToPx(Context context, float dp) {
		return DeviceUtils.multiplyPxRounded(dp, context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Sets the list's height to the sum of its rows and dividers, so a list inside a dialog shows
	 * all its rows without scrolling. A list without an adapter is left as it is.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * Cuts text to at most maxBytes bytes (default charset, whole characters only) and appends
	 * suffix; text that already fits comes back unchanged.
	 */
	public static String truncate(String text, int maxBytes, String suffix) {
		if (text == null || text.getBytes().length <= maxBytes) {
			return text;
		}
		StringBuffer sb = new StringBuffer();
		int bytes = 0;
		for (int i = 0; i < text.length(); i++) {
			String c = text.substring(i, i + 1);
			bytes += c.getBytes().length;
			if (bytes > maxBytes) {
				break;
			}
			sb.append(c);
		}
		return sb.append(suffix).toString();
	}
}
