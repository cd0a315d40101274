/*
 * Callback handed an ImageDownloader.ImageResult when an image load completes; ImageLoadCallback
 * implements it.
 */
package unnamed;

/**
 * 图片下载回调
 */
public interface BitmapCallback {

    public void onBitmapLoaded(ImageDownloader.ImageResult result);
}
