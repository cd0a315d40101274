package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mirera.androidzb.AlcAdCenter;

import java.util.HashMap;

/**
 * A long press offers to view or delete the announcement (one-based position, as AdRemoveCallback
 * expects).
 */
public class AdItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final AlcAdCenter center;

	public AdItemLongClickListener(AlcAdCenter center) {
		this.center = center;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, Object> item = center.adList.get(position);
		AlcAdCenter.showAdDialog(center, view, (String) item.get(AlcAdCenter.itemKeys[1]),
				(String) item.get(AlcAdCenter.itemKeys[5]), position + 1);
		return true;
	}
}
