/*
 * Sends HTTP requests on the calling thread and hands the response text to an Android Handler as a
 * Message. fetchPage reads a whole page by GET, while post writes a body and retries once, sending
 * the second attempt through a fixed address with the original host carried in a header. Both keep
 * per-call state in instance fields, so one instance should not run two requests at once. Response
 * lines are joined with no line breaks.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpPostHelper {
	public HttpPostHelper(){
		
	}
	private Handler handler;
 	/**
 	 * Always sends a message with what 0, even after a failure, in which case obj holds the text
 	 * read so far or an empty string. phandler must be non-null.
 	 */
 	public void fetchPage(String url,Handler phandler){
 		handler = phandler;
 		StringBuffer sb = new StringBuffer();
 		try {
 			this.url = new URL(url);
 			HttpURLConnection urlConn = (HttpURLConnection)this.url.openConnection();
 			HttpURLConnection.setFollowRedirects(false);
 			BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));       
 			String tempStr; 
 			while((tempStr = in.readLine()) != null){ 
 				sb.append(tempStr);
 			}
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
        String response = sb.toString();
        Message m = new Message();
        m.what = 0;
        m.obj = response;
        handler.sendMessage(m);
	}
	  private URL url = null; 
	/**
	 * An nt of 0 prefixes urlStr with the alternate server base from Data, and any other value
	 * treats urlStr as a full URL. Returns the body of a 200 response, or an empty string when
	 * every attempt fails, and also posts that text to handler under returnNumber when handler is
	 * non-null.
	 */
	public  String post(int nt,String urlStr, String str, Handler handler,int returnNumber) {
		if (nt==0){
			requestUrl = Data.getAltServerUrl()+urlStr;
		}else{
			requestUrl = urlStr;
		}
	  	    backString="";
			postString=str;
			// Allows two tries: the loop decrements before each attempt, so the first attempt runs
			// with tryCount 1 on the direct URL and the second with tryCount 0 on the rewritten
			// URL.
			tryCount=2;
			this.handler = handler;
			responseCode =-1;
			URL checkurl =null;
			do {
				try {
					failed=false;
					tryCount--;  
					
					HttpURLConnection urlConn =null;
					
                    	if(tryCount>0){
							checkurl = new URL(requestUrl);
							urlConn = (HttpURLConnection)checkurl.openConnection();
							urlConn.addRequestProperty("User-Agent",PhoneUtils.getUserAgent(ApplicationBase.currentActivity));
						}else{
							// On the second attempt the request goes to the rewritten address, and
							// the real host travels in the X-Online-Host header.
							try {
								checkurl = new URL(rewriteUrl(requestUrl));
							} catch (MalformedURLException e) {
								e.printStackTrace();
								checkurl = null;
							}
							urlConn = (HttpURLConnection)checkurl.openConnection();
							urlConn.addRequestProperty("User-Agent",PhoneUtils.getUserAgent(ApplicationBase.currentActivity));
							urlConn.setRequestProperty("X-Online-Host", extractHost(requestUrl));
						}
					
					
	                HttpURLConnection.setFollowRedirects(false);  
	                urlConn.setDoOutput(true);                 
			        urlConn.setDoInput(true);                  
			        urlConn.setUseCaches(false);               
			        urlConn.setRequestMethod("POST");          
			        urlConn.setRequestProperty("Connection", "Keep-Alive");  
			        urlConn.setRequestProperty("Charsert", "UTF-8");          
			        urlConn.setConnectTimeout(60000);
                    // The body bytes come from the platform default charset, not from the charset
                    // named in the header.
                    urlConn.getOutputStream().write(postString.getBytes());  
			        urlConn.getOutputStream().flush();
			        urlConn.getOutputStream().close();
			        try {
						// If reading the code throws, responseCode stays -1 and the attempt counts
						// as failed.
						responseCode = urlConn.getResponseCode();
					} catch (AssertionError e) {
						DebugLog.logErrorTag("id","===getip  e="+e.getMessage());
					}catch (Exception e) {
						DebugLog.logErrorTag("id","===getip  e="+e.getMessage());
					}
			        if(responseCode == 200){
			        	InputStream is = urlConn.getInputStream();
			        	StringBuffer sb = new StringBuffer();
			        	String readLine = null;
			    		BufferedReader responseReader = null;
			    		responseReader = new BufferedReader(new InputStreamReader(is));
			    		
			    		while((readLine = responseReader.readLine()) != null){
			    			sb.append(readLine);
			    		}
			    		backString = new String(sb.toString());
			    		is.close();
					}else{
						failed=true;
						DebugLog.logErrorTag("myLog","===getip urlStr=="+requestUrl+" contentCode==="+responseCode+"   postString="+postString);
					}
				} catch (Exception e) {
					// An exception uses up an extra try. So an exception on the first attempt
					// leaves tryCount at 0, the loop ends, and no second attempt is made.
					tryCount--;  
					failed=true;
				}
			} while (failed && tryCount>0);
	 	    
			if(this.handler != null) {
				Message m = new Message();
				m.what = returnNumber;
				m.obj = backString;
				DebugLog.logErrorTag("message.obj","===getip  backString==="+ backString);
				handler.sendMessage(m);
		    }
			DebugLog.logErrorTag("id","===getip  backString==="+ backString);
        return backString+"";
       }
	
	private int responseCode;  
	  private boolean failed;  
	  private int tryCount;  
	  private String backString;  
	  private String postString;  
	  private String requestUrl;  
	 
	private static final String HTTP_PREFIX = "http://";

	private String rewriteUrl(String originalUrl) {
		int indexOfPathSeparator = originalUrl.indexOf("/", HTTP_PREFIX.length() + 1);
		return "http://" + "10.0.0.172" + ":" + 80 + "/" + originalUrl.substring(indexOfPathSeparator + 1);
	}

	private String extractHost(String originalUrl) {
		int startIndex = HTTP_PREFIX.length();
		int endIndex = originalUrl.indexOf("/", startIndex);
		return originalUrl.substring(startIndex, endIndex);
	}
}
