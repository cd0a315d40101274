/*
 * Builds request URLs for the server's account, payment, contact, message and verification
 * endpoints, then hands each one to a worker thread or to client.startHttp. Results go back to the
 * caller's Handler together with the int the caller passes in. Absolute URLs start with
 * getBaseUrl(). Paths that begin with "/" and have no host are given either to a thread that also
 * receives the Data client or to client.startHttp. Nearly every request carries a "pwd" digest
 * built with Data.md5Hex or CallUtils.md5 from a fixed salt and user fields, and the salt and
 * field order differ per endpoint, so both must stay in step with the server. Most values come
 * from static state in Data and AppConfig (username, passWord, version label, platform, link id),
 * so login state must be filled in before these methods are called.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.valnerio.tcp.BBXXPP;
import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.Flash;
import com.mirera.androidzb.bean.DoctorErrorBean;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ContactNetworkTask {
	/**
	 * Set to the Context passed to getRechargeConfig or userActiveCount; each call to either one
	 * overwrites it. Because the field is static, it keeps a reference to that Context after the
	 * call returns.
	 */
	public static Context appContext = null;

	/**
	 * Holds the cached scheme-and-host prefix. A null or empty value means it has not been
	 * computed yet. The field is public, so assigning it changes the host of every absolute URL
	 * built here, and clearing it makes getBaseUrl rebuild it.
	 */
	public static String baseUrl;

	/**
	 * Joins BBXXPP.httpPrefix with BBXXPP.getHost(1) on first use and returns the stored value
	 * after that. A later change to the host in BBXXPP is only picked up once baseUrl is cleared.
	 */
	public static String getBaseUrl(){
		if (baseUrl == null||"".equals(baseUrl)) {
			baseUrl = BBXXPP.httpPrefix+ BBXXPP.getHost(1);
		}
		return baseUrl;
	}

	public static void startWorker(Handler handler, Context context, int parameter) {
	// Starts a VersionRequestThread with the given context, handler and parameter, then returns
	// without waiting for it.
	VersionRequestThread workThread = new VersionRequestThread(context, handler, parameter);
	workThread.start();
}


	public static void switchAccount(Handler handler, Context context, int parameter, String username, String password, Data client) {
		// Cleared before the request starts. getSms and the three contact-list methods set it to
		// true instead.
		client.isPaused = false;

		// Uses the same digest formula as loginCheck: a salt, then username, then password, then a
		// second salt. Unlike loginCheck, the username is appended without URL encoding, the path
		// uses lower-case "newinface", and the URL is not passed through CallUtils.appendPadParam.
		String url =
		"/newinface/Zb/logincheckm.asp?username="+
		username +
		"&pwd="+
		Data.md5Hex("nv$#"+ username + password + "34JDS*(^") +
		"&platform="+ Data.platformName +
		"&ver="+ Data.androidVersionLabel +
		"&imei="+ Flash.deviceId;

		// Receives a relative path together with client and context; parameter is passed through
		// unchanged.
		DataCallThread netWorkThread = new DataCallThread(client, context, handler, url, parameter);
		netWorkThread.start();

		DebugLog.logDebug(" mireraSwitchAccount === " + url);
	}

	public static void modifyPassword(Handler handler, Context context, int parameter, String password, String password2, Data client) {
		client.isPaused = false;

		// Hashes the current password with a fixed prefix and Data.username into pwd. The new
		// password, password2, goes into newpwd exactly as given.
		String url =
				"/newinface/modipassm.asp?username="+
				Data.username +
				"&pwd="+
				Data.md5Hex("password"+ Data.username + password) +
				"&newpwd="+ password2;

		// Starts DataCallThreadAlt, so the result arrives on the handler after this method has
		// already returned.
		DataCallThreadAlt netWorkThread = new DataCallThreadAlt(client, context, handler, url, parameter);
		netWorkThread.start();

		// 日志中不输出查询参数（含新密码）
		DebugLog.logDebug(" mireraModifyPasswd === " + url.substring(0, url.indexOf('?')));
	}

	public static void getAccountInfo(Handler handler, Context context, int parameter, Data client) {
		client.isPaused = false;

		// Absolute URL whose digest is Data.username, a salt, then Data.passWord. Data.passWord
		// must therefore already hold the account password, or the server will receive a digest
		// that does not match.
		String url =
				ContactNetworkTask.getBaseUrl()+
				"/mini/sys/getuserinfo.asp?username="+
				Data.username +
				"&ver="+
				Data.androidVersionLabel +
				"&platform="+
				Data.platformName +
				"&linkid="+
				AppConfig.linkId +
				"&pwd="+
				Data.md5Hex(Data.username + "$%AD2#s3" + Data.passWord);

		// NamedCallThread receives only the finished URL, the handler and the parameter; it gets
		// no Data or Context.
		NamedCallThread namedCallThread = new NamedCallThread(url, handler, parameter);
		namedCallThread.start();

		DebugLog.logDebug(" mireraGetAccountInfo === " + url);
	}

	//问题反馈
	public static void submitFeedback(Handler handler, Context context, int parameter, Data client, String qq, String bug) {
		client.isPaused = false;

		// Submits a feedback message: the contact text qq and the description bug are passed as
		// key/value pairs, and only the pad marker goes into the query string.
		StringBuffer url = new StringBuffer();
		url.append(ContactNetworkTask.getBaseUrl());
		url.append("/mini/sys/save_feedback.asp");

		String netType;
		// Maps the network type to a label: 0 gives "NET", 1 gives "WIFI", and any other value,
		// including a negative one, gives "WAP".
		int netInt = Data.getNetworkType(ApplicationBase.getInstance());
		if (netInt==0){
			netType = "NET";
		}else if(netInt==1){
			netType = "WIFI";
		}else {
			netType = "WAP";
		}
		// Combines the server host, the device model and the label. For example, host "h", model
		// "M" and netInt 1 give "h(M)(NetType=WIFI)".
		String gk = CallManager2.serverHost+"("+MoreFragment.getModel()+")(NetType="+netType+")";
		// This digest is the username followed by a salt and leaves the password out, unlike
		// getAccountInfo, which appends Data.passWord.
		String pwd = Data.md5Hex(Data.username + "$%AD2#s3");

		String username = Data.username;
		String version = Data.androidVersionLabel;
		String platform = Data.platformName;
		String linkid = AppConfig.linkId;

		// keys and values are parallel arrays: keys[i] names values[i]. Reordering one without the
		// other would send fields under the wrong names.
		String[] keys = { "gk", "username", "ver", "platform", "linkid", "qq",  "describe", "pwd"};;
		Object[] values = { gk, username, version, platform, linkid, qq, bug, pwd};

		// The pad marker is appended here unconditionally, while the other methods pass their URL
		// through CallUtils.appendPadParam.
		url.append("?pad=androidpad");
		ArrayCallThread arrayCallThread = new ArrayCallThread(url.toString(), keys, values, handler, parameter);
		arrayCallThread.start();

		DebugLog.logDebug(" mireraFeedback === " + url);
	}

	public static void submitSelfCheck(Handler handler, Context context, int parameter, Data client, DoctorErrorBean errorBean) {
		client.isPaused = false;

		StringBuffer sb = new StringBuffer();
		sb.append(ContactNetworkTask.getBaseUrl());
		sb.append("/NewInface/Zb/selfcheck.asp");

		// The network label comes from errorBean as stored, not from Data.getNetworkType, so it
		// reflects the moment the check ran.
		String gk = CallManager2.serverHost+"(" + MoreFragment.getModel()+ ")(NetType="+errorBean.getNetwork_type()+")";
		// Uses a digest salt different from the one submitFeedback uses.
		String pwd = Data.md5Hex(Data.username + "@#$!d");

		// "os" is always the literal "android". result, ctime and category come from errorBean,
		// and keys and values are matched by index.
		String[] keys = { "username", "gk", "ver", "os", "result", "ctime", "category", "pwd"};;
		Object[] values = { Data.username, gk, Data.androidVersionLabel, "android", errorBean.getContent(), errorBean.getCtime(), errorBean.getCategory(), pwd};

		// appendPadParam is applied to a URL that has no query string yet; the fields travel
		// separately as keys and values.
		String url = CallUtils.appendPadParam(context, sb.toString());
		ArrayCallThreadAlt arrayCallThread = new ArrayCallThreadAlt(url, keys, values, handler, parameter);
		arrayCallThread.start();
	}

	public static void setDisplayNumber(Handler handler, Context context, int parameter, Data client, int dispalyType) {
		client.isPaused = false;

		// Calls the same endpoint as getDisplayNumberInfo. This request is told apart by the extra
		// type field and by a digest built from a salt and the username only, with no password.
		StringBuffer url = new StringBuffer();
		url.append(ContactNetworkTask.getBaseUrl());
		url.append("/newinface/setDisplayNumber.asp?username=");
		url.append(Data.username);
		url.append("&ver=");
		url.append(Data.androidVersionLabel);
		url.append("&platform=");
		url.append(Data.platformName);
		url.append("&linkid=");
		url.append(AppConfig.linkId);
		url.append("&type=");
		// dispalyType is appended as its decimal int value.
		url.append(dispalyType);
		url.append("&pwd=");
		url.append(Data.md5Hex("vac3cKKd" + Data.username));

		NamedCallThreadAlt namedCallThread = new NamedCallThreadAlt(url.toString(), handler, parameter);
		namedCallThread.start();

		DebugLog.logDebug(" mireraShowMobileNumber === " + url.toString());
	}

	public static void getDisplayNumberInfo(Handler handler, Context context, int parameter, Data client) {
		client.isPaused = false;

		// Leaves out type and hashes a different salt with username and Data.passWord. That is the
		// only difference from setDisplayNumber's request to the same path.
		String url =
		ContactNetworkTask.getBaseUrl()+
				"/newinface/setDisplayNumber.asp?username="+
				Data.username +
				"&ver="+
				Data.androidVersionLabel +
				"&platform="+
				Data.platformName +
				"&linkid="+
				AppConfig.linkId +
				"&pwd="+
				Data.md5Hex("ca$2s+cKKd" + Data.username + Data.passWord);

		NamedCallThreadB namedCallThread = new NamedCallThreadB(url, handler, parameter);
		namedCallThread.start();

		DebugLog.logDebug(" mireraGetShowMobileNumberInfo === " + url);
	}

	public static void getFamilyNumber(Handler handler, Context context, int parameter, Data client) {
		client.isPaused = false;

		// The digest formula, a salt followed by username and password, is shared with addFriend
		// and modifyFriend.
		String url =
		"/newinface/getfriendm.asp?username="+
				Data.username +
				"&pwd="+
				Data.md5Hex("nv34JDS*(^$#" + Data.username + Data.passWord);

		// DataCallThreadB receives the relative path along with client and context.
		DataCallThreadB netWorkThread = new DataCallThreadB(client, context, handler, url, parameter);
		netWorkThread.start();

		DebugLog.logDebug(" mireraGetFamilyNumber === " + url);
	}

	/**
	 * 获取充值配置信息
	 *
	 */
	public static void getRechargeConfig(Context context, String ts, Handler handler, int msg) throws Exception {

		DebugLog.logErrorTag("ProtocolInterface", "=================================getRechargeConfig");
		DebugLog.logErrorTag("ProtocolInterface", "getRechargeConfig Data.username=" + Data.username);

		// Requests the recharge configuration. appContext is written before the username check, so
		// it changes even when no request is made.
		StringBuffer sb = new StringBuffer();
		appContext = context;

		// With a null or empty Data.username the method returns without starting a thread, and the
		// handler receives nothing from this call.
		if (Data.username != null && !"".equals(Data.username)) {
			// 生成新的参数 pwd
			String pwd = Data.md5Hex("@#$D" + Data.username + "#$" + Data.androidVersionLabel + "#ED3");
			String baseUrl = getBaseUrl();
			sb.append(baseUrl).append("/mini/pay/paylist_json.asp");

			String[] ps = null;
			Object[] vs = null;

			// The tablet branch adds a leading "pad"="androidpad" pair; the other six pairs are
			// identical in both branches. isTablet is called a second time only for the log line.
			if (CallUtils.isTablet(context)) {
				DebugLog.logInfo("getRechargeConfig Tool.isPad(context)=" + CallUtils.isTablet(context));
				ps = new String[] { "pad", "username", "pwd", "platform", "ver", "linkid", "ts" };
				vs = new Object[] { "androidpad", Data.username, pwd, Data.platformName, Data.androidVersionLabel, AppConfig.linkId, ts };
			} else {
				ps = new String[] { "username", "pwd", "platform", "ver", "linkid", "ts" };
				vs = new Object[] { Data.username, pwd, Data.platformName, Data.androidVersionLabel, AppConfig.linkId, ts };
			}

			// The URL carries no query string; ProtocolCallThread receives the parameters as the
			// ps/vs arrays, matched by index.
			ProtocolCallThread ct = new ProtocolCallThread(sb.toString(), ps, vs, handler, msg);
			ct.start();
		}
	}

	/**
	 * 用户激活统计（设备注册激活统计接口）
	 *
	 */
	public static void userActiveCount(Context context, String username, Handler messageHandler, int msg) throws Exception {
		DebugLog.logErrorTag("ProtocolInterface", "=================================userActiveCount");

		StringBuffer sb = new StringBuffer();
		// Reports device activation. The digest is built from the device id rather than the
		// username.
		appContext = context;

		// 生成新的参数 pwd
		String pwd = Data.md5Hex("veruser20ss" + Flash.deviceId);

		DebugLog.logErrorTag("ProtocolInterface", "userActiveCount Flash.imei=" + Flash.deviceId);
		DebugLog.logErrorTag("ProtocolInterface", "userActiveCount username=" + username);

		String baseUrl = getBaseUrl();
		sb.append(baseUrl).append("/NewInface/Zb/active.asp");

		// The event JSON built for this username is sent as a string in the "data" field.
		JSONObject jsonObj = JsonUtils.buildEventJson(username);

		// If the JSON is null or has no keys, the method returns before any request starts, after
		// appContext and the log lines have already been written.
		if (jsonObj == null || jsonObj.length() == 0) {
			return;
		}

		String[] ps = null;
		Object[] vs = null;

		// As in getRechargeConfig, the tablet branch differs only by the leading "pad" pair.
		if (CallUtils.isTablet(context)) {
			DebugLog.logInfo("userActiveCount Tool.isPad(context)=" + CallUtils.isTablet(context));
			ps = new String[] { "pad", "username", "ver", "platform", "DeviceID", "pwd", "data" };
			vs = new Object[] { "androidpad", username, Data.androidVersionLabel, Data.platformName, Flash.deviceId, pwd, jsonObj.toString() };
		} else {
			ps = new String[] { "username", "ver", "platform", "DeviceID", "pwd", "data" };
			vs = new Object[] { username, Data.androidVersionLabel, Data.platformName, Flash.deviceId, pwd, jsonObj.toString() };
		}

		// Takes msg before the handler, the reverse of the other thread constructors here.
		UserActiveCountThread ct = new UserActiveCountThread(sb.toString(), ps, vs, msg, messageHandler);
		ct.start();
	}

	/**
	 * 提交订单请求
	 */
	public static void requestCardPayment(Context context, String paytype, String amount, String cardnumber, String cardpass, String action, Handler handler, int msg) {

		StringBuffer sb = new StringBuffer();

		// The endpoint comes from a fixed Base64 literal decoded with flag 0 rather than from
		// getBaseUrl, so it does not follow the BBXXPP host. new String uses the platform default
		// charset.
		byte[] baseByte = Base64.decode("aHR0cDovL21vLnl1bmxpYW90aWFuLm5ldC9taW5pL3BheS9wYXlsaXN0X29yZGVyLmFzcA==".getBytes(), 0);
		String baseValue = new String(baseByte);

		sb.append(baseValue);
		// Every value is appended raw with no URL encoding, and pwd here is Data.passWord itself
		// rather than a digest.
		sb.append("?username=").append(Data.username);
		sb.append("&pwd=").append(Data.passWord);
		sb.append("&paytype=").append(paytype);
		sb.append("&Amount=").append(amount);
		sb.append("&Cardnumber=").append(cardnumber);
		sb.append("&Cardpass=").append(cardpass);
		sb.append("&ver=").append(Data.androidVersionLabel);
		sb.append("&linkid=").append(AppConfig.linkId);
		sb.append("&action=").append(action);

		// The dialog is shown before the request thread starts; the third argument is passed as
		// true.
		String url = CallUtils.appendPadParam(context, sb.toString());

		// 显示请求对话框
		CallUtils.showProgressDialog(context, "正在提交请求,请稍候...", true);

		BeanRequestThread brt = new BeanRequestThread(url, handler, msg);
		brt.start();
	}

	/**
	 * 获取支付宝支付的订单URL
	 */
	public static void getAlipayOrderUrl(Context context, String amount, Handler handler, int msg) {
		DebugLog.logInfo("getAlipayOrderUrl amount=" + amount);
		DebugLog.logInfo("getAlipayOrderUrl Data.username=" + Data.username);
		// Sends a request only when ApplicationBase.alipayOrderUrl is set. The stored value is
		// Base64 text that is decoded to get the endpoint.
		DebugLog.logInfo("getAlipayOrderUrl ApplicationBase.alipayOrderUrl=" + ApplicationBase.alipayOrderUrl);

		if (ApplicationBase.alipayOrderUrl != null && !"".equals(ApplicationBase.alipayOrderUrl)) {
			StringBuffer sb = new StringBuffer();
			byte[] baseByte = Base64.decode(ApplicationBase.alipayOrderUrl.getBytes(), 0);
			String baseValue = new String(baseByte);
			sb.append(baseValue);
			sb.append("?username=").append(Data.username);
			sb.append("&Amount=").append(amount);
			sb.append("&ver=").append(Data.androidVersionLabel);

			// pv is appended only when Data.alipaySdkVersion is non-empty; otherwise the query
			// ends after ver.
			if (Data.alipaySdkVersion != null && !"".equals(Data.alipaySdkVersion)) {
				sb.append("&pv=").append(Data.alipaySdkVersion);
			}
			String url = CallUtils.appendPadParam(context, sb.toString());

			DebugLog.logInfo("ProtocolUtils getAlipayOrderUrl=" + url);

			CallThread ct = new CallThread(url, handler, msg);
			ct.start();
		}
	}

	/**
	 * 获取银联支付订单
	 *
	 */
	public static void getUnionPayOrderUrl(Context context, String money, Handler handler, int msg) {

		StringBuffer sb = new StringBuffer();
		// ApplicationBase.unionPayOrderUrl must be non-null here, since getBytes is called on it
		// directly. Unlike getAlipayOrderUrl, this method has no check for an empty value.
		byte[] baseByte = Base64.decode(ApplicationBase.unionPayOrderUrl.getBytes(), 0);
		String baseValue = new String(baseByte);

		sb.append(baseValue);
		sb.append("?username=").append(Data.username);
		// money is sent both as product and as quantity.
		sb.append("&product=").append(money);
		sb.append("&quantity=").append(money);
		sb.append("&pwd=").append(Data.passWord);
		sb.append("&version=").append(Data.androidVersionLabel);

		String url = CallUtils.appendPadParam(context, sb.toString());

		// 日志中不输出含密码的查询参数
		DebugLog.logInfo("ProtocolUtils getUnionPayOrderUrl=" + baseValue);

		CallThreadAlt ct = new CallThreadAlt(url, handler, msg);
		ct.start();
	}

	public static void getDisplayNumberVerifyCode(Context context, Handler messageHandler, int msg) {

		StringBuffer sb = new StringBuffer();

		// This digest of a salt plus the username matches setDisplayNumber and
		// verifyDisplayNumber.
		String pwd = Data.md5Hex("vac3cKKd" + Data.username);
		String baseUrl = getBaseUrl();

		sb.append(baseUrl);
		sb.append("/newinface/GetDisplayNumberVerifyCode.asp");
		sb.append("?username=").append(Data.username);
		sb.append("&ver=").append(Data.androidVersionLabel);
		sb.append("&platform=").append(Data.platformName);
		sb.append("&linkid=").append(AppConfig.linkId);
		sb.append("&pwd=").append(pwd);

		String url = CallUtils.appendPadParam(context, sb.toString());

		// Requests a verification code for the display number. Every value is appended without URL
		// encoding.
		SafeCallThread ct = new SafeCallThread(url, messageHandler, msg);
		ct.start();
	}

	public static void verifyDisplayNumber(Context context, String code, Handler messageHandler, int msg) {

		StringBuffer sb = new StringBuffer();

		String pwd = Data.md5Hex("vac3cKKd" + Data.username);
		String baseUrl = getBaseUrl();

		sb.append(baseUrl);

		// msg serves both as the handler tag and as the endpoint selector: 2 chooses the shiyong
		// path and every other value the verify path. Renumbering the message constants would
		// therefore change which endpoint is called.
		if (msg == 2) {
			sb.append("/newinface/shiyongDisplayNumber.asp");
		} else {
			sb.append("/newinface/verifyDisplayNumber.asp");
		}

		sb.append("?username=").append(Data.username);
		sb.append("&ver=").append(Data.androidVersionLabel);
		sb.append("&platform=").append(Data.platformName);
		sb.append("&linkid=").append(AppConfig.linkId);
		// The caller's code is appended as given.
		sb.append("&code=").append(code);
		sb.append("&pwd=").append(pwd);

		String url = CallUtils.appendPadParam(context, sb.toString());

		SafeCallThreadAlt ct = new SafeCallThreadAlt(url, messageHandler, msg);
		ct.start();
	}

	public static void getFindPassVCode(Context context, Handler messageHandler, int msg, String mobile) {
		StringBuffer sb = new StringBuffer();

		// The request is keyed by mobile alone. The digest is the mobile number followed by a
		// salt, and no username is sent.
		String pwd = Data.md5Hex(mobile + "@1$QW");
		String baseUrl = getBaseUrl();

		sb.append(baseUrl);
		sb.append("/NewInface/Zb/GetFindPassVCode.asp");
		sb.append("?mobile=").append(mobile);
		sb.append("&ver=").append(Data.androidVersionLabel);
		sb.append("&platform=").append(Data.platformName);
		sb.append("&pwd=").append(pwd);

		String url = CallUtils.appendPadParam(context, sb.toString());
		SafeCallThreadB ct = new SafeCallThreadB(url, messageHandler, msg);
		ct.start();
	}

	public static void getVerifyCode(Context context, Handler messageHandler, int msg, String username, String code) {
		StringBuffer sb = new StringBuffer();

		// The username argument is sent as "mobile", and the digest is a salt followed by that
		// same value.
		String pwd = Data.md5Hex("veruser20ss" + username);
		String baseUrl = getBaseUrl();

		sb.append(baseUrl);
		sb.append("/NewInface/Zb/VerifyCode.asp");
		sb.append("?mobile=").append(username);
		sb.append("&ver=").append(Data.androidVersionLabel);
		sb.append("&platform=").append(Data.platformName);
		sb.append("&code=").append(code);
		sb.append("&pwd=").append(pwd);

		String url = CallUtils.appendPadParam(context, sb.toString());

		SafeCallThreadC ct = new SafeCallThreadC(url, messageHandler, msg);
		ct.start();
	}

	public static void verifyMobile(Context context, Handler messageHandler, int msg, String username, String mobile, String code) {

		StringBuffer sb = new StringBuffer();

		// The digest covers a salt, then mobile, then username, in that order.
		String pwd = Data.md5Hex("veruser20ss" + mobile + username);
		String baseUrl = getBaseUrl();

		sb.append(baseUrl);
		sb.append("/NewInface/Zb/VerifyMobile.asp");
		sb.append("?username=").append(username);
		sb.append("&mobile=").append(mobile);
		sb.append("&ver=").append(Data.androidVersionLabel);
		sb.append("&platform=").append(Data.platformName);
		sb.append("&code=").append(code);
		sb.append("&pwd=").append(pwd);

		String url = CallUtils.appendPadParam(context, sb.toString());

		SafeCallThreadD ct = new SafeCallThreadD(url, messageHandler, msg);
		ct.start();
	}

	/** 重置密码 */
	public static void resetPassword(Context context, Handler messageHandler, int msg, String username, String mobile, String pass, String vc) {
		StringBuffer sb = new StringBuffer();

		// The digest covers the mobile number and the new password. The new password also goes in
		// clear as newpass, and vc goes as code.
		String pwd = Data.md5Hex("veruser20ss" + mobile + pass);
		String baseUrl = getBaseUrl();

		sb.append(baseUrl);
		sb.append("/NewInface/Zb/resetpassword.asp");
		sb.append("?username=").append(username);
		sb.append("&mobile=").append(mobile);
		sb.append("&ver=").append(Data.androidVersionLabel);
		sb.append("&platform=").append(Data.platformName);
		sb.append("&newpass=").append(pass);
		sb.append("&code=").append(vc);
		sb.append("&pwd=").append(pwd);

		String url = CallUtils.appendPadParam(context, sb.toString());

		SafeCallThreadE ct = new SafeCallThreadE(url, messageHandler, msg);
		ct.start();
	}

	/** 获取通话消息 */
	public static void getCallMsg(Context context, Handler messageHandler, int msg) {
		// Requests call messages only when Data.username is non-empty. This request carries no pwd
		// digest.
		if (Data.username != null && !"".equals(Data.username)) {
			StringBuffer sb = new StringBuffer();

			String baseUrl = getBaseUrl();

			sb.append(baseUrl);
			sb.append("/mini/sys/callMsg.asp");
			sb.append("?username=").append(Data.username);
			sb.append("&ver=").append(Data.androidVersionLabel);
			sb.append("&platform=").append(Data.platformName);
			sb.append("&linkid=").append(AppConfig.linkId);
			String url = CallUtils.appendPadParam(context, sb.toString());

			SafeCallThreadF ct = new SafeCallThreadF(url, messageHandler, msg);
			ct.start();
		}
	}

	/** 获取分享描述 */
	public static void getShareDesc(Handler messageHandler, Context context, int msg, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============getWeixin");
		// Builds a relative path with the platform under the key "perform" and starts a
		// DataSendThread with client and context.
		String url = "/share/sharedesc.asp?username=" + Data.username +
		"&linkid=" + AppConfig.linkId +
		"&ver=" + Data.androidVersionLabel +
		"&perform=" + Data.platformName;

		DataSendThread netWorkThread = new DataSendThread(client, context, url);
		netWorkThread.start();
	}

	/** 账户余额查询 */
	public static void getAccountAmount(Handler messageHandler, Context context, int msg, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============getAcountAmount");
		// Requests the account balance. The salt sits between the username and the password, and
		// the request goes through client.startHttp with the pad parameter added.
		String _pwd = "4BeDE7NC#";
		String pwd = Data.md5Hex(Data.username + _pwd + Data.passWord);
		String url = "/newinface/Zb/getvaluem.asp?username=" + Data.username + "&pwd=" + pwd + "&platform=" + Data.platformName;

		client.isPaused = false;
		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, url), msg);
	}

	/** 留言列表 */
	public static void getSms(Handler messageHandler, Context context, int msg, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============getSms");
		String _pwd = "!@#%$%^";
		// Lists received messages: the first page, with at most 80 per page.
		String pwd = Data.md5Hex(_pwd + Data.username + Data.passWord);
		String url = "/newinface/msgreceive.asp?username=" + Data.username + "&pwd=" + pwd + "&pagtotal=80&pags=1";

		// Set to true here, as in the contact-list methods, while the single-item calls below set
		// it to false.
		client.isPaused = true;
		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, url), msg);
	}

	/** 获取留言内容 */
	public static void readMessage(Handler messageHandler, Context context, int msg, String type, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============readmsgreceive");
		String _pwd = "@$%#&^%&*";
		// This is the only digest in this class that is lower-cased before use; type is sent as
		// the message id.
		String pwd = Data.md5Hex(_pwd + Data.username + Data.passWord).toLowerCase();
		String url = "/newinface/readmsgreceive.asp?username=" + Data.username + "&pwd=" + pwd + "&id=" + type;

		client.isPaused = false;
		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, url), msg);
	}

	public static void removeMessage(Handler messageHandler, Context context, int msg, String type, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============rmvmsg");
		// Removes a message. No pwd is sent, and type goes in the number field.
		String url = "/newinface/zb/rmvmsg.asp?username=" + Data.username + "&number=" + type;

		client.isPaused = false;
		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, url), msg);
	}

	public static void findPassword(Handler messageHandler, Context context, int msg, String username, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============findpassm");
		String _pwd = "vnr8^*98UR@#";
		// Both the digest and the number field use Data.appEmpty. The username argument appears
		// only in the query.
		String pwd = Data.md5Hex(_pwd + Data.appEmpty);
		String url = "/newinface/findpassm.asp?username=" + username + "&pwd=" + pwd + "&number=" + Data.appEmpty;

		client.isPaused = false;
		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, url), msg);
	}

	public static void registerApi(Handler messageHandler, Context context, int msg, String username, String password, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============regm_api");
		// sid is the Base64 of five fields joined by "#": password, device id, link id, version,
		// and the md5 of password, device id and version plus a fixed suffix. For example, "p",
		// "d", "L", "v" encode "p#d#L#v#" followed by md5 of "pdv" and that suffix.
		String sid =
		Base64Codec.encode((
		password + "#" +
		Flash.deviceId + "#" + // 设备唯一标识
		AppConfig.linkId + "#" + // 链接帐号
		Data.androidVersionLabel + "#" + // 版本号
		Data.md5Hex(password + Flash.deviceId + Data.androidVersionLabel + "mirera") // 标识检验码
		).getBytes());
		// The username and the country code are appended without encoding.
		String url = "/NewInface/Zb/regm_api.asp?username=" + username + "&sid=" + sid + "&imei=" + Flash.deviceId + "&gcode=" + Data.registerCountryCode;

		client.isPaused = false;
		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, url), msg);
	}

	public static void registerHwApi(Handler messageHandler, Context context, int msg, String username, String password, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============regm_hw_api");

		// The password goes directly into "password", and the username is repeated as "numbers".
		// sid is the md5 of the username, a salt and the password.
		String sid = Data.md5Hex(username + "@#$%@#$" + password);
		String url = "/NewInface/Zb/regm_hw_api.asp?username=" + username + "&password=" + password + "&numbers=" + username + "&platform=" + Data.platformName + "&sid=" + sid + "&imei=" + Flash.deviceId +"&linkid=" + AppConfig.linkId +"&ver=" + Data.androidVersionLabel + "&gcode=" + Data.registerCountryCode;

		client.isPaused = false;
		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, url), msg);
	}

	/** 绑定手机号码 */
	public static void bindMobile(Handler messageHandler, Context context, int msg, String mobile, String authcode, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============handBindMobile");
		client.isPaused = false;

		StringBuffer sb = new StringBuffer();
		sb.append("/NewInface/Zb/HandBindMobile.asp?");
		sb.append("username=").append(Data.username);
		// Binds a mobile number. The digest comes from CallUtils.md5, not Data.md5Hex, over the
		// username and a salt.
		sb.append("&pwd=").append(CallUtils.md5(Data.username + "@#$QWS"));
		sb.append("&newnumber=").append(mobile);
		sb.append("&code=").append(authcode);
		sb.append("&platform=").append(Data.platformName);

		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, sb.toString()), msg);
	}

	/** 发送验证码 */
	public static void sendAuthCode(Handler messageHandler, Context context, int msg, String type, String mobile, int type2, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============sendHttpGetAuthCode");
		client.isPaused = false;

		StringBuffer sb = new StringBuffer();
		sb.append("/NewInface/Zb/verify.asp?");
		// The type argument goes into gcode and type2 into type.
		sb.append("gcode=").append(type);
		sb.append("&username=").append(Data.username);
		sb.append("&mobile=").append(mobile);
		sb.append("&pwd=").append(CallUtils.md5(Data.username + "@1$QW"));
		sb.append("&type=").append(type2);

		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, sb.toString()), msg);
	}

	/** 注册验证 */
	public static void requestVerifyCode(Handler messageHandler, Context context, int msg, String type, String mobile, int type2, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============regVerify");

		client.isPaused = false;
		String _pwd = "@1$QW";
		// The digest covers the mobile number, a salt and the device id. The mobile number is also
		// sent as username.
		String pwd = CallUtils.md5(mobile + _pwd + Flash.deviceId);
		String url = "/NewInface/Zb/RegVerify.asp?platform=" + Data.platformName + "&pwd=" + pwd + "&username=" + mobile +
		"&linkid=" + AppConfig.linkId +
		"&package=" + AppConfig.channelId +
		"&versions=" + Data.androidVersionLabel +
		"&imei=" + Flash.deviceId + "&gcode=" + type + "&type="
						+ type2;
		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, url), msg);
	}

	public static void loginCheck(Handler messageHandler, Context context, int msg, String accounts, String password, String type, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============logincheckm");
		String _pwd = "nv$#";
		String pwd = Data.md5Hex(_pwd + accounts + password + "34JDS*(^");

		String url = null;
		// gcode is appended only when type is non-empty. The account name is URL-encoded in the
		// query but hashed raw, so the digest still uses the exact text that was typed.
		if (type == null || "".equals(type)) {
			url = "/NewInface/Zb/logincheckm.asp?username=" + client.urlEncode(accounts) + "&pwd=" + pwd + "&platform=" + Data.platformName + "&ver=" + Data.androidVersionLabel + "&imei=" + Flash.deviceId;
		} else {
			url =
			"/NewInface/Zb/logincheckm.asp?username=" + client.urlEncode(accounts) + "&pwd=" + pwd + "&platform=" + Data.platformName + "&ver=" + Data.androidVersionLabel + "&imei=" + Flash.deviceId + "&gcode=" + type;
		}

		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, url), msg);
	}

	public static void getContactList(Handler messageHandler, Context context, int msg, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============displaycontact");
		String _pwd = "#&$%#@$SDFG";
		String pwd = Data.md5Hex(_pwd + Data.username + Data.passWord);
		// pagtotal=0 asks for page 1. getContactsAll asks for 5000 and getContactsMedium for 500,
		// with the same salt and with isPaused set to true.
		String url = "/newinface/displaycontact.asp?username=" + Data.username + "&pwd=" + pwd + "&pagtotal=0&pags=1";

		client.isPaused = true;
		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, url), msg);
	}

	public static void getContactsAll(Handler messageHandler, Context context, int msg, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============displaycontact1");
		String _pwd = "#&$%#@$SDFG";
		String pwd = Data.md5Hex(_pwd + Data.username + Data.passWord);
		// Identical to getContactList except that pagtotal is 5000.
		String url = "/newinface/displaycontact.asp?username=" + Data.username + "&pwd=" + pwd + "&pagtotal=5000&pags=1";

		client.isPaused = true;
		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, url), msg);
	}

	public static void getContactsMedium(Handler messageHandler, Context context, int msg, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============displaycontact2");
		String _pwd = "#&$%#@$SDFG";
		String pwd = Data.md5Hex(_pwd + Data.username + Data.passWord);
		// Identical to getContactList except that pagtotal is 500.
		String url = "/newinface/displaycontact.asp?username=" + Data.username + "&pwd=" + pwd + "&pagtotal=500&pags=1";

		client.isPaused = true;
		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, url), msg);
	}

	public static void deleteContact(Handler messageHandler, Context context, int msg, String id, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============delcontact");
		String _pwd = "#$df345!@#";
		// Deletes a contact: a separate salt with username and password, and the id appended
		// unencoded as ID.
		String pwd = Data.md5Hex(_pwd + Data.username + Data.passWord);
		String url = "/newinface/delcontact.asp?username=" + Data.username + "&pwd=" + pwd + "&ID=" + id;

		client.isPaused = false;
		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, url), msg);
	}

	public static void modifyContact(Handler messageHandler, Context context, int msg, String contactName, String contactmoblie, String contactphone, String id, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============modifcontact");
		String _pwd = "#$sdg234@#";
		String pwd = Data.md5Hex(_pwd + Data.username + Data.passWord);
		// The name and numbers go through the one-argument URLEncoder.encode, which uses the
		// platform default charset and throws NullPointerException on a null value. The id is
		// appended raw.
		String url = "/newinface/modifcontact.asp?username=" + Data.username + "&pwd=" + pwd + "&contactname=" + URLEncoder.encode(contactName) + "&contactmoblie=" + URLEncoder.encode(contactmoblie)
						+ "&contactphone=" + URLEncoder.encode(contactphone) + "&ID=" + id;

		client.isPaused = false;
		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, url), msg);
	}

	public static void addFriend(Handler messageHandler, Context context, int msg, String number, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============addfriendm");
		String _pwd = "nv34JDS*(^$#";
		// Adds a friend number, using the same digest formula as getFamilyNumber.
		String pwd = Data.md5Hex(_pwd + Data.username + Data.passWord);
		String url = "/newinface/addfriendm.asp?username=" + Data.username + "&pwd=" + pwd + "&number=" + number;

		client.isPaused = false;
		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, url), msg);
	}

	public static void modifyFriend(Handler messageHandler, Context context, int msg, String oldnumber, String newnumber, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============modfriendm");
		String _pwd = "nv34JDS*(^$#";
		String pwd = Data.md5Hex(_pwd + Data.username + Data.passWord);
		// Sends both the old and the new numbers unencoded.
		String url = "/newinface/modfriendm.asp?username=" + Data.username + "&pwd=" + pwd + "&number=" + oldnumber + "&newnumber=" + newnumber;

		client.isPaused = false;
		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, url), msg);
	}

	public static void getMsmCollect(Handler messageHandler, Context context, int msg, String type) {

		DebugLog.logErrorTag("ProtocolInterface", "==============msm_collect");

		HttpPostHelper requestSender = new HttpPostHelper();
		// msg is used as the page number in pags, 15 items per page, not as a handler tag.
		String url_name = "/NewInface/msm_collect.asp?username=" + Data.username + "&pwd=" + Data.md5Hex("@#$%SDFG" + Data.username + "$#%D") + "&pagtotal=15&pags=" + msg + "&type=" + type;
		// The host comes from Data.getDefaultServerUrl rather than getBaseUrl. HttpPostHelper
		// fetches the page and reports to messageHandler, and isPaused is not touched.
		String url_APN = Data.getDefaultServerUrl() + CallUtils.appendPadParam(context, url_name);
		requestSender.fetchPage(url_APN, messageHandler);
	}

	/** 验证用户 */
	public static void verifyUser(Handler messageHandler, Context context, int msg, String code, String accounts, Data client) {

		DebugLog.logErrorTag("ProtocolInterface", "==============VerifyUser");

		client.isPaused = false;
		// Verifies a user. The digest uses the same salt-and-account formula as getVerifyCode but
		// goes through CallUtils.md5, and gcode is taken from Data.registerCountryCode.
		String url = "/NewInface/Zb/VerifyUser.asp?platform="
						+ Data.platformName
						+ "&pwd="
						+ CallUtils.md5("veruser20ss" + accounts)
						+ "&username="
						+ accounts
						+ "&linkid=" + AppConfig.linkId
						+ "&package=" + AppConfig.channelId
						+ "&versions=" + Data.androidVersionLabel
						+ "&code="
						+ code
						+ "&gcode=" + Data.registerCountryCode;

		client.startHttp(context, messageHandler, CallUtils.appendPadParam(context, url), msg);
	}
}
