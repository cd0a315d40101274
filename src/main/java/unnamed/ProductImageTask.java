package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mirera.androidzb.ApplicationBase;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads the recharge products' images into the image cache, under the names the recharge
 * page looks for: "<prodId>_<last path segment>", and "notice<hex hash of the URL><extension>"
 * for the notice image.
 * Each saved image is announced to the page with REFRESH_PRODUCT_IMAGE_ACTION.
 */
public class ProductImageTask extends AsyncTask<List, Void, Void> {

	@Override
	protected Void doInBackground(List... lists) {
		List<Map<String, String>> images = lists[0];
		HttpDownloader downloader = new HttpDownloader();
		Context context = ApplicationBase.getInstance().getApplicationContext();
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
				fileName = "notice" + Integer.toHexString(uri.hashCode()) + uri.substring(dot);
			} else {
				fileName = prodId + "_" + uri.substring(uri.lastIndexOf("/") + 1);
			}
			try {
				Bitmap bitmap = downloader.fetchBitmap(uri, false);
				if (bitmap != null) {
					// In memory first, so that the page never reads a file still being written.
					if (ApplicationBase.bitmapCache == null) {
						ApplicationBase.bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
					}
					ApplicationBase.bitmapCache.put(fileName, new SoftReference<Bitmap>(bitmap));
					ImageFiles.saveBitmap(context, bitmap, fileName);
					Intent intent = new Intent(RechargeProductsFragment.REFRESH_PRODUCT_IMAGE_ACTION);
					intent.putExtra("imagFileName", fileName);
					context.sendBroadcast(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
