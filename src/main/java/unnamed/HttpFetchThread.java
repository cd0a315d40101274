/*
 * Runs one HTTP GET on its own thread and stores the outcome in a shared Data object, retrying
 * while the shared retry counter allows. Each pass opens a connection and records the response
 * code and content type. It then either reads a text body into data.weixinResponse or, for
 * image/bmp, reads up to the content length and marks data.isReady. After the loop, text holding
 * wxfriend goes to data.parseJsonForWeixin; otherwise a user message is put in the static
 * Data.msgText. The static flags Data.isHttpBusy and Data.isRequestDone are shared with other
 * code, and isRequestDone cuts the work short.
 */
package unnamed;

import android.content.Context;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.Flash;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

/**
 * HTTP 请求线程类，用于执行网络请求操作。
 * <p>
 * 该类继承自 {@link Thread}，负责通过 HTTP 请求从指定的 URL 获取数据，并处理响应数据。
 */
public class HttpFetchThread extends Thread {

	/**
	 * 上下文
	 */
	private final Context context;

	/**
	 * 数据对象
	 */
	final Data data;

	/**
	 * 请求的 URL
	 */
	private final String url;

	/**
	 * 构造函数，初始化 HTTP 请求线程。
	 * 
	 * @param data    数据对象
	 * @param url     请求的 URL
	 * @param context 上下文
	 */
	public HttpFetchThread(Data data, String url, Context context) {
		this.data = data;
		this.url = url;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			// Each pass uses one retry before anything is sent, and the loop repeats only while a
			// failed pass has set the done flag and retries remain. With a count of 3 and a server
			// that answers 404 every time, the passes leave 2, 1 and 0, and the loop stops after
			// the third.
			do {
				Data.setWeixinDone(data, false);
				Data.setRetryCount(data, Data.getRetryCount(data) - 1);
				HttpURLConnection conn;
				URL hostUrl = null;
				try {
					hostUrl = new URL(url);
				} catch (Exception e) {
					// A malformed URL is only logged and hostUrl stays null, so openConnection
					// below throws and the outer catch treats it like any other failure.
					Data.writeLogFile("===url创建报错=====e==" + e.getMessage());
				}
				// 打开连接
				conn = (HttpURLConnection) hostUrl.openConnection();
				String userAgentString = PhoneUtils.getUserAgent(context);
				// 请求头
				conn.addRequestProperty("User-Agent", userAgentString);

				data.isReady = false;
				conn.setRequestMethod("GET");

				// Below 14, X-Online-Host carries the default server address along with fixed
				// accept, cache and keep-alive headers. Otherwise it carries host:port from the
				// URL, and getPort gives -1 when the URL names no port.
				if (Flash.launchFlag < 14) {
					conn.addRequestProperty("X-Online-Host", Data.getDefaultServerUrl());
					conn.addRequestProperty("Accept", "*/*");
					conn.addRequestProperty("Cache-Control", "no-cache");
					conn.addRequestProperty("Connection", "keep-alive");
				} else {
					conn.addRequestProperty("X-Online-Host",
							new StringBuilder(String.valueOf(hostUrl.getHost())).append(":").append(hostUrl.getPort())
									.toString());
				}
				conn.setDoOutput(false);
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(true);
				conn.setDoInput(true);
				// 设置连接超时
				conn.setConnectTimeout(20000);
				conn.connect();
				data.contentType = conn.getContentType();
				try {
					data.responseCode = conn.getResponseCode();
				} catch (Exception e) {
					Data.writeLogFile("==netCode==error==e=" + e.getMessage());
				}
				
				// 追加响应码与内容类型
				Data.setErrorText(data, Data.getErrorText(data) + " Code=" + data.responseCode + " Type=" + data.contentType);
				// getResponseCode is called again here, so if it failed above it fails again and
				// the pass ends in the outer catch.
				DebugLog
						.logDebug("net  395      conn.getResponseCode()==   " + conn.getResponseCode());
				// 正确返回
				if (data.responseCode == HttpURLConnection.HTTP_OK) {
					// 检查错误信息
					String contectType ="";
					try{
					 contectType = conn.getHeaderField("Content-Type");
					}catch(Exception e)
					{
						Data.writeLogFile("==netCode==contectType==e=" + e.getMessage());
					}
					// A missing header becomes empty so that the WAP check below does not call
					// trim on null.
					if(contectType == null) contectType = "";
					// 处理错误信息
					if (contectType.trim().indexOf("vnd.wap.wml") >= 0) {
						// WAP 页面，标记后重试
						Data.setWeixinDone(data, true);
						// A WAP reply takes a second retry on top of the one taken at the top of
						// the loop, so it uses up retries twice as fast as other failures.
						Data.setRetryCount(data, Data.getRetryCount(data) - 1);
						Data
								.writeLogFile("==netCode==contectType===" + contectType);
					} else {
						// 没有错误，将错误信息置空
						Data.setErrorText(data, "");

						// Any type that is not image/bmp, including an unknown content type, is
						// read as text.
						if (data.contentType == null || data.contentType.indexOf("image/bmp") < 0) {
							// 非图片下载

							// 获取响应内容
							InputStream inputStream = conn.getInputStream();
							// 创建缓冲
							BufferedInputStream bufferInputStream = new BufferedInputStream(inputStream);
							// 创建缓冲
							ByteArrayBuffer buf = new ByteArrayBuffer(100);
							// 循环读取数据
							do {
								// Reads one byte at a time until the stream returns -1; the buffer
								// grows from its initial 100 bytes as needed.
								int current = -1;
								current = bufferInputStream.read();
								if (current == -1) {
									break;
								}
								buf.append((byte) current);
							} while (true);
							try {
								Thread.sleep(100);
							} catch (InterruptedException ie) {
								ie.printStackTrace();
							}
							// 转为字符串
							data.weixinResponse = new String(buf.toByteArray());

							CallUtils.logRequestUrl(context, data.weixinResponse);
							// 释放
							bufferInputStream.close();
							inputStream.close();
						
						} else { // 图片类型;
							// isReady marks an image response, and it makes the text handling
							// after the loop skip this request.
							data.isReady = true;
							int pictureLength = conn.getContentLength();
							// Reads at most pictureLength bytes in chunks of up to 512 and stops
							// early if the stream ends; an unknown length of -1 skips reading
							// entirely.
							if (pictureLength >= 0) {
								InputStream inputStream = conn.getInputStream();
								ByteArrayBuffer picBuf = new ByteArrayBuffer(512);
								byte[] bs1 = new byte[512];
								int j = 0;
								do {
									if (j >= pictureLength) {
										break;
									}
									int k = inputStream.read(bs1, 0, Math.min(bs1.length, pictureLength - j));
									if (k <= 0) {
										break;
									}
									picBuf.append(bs1, 0, k);
									j += k;
								} while (true);
								byte[] bs = picBuf.toByteArray();

							}

						}
						// 重试次数置0
						Data.setRetryCount(data, 0);
					}
				} else {
					// A code other than 200 marks the pass as failed, so the loop retries while
					// the count lasts.
					Data.setWeixinDone(data, true);
					try {
						Data.writeLogFile("===netCode==" + data.responseCode + "   url--1279=" + url);
					} catch (Exception e) {
					}
				}
				// When other code has set isRequestDone, the busy flag is cleared and the done
				// flag and count are reset so the loop ends after this pass.
				if (Data.isRequestDone) {
					Data.isHttpBusy = false;
					Data.setWeixinDone(data, false);
					Data.setRetryCount(data, 0);
				}
			} while (Data.isWeixinDone(data) && Data.getRetryCount(data) > 0);

			// Retries ran out on a failed pass, so the method returns here and never reaches the
			// message handling below or the isHttpBusy reset at the end.
			if (Data.getRetryCount(data) == 0 && Data.isWeixinDone(data)) {
				DebugLog.logErrorTag("devuser startHttp ", "11");
				return;
			}

		} catch (Exception e) {
			try {
				Data.writeLogFile("   url--1698=" + url + "   http  error==   " + e.getMessage());
			} catch (Exception ex) {
			}
			DebugLog.logDebug("-------data----------net  1701    http  error==   "
					+ e.getMessage() + "      =reConnectTimes==" + Data.getRetryCount(data));
			// With more than one retry left, the request is run again, and that run handles the
			// isRequestDone check, the message block and clearing isHttpBusy.
			if (Data.getRetryCount(data) > 1) { // 判断重复次数
				DebugLog.logErrorTag("devuser startHttp ", "22");
				run();
				return;
			} else {
				// 记录超时
				String text = e.getMessage();
				// Only a message containing "timed out" sets isSuccess, which later selects the
				// timeout text instead of the generic network error text.
				if (text != null && text.indexOf("timed out") > -1) {
					data.isSuccess = true;
				}
			}
		}

		if (Data.isRequestDone) {
			Data.isHttpBusy = false;
			return;
		}

		// Image responses and server-config requests get no message handling. When not paused, a
		// body containing wxfriend is parsed. Otherwise retVal becomes "1" and msgText gets either
		// the timeout text or the error text followed by any collected detail, such as " Code=500
		// Type=text/html".
		if (!data.isServerConfig && !data.isReady) {
			if (!data.isPaused) {
				if (data.weixinResponse.indexOf("wxfriend") > -1) {
					data.parseJsonForWeixin(data.weixinResponse);
				} else {
					Data.retVal = "1";
					if (data.isSuccess) {
						Data.msgText = "网络连接超时,请检查网络并重试.";
					} else {
						if ((Data.getErrorText(data) != null) && !(Data.getErrorText(data).equals(""))) {
							Data.msgText = "网络链接异常,请检查网络." + Data.getErrorText(data);
						} else {
							Data.msgText = "网络链接异常,请检查网络.";
						}

						try {
							Data
									.writeLogFile("===netCode==" + data.responseCode + "    url--1751=" + url);
						} catch (Exception ex) {
						}
					}
				}
			} else {
				// While paused, the check needs the tag form <wxfriend>; a match also sets
				// isCanceled before parsing, and otherwise msgText takes the response body.
				if (data.weixinResponse.indexOf("<wxfriend>") > -1) {
					data.isCanceled = true;
					data.parseJsonForWeixin(data.weixinResponse);
				} else {
					Data.msgText = Data.getResponseBody(data);
				}
			}
		}
		Data.isHttpBusy = false;
	}

	
}
