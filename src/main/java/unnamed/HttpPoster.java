/*
 * Sends one form-encoded HTTP POST with the Apache client and returns the response body as text.
 * Callers add parameters, set the URL, optionally set a read timeout, then call post, which blocks
 * until the request finishes. Timeouts are applied at post time, so setReadTimeout must come
 * first. After a 200 response the URL and parameters are cleared, so a second post on the same
 * instance returns null unless setUrl is called again.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 *
 * Description:通用http post 提交
 */
public class HttpPoster {
    /**当前实例的context 对象*/
    public Context context = null;
    /**HttpClient连接建立超时时间*/
    private final int connectTimeout = 1000 * 10;
    /**HttpClient读取数据超时时间*/
    private int readTimeout = 1000 * 10;

    /**请求的参数*/
    private List<NameValuePair> params = new ArrayList<NameValuePair>();
    /**请求的网址*/
    private String url;
    /**
     * Rebuilt by initHttpParams on each post from the current timeout fields.
     */
    private BasicHttpParams httpParams = null;

    public interface ResultCallback{
        public void onResult(boolean ret);
    }

    /**
     * 自定义超时时间
     * @param timeOut
     */
    public void setReadTimeout(int timeOut){
        // Takes seconds and stores milliseconds, so 30 becomes 30000. Zero or a negative value
        // falls back to connectTimeout, which is 10000.
        if (timeOut > 0) {
            readTimeout = timeOut*1000;
        }else{
            readTimeout = connectTimeout;
        }
    }

    /**
     * 初始化POST提交，连接和读取数据超时时间设置
     */
    private void initHttpParams() {
        httpParams=new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, readTimeout);
    }

    public HttpPoster(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    /**
     * Unlike addStringParam, this has no null check on the pair.
     */
    public void addParam(NameValuePair param) {
        if (params == null)
            params = new ArrayList<NameValuePair>();

        params.add(param);
    }

    public void addStringParam(String name, String value) {
        if (params == null)
            params = new ArrayList<NameValuePair>();

        // A null or empty name, or a null value, is dropped, so those fields are simply absent
        // from the request; an empty value is still sent.
        if (name == null || "".equals(name) || value == null)
            return;

        BasicNameValuePair param = new BasicNameValuePair(name, value);
        params.add(param);
    }

    /**
     * params.clear() also empties any list returned earlier by getParams before a new list
     * replaces it.
     */
    private void reset() {
        url = "";
        params.clear();
        params = new ArrayList<NameValuePair>();
    }

    public String post(){
        String result = null;
        // if url is empty, return
        if(url == null || "".equals(url) || TextUtils.isEmpty(url)){
            return null;
        }
        initHttpParams();
        try {
            // synchronized network operation
            HttpPost request = new HttpPost(url);
            // this line will change to UrlEncodedFormEntity class, and encode to utf-8
            request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                Header contentTypeHeader = response.getLastHeader("Content-Encoding");
                if(contentTypeHeader == null)
                    contentTypeHeader = response.getLastHeader("content-encoding");
                String contentEncoding = contentTypeHeader == null ? null : contentTypeHeader.getValue();
                // Both header spellings are checked. When the header mentions gzip, the body is
                // not read and the result stays the empty string.
                boolean gzipped = contentEncoding != null && contentEncoding.toLowerCase().indexOf("gzip") != -1;
                result = "";

                if (!gzipped) {
                    byte[] respone = EntityUtils.toByteArray(response.getEntity());
                    result = new String(respone, "UTF-8");
                }

                // Only a 200 response reaches reset, so after an error the same URL and parameters
                // remain for a retry.
                reset();
                if (result != null) {
                    // Every CRLF pair is stripped, so a body of "{...}\r\n" becomes "{...}".
                    result = result.replace("\r\n", "");
                }
            }
        } catch (UnsupportedEncodingException e) {
            Log.w(getClass().getName(), "UnsupportedEncodingException");
            result = null;
        } catch (ClientProtocolException e) {
            Log.w(getClass().getName(), "ClientProtocolException");
            result = null;
        } catch (IOException e) {
            Log.w("newNetHttpPost", "Io exception or refused");
            result = null;
        } catch (OutOfMemoryError e) {
            Log.w("newNetHttpPost", "data too big");
            result = null;
        }
        return result;
    }

}
