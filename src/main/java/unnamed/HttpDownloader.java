package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mirera.androidzb.Data;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class HttpDownloader {

	
	/**
	 * 读取url上的文本到字符串
	 */
	public String readTextFromUrl(String urlString) {
		StringBuffer buffer = new StringBuffer();
		BufferedReader reader = null;
		try {
			InputStream inputStream = openInputStream(urlString);
			reader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			while( ( line = reader.readLine() ) != null) {
				buffer.append(line);
			}	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buffer.toString();
	}	

	/**
	 * 下载并返回文件
	 */
	public File getCachedFile(String urlString,String findFileName) {
		InputStream inputStream = openInputStream(urlString);
		return ImageFiles.saveStreamToFile(urlString,findFileName, inputStream);
	}
	
	/**
	 * 下载并返回文件
	 * @return null时下载失败。
	 */
	public File fetchFile(Context context,String urlString,String fileName) throws Exception {
		File returndownloadfile = null;
		SharedPreferences config = context.getSharedPreferences("ConfigXML", Context.MODE_PRIVATE);
		Long sendHttptime = config.getLong("sendHttptime", -1);//记录上次发送的时间
		HttpURLConnection con = openConnection2(urlString);
		if(sendHttptime==-1){
			sendHttptime = con.getLastModified();		
		}
		else{
			con.setIfModifiedSince(sendHttptime);//设置http上次问题时间
		}
		con.connect();
		String name = fileName;
		if(TextUtils.isEmpty(name)){
			name = urlString.substring(urlString.lastIndexOf("/") + 1, urlString.length());
		}
		if(con.getResponseCode()==200){
			InputStream inputStream = con.getInputStream();
			if(inputStream !=null){
				returndownloadfile = ImageFiles.saveStreamToFile(urlString,name.trim(), inputStream);
				if(returndownloadfile!=null){
					SharedPreferences.Editor ed = config.edit();
					ed.putLong("sendHttptime", con.getLastModified());
					ed.commit();
				}
			}else{
				returndownloadfile = new File(urlString +"/" + name);
			}
		}else if(con.getResponseCode()==304){
			if(returndownloadfile == null){//从缓存中取
				returndownloadfile = ImageFiles.getCacheFile(name);
			}
		}
		return returndownloadfile;
	}

		
	
	public Bitmap fetchBitmap(String urlString,boolean  bHighRes) {
		InputStream imageinputstream = null;
		HttpClient client = HttpUtils.createHttpClient();
		HttpGet get = new HttpGet(urlString);
		try {
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				imageinputstream = response.getEntity().getContent();
			}
			if (imageinputstream == null) {
				return null;
			}
			Bitmap bitmap = null;
			BitmapFactory.Options opt = new BitmapFactory.Options();
			if(bHighRes){//判断是否是高分辨率,来决定是否缩放
				if(Data.screenWidth<=320){
					opt.inSampleSize = 2;
				}else{
					opt.inSampleSize = 1;
				}
			}else{
				opt.inSampleSize = 1;
			}
			opt.inJustDecodeBounds = false;
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;		
			bitmap = BitmapFactory.decodeStream(imageinputstream,null, opt);

			return bitmap;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**打开http连接*/
	public HttpURLConnection openConnection2(String urlString) throws Exception{
		URL url = new URL(urlString);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();	
		return con;
	}
	
	/**根据http地址,打开请求,返回字节流*/
	public InputStream openInputStream(String urlString) {
		InputStream stream = null;
		try {
			URL url = new URL(urlString);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			stream = con.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stream;		
	}
	
}
