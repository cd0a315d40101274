/*
 * Sends HTTP GET and POST requests through Apache HttpClient and hands back the outcome in one of
 * several forms: an HttpResult, a raw string, an InputStream, or a message posted to an Android
 * Handler. Every request method first builds a brand-new client with createHttpClient, which also
 * overwrites the shared static httpClient field; doGet and doPost use that field, while the other
 * methods keep the client in a local variable. doGet and doPost share applyResponse to turn the
 * status line into HttpResult fields. The other methods treat any non-200 status or exception
 * alike: they return null or send a message with no obj. readStream turns a stream, such as the
 * one from getStream, into a single string.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.ApplicationBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	/**
	 * Used both as the content charset for every client and as the form-body encoding in doPost.
	 */
	private static final String ENCODING = "UTF-8";

	/**
	 * Applied as both the socket read timeout and the connect timeout, in milliseconds. It is read
	 * inside createHttpClient, so a change only affects clients built afterwards.
	 */
	private static Integer timeoutMillis = 10000;

	/**
	 * Holds whichever client createHttpClient built most recently; each request replaces it, so
	 * connections are not reused from one request to the next.
	 */
	private static HttpClient httpClient = null;

	/**
	 * Each call builds a separate client: HTTP/1.1, UTF-8, Expect: 100-continue, a user agent
	 * taken from ApplicationBase.currentActivity, and http on port 80 and https on 443 behind a
	 * thread-safe connection manager.
	 */
	public static HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, ENCODING);
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpProtocolParams.setUserAgent(params, PhoneUtils.getUserAgent(ApplicationBase.currentActivity));
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
		// The timeouts go on the same params object that is handed to DefaultHttpClient below, so
		// they apply even though they are set after the connection manager was created.
		params.setIntParameter(HttpConnectionParams.SO_TIMEOUT, timeoutMillis);
		params.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, timeoutMillis);

		DefaultHttpClient client = new DefaultHttpClient(conMgr, params);
		// Goes through the system's proxy setting (http.proxyHost / http.proxyPort) when one is set.
		client.setRoutePlanner(new ProxySelectorRoutePlanner(schReg, ProxySelector.getDefault()));
		// The static field is overwritten on every call, even by callers that only use the
		// returned value.
		httpClient = client;
		return httpClient;
	}

	/**
	 * value is copied into the result untouched so that the caller can tag the request. url is
	 * only set after execute returns, so on an exception the result has statusCode -1 and no url.
	 */
	public HttpResult doGet(String url, String value) {
		HttpGet get = new HttpGet(url);
		HttpResult result = new HttpResult();
		result.value = value;

		httpClient = createHttpClient();

		try {
			HttpResponse response = httpClient.execute(get);
			result.url = url;
			applyResponse(response, result, response.getStatusLine().getStatusCode());
		} catch (ClientProtocolException e) {
			result.statusCode = -1;
			e.printStackTrace();
		} catch (IOException e) {
			result.statusCode = -1;
			e.printStackTrace();
		}
		return result;
	}

	public HttpResult doGet(String url) {
		return doGet(url, "");
	}

	/**
	 * Maps the HTTP status onto HttpResult, where 0 means success. A 200 reads the body and stores
	 * 0, a 304 stores 304 with a null body, and any other code is stored as is with a null body;
	 * for example, a 404 gives statusCode 404.
	 */
	private void applyResponse(HttpResponse response, HttpResult result, Integer statusCode) throws IOException {
		if (statusCode == HttpStatus.SC_OK) {
			result.body = EntityUtils.toString(response.getEntity());
			result.statusCode = 0;

		} else if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
			result.body = null;
			result.statusCode = HttpStatus.SC_NOT_MODIFIED;
		} else {
			// A raw status of 0 would be read as the success marker, so it is stored as -1, the
			// same value the callers use for exceptions.
			result.statusCode = statusCode == 0 ? -1 : statusCode;
			result.body = null;
		}
	}

	/**
	 * Unlike doGet, url and value are set before the request runs, so they are present even when
	 * statusCode ends up -1. params are sent as a UTF-8 form-encoded body.
	 */
	public HttpResult doPost(String url, List<NameValuePair> params, String value) {
		HttpResult result = new HttpResult();

		result.url = url;
		result.value = value;

		HttpPost post = new HttpPost(url);
		httpClient = createHttpClient();

		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, ENCODING);
			post.setEntity(entity);
			HttpResponse response = httpClient.execute(post);
			applyResponse(response, result, response.getStatusLine().getStatusCode());
		} catch (UnsupportedEncodingException e) {
			result.statusCode = -1;
			e.printStackTrace();
		} catch (IOException e) {
			result.statusCode = -1;
			e.printStackTrace();
		}
		return result;
	}

	public HttpResult doPost(String url, List<NameValuePair> params) {
		return doPost(url, params, "");
	}

	/**
	 * Returns the entity's content stream only on a 200, and null on any other status or an
	 * exception. The caller must read and close the stream, for example with readStream.
	 */
	public InputStream getStream(String requestUrl) {
		InputStream content = null;
		HttpClient httpClient = HttpUtils.createHttpClient();
		HttpGet get = new HttpGet(requestUrl);
		try {
			HttpResponse response = httpClient.execute(get);
			HttpEntity entity = response.getEntity();
			Integer statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				content = entity.getContent();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return content;

	}

	/**
	 * Fetch the given URL and send the model object parsed from the response body to the handler
	 * 
	 * @param requestUrl
	 *            The url to request
	 * @param type
	 *            Type of Class
	 * @param mHandler
	 *            Handler receiving the result
	 * @param resultCode
	 *            what of the sent message
	 */
	public static <T> void getJsonAsync(String requestUrl, final Class<T> type, final Handler mHandler, final int resultCode) {

		// The request runs on the calling thread; only the result is delivered through the
		// handler.
		HttpClient httpClient = HttpUtils.createHttpClient();// 重新创建一个客户端

		// 创建Get_method请求对象
		HttpGet get = new HttpGet(requestUrl);
		try {
			HttpResponse response = httpClient.execute(get);
			HttpEntity entity = response.getEntity();
			Integer code = response.getStatusLine().getStatusCode();

			if (code == HttpStatus.SC_OK) {
				// Parses the body with DoctorResultParser using type and the key "result". A
				// non-200 status or any exception instead sends a message with the same what and
				// no obj.
				Object object = DoctorResultParser.parse( entity.getContent(), type, "result");
				if(mHandler != null){
					Message msg = Message.obtain();
					msg.what = resultCode;
					msg.obj = object;
					mHandler.sendMessage(msg);
				}
			}else{
				if(mHandler != null){
					Message msg = Message.obtain();
					msg.what = resultCode;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(mHandler != null){
				Message msg = Message.obtain();
				msg.what = resultCode;
				mHandler.sendMessage(msg);
			}
		}
	}


	/**
	 * Works like getJsonAsync, but puts the raw body string into msg.obj. The request still runs
	 * on the caller's thread, and the status code is logged.
	 */
	public static void getStringAsync(String sendGetUrl, final Handler mHandler, final int result) {
		DebugLog.logErrorTag("HttpUtils", "=====================getHttpResponseStr sendGetUrl=" + sendGetUrl);
		HttpClient httpClient = HttpUtils.createHttpClient();// 重新创建一个客户端

		// 创建Get_method请求对象
		HttpGet get = new HttpGet(sendGetUrl);
		try {
			HttpResponse response = httpClient.execute(get);
			HttpEntity entity = response.getEntity();
			Integer code = response.getStatusLine().getStatusCode();
			DebugLog.logErrorTag("HttpUtils", "=====================getHttpResponseStr StatusCode=" + code);
			if (code == HttpStatus.SC_OK) {
				String returnStr = EntityUtils.toString(entity);
				if (mHandler != null) {
					Message msg = Message.obtain();
					msg.what = result;
					msg.obj = returnStr;
					mHandler.sendMessage(msg);
				}
			}else {
				if (mHandler != null) {
					Message msg = Message.obtain();
					msg.what = result;
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(mHandler != null){
				Message msg = Message.obtain();
				msg.what = result;
				mHandler.sendMessage(msg);
			}
		}
	}


	/**
	 * Returns the response body of a GET request, or null
	 * 
	 * @param requestUrl
	 *            请求地址Url
	 */
	public String getString(String requestUrl) {
		// Holds the body only when the status is 200; any other status or an IOException leaves it
		// null.
		String returnString = null;
		HttpClient httpClient = HttpUtils.createHttpClient();// 重新创建一个客户端

		// 创建Get_method请求对象
		HttpGet get = new HttpGet(requestUrl);
		try {
			HttpResponse response = httpClient.execute(get);
			HttpEntity entity = response.getEntity();
			Integer code = response.getStatusLine().getStatusCode();

			if (code == HttpStatus.SC_OK) {

				returnString = EntityUtils.toString(entity);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return returnString;

	}

	/**
	 * Pairs key[i] with value[i] by position, and casts each value to String. value must therefore
	 * hold Strings and be at least as long as key; extra values are ignored. Returns the body on a
	 * 200 and null otherwise.
	 */
	public static String postForString(String url, String[] key, Object[] value) {
		String resultStr = null;
		HttpClient httpClient = HttpUtils.createHttpClient();
		DebugLog.logErrorTag("HttpUtils", "sendHttpPostResponse url=" + url);
		try {
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			int i = 0;
			for (String s : key) {
				params.add(new BasicNameValuePair(s, (String) value[i]));
				DebugLog.logErrorTag("HttpUtils", "sendHttpPostResponse key=" + s + ",value=" + value[i]);
				i++;
			}

			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse resp = httpClient.execute(httpPost);
			int code = resp.getStatusLine().getStatusCode();

			if (code == HttpStatus.SC_OK) {
				resultStr = EntityUtils.toString(resp.getEntity());
				return resultStr;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return resultStr;
	}

	/**
	 * Builds the same position-paired form as postForString. On a 200 the handler gets the body in
	 * obj; on any other status or an exception it gets an empty message with the same what.
	 */
	public static void postAsync(String url, String[] key, Object[] value, final Handler mHandler, final int result) {
		HttpClient httpClient = HttpUtils.createHttpClient();
		String resultStr = null;
		DebugLog.logInfo("sendHttpPostResponse url=" + url);

		try {
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			int i = 0;
			for (String s : key) {
				params.add(new BasicNameValuePair(s, (String) value[i]));
				DebugLog.logInfo(("sendHttpPostResponse key=" + s + ",value=" + value[i]));
				i++;
			}
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse resp = httpClient.execute(httpPost);
			int code = resp.getStatusLine().getStatusCode();
			DebugLog.logInfo("sendHttpPostResponse 返回code=" + code);
			if (code == HttpStatus.SC_OK) {
				resultStr = EntityUtils.toString(resp.getEntity());
				if (mHandler != null) {
					Message msg = Message.obtain();
					msg.what = result;
					msg.obj = resultStr;
					mHandler.sendMessage(msg);
				}

			} else {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mHandler != null) {
				mHandler.sendEmptyMessage(result);
			}

		}

	}

	/**
	 * Joins the lines with no separators, so "a\nb" comes back as "ab". Returns null for a null
	 * stream. Decoding uses the platform default charset because the reader is given none.
	 */
	public static String readStream(InputStream stream) {
		String result = null;
		StringBuffer buffer = null;
		InputStreamReader isr = null;
		BufferedReader reader = null;

		if (stream != null) {
			buffer = new StringBuffer();
			try {
				isr = new InputStreamReader(stream);
				reader = new BufferedReader(isr);
				String inputLine = "";
				while ((inputLine = reader.readLine()) != null) {
					buffer.append(inputLine);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				// Both reader and stream are closed whether or not reading failed.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (stream != null) {

					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
			// whatever was read before a failure is still returned
			result = buffer.toString();
		}
		return result;
	}
}
