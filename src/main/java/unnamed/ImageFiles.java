/*
 * File and bitmap helpers work with two storage areas: paths under the external storage root,
 * including a fixed cache directory, and the app's private files directory reached through
 * Context. Decoding saves memory by using RGB_565 and purgeable options, and can subsample to a
 * requested size. getCachedBitmap ties these together: it checks an in-memory map of soft
 * references held on ApplicationBase, then falls back to decoding a private file and caches the
 * result. Most helpers print and swallow I/O errors and return null or a File that may be empty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.mirera.androidzb.ApplicationBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageFiles {
	/**
	 * Built at class load from getRootDir(), whose value ends in "/", giving the external root
	 * followed by mirera/mireraCaches.
	 */
	public final static String cacheDir = getRootDir() + "mirera/mireraCaches";

	/**
	 * 默认的路径
	 */
	private static String rootDir;

	public static String getRootDir() {
		if (rootDir == null) {
			rootDir = Environment.getExternalStorageDirectory() + "/";
		}
		return rootDir;
	}

	/**
	 * The result of createNewFile is ignored, so an existing file is simply returned; the parent
	 * directory must already exist, or an IOException is thrown.
	 */
	public static File createFile(String fileName) throws IOException {
		File f = new File(getRootDir() + fileName);
		f.createNewFile();
		return f;
	}

	/**
	 * mkdir creates only the last level, and its failure is ignored.
	 */
	public static File createDir(String dirName) {
		File f = new File(getRootDir() + dirName);
		f.mkdir();
		return f;
	}

	/**
	 * Unlike createFile, this swallows the IOException, so the returned File may not exist.
	 */
	public static File createFileAt(String path) {
		File f = new File(path);
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}

	public static File getCacheFile(String fileName) {
		File f = new File(cacheDir + "/" + fileName);
		return f;
	}

	/**
	 * 取得本地文件路径
	 * @param filename 文件名
	 * @return 文件不存在时为 null
	 */
	public static String getLocalFilePath(Context context, String filename) {
		// 取得根目录路径
		String filePath = null;
		// Looks only in the app's private files directory, so filename must be a plain name; a
		// directory with that name also yields null.
		File root = context.getFilesDir();
		File filesDir = context.getFileStreamPath(filename);
		if (filesDir != null && filesDir.isFile() && filesDir.exists()) {
			filePath = filesDir.getAbsolutePath();
		}
		return (filePath);
	}

	/**
	 * 解析图片.
	 * @param file 文件路径
	 * @param reqWidth 为 0 时不缩放
	 * @param reqHeight 为 0 时不缩放
	 */
	public static Bitmap decodeSampledFile(String file, int reqWidth,
			int reqHeight) {
		// Returns null on out-of-memory, on a missing file, or when BitmapFactory cannot decode
		// the data.
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			fis = new FileInputStream(file);
			if (reqWidth == 0 || reqHeight == 0) {
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				bitmap = BitmapFactory.decodeStream(fis, null, options);
			} else {
				options.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeStream(fis, null, options);
	
				// 计算inSampleSize
				int widthRatio = options.outWidth / reqWidth;
				int heightRatio = options.outHeight / reqHeight;
				// The sample size is the larger integer ratio; for example, a 1200x800 image
				// requested at 300x300 gives 4 and 2, so 4. An image smaller than the request
				// gives 0, which the decoder treats as 1.
				int ratio = widthRatio <= heightRatio ? heightRatio : widthRatio;
				options.inSampleSize = ratio;
	
				// 真正解析图像
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				
				// 流已被读过，重新从文件解析
				bitmap = BitmapFactory.decodeFile(file, options);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 解析资源图片.
	 * @param resId 资源 id
	 * @param context
	 */
	public static Bitmap decodeRawResource(int resId, Context context, boolean preferQuailty) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			
			is = context.getResources().openRawResource(resId);
			bitmap = BitmapFactory.decodeStream(is, null, options);
	
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * The key is both the private file name and the source of the format: only a lowercase "png"
	 * after the last dot selects PNG, so "a.PNG" is written as JPEG at quality 100, as is a key
	 * without a dot unless it is exactly "png".
	 */
	public static void saveBitmap(Context context, Bitmap bitmap, String key) {
		if (bitmap == null || key == null || "".equals(key.trim())) {
			return;
		}
		FileOutputStream fos = null;
		try {
			File file = context.getFileStreamPath(key);
			if (file != null && file.isFile() && file.exists()) {
				file.delete();
			}
			String format = key.substring(key.lastIndexOf(".") + 1, key.length());
			fos = context.openFileOutput(key, Context.MODE_PRIVATE);
			if ("png".equals(format)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
			fos.flush();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static final int BUFFER_SIZE = 128;

	/**
	 * Always writes into cacheDir, creating it with its parents. Errors are swallowed, so the
	 * returned File may be empty or absent. The caller keeps ownership of the stream and
	 * must close it.
	 */
	public static File saveStreamToFile(String path, String filename,
			InputStream is) {

		File file = null;
		OutputStream os = null;
		StringBuffer sb = new StringBuffer();

		try {
			File f = new File(cacheDir);
			if (!f.exists()) {
				f.mkdirs();
			}
			file = createFileAt(f.getPath() + "/" + filename);
			os = new FileOutputStream(file);
			byte[] buffer = new byte[BUFFER_SIZE];
			int len = -1;
			// Writes exactly len bytes, so the final partial read doesn't copy leftover buffer
			// contents.
			while ((len = is.read(buffer, 0, BUFFER_SIZE)) != -1) {
				os.write(buffer, 0, len);
				sb.append(new String(buffer, 0, len));
			}
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Expects a slash-separated path; for example, "img/b.png" yields the name "b.png" and the
	 * file root + CallUtils.md5("b.png") + "/b.png". A missing file returns null, and the decode
	 * is full size.
	 */
	public static Bitmap loadHashedBitmap(String imgUrl) {
		String filename = imgUrl.substring(imgUrl.lastIndexOf("/") + 1,
				imgUrl.length());
		String dirName = CallUtils.md5(filename);
		String filePath = getRootDir() + dirName + "/" + filename;
		File photoFile = new File(filePath);
		if (photoFile != null && photoFile.isFile() && photoFile.exists()) {
			return BitmapFactory.decodeFile(filePath);
		}
		return null;
	}

	/**
	 * Deletes any previous file and creates the parent directories first, so the PNG replaces
	 * older content.
	 */
	public static void writeBitmapPng(Bitmap bitmap, String fileName) {
		File photoFile = new File(cacheDir + "/" + fileName);
		if (photoFile.exists()) {
			photoFile.delete();
		}

		FileOutputStream out = null;
		try {
			photoFile.getParentFile().mkdirs();
			photoFile.createNewFile();
			out = new FileOutputStream(photoFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * On a miss, the url is used as the private file name. A failed decode stores an empty
	 * reference, so the next call goes back to disk.
	 */
	public static Bitmap getCachedBitmap(String url) {
		if (ApplicationBase.bitmapCache == null)
			ApplicationBase.bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

		SoftReference<Bitmap> softRef = ApplicationBase.bitmapCache.get(url);
		Bitmap bitmap = null;
		if (softRef != null)
			bitmap = softRef.get();

		if (bitmap == null) {
			String file = ImageFiles.getLocalFilePath(ApplicationBase.getInstance()
					.getApplicationContext(), url);
			if (file != null) {
				bitmap = ImageFiles.decodeSampledFile(file, 0, 0);
				ApplicationBase.bitmapCache.put(url, new SoftReference<Bitmap>(
						bitmap));

			}
		}
		return bitmap;
	}

}
