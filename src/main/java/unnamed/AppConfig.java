/*
 * Holds app-wide constants and mutable static state: broadcast action strings, storage paths, a
 * request code, download locations, and flags such as plugin and update status. Other classes read
 * and assign the non-final fields directly, so every caller sees one shared value.
 */
package unnamed;

import com.mirera.androidzb.ApplicationBase;

public class AppConfig {
	public static final String legacyPackage = "com.valnerio.androidzb";
	public static final String packageName = "com.mirera.androidzb";
	public static final String chargeAction = "new.charge.action";
	public static final String contactChangeAction = "com.mirera.contact.change";
	public static final float ratio = 0.8f;
	public static final String appTag = "mirera";
	public static final String notificationPageAction = "com.mirera.androidzb.notfication.page";
	public static final int requestCode = 100001;

	public static final String alipayUrl = "https://msp.alipay.com/x.htm";
	public static final String encodedValue = "aHR0cDovL21vLnl1bmxpYW90aWFuLm5ldC9taW5pL3BheS9wYXlsaXN0X29yZGVyLmFzcA==";
	public static final String sdcardRootPath = "//sdcard//mirera";
	public static final String sdcardDataPath = "//sdcard//mirera//data";
	public static final String userDataLogFile = "UserDataConfig.log";
	
	public static final String upPayPluginUrl = "http://d.download.example/UPPayPluginEx.apk";
	
	public static final String newMessageAction = "com.mirera.new.message.action";
	public static final String newMessageActionAlt = "com.mirera.new.message.action1";
	
	public static boolean pluginLoaded = false;
	public static boolean pluginInstalling = false;
	/**
	 * Evaluated once when this class is first loaded, so ApplicationBase.instance must already be
	 * set by then; the value never changes afterwards.
	 */
	public static final String channelId = CallUtils.getChannelCode(ApplicationBase.instance);
	public static String linkId = "";
	public static boolean notifyEnabled = true;
	
	
	/**
	 * Stays null until other code assigns it, so readers must handle null.
	 */
	public static ItemRecord service = null;
	
	public static String lastLocalIp = "";
	public static String lastActivityName = "";
	public static String currentMoney = "";
	public static String phoneNumber = "";
	
	public static boolean forceUpdate = false;
}
