/*
 * Sends a version request to /sc.asp from a background thread. It builds a signed, #-separated
 * request from Data fields and AppConfig.linkId, Base64-encodes it into the sid parameter, adds
 * the channel and pad parameters, and posts it with the handler and request code.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.mirera.androidzb.Data;

/**
 * 获取版本
 *
 */
class VersionRequestThread extends Thread {
	
	private final Context context;
	
	private final Handler handler;
	
	private final int requestCode;
	
	VersionRequestThread(Context context,Handler handler,int requestCode){
		this.context = context;
		this.handler = handler;
		this.requestCode = requestCode;
	}

	@Override
	public void run() {
		// The sign input joins username, version label and platform name with fixed separators.
		// Its md5 hex digest becomes the last field of the request.
		String sign = "@#$D" 
				+ Data.username + "#$" 
				+ Data.androidVersionLabel + "#ED3" 
				+ Data.platformName;
		sign = Data.md5Hex(sign);
		String request = Data.username + "#" 
				+ Data.androidVersionLabel + "#" 
				+ Data.platformName + "##" 
				+ AppConfig.linkId + "#" 
				+ sign;
		HttpPostHelper sender = new HttpPostHelper();
		// The request is username#version#platform##linkId#sign, sent Base64-encoded as
		// sid.
		String param = "sid=" + Base64Codec.encode(request.getBytes()) + "&"
				+"package=" + AppConfig.channelId;
		// The pad parameter is appended after sid and package, so it comes last in the query.
		param = CallUtils.appendPadParam(context, param);
		// post's return value replaces param and is only logged; any result for the caller goes
		// through the handler and requestCode.
		param = sender.post(0, "/sc.asp", param, handler, requestCode);
		DebugLog.logDebug(" mireraGetVersion === " + param);
	}
	
}
