/*
 * Runs a request through Data.callFetchUrl on a background thread and reads the connection left in
 * data.httpConnection into the response body, then notifies the handler. The loop runs only when
 * getNetworkType gives a connect mode above zero. Each pass spends one retry, and a false return
 * from callFetchUrl sets the flag so another pass runs while retries remain. Text replies go into
 * the response body; image/bmp replies set isReady and are read up to their length. Either success
 * sets retries to 0.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.mirera.androidzb.Data;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class ResponseReaderThread extends Thread {
    private final Context context;
    final Data data;

    public ResponseReaderThread(Data data, Context context) {
        this.data = data;
        this.context = context;
    }


    @Override
    public void run() {
        try {
            // 获取联网模式
            data.setConnectMode(data.getNetworkType(context));
            // A mode of 0 or less skips requests entirely; the handling below then works on
            // whatever body Data already holds.
            if (data.getConnectMode() > 0) {
                do {
                    // 设置状态标识位:网络繁忙
                    data.setWeixinDone(false);
                    // 设置状态标识位:已重试次数
                    data.setRetryCount(data.getRetryCount() - 1);
                    // 执行一次HTTP请求
                    if (data.callFetchUrl(data.getRequestUrl())) {
                        // data.contentType, as it stands after callFetchUrl, decides between
                        // reading text and raw bytes.
                        if (data.contentType == null || data.contentType.indexOf("image/bmp") < 0) {
                            InputStream is = null;
                            BufferedInputStream bis = null;
                            is = data.httpConnection.getInputStream();
                            bis = new BufferedInputStream(is);
                            ByteArrayBuffer baf = new ByteArrayBuffer(100);
                            int current = 0;
                            while ((current = bis.read()) != -1)
                                baf.append((char) current);
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } // 延时代码
                            // Decoded with the platform default charset.
                            data.setResponseBody(new String(baf.toByteArray()));

                            CallUtils.logRequestUrl(context, data.getResponseBody());
                            bis.close();
                            is.close();
                            // Drops Data's connection reference after the text read; the image/bmp
                            // path leaves it set.
                            data.httpConnection = null;
                        } else {
                            data.isReady = true;
                            int length = data.httpConnection.getContentLength();
                            if (length != -1) {
                                InputStream is = data.httpConnection.getInputStream();
                                ByteArrayBuffer readBuffer = new ByteArrayBuffer(512);
                                byte[] tmpBuffer = new byte[512];
                                int pos = 0;
                                int count = 0;
                                // At most 512 bytes per read and never past the declared length;
                                // length 1200 reads 512, 512, then 176. A length of -1 skips
                                // reading.
                                while (pos < length
                                        && (count = is.read(tmpBuffer, 0, Math.min(tmpBuffer.length, length - pos))) > 0) {
                                    readBuffer.append(tmpBuffer, 0, count);
                                    pos += count;
                                }
                            }
                        }
                        // 设置状态标识位:正常联网
                        data.setRetryCount(0);
                    } else
                        // 设置状态标识位:网络繁忙
                        data.setWeixinDone(true);
                    // When isRequestDone is set, the loop ends at once and the busy marker is
                    // cleared.
                    if (data.isRequestDone) {
                        data.isHttpBusy = false;
                        // 设置状态标识位:网络繁忙
                        data.setWeixinDone(false);
                        // 设置状态标识位:已重试次数
                        data.setRetryCount(0);
                    }
                } while (data.isWeixinDone() && data.getRetryCount() > 0);
            }
        } catch (Exception e) {
            DebugLog.logDebug("net  551     http  error==   " + e.getMessage());
            String strNetMsg = e.getMessage();
            // A "timed out" exception text sets isSuccess, which later selects the timeout
            // message.
            if (strNetMsg != null && strNetMsg.indexOf("timed out") > -1) {
                data.isSuccess = true;
            }
        }

        // 执行界面的显示或更新
        if (data.isRequestDone) {
            data.isHttpBusy = false;
        } else {
            if (data.isServerConfig) {
                if (data.getHandler() != null) {
                    Message msg = new Message();
                    msg.what = data.getRequestType();
                    // Server-config requests send the body only if it contains <update>, else an
                    // empty string.
                    if (data.getResponseBody() != null && data.getResponseBody().indexOf("<update>") > -1) {
                        msg.obj = data.getResponseBody();
                    } else {
                        msg.obj = "";
                    }
                    data.getHandler().sendMessage(msg);
                }
            } else {
                // isReady true, from the image/bmp path, skips text handling; the message then
                // carries whatever msgText already holds.
                if (data.isReady == false) {
                    if (data.isPaused == false) {

                        DebugLog.logDebug("net  842      backString==   " + data.getResponseBody());
                        if (data.getResponseBody() != null && data.getResponseBody().indexOf("<retVal>") > -1) {
                            data.parseBackString(data.getResponseBody());
                        } else {
                            data.retVal = "1";
                            // isSuccess selects the timeout text; otherwise any stored error text
                            // is appended to the connection-error text and the failure is logged.
                            if (data.isSuccess == true) {
                                data.msgText = "网络连接超时,请检查网络并重试.";
                            } else {
                                if (data.getErrorText() != null && !"".equals(data.getErrorText())) {
                                    data.msgText = "网络链接异常,请检查网络." + data.getErrorText();
                                } else {
                                    data.msgText = "网络链接异常,请检查网络.";
                                }
                                try {
                                    data.writeLogFile("===netCode=" + data.responseCode + "==========strNetMsg==" + data.getErrorText() + "    url--1046=" + data.getRequestUrl() + " strNetMsg==" + data.getErrorText());
                                } catch (Exception err) {

                                }
                            }
                        }
                    } else {
                        if (data.getResponseBody() != null && data.getResponseBody().indexOf("<retVal>") > -1) {
                            // Paused with a <retVal> body: isCanceled is set before parsing.
                            data.isCanceled = true;
                            data.parseBackString(data.getResponseBody());
                        } else {
                            data.msgText = data.getResponseBody();
                        }
                    }
                }
                if (data.isRequestDone == false) {
                    if (data.getHandler() != null) {
                        Message msg = new Message();
                        msg.what = data.getRequestType();
                        // The message carries msgText as set by the branches above or by
                        // parseBackString.
                        msg.obj = data.msgText;
                        data.getHandler().sendMessage(msg);
                    }
                }
            }
            // Cleared after the notification on every path that reaches here.
            data.isHttpBusy = false;
        }
    }

}
