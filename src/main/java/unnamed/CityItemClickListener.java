/*
 * Dials the tapped city. Each tap logs the item, records the city if it is new, and then calls
 * CallUtils.callPhone.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mirera.androidzb.view.SelectCityDialActivity;

/**
 * 选择城市拨号
 */
public class CityItemClickListener implements AdapterView.OnItemClickListener {

	final SelectCityDialActivity activity;
	
	public CityItemClickListener(SelectCityDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any exception, including a position beyond currentList, is printed and the tap is
		// ignored.
		try {// 处理下标越界
			DebugLog.logErrorTag("SelectCityDialActivity", "城市 = "+
					activity.currentList.get(position).getName());
			DebugLog.logErrorTag("SelectCityDialActivity", "城市号码 = "+ 
					activity.currentList.get(position).getPinyin());
			
			// The check is by name, so a city already in the store is not added again. The
			// getPinyin value is then passed to callPhone in three argument slots.
			if(!activity.cityRecordStore.hasCity(activity.currentList.get(position).getName())){
				activity.addCity(activity.currentList,position);
				
			}

			//使用CallUtils中的方法呼出手机
			CallUtils.callPhone(activity,
	        		activity.currentList.get(position).getPinyin(), 
	        		activity.currentList.get(position).getPinyin(),
	        		activity.mHandler,0, activity.currentList.get(position).getPinyin());
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
