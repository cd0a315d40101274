package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Downloads one image on a worker thread and hands it to the callback on the main thread.
 */
public class ImageDownloader {

	/**
	 * status 0 with the Bitmap in data, or -1 with null data when the download failed.
	 */
	public static class ImageResult {
		public int status;
		public Object data;
	}

	private final BitmapCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The context is not needed for the download itself.
	 */
	public ImageDownloader(Context context, BitmapCallback callback) {
		this.callback = callback;
	}

	public void loadBitmap(String url) {
		new DownloadThread(url).start();
	}

	class DownloadThread extends Thread {
		private final String url;

		DownloadThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			Bitmap bitmap = new HttpDownloader().fetchBitmap(url, false);
			ImageResult result = new ImageResult();
			result.status = bitmap == null ? -1 : 0;
			result.data = bitmap;
			handler.post(new ResultRunnable(result));
		}
	}

	class ResultRunnable implements Runnable {
		private final ImageResult result;

		ResultRunnable(ImageResult result) {
			this.result = result;
		}

		@Override
		public void run() {
			if (callback != null) {
				callback.onBitmapLoaded(result);
			}
		}
	}
}
