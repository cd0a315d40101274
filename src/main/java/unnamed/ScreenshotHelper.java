package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a picture of the activity's window as a PNG on the external storage, for the diagnostics
 * screen.
 */
public class ScreenshotHelper {

	/** Where the last screenshot went. */
	public static String savedPath;

	/**
	 * 0: saved to savedPath; 1: not possible (no external storage, or nothing drawn yet);
	 * 2: the file could not be written.
	 */
	public static int captureScreen(Activity activity) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 1;
		}
		View view = activity.getWindow().getDecorView();
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return 1;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		FileOutputStream out = null;
		try {
			File dir = ImageFiles.createDir("mirera");
			File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			savedPath = file.getPath();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
