package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.AboutActivity;

import java.io.File;

/**
 * AboutActivity.mHandler: the /sc.asp version reply (versionCheckCode 20) and the
 * ApkDownloadThread progress (2022), done (2023, obj = apk path) and error (2024) messages.
 */
public class AboutHandler extends Handler {
	final AboutActivity activity;

	public AboutHandler(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 20:
			CallUtils.dismissProgressDialog();
			activity.handleUpdateResponse((String) msg.obj);
			break;
		case ApkDownloadThread.MSG_PROGRESS:
			if (!Data.isPending) {
				CallUtils.showProgressDialog(activity, "已下载 " + (String) msg.obj + "%...", false);
			}
			break;
		case ApkDownloadThread.MSG_DONE:
			CallUtils.dismissProgressDialog();
			if (!Data.isPending) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File((String) msg.obj)),
						"application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
			break;
		case ApkDownloadThread.MSG_ERROR:
			CallUtils.dismissProgressDialog();
			if (!Data.isPending) {
				CallUtils.showMessageDialog(activity, "升级文件下载失败,请确认网络正常和SD卡的状态正常.", null);
			}
			break;
		default:
			break;
		}
	}
}
