/*
 * Sends data.extraParam as a multipart/form-data POST on a background thread, retrying after
 * exceptions while retries remain. It keeps the first line of the reply as the response body,
 * parses it or stores an error text, and notifies Data's handler. The shared Data object supplies
 * URL, body, retry count and handler and receives the results; isHttpBusy is cleared last.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.mirera.androidzb.Data;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class MultipartPostThread extends Thread {
    private final Context context;
    final Data data;

    public MultipartPostThread(Data data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public void run() {
        // Only a failure spends a retry and sets the flag; a successful pass clears the flag and
        // ends the loop.
        do {
            try {
                URL url = new URL(data.getRequestUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.addRequestProperty("User-Agent", PhoneUtils.getUserAgent(context));
                // 使用URL连接进行输出
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // 忽略缓存
                conn.setUseCaches(false);
                // 设定请求的方法为"POST"，默认是GET
                conn.setRequestMethod("POST");
                // 设置一些属性
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                // Only the header declares this boundary; the body is written as-is from
                // extraParam, so any boundary lines must already be in it.
                String BOUNDARY = "******"; // 定义数据分隔线

                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
                DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
                // Body bytes use the platform default charset.
                outStream.write(data.extraParam.getBytes());
                outStream.flush();
                // 读取返回数据
                InputStream in = conn.getInputStream();
                InputStreamReader isr = new InputStreamReader(in, "utf-8");
                BufferedReader buffer = new BufferedReader(isr);
                // Only the first line of the reply is kept; readLine returns null for an empty
                // body, which the null check below handles.
                data.setResponseBody(buffer.readLine());
                CallUtils.logRequestUrl(context, data.getResponseBody());
                outStream.close();
                in.close();
                data.setWeixinDone(false);
            } catch (Exception e) {
                data.setRetryCount(data.getRetryCount() - 1);
                data.setWeixinDone(true);
            }
        } while (data.isWeixinDone() && data.getRetryCount() > 0);

        // 执行界面的显示或更新
        Message msg = new Message();
        if (data.isPaused == false) {
            // A null body, from an empty reply or from no successful pass, takes the error branch.
            if (data.getResponseBody() != null && data.getResponseBody().indexOf("<retVal>") > -1) {
                data.parseBackString(data.getResponseBody());
            } else {
                data.retVal = "1";
                data.msgText = "网络返回值错误,请返回重试";
            }
            msg.what = data.getRequestType();
        } else {
            data.msgText = data.getResponseBody();
            msg.what = data.getRequestType();
        }
        if (data.getHandler() != null)
            data.getHandler().sendMessage(msg);
        data.isHttpBusy = false;
    }
}
