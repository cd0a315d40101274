/*
 * Performs a GET on a background thread, retrying in a loop, then maps the outcome into fields of
 * the shared Data object and notifies its handler. Each pass spends one retry up front. A 200
 * response is read as text into the response body, or as raw bytes for image/bmp content. A
 * non-200 response or WML content sets the isWeixinDone flag so the loop repeats while retries
 * remain. If retries run out with the flag still set, or an exception escapes while more than one
 * retry remains, the request is restarted through Data.startHttpNoWait and this thread returns
 * without notifying.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.Flash;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class GetRequestThread extends Thread {
    private final Context context;
    private final Handler handler;
    /**
     * Tag and type code are kept only to pass back into startHttpNoWait when the request is
     * restarted.
     */
    private final String requestTag;
    private final int requestCode;
    final Data data;

    public GetRequestThread(Data data, Context context, Handler handler, String tag, int typeId) {
        this.data = data;
        this.context = context;
        this.handler = handler;
        this.requestTag = tag;
        this.requestCode = typeId;
    }


    @Override
    public void run() {
        try {
            do {
                // Each pass starts with the flag cleared and one retry spent, so a count of 2
                // allows two passes.
                data.setWeixinDone(false);
                data.setRetryCount(data.getRetryCount() - 1);
                URL url = null;
                try {

                    url = new URL(data.getRequestUrl());

                } catch (Exception e) {
                    // A malformed URL is only logged here; url stays null, and the openConnection
                    // call that follows then throws into the outer handler.
                    data.writeLogFile("===url创建报错=====e==" + e.getMessage());
                }

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.addRequestProperty("User-Agent", PhoneUtils.getUserAgent(context));
                data.isReady = false;
                conn.setRequestMethod("GET");
                // launchFlag below 14 selects the fuller header set with X-Online-Host from the
                // default server URL; otherwise X-Online-Host is host and port of the request URL,
                // where getPort() yields -1 if the URL names no port.
                if (Flash.launchFlag < 14) {
                    conn.addRequestProperty("X-Online-Host", data.getDefaultServerUrl());
                    conn.addRequestProperty("Accept", "*/*");
                    conn.addRequestProperty("Cache-Control", "no-cache");
                    conn.addRequestProperty("Connection", "keep-alive");

                } else {
                    conn.addRequestProperty("X-Online-Host", url.getHost() + ":" + url.getPort());
                }
                conn.setDoOutput(false);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.setDoInput(true);
                // Only the connect phase is limited, to 20 seconds.
                conn.setConnectTimeout(20000);
                conn.connect();

                data.contentType = conn.getContentType();
                try {
                    // If the code cannot be read, responseCode keeps whatever value Data already
                    // held.
                    data.responseCode = conn.getResponseCode();
                } catch (Exception err) {
                    data.writeLogFile("==netCode==error==e=" + err.getMessage());
                }
                String strNetMsg = data.getErrorText();
                // Appends code and content type to the stored error text; the 200 branch below
                // resets it to empty.
                data.setErrorText(strNetMsg + " Code=" + data.responseCode + " Type=" + data.contentType);
                DebugLog.logDebug("net  395      conn.getResponseCode()==   " + conn.getResponseCode());

                String cType = "";
                // Only HTTP 200 is read; any other code sets the flag so the loop retries.
                if (data.responseCode == HttpURLConnection.HTTP_OK) {
                    try {
                        cType = conn.getHeaderField("Content-Type");
                    } catch (Exception err) {
                        data.writeLogFile("==netCode==contectType==e=" + err.getMessage());
                    }
                    if (cType == null) {
                        cType = "";
                    }
                    // WML content on a 200 counts as a failure and spends an extra retry, so such
                    // a pass costs two.
                    if (cType.trim().indexOf("vnd.wap.wml") >= 0) {
                        data.setWeixinDone(true);
                        data.setRetryCount(data.getRetryCount() - 1);
                        data.writeLogFile("==netCode==contectType===" + cType);

                    } else {
                        data.setErrorText("");
                        // A missing content type or anything but image/bmp is read as text;
                        // image/bmp sets isReady and is read up to Content-Length into a local
                        // buffer.
                        if (data.contentType == null || data.contentType.indexOf("image/bmp") < 0) {
                            InputStream is = null;
                            BufferedInputStream bis = null;
                            is = conn.getInputStream();
                            bis = new BufferedInputStream(is);
                            ByteArrayBuffer baf = new ByteArrayBuffer(100);
                            int current = 0;
                            while ((current = bis.read()) != -1)
                                baf.append((byte) current);
                            try {
                                // 100 ms pause after the body is fully read, before it is stored.
                                Thread.sleep(100L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } // 延时代码
                            // Logs the previous body, since the new one is stored only on the next
                            // line.
                            DebugLog.logInfo("backString=" + data.getResponseBody());
                            // Decoded with the platform default charset.
                            data.setResponseBody(new String(baf.toByteArray()));
                            CallUtils.logRequestUrl(context, data.getResponseBody());
                            bis.close();
                            is.close();
                        } else {
                            data.isReady = true;
                            int length = conn.getContentLength();
                            if (length != -1) {
                                InputStream is = conn.getInputStream();
                                ByteArrayBuffer readBuffer = new ByteArrayBuffer(512);
                                byte[] tmpBuffer = new byte[512];
                                int pos = 0;
                                int count = 0;
                                // Reads at most 512 bytes per call and never past the declared
                                // length; length 1200 reads 512, 512, then 176. A length of -1
                                // skips reading.
                                while (pos < length
                                        && (count = is.read(tmpBuffer, 0, Math.min(tmpBuffer.length, length - pos))) > 0) {
                                    readBuffer.append(tmpBuffer, 0, count);
                                    pos += count;
                                }
                            }
                        }
                        // Setting retries to 0 ends the loop after any handled 200 reply.
                        data.setRetryCount(0);
                    }
                } else {
                    data.setWeixinDone(true);
                    try {
                        data.writeLogFile("===netCode==" + data.responseCode + "   url--1279=" + data.getRequestUrl());
                    } catch (Exception err) {
                    }

                }
                // When isRequestDone is set, the loop ends at once and the busy marker is cleared.
                if (data.isRequestDone) {
                    data.isHttpBusy = false;
                    // 设置状态标识位:网络繁忙
                    data.setWeixinDone(false);
                    // 设置状态标识位:已重试次数
                    data.setRetryCount(0);
                }
            } while (data.isWeixinDone() && data.getRetryCount() > 0);
            // Retries exhausted while the last pass still failed: the request is handed to
            // startHttpNoWait with the same handler, tag and type, skipping the notification
            // below.
            if (data.getRetryCount() == 0 && data.isWeixinDone()) {
                DebugLog.logErrorTag("devuser startHttp ", "11");
                data.startHttpNoWait(context, handler, requestTag, requestCode);
                return;
            }


        } catch (Exception e) {

            try {
                data.writeLogFile("   url--1698=" + data.getRequestUrl() + "   http  error==   " + e.getMessage());
            } catch (Exception err) {

            }
            DebugLog.logDebug("-------data----------net  1701    http  error==   " + e.getMessage() + "      =reConnectTimes==" + data.getRetryCount());

            // More than one retry left restarts the request the same way; with one or fewer, an
            // exception text containing "timed out" sets isSuccess, which later selects the
            // timeout message.
            if (data.getRetryCount() > 1) {
                DebugLog.logErrorTag("devuser startHttp ", "22");
                data.startHttpNoWait(context, handler, requestTag, requestCode);
                return;
            } else {
                String strNetMsg = e.getMessage();
                if (strNetMsg != null && strNetMsg.indexOf("timed out") > -1) {
                    data.isSuccess = true;
                }
            }
        }
        // isRequestDone suppresses any notification and only clears the busy marker.
        if (data.isRequestDone) {
            data.isHttpBusy = false;
        } else {
            // For server-config requests the message carries the body only if it contains
            // <update>, else an empty string.
            if (data.isServerConfig) {
                if (data.getHandler() != null) {
                    DebugLog.logErrorTag("devuser startHttp ", "33" + data.getResponseBody());
                    Message msg = new Message();
                    msg.what = data.getRequestType();
                    if (data.getResponseBody() != null && data.getResponseBody().indexOf("<update>") > -1) {
                        msg.obj = data.getResponseBody();
                    } else {
                        msg.obj = "";
                    }
                    data.getHandler().sendMessage(msg);
                }
            } else {
                // isReady true, set on the image/bmp path, skips text handling; the message below
                // then carries whatever msgText already holds.
                if (data.isReady == false) {
                    if (data.isPaused == false) {
                        if (data.getResponseBody().indexOf("<retVal>") > -1) {
                            data.parseBackString(data.getResponseBody());
                        } else {
                            data.retVal = "1";
                            // isSuccess selects the timeout text; otherwise the connection-error
                            // text gets any stored error text, such as the code and type,
                            // appended.
                            if (data.isSuccess == true) {
                                data.msgText = "网络连接超时,请检查网络并重试.";
                            } else {
                                if (data.getErrorText() != null && !"".equals(data.getErrorText())) {
                                    data.msgText = "网络链接异常,请检查网络." + data.getErrorText();
                                } else {
                                    data.msgText = "网络链接异常,请检查网络.";
                                }
                                try {
                                    data.writeLogFile("===netCode==" + data.responseCode + "    url--1751=" + data.getRequestUrl());
                                } catch (Exception err) {

                                }
                            }
                        }
                    } else {
                        // Paused with a <retVal> body: isCanceled is set before parsing.
                        if (data.getResponseBody().indexOf("<retVal>") > -1) {
                            data.isCanceled = true;
                            data.parseBackString(data.getResponseBody());
                        } else {
                            data.msgText = data.getResponseBody();
                        }

                    }
                }
                if (data.isRequestDone == false) {
                    DebugLog.logErrorTag("devuser startHttp ", "444" + data.getResponseBody());
                    if (data.getHandler() != null) {
                        Message msg = new Message();
                        msg.what = data.getRequestType();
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
