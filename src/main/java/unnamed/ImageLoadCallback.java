/*
 * Puts a downloaded bitmap into a CustomSpinner's icon view, makes the icon visible and saves the
 * bitmap as a PNG under the image key given at construction.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.mirera.androidzb.custom.CustomSpinner;

import java.lang.ref.SoftReference;

public class ImageLoadCallback implements BitmapCallback {
    private final String imageKey;
    final CustomSpinner spinner;


    public ImageLoadCallback(CustomSpinner spinner, String imageKey) {
        this.spinner = spinner;
        this.imageKey = imageKey;
    }

    @Override
    public void onBitmapLoaded(ImageDownloader.ImageResult result) {
        // A null result or negative status leaves the icon untouched and saves nothing; otherwise
        // data is cast to Bitmap, so any other type throws ClassCastException.
        if (result != null && result.status > -1) {
            Bitmap bitmap = (Bitmap) result.data;

            CustomSpinner.getIconView(spinner).setImageBitmap(bitmap);

            CustomSpinner.getIconView(spinner).setVisibility(View.VISIBLE);
            SoftReference<Bitmap> tmpSoftReference = new SoftReference<Bitmap>(bitmap);
            ImageFiles.writeBitmapPng(tmpSoftReference.get(), imageKey);

        }
    }
}
