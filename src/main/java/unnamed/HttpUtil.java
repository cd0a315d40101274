/*
 * Issues HTTP requests and turns each outcome into an HttpResult holding a success flag, status
 * code, body and error text. sendRequest opens an HttpURLConnection and lets handleResponse read
 * and clean the body. When that fails with a non-200 code on network type 4, it repeats the
 * request with the Apache client through a fixed proxy. On failure the body holds a user-facing
 * string resource rather than server text. Param and ParamList carry request parameters, and
 * ServerResponse pulls tagged values out of a reply body.
 */
package unnamed;

import android.net.Proxy;
import android.os.Build;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.pad.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class HttpUtil {
	/**
	 * Timeouts are in milliseconds; timeoutFor gives 10 s for GET and 15 s for everything else.
	 */
	public static int DEFAULT_TIMEOUT = 15 * 1000;
	public static String DEFAULT_CHARSET = "UTF-8";
	static final HostnameVerifier hostnameVerifier = new SafeHostnameVerifier();
	/**
	 * Set by setTimeouts so that sendRequest keeps timeouts chosen by the caller instead of
	 * applying the GET defaults.
	 */
	boolean timeoutsSet = false;
	int connectTimeout = DEFAULT_TIMEOUT;
	int readTimeout = DEFAULT_TIMEOUT;
	/**
	 * When false, handleResponse only checks for HTTP 200, and the body is left empty on success
	 * or set to the failure text otherwise.
	 */
	public boolean readBody = true;
	ParamList params = null;
	/**
	 * Goes into the multipart Content-Type header when openConnection is asked for a file upload.
	 */
	String boundary = "";
	String lineEnd = "\r\n";
	public static int timeoutFor(boolean isGet) {
		return isGet ? 10 * 1000 : 15 * 1000;
	}
	void applyTimeouts(boolean isGet) {
		setTimeouts(timeoutFor(isGet), timeoutFor(isGet));
	}

	/**
	 * 设置网络超时
	 * 
	 * @param connectTimeout
	 *            连接超时
	 * @param readTimeout
	 *            读取超时
	 */
	public void setTimeouts(int connectTimeout, int readTimeout) {
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.timeoutsSet = true;
	}

	// 异常处理
	private void handleException(Exception e, HttpResult result) {
		// Any exception maps to status 500 and a failed result. A SocketTimeoutException, matched
		// by exact class, gets the timeout message, and everything else gets the general network
		// message.
		result.statusCode = 500;
		result.success = false;
		result.errorMsg = e.getMessage();
		if (e.getClass().equals(SocketTimeoutException.class)) {
			// network is not good,try agian.
			result.body = CallUtils.getStringSafe(R.string.http_network_timerout);
			if (result.errorMsg == null)
				result.errorMsg = "socket timeout";
		} else {
			// network is not good,try agian.
			result.body = CallUtils.getStringSafe(R.string.http_network_response);
			if (result.errorMsg == null)
				result.errorMsg = "unknow error";
		}
	}

	/**
	 * 发送网络请求 默认获取body
	 * 
	 * @param url
	 *            基址
	 * @return 结果
	 */
	public HttpResult sendRequest(String url) {
		HttpResult result = new HttpResult();
		try {
			// The GET timeouts apply only if setTimeouts was never called on this instance.
			if (!timeoutsSet)
				applyTimeouts(true);
			Object connObj = openConnection(url, false);
			int resultCode = handleResponse(result, connObj);

			// The fallback runs only when a response code other than 200 was read and the result
			// is unsuccessful. A code of -1 means there was no connection or an exception
			// occurred, and the result is returned as it stands.
			if (resultCode != -1 && resultCode != 200)
				if (!result.success) {
                    CallUtils.updateNetworkType();
					// Only network type 4 retries through the proxy; other types return the first
					// failure.
					if(CallUtils.networkType!=4){
						return result;
					}
					HttpURLConnection.setFollowRedirects(false);
					DefaultHttpClient client = null;
					int tryCount = 2;
					HttpParams params = buildParams();
					
					// Runs at most twice. A non-200 status moves on to the next pass, while a
					// finished read or an exception ends the loop with break.
					while (tryCount-- > 0) {
						try {
							client = new DefaultHttpClient(params);
							HttpHost apnserver = new HttpHost("10.0.0.172", 80, "http");
				              HttpHost target = new HttpHost(Proxy.getDefaultHost(), Proxy.getPort(ApplicationBase.instance));
				              client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, apnserver);
				              HttpGet httpget = new HttpGet(url);
				              // The request is executed against the platform's default proxy host
				              // and port as the target, with the fixed address set as the route
				              // proxy.
				              HttpResponse  response = client.execute(target, httpget);
				              final int statusCode = response.getStatusLine().getStatusCode();
								if (statusCode != HttpStatus.SC_OK)
									continue;
							// Removes <br/> and <br /> tags and all line breaks so the body
							// becomes a single line, the same cleanup that handleResponse applies.
							if (readBody) {
								final HttpEntity entity = response.getEntity();
								result.body = EntityUtils.toString(entity, "UTF-8");
								if(result.body.indexOf("<br/>")>0){
									result.body = result.body.replaceAll("<br/>","");
								}
								if(result.body.indexOf("<br />")>0){
									result.body=result.body.replaceAll("<br />", "");
								}
								result.body = result.body.replace("\r\n", "").replace("\n", "");
							}
							result.success = true;
						} catch (Exception e) {
							handleException(e, result);
						}
						break;
					}
					// The client's connection manager is shut down after the loop whatever the
					// outcome.
					if (client != null) {
						try {
							ClientConnectionManager manager = client.getConnectionManager();
							manager.shutdown();
						} catch (Exception e) {
						}
					}
				}
		} catch (Exception e) {
			handleException(e, result);
		}
		return result;
	}
	/**
	 * 处理请求结果
	 * 
	 * @param result
	 *            结果
	 * @param connObj
	 *            Http连接
	 */
	int handleResponse(HttpResult result, Object connObj) {
		HttpURLConnection postConn = null;
		int resultCode = -1;
		try {
			
			if (connObj == null) {
				result.body = CallUtils.getStringSafe(R.string.http_network_start_response);
				return resultCode;
			} else if (connObj.getClass() == String.class) {
				result.success = false;
				result.body = CallUtils.getStringSafe(R.string.http_network_start_response);
				result.errorMsg = connObj.toString();
				
			} else {
				try {
					postConn = (HttpURLConnection) connObj;
					resultCode = postConn.getResponseCode();
					InputStream errorStream = null;
					if (!readBody) {
						if (resultCode == HttpURLConnection.HTTP_OK) {
							result.statusCode = 200;
							result.success = true;
						} else {
							result.success = false;
							result.body = CallUtils.getStringSafe(R.string.http_network_response);
						}
					} else {
						result.success = false;
						errorStream = postConn.getErrorStream();
						// Only a 200 with no error stream counts as a normal reply. A body read as
						// null, as readStream returns when reading throws, becomes status 500 with
						// the network message.
						if (errorStream == null && resultCode == HttpURLConnection.HTTP_OK) {
							InputStream ins = postConn.getInputStream();
							if (ins != null) { // 处理正常返回
								result.statusCode = 200;
								result.body = readStream(ins);
								if (result.body != null) {
									if(result.body.indexOf("<br/>")>0){
										result.body = result.body.replaceAll("<br/>","");
									}
									if(result.body.indexOf("<br />")>0){
										result.body=result.body.replaceAll("<br />", "");
									}
									result.body = result.body.replace("\r\n", "").replace("\n", "");
								}
								try {
									ins.close();
								} catch (IOException e) {
								}
								if (result.body != null) {
									result.success = true;
								} else {
									result.statusCode = 500;
									result.body = CallUtils.getStringSafe(R.string.http_network_response);
									result.errorMsg = "NetWork Request read failed!";
								}
							} else { // 返回结果为空
								result.success = false;
								result.body = CallUtils.getStringSafe(R.string.http_network_response);
								result.errorMsg = "NetWork Request Entity is empty!";
							}
						} else {
							// A 200 that still has an error stream is reported as 500, and other
							// codes keep their own value. When an error stream is present, its
							// text becomes errorMsg.
							if (errorStream == null) {
								result.statusCode = resultCode == HttpURLConnection.HTTP_OK ? 500
										: resultCode;
								result.body = CallUtils.getStringSafe(R.string.http_network_response);
								result.errorMsg = "Http Error Code is :" + result.statusCode;
							} else {
								result.statusCode = resultCode == HttpURLConnection.HTTP_OK ? 500
										: resultCode;
								result.body = CallUtils.getStringSafe(R.string.http_network_response);
								result.errorMsg = readStream(errorStream);
								try {
									errorStream.close();
								} catch (IOException e) {
								}
							}
						}
					}
				} catch (Exception e) {
					handleException(e, result);
					resultCode = -1;
				}
			}
		} finally {
			if (postConn != null) {
				try {
					postConn.disconnect();
				} catch (Exception ex) {
				}
			}
		}
		return resultCode;
	}

	/**
	 * 读取流数据
	 * 
	 * @param is
	 * @return
	 */
	public static String readStream(InputStream is) {
			return readStreamWithCharset(is,DEFAULT_CHARSET);
	}

	/**
	 * Reads the stream to its end in 1024-byte chunks and decodes the whole buffer with charset,
	 * falling back to UTF-8 when charset is null or empty. Returns null for a null stream or when
	 * reading or decoding throws, and leaves the stream open.
	 */
	public static String readStreamWithCharset(InputStream is, String charset) {
		String rTxt = null;
		if (is != null) {
			if (charset == null || charset.equals("")) {
				charset = DEFAULT_CHARSET;
			}
			try {
				byte buffer[] = new byte[1024]; // 数据缓冲区
				ByteArrayOutputStream result = new ByteArrayOutputStream();
				while (true) { // 死循环读取
					int len = is.read(buffer, 0, buffer.length);

					if (len == -1) {
						break;
					}
					result.write(buffer, 0, len);
				}
				rTxt = result.toString(charset);
			} catch (Exception e) {

			}
		}
		return rTxt;
	}

	/**
	 * Returns a connection that is configured but not yet connected, or null if the URL is
	 * malformed or setup throws. HTTPS connections get the shared hostnameVerifier. isFile must be
	 * non-null because it is unboxed.
	 */
	HttpURLConnection openConnection(String urls, Boolean isFile) {
		HttpURLConnection postConn = null;
		try {
			disableKeepAliveOnOldSdk();
			URL url = new URL(urls);
			if ("https".equals(url.getProtocol())) {
				// 设置主机名校验
				postConn = (HttpsURLConnection) url.openConnection();
				((HttpsURLConnection) postConn).setHostnameVerifier(hostnameVerifier);

			} else {
				postConn = (HttpURLConnection) url.openConnection();
			}
			
			// 关闭自动重定向
			HttpURLConnection.setFollowRedirects(false);

			// 设置网络超时
			postConn.setConnectTimeout(this.connectTimeout);
			postConn.setReadTimeout(this.readTimeout);

			// 允许输入输出
			postConn.setDoInput(true);
			postConn.setDoOutput(true);
			// 不使用缓存
			postConn.setUseCaches(false);

			// 请求完成后关闭连接
			postConn.setRequestProperty("Connection", "Close");
			postConn.setRequestProperty("Charset", DEFAULT_CHARSET);
			// 有文件
			String conType = isFile ? "multipart/form-data;boundary=" + boundary
					: "application/x-www-form-urlencoded";
			postConn.setRequestProperty("Content-Type", conType);
			return postConn;
		} catch (Exception e1) {
			if (postConn != null) {
				try {
					postConn.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return null;
	}

	// 旧版SDK关闭连接复用
	private void disableKeepAliveOnOldSdk() {
		try {
			// Build.VERSION.SDK is a string, hence the parse. Connection reuse is turned off
			// process-wide only below FROYO.
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
				System.setProperty("http.keepAlive", "false");
			}
		} catch (Exception e) {
		}
	}

	// 初始化默认客户端参数
	private HttpParams buildParams() {
		final HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, this.connectTimeout);
		HttpConnectionParams.setSoTimeout(params, this.readTimeout);
		// Unlike the HttpURLConnection path, the Apache client is allowed to follow redirects.
		HttpClientParams.setRedirecting(params, true);
		return params;
	}

	/**
	 * 参数实体
	 */
	public static class Param {
		public String name;
		public Object value;
		/**
		 * Marks a value to be sent as a file; the two-argument constructor and set always make it
		 * false.
		 */
		public Boolean isFile = false;

		public Param() {
		}

		public Param(String name, Object value) {
			set(name, value);
		}

		public Param(String name, Object value, boolean isFile) {
			assign(name, value, isFile);
		}

		public void set(String name, Object value) {
			assign(name, value, false);
		}

		public void assign(String name, Object value, Boolean isFile) {
			this.name = name;
			this.value = value;
			this.isFile = isFile;
		}
	}

	/**
	 * 参数设置
	 */
	public static class ParamList {
		private ArrayList<Param> items = new ArrayList<Param>();
		/**
		 * addWithFlag sets this to true when it adds a file parameter, but add(Param) leaves it
		 * unchanged.
		 */
		public Boolean hasFile = false;

		public ParamList() {
		}

		public ParamList(Param param) {
			add(param);
		}

		public ParamList(Param[] params) {
			for (Param p : params) {
				add(p);
			}
		}

		public int size() {
			return items.size();
		}

		public Param get(int index) {
			// Returns null instead of throwing for any index outside 0 to size minus 1.
			return index > -1 && items.size() > 0 && index < items.size() ? items.get(index) : null;
		}

		public void add(Param item) {
			items.add(item);
		}

		public void add(String name, Object value) {
			addWithFlag(name, value, false);
		}

		public void addWithFlag(String name, Object value, Boolean isFile) {
			Param param = new Param();
			param.assign(name, value, isFile);
			if (isFile)
				hasFile = true;
			items.add(param);
		}

		public void clear() {
			items.clear();
			// After clear, items is null, so every other method on this list throws
			// NullPointerException.
			items = null;
		}

		public ArrayList<Param> getItems() {
			return items;
		}

		public Param[] toArray() {
			Param[] arr = new Param[items.size()];
			for (int i = 0; i < items.size(); i++) {
				arr[i] = items.get(i);
			}
			return arr;
		}
	}

	/**
	 * 网络请求返回结果实体
	 */
	public static class HttpResult {
		/**
		 * Starts as a failure with status 500 and empty texts until a request fills it in.
		 */
		public Boolean success = false;
		public int statusCode = 500; // 状态编码，例如200，404，500等http状态。
		public String errorMsg = ""; // 错误的状态详细描述
		public String body = ""; // 数据内容：请求成功为服务器返回结果，请求失败为客户端提示信息
		public String note = ""; // 特殊备注

	}

	/**
	 * 服务器返回DTO
	 */
	public static class ServerResponse {
		public String retVal = "";
		public String msg = null;
		public String upDate = null;
		/**
		 * Every action gets retVal and msg. Action 1 also takes the text between <upDate> and
		 * </upDate>, so <upDate>abc</upDate> gives abc. upDate stays null when the closing tag
		 * does not come after the opening tag's end.
		 */
		public static ServerResponse parse(String content, int action) {
			ServerResponse result = parseBasic(content);
			int rstart = 0;
			int tag_start = 0;
			int tag_end = 0;
			switch (action) {
			case 1:
				// upate action;
				rstart = "<upDate>".length();
				tag_start = content.indexOf("<upDate>") + rstart;
				tag_end = content.indexOf("</upDate>");
				if (tag_end > tag_start)
					result.upDate = content.substring(tag_start, tag_end);
				break;
			}
			return result;
		}

		// 提取基本参数：retVal,msg
		static ServerResponse parseBasic(String content) {
			ServerResponse result = new ServerResponse();
			int rstart = 0;
			int tag_start = 0;
			int tag_end = 0;
			// retVal
			rstart = "<retVal>".length();
			// For <retVal>0</retVal> this yields 0. When the closing tag does not follow the
			// opening tag, retVal defaults to 1 and msg defaults to a fixed network error text.
			tag_start = content.indexOf("<retVal>") + rstart;
			tag_end = content.indexOf("</retVal>");
			if (tag_end > tag_start)
				result.retVal = content.substring(tag_start, tag_end);
			else
				result.retVal = "1";
			// msg
			rstart = "<msg>".length();
			tag_start = content.indexOf("<msg>") + rstart;
			tag_end = content.indexOf("</msg>");
			if (tag_end > tag_start)
				result.msg = content.substring(tag_start, tag_end);
			else
				result.msg = "网络连接异常,请检查网络";
			return result;
		}
	}
}
