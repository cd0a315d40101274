/*
 * Background thread that downloads one image through HttpDownloader and, when a bitmap arrives,
 * posts a BitmapSetTask to the fragment's mHandler to display it. It then stores the bitmap under
 * fileName in the shared soft-reference cache and saves it to a file. A null bitmap leaves the
 * view, the cache and the file untouched.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mirera.androidzb.ApplicationBase;

import java.lang.ref.SoftReference;

/**
 * 网络图片加载线程
 */
class ImageLoadThread extends Thread {
	private final boolean useCache;
	private final String fileName;
	private final ImageView imageView;
	private final String imageUrl;
	final RechargeProductsFragment thread;

	/**
	 * 网络图片加载线程构造器
	 */
	ImageLoadThread(RechargeProductsFragment mthread, String mImageUrl, boolean mUseCache, String mFileName,
			ImageView mImageView) {
		thread = mthread;
		imageUrl = mImageUrl;
		useCache = mUseCache;
		fileName = mFileName;
		imageView = mImageView;
	}

	public void run() {
		HttpDownloader localService = new HttpDownloader();
		Bitmap bitmap = localService.fetchBitmap(imageUrl, useCache);
		if (bitmap != null) {
			// 在UI线程更新UI
			thread.mHandler.post(new BitmapSetTask(this, imageView, bitmap));
			// 图片本地化,缓存到map中
			ApplicationBase.bitmapCache.put(fileName, new SoftReference<Bitmap>(bitmap));

			// 保存为文件供下次加载
			DebugLog.logErrorTag("RechargeProductsFragment", "getHttpBitmap saveImageToFile imagFileName=" + fileName);
			ImageFiles.saveBitmap(ApplicationBase.getInstance().getApplicationContext(), bitmap, fileName);
		}
	}
}
