package unnamed;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.Flash;
import com.mirera.androidzb.pad.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class DeviceUtils {
	private static final String encodedBaseUrl = "aHR0cDovL21vLnl1bmxpYW90aWFuLm5ldC9taW5pL3BheS9wYXlsaXN0X3htbC5hc3A=";
	
	public static boolean updateIpAddress(Context context) {
		boolean flag = false;
		String localIp = getLocalIpAddress(context);
		if (!DeviceUtils.trimAfterLastDot(AppConfig.lastLocalIp).equals(trimAfterLastDot(localIp))) {
			AppConfig.lastLocalIp = localIp;
			flag = true;
		}
		return flag;
	}
	
	public static String trimAfterLastDot(String address) {
		String result = "";
		if (address != null && !"".equals(address)) {
			result = address.substring(0, address.lastIndexOf("."));
		}
		return result;
	}
	
	public static String getLocalIpAddress(Context context) {
		String result = "";
		try {
			Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
			while (networkInterfaceEnumeration.hasMoreElements()) {
				NetworkInterface tmpInterface = networkInterfaceEnumeration.nextElement();
				Enumeration<InetAddress> tmpAddressEnumeration = tmpInterface.getInetAddresses();
				while (tmpAddressEnumeration.hasMoreElements()) {
					InetAddress localAddress = tmpAddressEnumeration.nextElement();
					if(! localAddress.isLoopbackAddress() && localAddress instanceof Inet4Address) {
						return localAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;		
	}



	/**除以比例后四舍五入取整*/
	public static int dividePxRounded(float pxValue,float scale) {
		return (int) (pxValue / scale + 0.5f);
	}
	/**乘以比例后四舍五入取整*/
	public static int multiplyPxRounded(float dipValue,float scale) {
		return (int) (dipValue * scale + 0.5f);
	}
	/**除以比例后四舍五入取整*/
	public static int divideScaleRounded(float pxValue,float scale) {
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**乘以比例后四舍五入取整*/
	public static int multiplyScaleRounded(float dipValue,float scale) {
		return (int) (dipValue * scale + 0.5f);
	}
	

	/**
	 * 解析本地的xml文件
	 * @throws FactoryConfigurationError
	 */
	public static CardConfig parseConfigFile(File file) throws FactoryConfigurationError {
		CardConfig cfg = null;
		try {
			if(file != null) {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				ConfigParser cp = new ConfigParser();
				sp.parse(file, cp);
				cfg = ConfigParser.config;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return cfg;
	}
	/**
	 * 解析xml输入流
	 * @throws FactoryConfigurationError
	 */
	public static CardConfig parseConfigStream(InputStream inputStream) throws FactoryConfigurationError {
		CardConfig cfg = null;
		try {
			if(inputStream != null) {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				ConfigParser cp = new ConfigParser();
				sp.parse(inputStream, cp);
				cfg = ConfigParser.config;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return cfg;
	}
	/**
	 * 解析xml字符串
	 * @throws FactoryConfigurationError
	 */
	public static CardConfig parsePlaylistXml(String data) throws FactoryConfigurationError {
		DebugLog.logDebug("data  -->" + data);
		CardConfig cfg = null;
		try {
			if(!TextUtils.isEmpty(data)) {
				InputStream inputStream = new ByteArrayInputStream(data.trim().getBytes());
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				ConfigParser cp = new ConfigParser();
				sp.parse(new InputSource(inputStream), cp);
				cfg = ConfigParser.config;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return cfg;
	}
	public static String buildPlaylistUrl() {
		String pwdorignal = "SALT_PREFIX" + Data.username + "#$" + Data.androidVersionLabel + "SALT_SUFFIX";
		String pwd = Data.md5Hex(pwdorignal);
		byte[] temp = Base64.decode(encodedBaseUrl.getBytes(), 0);
		return (new String(temp)) + "?username=" + 
				Data.username + "&pwd=" + 
				pwd + "&ver=" + 
				Data.androidVersionLabel + "&linkid=" + 
				AppConfig.linkId + "&platform=" + 
				Data.platformName ;
	}


	public static void createShortcut(Context activity) {
		//创建快捷方式的Intent
		Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		//不允许重复创建
		shortcutintent.putExtra("duplicate", false); 
		//需要现实的名称
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
		//快捷图片
		Parcelable icon = Intent.ShortcutIconResource.fromContext(activity.getApplicationContext(), R.drawable.icon); 
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		//点击快捷图片，运行的程序主入口
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,new Intent(activity.getApplicationContext(),Flash.class));  
		//发送广播。OK
		activity.sendBroadcast(shortcutintent);
		SharedPreferences pres =activity.getSharedPreferences("hasShortcut", 0);
		SharedPreferences.Editor editor = pres.edit();
		editor.putInt("success",1);
		editor.commit();
	}
	@SuppressLint("NewApi")
	public static boolean hasShortcut(Context context)
	{
		String release = Build.VERSION.RELEASE;
        if(release.length()>3){
        	release = release.substring(0, 3);
        }
        float fload = 4.0f;
        try{
        	fload = Float.parseFloat(release);
        }catch (NumberFormatException e) {
			e.printStackTrace();
		}
        
		boolean isInstallShortcut = false;
		SharedPreferences pres =context.getSharedPreferences("hasShortcut", 0);
        if (fload>=2.2) {//做下判断，安卓2.2后才进入此方法
            if (pres!=null&&pres.getInt("success", -1)!=-1) {
                isInstallShortcut = true;
            }
        } else {
	    final String AUTHORITY = "com.android.launcher.settings";
		String uriStr = "content://" + AUTHORITY + "/favorites?notify=true";
		final Uri CONTENT_URI = Uri.parse(uriStr);
		final ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(CONTENT_URI, new String[] {
				"title", "iconResource" }, "title=?",
				new String[] { context.getString(R.string.app_name).trim() }, null); 
		if (c != null && c.getCount() > 0) { 
				isInstallShortcut = true;
		}
        }
		return isInstallShortcut;
	}
	
	public static void dialNumber(Context context, String phoneNumber) {
		 Method method = null;
		 try { 
			 method = TelephonyManager.class.getDeclaredMethod("getITelephony"); 

			 method.setAccessible(true);       
			 } catch (SecurityException e) {                         
				 e.printStackTrace();
			 } catch (NoSuchMethodException e) {                         
				 e.printStackTrace(); 
			 } 
		 try {                 
			 TelephonyManager localTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);    
			 Object o = method.invoke(localTelephonyManager);
			 method = o.getClass().getDeclaredMethod("dial", String.class);
			 method.invoke(o, phoneNumber);		 
		 } catch (IllegalArgumentException e) {  
			 e.printStackTrace(); 
		 } catch (IllegalAccessException e) {   
			 e.printStackTrace(); 
		 } catch (SecurityException e) {                         
			 e.printStackTrace(); 
		 } catch (NoSuchMethodException e) {                         
			 e.printStackTrace(); 
		  } catch (InvocationTargetException e) {                         
			  e.printStackTrace(); 
		 }         
	 }
	
	public static void callNumber(Context context, String phoneNumber) {
		 Method method = null;
		 try { 
			 method = TelephonyManager.class.getDeclaredMethod("getITelephony"); 

			 method.setAccessible(true);       
			 } catch (SecurityException e) {                         
				 e.printStackTrace();
			 } catch (NoSuchMethodException e) {                         
				 e.printStackTrace(); 
			 } 
		 try {                 
			 TelephonyManager localTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);    
			 Object o = method.invoke(localTelephonyManager);
			 method = o.getClass().getDeclaredMethod("call", String.class);
			 method.invoke(o, phoneNumber);		
		 } catch (IllegalArgumentException e) {  
			 e.printStackTrace(); 
		 } catch (IllegalAccessException e) {   
			 e.printStackTrace(); 
		 } catch (SecurityException e) {                         
			 e.printStackTrace(); 
		 } catch (NoSuchMethodException e) {                         
			 e.printStackTrace(); 
		  } catch (InvocationTargetException e) {                         
			  e.printStackTrace(); 
		 }         
	 }   
	public static void startEmergencyCall(Context context, String number) {
		String phoneNumber = PhoneNumberUtils.stripSeparators( PhoneNumberUtils.convertKeypadLettersToDigits(number) );
		Intent intent = new Intent();
		ComponentName cn = new ComponentName("com.android.phone", "com.android.phone.EmergencyDialer");
		intent.setAction("android.intent.action.CALL_BUTTON");
		intent.setData(Uri.parse("tel:" + phoneNumber));
		intent.setComponent(cn);
		context.startActivity(intent);
	}
}
