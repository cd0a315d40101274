/*
 * Downloads a file over HTTP on a background thread and writes it to a directory under saveDir,
 * reporting through the given Handler. run() streams the response body into the file in 1 KB
 * chunks. It sends MSG_PROGRESS with the percentage as a string each time the whole-number percent
 * rises, MSG_DONE with the file path on success, and MSG_ERROR on any exception. Data.isPending is
 * polled at several points; when it is set, the thread stops early and sends no message.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.Data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApkDownloadThread extends Thread {
	private String url;
	/**
	 * Read only by the constructors, so changing it later affects only threads built after the
	 * change.
	 */
	public static String saveDir = "/sdcard/mirera/";
	private String fileName = "Mirera.apk";
	private String filePath;
	private String dirPath = saveDir;
	private Handler handler;
	/**
	 * Values put in Message.what; obj carries the percent string, the saved path, or null for an
	 * error.
	 */
	public static final int MSG_PROGRESS = 2022;
	public static final int MSG_DONE = 2023;
	public static final int MSG_ERROR = 2024;

	public ApkDownloadThread(Context c, String url, Handler handler) {
		this.url = url;
		this.handler = handler;
		filePath = new StringBuilder(saveDir).append(fileName).toString();
	}

	/**
	 * Files named by the caller go into a "downloader/" subdirectory of saveDir, while the other
	 * constructor uses the fixed default name directly in saveDir.
	 */
	public ApkDownloadThread(Context c, String url, String fileName,
			Handler handler) {
		this.url = url;
		this.handler = handler;
		this.fileName = fileName;
		dirPath = saveDir + "downloader/";
		filePath = new StringBuilder(dirPath).append(this.fileName).toString();
	}

	@Override
	public void run() {

		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			Long total = response.getEntity().getContentLength();
			InputStream inputStream = response.getEntity().getContent();
			// Stopping here happens before any file is touched; the later checks delete the partly
			// written file before returning.
			if (Data.isPending) {
				return;
			}
			File fileDir = new File(dirPath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			File file = new File(filePath);
			// Deleting first makes the append-mode stream below start from an empty file.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream os = new FileOutputStream(filePath, true);
			int count = 0;
			byte buffer[] = new byte[1024];
			int len;
			if (Data.isPending) {
				if (file.exists()) {
					file.delete();
				}
				return;
			}

			int oldprog = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				count += len;
				if (Data.isPending) {
					if (file.exists()) {
						file.delete();
					}
					return;
				}

				// The 100L makes the multiplication long, so large counts do not overflow int;
				// e.g. count 512000 of total 1024000 gives 50, sent only if above the last percent
				// sent.
				int prog = (int) (count * 100L / total);
				if (prog > oldprog) {
					sendMessage(MSG_PROGRESS, new StringBuilder().append(prog)
							.toString());
					oldprog = prog;
				}

			}
			if (Data.isPending) {
				if (file.exists()) {
					file.delete();
				}
				return;
			}
			os.close();
			inputStream.close();
			sendMessage(MSG_DONE, filePath);

		} catch (Exception e) {
			// Every failure, including network, file and parse errors, ends here with a null
			// payload; the message text goes to the log file.
			sendMessage(MSG_ERROR, null);

			Data.writeLogFile("filedown==e=" + e.getMessage());
		}
	}

	private void sendMessage(int code, String obj) {
		Message msg = new Message();
		msg.what = code;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	public String getFilePath() {
		return filePath;
	}
}
