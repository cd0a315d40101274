/*
 * Runnable that sets a bitmap, fetched on a background thread, into its ImageView when the handler
 * it is posted to runs it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 在UI线程更新UI
 */
class BitmapSetTask implements Runnable {
	private final ImageView imageView;
	private final Bitmap bitmap;
	final ImageLoadThread thread;

	/**
	 * 图片设置任务构造器
	 */
	BitmapSetTask(ImageLoadThread mthread, ImageView mImageView, Bitmap mBitmap) {
		thread = mthread;
		imageView = mImageView;
		bitmap = mBitmap;
	}

	public void run() {
		DebugLog.logErrorTag("RechargeProductsFragment", "getHttpBitmap  iconImg.setImageBitmap(bitmap)");
		// Runs on the thread of the handler it was posted to, so the view is touched only there
		// and not on the loading thread.
		imageView.setImageBitmap(bitmap);

	}
}
