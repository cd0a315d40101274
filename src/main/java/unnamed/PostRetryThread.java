/*
 * Posts data.extraParam as a raw POST body on a background thread, retrying while the isWeixinDone
 * flag is set and retries remain. Each pass spends one retry first. While retries remain after
 * that, the request URL is used directly. On the last pass the URL is rewritten by callToLocalUrl
 * and X-Online-Host comes from callExtractHost. A 200 reply becomes the response body; other codes
 * and exceptions set the flag and spend another retry.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.mirera.androidzb.Data;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class PostRetryThread extends Thread {
    private final Context context;
    final Data data;

    public PostRetryThread(Data data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public void run() {
        do {
            try {
                URL url = null;
                // Cleared at the start of each pass, so a pass that reads a 200 reply ends the
                // loop.
                data.setWeixinDone(false);
                data.setRetryCount(data.getRetryCount() - 1);
                HttpURLConnection httpConnection = null;
                // With a count of 3, the first pass runs with 2 left on the direct URL; a failure
                // leaves 1, and the next pass drops it to 0 and takes the rewritten-URL branch.
                if (data.getRetryCount() > 0) {
                    url = new URL(data.getRequestUrl());
                    httpConnection = (HttpURLConnection) url.openConnection();
                    httpConnection.addRequestProperty("User-Agent", PhoneUtils.getUserAgent(context));
                } else {

                    try {
                        url = new URL(data.callToLocalUrl(data.getRequestUrl()));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    httpConnection = (HttpURLConnection) url.openConnection();
                    httpConnection.addRequestProperty("User-Agent", PhoneUtils.getUserAgent(context));
                    httpConnection.setRequestProperty("X-Online-Host", data.callExtractHost(data.getRequestUrl()));
                }

                data.isReady = false;
                httpConnection.setDoOutput(true);
                httpConnection.setDoInput(true);
                httpConnection.setUseCaches(false);
                httpConnection.setRequestMethod("POST");
                httpConnection.setRequestProperty("Connection", "Keep-Alive");
                httpConnection.setRequestProperty("Charsert", "UTF-8");
                // Connect phase limited to 40 seconds.
                httpConnection.setConnectTimeout(40000);
                // 数据输出流,用来输出POST数据
                httpConnection.getOutputStream().write(data.extraParam.getBytes());
                httpConnection.getOutputStream().flush();
                httpConnection.getOutputStream().close();
                data.contentType = httpConnection.getContentType();

                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = null;
                    BufferedInputStream bis = null;
                    is = httpConnection.getInputStream();
                    bis = new BufferedInputStream(is);
                    ByteArrayBuffer baf = new ByteArrayBuffer(100);
                    int current = 0;
                    while ((current = bis.read()) != -1)
                        baf.append((byte) current);
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } // 延时代码
                    // Decoded with the platform default charset after the 100 ms pause.
                    data.setResponseBody(new String(baf.toByteArray()));
                    CallUtils.logRequestUrl(context, data.getResponseBody());
                    bis.close();
                    is.close();
                } else {
                    // A non-200 reply costs a second retry on top of the one spent at the start of
                    // the pass.
                    data.setRetryCount(data.getRetryCount() - 1);
                    data.setWeixinDone(true);
                }
            } catch (Exception e) {
                // Exceptions cost the same extra retry, so each failed pass spends two.
                data.setRetryCount(data.getRetryCount() - 1);
                data.setWeixinDone(true);
            }
        } while (data.isWeixinDone() && data.getRetryCount() > 0);

        // 执行界面的显示或更新
        Message msg = new Message();
        // Not paused: a <retVal> body is parsed, anything else becomes retVal "1" with a generic
        // error text; paused: the raw body becomes msgText.
        if (data.isPaused == false) {
            if (data.getResponseBody().indexOf("<retVal>") > -1) {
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
        // Cleared after the handler, if any, has been sent the message.
        data.isHttpBusy = false;
    }

}
