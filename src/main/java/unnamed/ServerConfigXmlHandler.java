/*
 * SAX handler that parses a server configuration document into static fields shared with the rest
 * of the app. startElement writes each server element's attributes as name:value lines into
 * buffers[serverIndex]. characters saves the text of child elements, using the most recently
 * opened tag name. endElement then adds alias, decoded IP and port lines and moves to the next
 * buffer. endDocument posts message 11 to the application handler when an update is flagged and
 * the current screen allows a prompt.
 */
package unnamed;

import android.os.Message;
import android.util.Base64;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ServerConfigXmlHandler extends DefaultHandler {
	
	/**
	 * Index of the next buffer to fill, and so also the number of servers recorded so far.
	 */
	public static int serverIndex = 0;
	/**
	 * Counts attribute values equal to VOIP. A server is recorded only while serverIndex is below
	 * this count.
	 */
	public static int voipCount = 0;// 只记录符合VOIP的数量
	/**
	 * Sized to 20 in the constructor; each recorded server uses one buffer of CRLF-separated
	 * lines.
	 */
	public static StringBuffer buffers[];
	public static int uidMatched;
	private String alias;
	private String ip;
	private String port;
	public static String update = "";//判断软件是否更新
	public static String desc;// 更新描述
	
	/** 更新地址 **/
	public static String downUrl = "";
	/**
	 * Cleared on every end tag, so whitespace between elements doesn't overwrite the previous
	 * element's value.
	 */
	private String tagName;
	
	/**
	 * Stays "1" unless a recharge element supplies other text.
	 */
	public static String rechargeFlag = "1";
	public static String adShow;
	
	/**
	 * Package-private. Each new instance resets serverIndex and voipCount and replaces buffers
	 * with 20 empty StringBuffers, so the previous parse's results are discarded.
	 */
	ServerConfigXmlHandler() {
		super();
		serverIndex = 0;
		voipCount = 0;
		buffers = new StringBuffer[20];
		for (int i = 0; i < buffers.length; i++) {
			buffers[i] = new StringBuffer();
		}
	}
	
	public static String msm;

	@Override
	public void startDocument() throws SAXException {}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes)
			throws SAXException {
		this.tagName = localName;
		if(localName.equals("voip"))
		{
			for (int i = 0; i < attributes.getLength(); i++) {	
				// A uid attribute equal to the md5 of ServerSelector.lastFetchTime plus a fixed
				// suffix sets the flag to 1. Any other attribute examined before a match sets it
				// to 0. A voip element with no attributes leaves the flag unchanged.
				if(attributes.getLocalName(i).equals("uid") && attributes.getValue(i).equals(CallUtils.md5(ServerSelector.lastFetchTime+"UID_SALT_PLACEHOLDER")))
				{
					uidMatched = 1;
					break;
				}else{
					uidMatched = 0;
				}
			}
		}
		if (localName.equals("server")) {
			for (int i = 0; i < attributes.getLength(); i++) {
				StringBuffer item = new StringBuffer();
				item.append(attributes.getLocalName(i));
				item.append(":");
				item.append(attributes.getValue(i));
				
				// The count comes from attribute values, not names, so any attribute whose value
				// is VOIP adds one.
				if(attributes.getValue(i).equals("VOIP"))
					voipCount++;
				
				// config 部分的配置不需要解析
				if(!attributes.getValue(i).equals("config")){
					buffers[serverIndex].append(item);
					buffers[serverIndex].append("\r\n");
				}
			}
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		try {
			if (tagName.equals("alias")) {
				alias = new String(ch, start, length);
			} else if (tagName.equals("adShow")) {
				adShow = new String(ch, start, length);
			} else if (tagName.equals("ip")) {
				ip = new String(ch, start, length);
			} else if (tagName.equals("port")) {
				port = new String(ch, start, length);
			} else if (tagName.equals("update")) {
				update = new String(ch, start, length);
			} else if (tagName.equals("desc")) {
				desc = new String(ch, start, length);
			} else if (tagName.equals("downurl")) {
				downUrl = new String(ch, start, length);
			} else if (tagName.equals("msm")) {
				msm = new String(ch, start, length);
			} else if (tagName.equals("recharge")) {
				rechargeFlag = new String(ch, start, length);
				// Clearing alias makes a server that closes after this tag fail the alias check in
				// endElement, so it is not recorded.
				alias = "";// 清空别名，防止后面处理
			} else if (tagName.equals("payMode")) {
				String modeStr = new String(ch, start, length);
				if(modeStr!=null&&!"".equals(modeStr)){
					// 0 turns notifyEnabled on and any other number turns it off, so " 2 " trims
					// to 2 and turns it off. Text that isn't a number throws, is logged below and
					// leaves the flag unchanged.
					if(Integer.parseInt(modeStr.trim())==0){
						AppConfig.notifyEnabled = true;
					}else{
						AppConfig.notifyEnabled = false;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		tagName = "";
		// With voipCount 2, a third server that has an alias and IP is still skipped, because
		// serverIndex is already 2.
		if (localName.equals("server") 
				&& alias != null 
				&& !alias.equals("") 
				&& ip !=null 
				&& !"".equals(ip) 
				&& serverIndex < voipCount) {
			
			ip = decodeServerIp(ip);
			buffers[serverIndex].append("alias:");
			buffers[serverIndex].append(alias);
			buffers[serverIndex].append("\r\n");
			
			buffers[serverIndex].append("IP:");
			buffers[serverIndex].append(ip);
			buffers[serverIndex].append("\r\n");
			
			buffers[serverIndex].append("Port:");
			buffers[serverIndex].append(port);
			buffers[serverIndex].append("\r\n");
			
			serverIndex++;
		}
	}

	private String decodeServerIp(String encoded) {
		try { // 解码出来的服务器IP：第一位减一，第二、三位互换，第四位减二
			encoded = new String(Base64.decode(encoded, 0), "UTF8");
			if (!"".equals(encoded)) { // 解码结果不为空串那么就要处理
				StringBuffer ip = new StringBuffer(); // 做个IP保存
				String ips[] = null;
				try{
					ips = Data.split(encoded, "."); // 按"."切割
				}catch(Exception e1){}
				
				if (ips != null && ips.length > 0) {
					int p1 = 0;
					int p4 = 0;
					try {
						p1 = Integer.parseInt(ips[0]);
					} catch (Exception e) {}
					try {
						p4 = Integer.parseInt(ips[3]);
					} catch (Exception e) {}
					if (p1 > 0) {
						int n1 = p1 - 1; // 第一位减一
						ip.append(n1);
						ip.append(".");
					}
					ip.append(ips[2]); // 第二，三位颠倒
					ip.append(".");
					ip.append(ips[1]);
					ip.append(".");
					if (p4 > 0) {
						int n4 = p4 - 2; // 第四位减二
						ip.append(n4);
					}
				}
				return ip.toString();
			} else { // 解码结果为空串就直接返回
				return "";
			}
		} catch (Exception e) { // 异常也直接返回
			return "";
		}
	}

	@Override
	public void endDocument() throws SAXException {
		// 解析完毕，判断update
		if (ApplicationBase.currentActivity == null
				|| ApplicationBase.currentActivity.getLocalClassName().equals("CallingNewUI") // 拨号界面不提示更新
				|| ApplicationBase.currentActivity.getLocalClassName().equals("Flash")) { // 启动界面也不提示更新
			DialFragment.updateTipShown = false; // 也要重置提示标识
		} else {
			// Only "1" or "2" sends message 11. If sending throws, the exception is ignored.
			if ("1".equals(update) || "2".equals(update)) {
				Message msg = new Message();
				msg.what = 11;
				try {
					ApplicationBase.instance.mHandler.sendMessage(msg);
				} catch (Exception e) {
				}
			}
		}
	}
}
