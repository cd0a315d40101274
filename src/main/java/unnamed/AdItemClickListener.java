package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mirera.androidzb.AlcAdCenter;

import java.util.HashMap;

/**
 * Opens the tapped announcement. markAdRead and the delete dialog take a one-based position.
 */
public class AdItemClickListener implements AdapterView.OnItemClickListener {
	final AlcAdCenter center;

	public AdItemClickListener(AlcAdCenter center) {
		this.center = center;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, Object> item = center.adList.get(position);
		center.markAdRead((String) item.get(AlcAdCenter.itemKeys[1]),
				(String) item.get(AlcAdCenter.itemKeys[5]), position + 1);
	}
}
