/*
 * Posts a form-encoded login-and-payload request on a background thread and reports the outcome to
 * Data's handler. run() repeats the POST while a failure leaves isWeixinDone() true and the retry
 * count in the shared Data object is above zero, each failure costing one retry. After the loop, a
 * body containing <retVal> is parsed by Data.parseBackString, otherwise an error text is stored,
 * and a message whose what is the request type is sent. isHttpBusy is cleared last, after the
 * message goes out.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.mirera.androidzb.Data;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;

public class FormPostThread extends Thread {
    private final Context context;
    /**
     * Shared request state: supplies URL, retry count and handler, and receives the response body
     * and parsed results.
     */
    final Data data;
    private final String username;
    private final String password;
    private final String postData;

    public FormPostThread(Data data, Context context, String username, String password, String postData) {
        this.data = data;
        this.context = context;
        this.username = username;
        this.password = password;
        this.postData = postData;
    }

    @Override
    public void run() {
        do {
            HttpPost httpRequest = null;
            try {
                // This client is replaced below by one built with the timeout and user-agent
                // parameters; only that second client sends the request.
                HttpClient httpClient = new DefaultHttpClient();
                HttpParams httpParameters = new BasicHttpParams();
                // Connection setup may take at most 20000 ms, that is 20 seconds.
                int timeoutConnection = 20000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 20000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                HttpProtocolParams.setUserAgent(httpParameters, PhoneUtils.getUserAgent(context));
                httpClient = new DefaultHttpClient(httpParameters);
                httpRequest = new HttpPost(data.getRequestUrl());
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                // These are sent as the fields username, pwd and strmxl, form-encoded in UTF-8.
                params.add(new BasicNameValuePair("username", username));
                params.add(new BasicNameValuePair("pwd", password));
                CallUtils.logInfo("========postStr=" + postData);
                params.add(new BasicNameValuePair("strmxl", postData));
                httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                InputStream instream = null;
                BufferedInputStream bis = null;
                instream = httpResponse.getEntity().getContent();
                bis = new BufferedInputStream(instream);
                ByteArrayBuffer baf = new ByteArrayBuffer(100);
                int current = 0;
                // Reads the entity one byte at a time into a growable buffer, which starts at 100
                // bytes, until read returns -1 at end of stream.
                while ((current = bis.read()) != -1)
                    baf.append((byte) current);

                // Decoded with the platform default charset, not the UTF-8 used for the request
                // fields.
                data.setResponseBody(new String(baf.toByteArray()));
                CallUtils.logRequestUrl(context, data.getResponseBody());
                bis.close();
                instream.close();
                // Clearing the flag ends the loop after one successful exchange, whatever retries
                // are left.
                data.setWeixinDone(false);
            } catch (Exception e) {
                // Any exception spends one retry; with a count of 3, three failures leave 2, 1,
                // then 0 and the loop stops, so at most three POSTs are made.
                data.setRetryCount(data.getRetryCount() - 1);
                data.setWeixinDone(true);
            } finally {
                // Runs on success and failure alike, so each pass releases its request before the
                // next one or the result handling.
                if (httpRequest != null) {//这个释放资源
                    try {
                        httpRequest.abort();
                    } catch (Exception e) {
                    }
                }
            }
        } while (data.isWeixinDone() && data.getRetryCount() > 0);

        // 执行界面的显示或更新
        Message msg = new Message();
        // Not paused: a <retVal> body is parsed, anything else becomes retVal "1" with a generic
        // error text. Paused: the raw body becomes msgText without parsing.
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
        // The message is sent only when a handler is set, but isHttpBusy is cleared either way.
        if (data.getHandler() != null)
            data.getHandler().sendMessage(msg);
        data.isHttpBusy = false;
    }
}
