package unnamed;

import com.mirera.androidzb.bean.CallHistoryBean;

import java.util.List;

/**
 * Callback of ContactSearcher.search: receives the call records that match the typed number,
 * with the dial type and the time of the search.
 */
public interface CallLogSearchListener {
	void onCallLogLoaded(String dialType, long time, List<CallHistoryBean> data);
}
