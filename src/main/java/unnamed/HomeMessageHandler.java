/*
 * Main-thread message handler for the home activity, covering app upgrade and error-report
 * replies. Download progress (2022), finish (2023) and failure (2024) drive the progress and
 * confirm dialogs, but only while Data.isPending is false. Code 1004 shows the upgrade dialog,
 * 10000 enables the contact manager, and 10001 handles the server reply to a stored error report.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.CommonReturnBean;
import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.pad.R;

public class HomeMessageHandler extends Handler
{
    final HomeFragmentActivity activity;

    public HomeMessageHandler(HomeFragmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1004:
                activity.showUpgradeDialog();
                break;
            case 2022:
                if (!Data.isPending)
                {
                    // msg.obj is the percentage as a String; for example, "42" shows 已下载 42%... in
                    // the progress dialog.
                    String progress = (String) msg.obj;
                    CallUtils.showProgressDialog(ApplicationBase.currentActivity, "已下载 " + progress + "%...", false);
                }
                break;
            case 2023:
                CallUtils.dismissProgressDialog();

                if (!Data.isPending)
                {
                    // msg.obj is stored on the activity through setPendingText before the install
                    // confirm dialog appears. InstallUpdateListener and
                    // OptionalUpdateInstallListener receive that dialog's two results.
                    String err = (String) msg.obj;
                    HomeFragmentActivity.setPendingText(activity, err);
                    CallUtils.showOkCancelDialog(ApplicationBase.currentActivity, activity.getString(R.string.sms_main_dialog_sure),
                            activity.getString(R.string.more_cancel), "确定要安装最新版本的易联?",
                            "安装易联", new InstallUpdateListener(this),
                            new OptionalUpdateInstallListener(this));

                }

                break;
            case 2024:
                CallUtils.dismissProgressDialog();

                if (!Data.isPending)
                    CallUtils.showMessageDialogWithCallback(ApplicationBase.currentActivity, "升级文件下载失败,请确认网络正常和SD卡的状态正常.",
                            null, new ForceUpdateListener(this));

                break;
            case 10000:
                ContactManager.getInstance(activity).setEnabled(true);

                break;
            case 10001:
                // A null payload, empty text or the literal text "null" counts as failure, as does
                // any parsed reply whose retVal is not "0".
                String result = (null != msg.obj) ? msg.obj.toString() : null;
                CommonReturnBean bean = null;
                boolean success = false;
                if (!TextUtils.isEmpty(result) && !"null".equals(result))
                {
                    bean = DoctorResultParser.parse(result);
                    if (null != bean && "0".equals(bean.getRetVal()))
                    {
                        success = true;
                    }

                }

                if (success)
                {
                    // On success the whole error-report preference store is cleared.
                    ErrorReporter2.getInstance().getPrefs(activity).edit().clear().commit();
                }
                else
                {
                    if (null != activity.doctorError)
                    {
                        // On failure the submit count is raised and the report saved again. For
                        // example, a stored count of 4 becomes 5, and the store is cleared instead
                        // of saved. With no stored report, nothing happens.
                        int submitNum = activity.doctorError.getSubmitNum() + 1;
                        if (submitNum < 5)
                        {
                            activity.doctorError.setSubmitNum(submitNum);
                            ErrorReporter2.getInstance().save(activity, activity.doctorError);
                        }
                        else
                        {
                            ErrorReporter2.getInstance().getPrefs(activity).edit().clear().commit();
                        }
                    }

                }
                break;

            default:
                break;

        }
    }
}
