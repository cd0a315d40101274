package unnamed;

import android.os.AsyncTask;

import java.util.List;
import java.util.Map;

/**
 * Downloads the recharge products' images into the image cache, under the names the recharge
 * page looks for: "<prodId>_<last path segment>", and "notice<extension>" for the notice image.
 */
public class ProductImageTask extends AsyncTask<List, Void, Void> {

	@Override
	protected Void doInBackground(List... lists) {
		List<Map<String, String>> images = lists[0];
		HttpDownloader downloader = new HttpDownloader();
		for (Map<String, String> image : images) {
			String prodId = image.get("prodId");
			String uri = image.get("uri");
			if (uri == null || "".equals(uri)) {
				continue;
			}
			String fileName;
			if ("notice".equals(prodId)) {
				int dot = uri.lastIndexOf(".");
				if (dot <= 0) {
					continue;
				}
				fileName = "notice" + uri.substring(dot);
			} else {
				fileName = prodId + "_" + uri.substring(uri.lastIndexOf("/") + 1);
			}
			try {
				downloader.getCachedFile(uri, fileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
