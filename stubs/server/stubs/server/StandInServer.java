/*
 * Stand-in for the app's back-end server, which can't be had (its hosts come from the native
 * library ve04). Loopback only: HTTP on one port answers every path the app requests, in the forms
 * its parsers read (tag text, JSON, pseudo-XML lists, the /sc.asp config, small HTML pages), always
 * 200 with charset=UTF-8; CallLine serves the TCP call signalling and the UDP probe/media echo.
 * It keeps what it is given (accounts, codes, contacts, messages, family numbers, orders...) and
 * answers from that. No SMS is sent, no call is placed and no order is ever paid.
 * The app reaches it with -Dmirera.host=127.0.0.1:<httpPort> (read by BBXXPP.getHost).
 */
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class StandInServer implements Runnable {
	/** The port CallManager2.serverPort starts with; UDP (probe and media) is this port + 1. */
	public static final int DEFAULT_CALL_PORT = 8103;
	static final String HOST = "127.0.0.1";
	/** updateTime of the fixed product list; a paylist_json request with this ts gets update 0. */
	static final String PRODUCTS_TIME = "2015-01-01 00:00:00";
	/** Fixed products: prodId, prodName, type, price, valid days, istop, parent prodId (or ""). */
	static final String[][] PRODUCTS = {
			{ "1", "50元", "card", "50", "30", "0", "" },
			{ "2", "100元", "card", "100", "60", "1", "" },
			{ "9", "去电显号包月", "xianhao", "10", "30", "1", "" },
			{ "10", "去电显号3月", "xianhao", "30", "90", "0", "9" },
			{ "11", "去电显号6月", "xianhao", "60", "180", "0", "9" } };
	static final String[] TEMPLATES = { "新年快乐,万事如意!", "生日快乐,天天开心!", "中秋快乐,阖家团圆!" };
	static final String[] TIPS = { "通话中请保持网络畅通", "WiFi下通话更清晰" };

	private static volatile StandInServer current;

	/** One request that reached the stand-in: HTTP (path, query and form fields) or TCP ("tcp:" + Type, fields). */
	public static final class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params;
		/** True when the app sent it through its proxy setting to a host other than this one. */
		public boolean proxied;

		Request(String method, String path, Map<String, String> params) {
			this.method = method;
			this.path = path;
			this.params = params;
		}

		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public String toString() {
			return method + " " + path + " " + params;
		}
	}

	/** A stored account. contacts: {id, name, mobile, phone}; orders: {orderId, prodId, paymethod, state}. */
	public static final class Account {
		public final String user;
		public String password;
		/** Bound (verified) mobile number, "" when none. */
		public String mobile = "";
		public String balance = "0.00";
		/** "0" for an account that may not recharge (a monthly card). */
		public String allowRecharge = "1";
		public String expire = day(365);
		/** Display number: status as the app reads it ("1" trial allowed, "2"/"3" on, "4"/"5" expired), expiry, hidden. */
		public String displayStatus = "1";
		public String displayExpire = "";
		public int displayHidden;
		/** Security question: leixing, answer, name, number; null until set. */
		public String[] security;
		public final List<String> family = new ArrayList<String>();
		public final List<String[]> contacts = new ArrayList<String[]>();
		/** Call-back requests and direct calls: "number#yyyy-MM-dd HH:mm:ss". */
		public final List<String> callbacks = new ArrayList<String>();
		public final List<String> calls = new ArrayList<String>();
		public final List<String[]> orders = new ArrayList<String[]>();

		Account(String user, String password, String mobile) {
			this.user = user;
			this.password = password;
			this.mobile = mobile;
		}
	}

	private final ServerSocket http;
	private final CallLine line;
	private final Thread acceptThread;
	private final List<Request> requests = new CopyOnWriteArrayList<Request>();
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Integer> codeCounts = new HashMap<String, Integer>();
	private final Set<String> verified = new HashSet<String>();
	/** In-app messages: id, from, to, text, time, msgstat ("0" unread, "1" confirmed by readmsgreceive, no longer answered). */
	public final List<String[]> messages = new ArrayList<String[]>();
	public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<Map<String, String>>();
	public final List<Map<String, String>> reports = new CopyOnWriteArrayList<Map<String, String>>();
	/** Notices (title, text) for the news check; a notice's id is its place in the list + 1. */
	public final List<String[]> notices = new CopyOnWriteArrayList<String[]>();
	/** A newer release ("2.0") that /sc.asp offers a client of another version, or null for none. */
	public volatile String release;
	private int nextId = 1;
	private byte[] image;

	private StandInServer(int httpPort, int callPort) throws IOException {
		http = new ServerSocket(httpPort, 50, InetAddress.getByName(HOST));
		try {
			line = new CallLine(this, callPort);
		} catch (IOException e) {
			http.close();
			throw e;
		}
		acceptThread = new Thread(this, "stand-in http");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	/** Starts on httpPort (0 = any free port) with the call signalling on DEFAULT_CALL_PORT. */
	public static StandInServer start(int httpPort) throws IOException {
		return start(httpPort, DEFAULT_CALL_PORT);
	}

	/** Starts on httpPort, TCP signalling on callPort and UDP echo on callPort + 1 (0 = any free pair). */
	public static StandInServer start(int httpPort, int callPort) throws IOException {
		current = new StandInServer(httpPort, callPort);
		return current;
	}

	public void stop() {
		try {
			http.close();
		} catch (IOException e) {
		}
		line.close();
	}

	public int httpPort() {
		return http.getLocalPort();
	}

	/** TCP call signalling port (CallManager2.serverPort). */
	public int callPort() {
		return line.tcpPort();
	}

	/** UDP port for the probe and the call media: callPort() + 1. */
	public int udpPort() {
		return line.udpPort();
	}

	/** The value for the system property mirera.host. */
	public String hostSetting() {
		return HOST + ":" + httpPort();
	}

	/** The verification code last issued for phone by the server started last (null if none). */
	public static String lastCode(String phone) {
		StandInServer s = current;
		if (s == null) return null;
		synchronized (s) {
			return s.codes.get(phone);
		}
	}

	public List<Request> requests() {
		return Collections.unmodifiableList(requests);
	}

	/** True when a request whose path contains pathPart (case-insensitive) has reached the stand-in. */
	public boolean received(String pathPart) {
		return last(pathPart) != null;
	}

	/** The last request whose path contains pathPart (case-insensitive), or null. */
	public Request last(String pathPart) {
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).path.toLowerCase().contains(pathPart.toLowerCase())) return requests.get(i);
		}
		return null;
	}

	public synchronized Account account(String user) {
		return accounts.get(user);
	}

	/** Adds an account directly (e.g. a card account, which the app can't register). */
	public synchronized Account addAccount(String user, String password, String mobile) {
		Account a = new Account(user, password, mobile);
		accounts.put(user, a);
		return a;
	}

	/** Starts the stand-in and blocks: args = [httpPort [callPort]]. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		StandInServer s = start(port, args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_CALL_PORT);
		System.out.println("Stand-in server: -Dmirera.host=" + s.hostSetting() + " (HTTP " + s.httpPort()
				+ ", TCP " + s.callPort() + ", UDP " + s.udpPort() + ")");
		s.acceptThread.join();
	}

	void record(Request r) {
		requests.add(r);
	}

	public void run() {
		while (!http.isClosed()) {
			try {
				final Socket s = http.accept();
				Thread t = new Thread(new Runnable() {
					public void run() {
						serve(s);
					}
				}, "stand-in http client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Reads one request (the request line by hand: a raw space may sit in the query) and answers 200. */
	void serve(Socket s) {
		try {
			s.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			String first = readLine(in);
			int a = first == null ? -1 : first.indexOf(' ');
			if (a < 0) return;
			int b = first.lastIndexOf(' ');
			String uri = b > a ? first.substring(a + 1, b) : first.substring(a + 1);
			int length = 0;
			boolean expect = false;
			for (String h = readLine(in); h != null && h.length() > 0; h = readLine(in)) {
				String k = h.toLowerCase();
				if (k.startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
				if (k.startsWith("expect:") && k.contains("100-continue")) expect = true;
			}
			if (expect) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
			byte[] body = new byte[length];
			for (int n = 0, r; n < length && (r = in.read(body, n, length - n)) > 0; n += r) {
			}
			boolean proxied = uri.startsWith("http://") && !uri.startsWith(base() + "/");
			if (uri.startsWith("http://")) uri = uri.substring(Math.max(uri.indexOf('/', 7), 0));
			int q = uri.indexOf('?');
			Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			if (q >= 0) parse(uri.substring(q + 1), params);
			parse(new String(body, StandardCharsets.UTF_8), params);
			Request r = new Request(first.substring(0, a), q >= 0 ? uri.substring(0, q) : uri, params);
			r.proxied = proxied;
			record(r);
			byte[] data;
			String type;
			if (r.path.toLowerCase().startsWith("/img/")) {
				data = image();
				type = "image/png";
			} else if (r.path.toLowerCase().startsWith("/download/")) {
				data = new byte[4096];
				type = "application/vnd.android.package-archive";
			} else {
				String text = answer(r).toString();
				data = text.getBytes(StandardCharsets.UTF_8);
				type = (text.startsWith("{") ? "application/json" : text.startsWith("<!DOCTYPE") ? "text/html"
						: text.startsWith("<?xml") ? "text/xml" : "text/plain") + "; charset=UTF-8";
			}
			out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + data.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(data);
			out.flush();
		} catch (Exception e) {
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') b.write(c);
		}
		return c == -1 && b.size() == 0 ? null : new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Splits name=value pairs; values are percent-decoded except sid, which is Base64 kept raw. */
	static void parse(String s, Map<String, String> params) {
		for (String pair : s.split("&")) {
			int e = pair.indexOf('=');
			if (e <= 0) continue;
			String name = pair.substring(0, e).trim(), value = pair.substring(e + 1);
			params.put(name, "sid".equalsIgnoreCase(name) ? value : decode(value));
		}
	}

	static String decode(String v) {
		try {
			return URLDecoder.decode(v, "UTF-8");
		} catch (Exception e) {
			return v;
		}
	}

	/** Text of a Base64 sid as the app sends it (standard alphabet, a space every 60 chars, maybe %-escaped). */
	static String sidText(String sid) {
		if (sid.contains("%")) sid = decode(sid.replace("+", "%2B"));
		return new String(Base64.getMimeDecoder().decode(sid), StandardCharsets.UTF_8);
	}

	/** The answer to one HTTP request, computed from it and the stored state. */
	synchronized CharSequence answer(Request q) {
		String user = q.get("username");
		Account a = accounts.get(user);
		String path = q.path.toLowerCase();
		// The card order and the old recharge config have addresses the app hides: they arrive
		// through the proxy setting and are told apart by their fields.
		if (q.proxied) return q.params.containsKey("Cardnumber") ? cardOrder(q, a) : rechargeXml();
		switch (path) {
		case "/sc.asp":
			return config(q);
		case "/newinface/zb/logincheckm.asp":
			if (a == null) return tag(1, "账号不存在,请先注册");
			if (!md5("nv$#" + user + a.password + "34JDS*(^").equalsIgnoreCase(q.get("pwd")))
				return tag(1, "密码错误,请重新输入");
			return tag(0, "登录成功") + "<authen>" + (a.mobile.length() > 0 ? 1 : 0) + "</authen><mobile>" + a.mobile
					+ "</mobile>";
		case "/newinface/zb/regverify.asp": {
			if (accounts.containsKey(user)) return tag(2, "该号码已注册,请直接登录");
			if (issue(user) == null) return tag(3, "今日获取验证码次数已达上限");
			int type = "2".equals(q.get("type")) ? 2 : 1;
			return tag(0, type == 1 ? "验证码已通过短信发送" : "请留意语音来电") + "<currentType>" + type
					+ "</currentType><nextType>" + (3 - type) + "</nextType><sp></sp>";
		}
		case "/newinface/zb/verifyuser.asp":
			if (!codeOk(user, q.get("code"))) return tag(1, "验证码错误");
			verified.add(user);
			return tag(0, "验证成功");
		case "/newinface/zb/regm_api.asp":
		case "/newinface/zb/regm_hw_api.asp": {
			if (accounts.containsKey(user)) return tag(2, "该号码已注册,请直接登录");
			if (!verified.contains(user)) return tag(1, "请先验证手机号码");
			String pass = path.contains("hw") ? q.get("password") : sidText(q.get("sid")).split("#")[0];
			if (pass.length() == 0) return tag(1, "密码不能为空");
			addAccount(user, pass, user);
			return tag(0, "注册成功");
		}
		case "/newinface/zb/verify.asp": {
			if (a == null) return tag(1, "账号不存在");
			String mobile = q.get("mobile");
			for (Account o : accounts.values()) {
				if (o != a && mobile.equals(o.mobile)) return tag(1, "该号码已绑定其他账号");
			}
			return issue(mobile) == null ? tag(3, "今日获取验证码次数已达上限") : tag(0, "验证码已发送");
		}
		case "/newinface/zb/handbindmobile.asp":
			if (a == null || !codeOk(q.get("newnumber"), q.get("code"))) return tag(1, "验证码错误");
			a.mobile = q.get("newnumber");
			return tag(0, "绑定成功");
		case "/newinface/zb/getvaluem.asp":
			if (a == null) return tag(1, "账号不存在");
			return tag(0, "余额:" + a.balance + "元 待激活:0.00元 有效期:" + a.expire);
		case "/mini/sys/getuserinfo.asp":
			if (a == null) return json("retVal", 1, "msg", "账号不存在");
			return json("retVal", 0, "msg", "", "serverTime", now(), "basicInfo", json("status", "1", "amount",
					a.balance, "wAmount", "0", "expire", a.expire, "AllowRecharge", a.allowRecharge, "isAuth",
					a.mobile.length() > 0 ? 1 : 0, "authMobile", a.mobile), "displayNumber", json("isAuth",
					"1".equals(display(a)) || "0".equals(display(a)) ? 0 : 1, "expire", a.displayExpire, "status",
					display(a), "isExpire", "4".equals(display(a)) ? "1" : "0", "isDisplay",
					a.displayHidden == 0 ? "1" : "0"));
		case "/newinface/zb/active.asp":
		case "/newinface/zb/newcall.asp":
		case "/newinface/zb/duration.asp":
			return json("retVal", "0");
		case "/newinface/zb/buginfo_api.asp":
		case "/share/smstauslist_api.asp":
			return tag(0, "ok");
		case "/newinface/zb/selfcheck.asp":
			reports.add(q.params);
			return "<result><retVal>0</retVal><msg>提交成功</msg></result>";
		case "/test.txt":
			return "ok";
		case "/newinface/newsm.asp": {
			int seen = q.get("id").matches("\\d+") ? Integer.parseInt(q.get("id")) : 0;
			if (a == null || notices.size() <= seen) return tag(1, "没有新公告");
			return tag(0, notices.get(notices.size() - 1)[0]) + "<id>" + notices.size() + "</id><url>shownews.asp</url>";
		}
		case "/newinface/shownews.asp": {
			String id = q.get("id");
			int n = id.matches("\\d+") ? Integer.parseInt(id) : 0;
			if (n < 1 || n > notices.size()) return html("公告", "<p>公告不存在</p>");
			return html(notices.get(n - 1)[0], "<p>" + notices.get(n - 1)[1]
					+ "</p><button onclick=\"mirera.finishAndNotify()\">返回</button>");
		}
		case "/mini/sys/save_feedback.asp":
			feedback.add(q.params);
			return json("retVal", 0, "msg", "谢谢您的反馈");
		case "/newinface/sendcallbackm.asp":
			if (a == null) return tag(1, "账号不存在");
			if (q.get("phone1").length() < 5) return tag(1, "请先绑定手机号码");
			if (q.get("phone2").length() == 0) return tag(1, "请输入被叫号码");
			a.callbacks.add(q.get("phone2") + "#" + now());
			return tag(0, "回拨请求已受理,请留意来电");
		case "/mini/pay/paylist_json.asp":
			if (a == null) return json("retVal", "1", "msg", "账号不存在");
			if (PRODUCTS_TIME.equals(q.get("ts")))
				return json("retVal", "0", "msg", "", "data", json("update", "0", "updateTime", PRODUCTS_TIME));
			return json("retVal", "0", "msg", "", "data", products());
		case "/mini/pay/face_alipay_order.asp": {
			String[] p = product(q.get("Amount"));
			if (a == null || p == null) return json("code", "1", "data", "", "desc", "订单创建失败");
			String id = "" + nextId++;
			a.orders.add(new String[] { id, p[0], "ALIPAY", "unpaid" });
			return json("code", "0", "data", json("OrderId", id, "Money", Integer.parseInt(p[3])), "desc", "");
		}
		case "/mini/pay/alipay_order.asp":
		case "/mini/pay/unionpay_order.asp": {
			boolean ali = path.contains("alipay");
			String[] p = product(q.get(ali ? "Amount" : "product"));
			if (a == null || p == null) {
				return ali ? json("code", "1", "data", "", "desc", "订单创建失败") : json("ok", false, "data", "",
						"reason", "订单创建失败");
			}
			String id = "" + nextId++;
			a.orders.add(new String[] { id, p[0], ali ? "ALIPAY" : "UNIONPAY", "unpaid" });
			if (!ali) return json("ok", true, "data", id, "reason", "");
			String info = "out_trade_no=\"" + id + "\"&subject=\"" + p[1] + "\"&total_fee=\"" + p[3] + "\"";
			return json("code", "0", "data", Base64.getEncoder().encodeToString(info.getBytes(StandardCharsets.UTF_8)),
					"desc", "");
		}
		case "/newinface/modipassm.asp":
			if (a == null || !md5("password" + user + a.password).equalsIgnoreCase(q.get("pwd")))
				return tag(1, "原密码错误");
			if (q.get("newpwd").length() == 0) return tag(1, "新密码不能为空");
			a.password = q.get("newpwd");
			return tag(0, "密码修改成功");
		case "/newinface/findpassm.asp":
			if (a == null) return tag(1, "账号不存在");
			if (a.mobile.length() == 0) return tag(1, "该账号未绑定手机,无法找回密码");
			if (!a.mobile.equals(q.get("number"))) return tag(1, "账号与绑定手机不符");
			return tag(0, "密码已发送到您绑定的手机");
		case "/newinface/findpassm_pre.asp": {
			List<Account> bound = bound(q.get("number"));
			// Backpass goes on to the account entry (FindPasswordActivity) only on 2.
			return bound.isEmpty() ? tag(1, "该号码未绑定任何账号") : tag(2, "请输入要找回密码的账号");
		}
		case "/newinface/zb/getfindpassvcode.asp": {
			List<Account> bound = bound(q.get("mobile"));
			if (bound.isEmpty()) return json("retVal", "1", "msg", "该手机号未绑定账号");
			if (issue(q.get("mobile")) == null) return json("retVal", "2", "msg", "今日获取验证码次数已达上限");
			return json("retVal", "0", "msg", "验证码已发送", "multiUser", bound.size() > 1 ? 1 : 0, "username",
					bound.get(0).user);
		}
		case "/newinface/zb/verifycode.asp":
			return codeOk(q.get("mobile"), q.get("code")) ? json("retVal", "0", "msg", "") : json("retVal", "1",
					"msg", "验证码错误");
		case "/newinface/zb/verifymobile.asp":
		case "/newinface/zb/resetpassword.asp": {
			String mobile = q.get("mobile");
			if (a == null || !bound(mobile).contains(a)) return json("retVal", "1", "msg", "账号与手机号不匹配");
			if (!codeOk(mobile, q.get("code"))) return json("retVal", "1", "msg", "验证码错误");
			if (path.contains("verifymobile")) return json("retVal", "0", "msg", "");
			if (q.get("newpass").length() == 0) return json("retVal", "1", "msg", "新密码不能为空");
			a.password = q.get("newpass");
			return json("retVal", "0", "msg", "密码重置成功");
		}
		case "/newinface/addpassprom.asp":
			if (a == null) return tag(1, "账号不存在");
			a.security = new String[] { q.get("leixing"), q.get("answer"), q.get("name"), q.get("number") };
			return tag(0, "密保设置成功");
		case "/newinface/checkprom2.asp":
		case "/newinface/checkprom3.asp": {
			if (a == null) return tag(1, "账号不存在");
			if (a.security == null) return tag(1, "您还没有设置密保");
			String[] given = { q.get("leixing"), q.get("answer"), q.get("name"), q.get("number") };
			if (!java.util.Arrays.equals(a.security, given)) return tag(1, "密保资料不正确");
			if (path.contains("2")) return tag(0, "密保验证成功,请设置新密码");
			if (q.get("pass").length() == 0) return tag(1, "新密码不能为空");
			a.password = q.get("pass");
			return tag(0, "密码重置成功");
		}
		case "/newinface/setdisplaynumber.asp": {
			if (a == null) return json("retVal", 1, "msg", "账号不存在", "status", 0);
			String st = display(a);
			if (!"2".equals(st) && !"3".equals(st))
				return json("retVal", 1, "msg", "您还没有开通去电显号", "status", a.displayHidden);
			if (q.get("type").length() > 0) a.displayHidden = "1".equals(q.get("type")) ? 1 : 0;
			return json("retVal", 0, "msg", "设置成功", "status", a.displayHidden);
		}
		case "/newinface/getdisplaynumberverifycode.asp":
			if (a == null) return json("retVal", "1", "msg", "账号不存在");
			return issue(phone(a)) == null ? json("retVal", "2", "msg", "今日获取验证码次数已达上限") : json("retVal",
					"0", "msg", "验证码已发送");
		case "/newinface/shiyongdisplaynumber.asp":
		case "/newinface/verifydisplaynumber.asp":
			if (a == null || !codeOk(phone(a), q.get("code"))) return json("retVal", "1", "msg", "验证码错误");
			if (path.contains("verify")) {
				a.displayStatus = "5";
				return json("retVal", "0", "msg", "");
			}
			if (!"1".equals(a.displayStatus)) return json("retVal", "1", "msg", "您已试用过去电显号");
			a.displayStatus = "2";
			a.displayHidden = 1;
			a.displayExpire = day(7);
			return json("retVal", "0", "msg", "", "expire", a.displayExpire, "day", "7");
		case "/newinface/getfriendm.asp": {
			if (a == null) return tag(1, "账号不存在");
			StringBuilder sb = new StringBuilder();
			for (String n : a.family) sb.append('#').append(n);
			return tag(0, sb.length() == 0 ? "您还没有设置亲情号码" : sb.toString());
		}
		case "/newinface/addfriendm.asp":
		case "/newinface/modfriendm.asp": {
			if (a == null) return tag(1, "账号不存在");
			boolean add = path.contains("add");
			String number = add ? q.get("number") : q.get("newnumber");
			int old = add ? -1 : a.family.indexOf(q.get("number"));
			if (number.length() == 0) return tag(1, "号码不能为空");
			if (!add && old < 0) return tag(1, "原号码不存在");
			if (a.family.contains(number)) return tag(1, "该号码已是亲情号码");
			if (add) a.family.add(number);
			else a.family.set(old, number);
			return tag(0, add ? "添加成功" : "修改成功");
		}
		case "/newinface/displaycontact.asp": {
			List<String[]> list = a == null ? new ArrayList<String[]>() : page(a.contacts, q);
			StringBuilder sb = new StringBuilder("<result><count>" + (a == null ? 0 : a.contacts.size()) + "</count>");
			for (String[] c : list) {
				sb.append("<contact><id>").append(c[0]).append("</id><name>").append(c[1]).append("</name><mobile>")
						.append(c[2]).append("</mobile><phone>").append(c[3]).append("</phone></contact>");
			}
			return sb.append("</result>").toString();
		}
		case "/newinface/delcontact.asp":
		case "/newinface/modifcontact.asp": {
			if (a == null) return tag(1, "账号不存在");
			String[] c = null;
			for (String[] x : a.contacts) {
				if (x[0].equals(q.get("ID"))) c = x;
			}
			if (path.contains("del")) {
				if (c == null) return tag(1, "联系人不存在");
				a.contacts.remove(c);
				return tag(0, "删除成功");
			}
			if (q.params.containsKey("strmxl")) {
				// A backup: the phone's contacts as <contact><name/><mobile/><phone/></contact>...; new ones are kept.
				int added = 0;
				for (String x : q.get("strmxl").split("<contact>")) {
					if (!x.contains("</contact>")) continue;
					String[] b = { "" + nextId, xml(x, "name"), xml(x, "mobile"), xml(x, "phone") };
					boolean known = false;
					for (String[] k : a.contacts) known |= k[1].equals(b[1]) && k[2].equals(b[2]);
					if (!known) {
						a.contacts.add(b);
						nextId++;
						added++;
					}
				}
				return tag(0, "备份成功,新增" + added + "个联系人");
			}
			String[] n = { c == null ? "" + nextId++ : c[0], q.get("contactname"), q.get("contactmoblie"),
					q.get("contactphone") };
			if (c == null) a.contacts.add(n);
			else a.contacts.set(a.contacts.indexOf(c), n);
			return tag(0, c == null ? "添加成功" : "修改成功");
		}
		case "/newinface/sendmsg.asp": {
			if (a == null) return tag(1, "账号不存在");
			if (a.mobile.length() == 0) return tag(3, "请先绑定手机号码再发送留言");
			if (q.get("receive").length() == 0 || q.get("msg").length() == 0) return tag(1, "收件人或内容为空");
			for (String to : q.get("receive").split(",")) {
				if (to.trim().length() > 0)
					messages.add(new String[] { "" + nextId++, a.mobile, to.trim(), q.get("msg"), now(), "0" });
			}
			return tag(0, "发送成功");
		}
		case "/newinface/msgreceive.asp": {
			List<String[]> mine = new ArrayList<String[]>();
			for (int i = messages.size() - 1; i >= 0; i--) {
				if (a != null && mine(a, messages.get(i)) && !"1".equals(messages.get(i)[5])) mine.add(messages.get(i));
			}
			StringBuilder sb = new StringBuilder("<count>" + mine.size() + "</count>");
			for (String[] m : page(mine, q)) {
				sb.append("<msg><id>").append(m[0]).append("</id><replay>").append(m[1]).append('#').append(m[4])
						.append("</replay><content>").append(m[3]).append("</content><msgstat>").append(m[5])
						.append("</msgstat></msg>");
			}
			return sb.toString();
		}
		case "/newinface/readmsgreceive.asp":
		case "/newinface/zb/rmvmsg.asp": {
			// readmsgreceive names one message by id; rmvmsg names the sender whose conversation the app deleted.
			boolean rmv = path.contains("rmv");
			String key = rmv ? q.get("number") : q.get("id");
			int n = 0;
			for (java.util.Iterator<String[]> i = messages.iterator(); i.hasNext();) {
				String[] m = i.next();
				if (a != null && mine(a, m) && key.equals(rmv ? m[1] : m[0])) {
					if (rmv) i.remove();
					else m[5] = "1";
					n++;
				}
			}
			return n > 0 ? tag(0, rmv ? "删除成功" : "ok") : tag(1, "留言不存在");
		}
		case "/newinface/msm_collect.asp": {
			List<String[]> all = new ArrayList<String[]>();
			for (String t : TEMPLATES) all.add(new String[] { t });
			StringBuilder sb = new StringBuilder("<result><count>" + all.size() + "</count>");
			for (String[] t : page(all, q)) sb.append("<msg><content>").append(t[0]).append("</content></msg>");
			return sb.append("</result>").toString();
		}
		case "/share/sharedesc.asp": {
			String url = base() + "/mini/help/index_new.asp";
			String desc = "我在用网络电话,通话清晰又省钱,快来试试:";
			return json("shares", raw("[" + json("type", "wxfriend", "imgUrl", "", "desc", desc, "url", url) + ","
					+ json("type", "sms", "imgUrl", "", "desc", desc, "url", url) + ","
					+ json("type", "copy", "imgUrl", "", "desc", desc, "url", url) + "]"));
		}
		case "/mini/sys/callmsg.asp":
			return json("retVal", 0, "data", raw("[\"" + TIPS[0] + "\",\"" + TIPS[1] + "\"]"));
		case "/mini/help/index_new.asp":
		case "/mini/sys/help_new.asp":
			return html("帮助", "<h3 id=\"q1\">如何拨打电话?</h3><p>在拨号盘输入号码后点击拨打。</p>"
					+ "<h3 id=\"q3\">什么是回拨?</h3><p>服务器先呼叫您的手机,接听后再接通对方。</p>"
					+ "<h3 id=\"q10\">如何充值?</h3><p>在充值中心选择面值和支付方式。</p>");
		case "/mini/sys/feedback.asp":
			return html("意见反馈", "<form method=\"post\" action=\"/mini/sys/save_feedback.asp\">"
					+ "<input type=\"hidden\" name=\"username\" value=\"" + user + "\"/>"
					+ "<textarea name=\"describe\"></textarea><input name=\"qq\"/><input type=\"submit\" value=\"提交\"/></form>");
		case "/newinface/calllog.asp": {
			StringBuilder sb = new StringBuilder("<ul>");
			if (a != null) {
				for (String c : a.calls) sb.append("<li>直拨 ").append(c.replace('#', ' ')).append("</li>");
				for (String c : a.callbacks) sb.append("<li>回拨 ").append(c.replace('#', ' ')).append("</li>");
			}
			return html("通话详单", sb.append("</ul>").toString());
		}
		case "/mini/sys/searchrate.asp":
			return html("资费查询", "<p>国内通话 0.10元/分钟</p><p>国际通话 0.50元/分钟</p>");
		case "/mini/pay/pay.asp": {
			StringBuilder sb = new StringBuilder("<ul>");
			for (String[] p : PRODUCTS) sb.append("<li>").append(p[1]).append(" ").append(p[3]).append("元</li>");
			return html("充值中心", sb.append("</ul><p>请在客户端充值中心下单。</p>").toString());
		}
		default:
			return tag(1, "未知请求");
		}
	}

	/**
	 * The /sc.asp config: an update when a release is set and the client's version (in its sid) is
	 * another, native recharge screen, one VOIP server pointing back here.
	 */
	String config(Request q) {
		String[] sid = q.get("sid").length() > 0 ? sidText(q.get("sid")).split("#") : new String[0];
		boolean update = release != null && !(sid.length > 1 && sid[1].endsWith("V" + release));
		// ServerConfigXmlHandler reads <ip> as Base64 of a.b.c.d and uses (a-1).c.b.(d-2).
		String[] o = HOST.split("\\.");
		String ip = (Integer.parseInt(o[0]) + 1) + "." + o[2] + "." + o[1] + "." + (Integer.parseInt(o[3]) + 2);
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config><update>" + (update ? 1 : 0)
				+ "</update><desc>" + (update ? "新版本 V" + release + "||修复已知问题" : "") + "</desc><downurl>"
				+ (update ? base() + "/download/Mirera.apk" : "") + "</downurl>"
				+ "<payMode>0</payMode><adShow>0</adShow><recharge>1</recharge><voip uid=\"\"><server type=\"VOIP\">"
				+ "<alias>local</alias><ip>" + Base64.getEncoder().encodeToString(ip.getBytes(StandardCharsets.UTF_8))
				+ "</ip><port>" + callPort() + "</port></server></voip></config>";
	}

	/** A card order: no own recharge card exists here; a telecom card is only taken as submitted. */
	String cardOrder(Request q, Account a) {
		if (a == null || !a.password.equals(q.get("pwd"))) return result(1, "账号或密码错误");
		if ("cardpay".equals(q.get("action"))) return result(1, "充值卡卡号或密码错误");
		a.orders.add(new String[] { "" + nextId++, q.get("Amount"), q.get("paytype"), "unpaid" });
		return result(0, "充值信息已提交");
	}

	static String result(int retVal, String msg) {
		return "<result><retVal>" + retVal + "</retVal><msg>" + msg + "</msg></result>";
	}

	/** The old recharge config (ConfigParser's form): Alipay, own card, SZX, UNICOM and UnionPay channels, in Charge's row order. */
	String rechargeXml() {
		StringBuilder faces = new StringBuilder();
		for (String[] p : PRODUCTS) {
			if ("card".equals(p[2])) faces.append("<faceValue id=\"").append(p[0]).append("\" name=\"").append(p[3])
					.append("\" nameSuffix=\"元\"/>");
		}
		String[][] channels = { { "支付宝", "ALIPAY", "ALIPAY", "", "0", "0", "0" }, { "充值卡", "MIRERA", "CARD", "", "1", "16", "6" },
				{ "神州行卡", "SZX", "SZX", "", "1", "17", "18" }, { "联通卡", "UNICOM", "UNICOM", "", "1", "15", "19" },
				{ "银联", "UNIONPAY", "UNIONPAY", b64url("/mini/pay/unionpay_order.asp"), "0", "0", "0" } };
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config>"
				+ "<notice color=\"#ff6a00\">充值订单仅创建,不会扣款</notice><tips color=\"#333333\">请选择充值方式</tips>"
				+ "<alipayUrl>" + b64url("/mini/pay/face_alipay_order.asp") + "</alipayUrl>"
				+ "<payConfig><partner>stand-in</partner><seller>stand-in</seller></payConfig>");
		for (String[] c : channels) {
			sb.append("<channel name=\"").append(c[0]).append("\" desc=\"").append(c[0]).append("充值\" value=\"")
					.append(c[1]).append("\" payType=\"").append(c[2]).append("\" payUrl=\"").append(c[3])
					.append("\" haveAccount=\"").append(c[4]).append("\" accountLength=\"").append(c[5])
					.append("\" passwordLength=\"").append(c[6]).append("\">").append("CARD".equals(c[2]) ? "" : faces)
					.append("</channel>");
		}
		return sb.append("</config>").toString();
	}

	/** The data object of paylist_json: pay methods pointing back here and the fixed products. */
	StringBuilder products() {
		StringBuilder list = new StringBuilder();
		for (String[] p : PRODUCTS) {
			if (p[6].length() > 0) continue;
			StringBuilder child = new StringBuilder();
			for (String[] c : PRODUCTS) {
				if (c[6].equals(p[0])) child.append(child.length() > 0 ? "," : "").append(product(c, ""));
			}
			list.append(list.length() > 0 ? "," : "").append(product(p, child.toString()));
		}
		return json("update", "1", "updateTime", PRODUCTS_TIME, "paymethods", raw("[" + json("value", "ALIPAY", "orderUrl",
				b64url("/mini/pay/alipay_order.asp")) + "," + json("value", "UNIONPAY", "orderUrl",
				b64url("/mini/pay/unionpay_order.asp")) + "]"), "notice", json("type", "text", "content",
				"充值订单仅创建,不会扣款", "images", "", "url", base() + "/mini/help/index_new.asp", "endtime", day(30) + " 00:00:00", "dispalyEndtime", true), "tips",
				json("color", "#333333", "content", "选择面值后选择支付方式"), "products", raw("[" + list + "]"));
	}

	StringBuilder product(String[] p, String child) {
		return json("prodId", Integer.parseInt(p[0]), "prodName", p[1], "imgPath", base() + "/img/p" + p[0] + ".png",
				"istop", Integer.parseInt(p[5]), "valid", Integer.parseInt(p[4]), "explain", p[3] + "元", "desc",
				"有效期" + p[4] + "天", "type", p[2], "paymethod", raw("card".equals(p[2]) ? "[\"ALIPAY\",\"UNIONPAY\",\"SZX\",\"UNICOM\"]"
				: "[\"ALIPAY\",\"UNIONPAY\"]"), "child", raw("[" + child + "]"));
	}

	static String[] product(String id) {
		for (String[] p : PRODUCTS) {
			if (p[0].equals(id)) return p;
		}
		return null;
	}

	String base() {
		return "http://" + hostSetting();
	}

	String b64url(String path) {
		return Base64.getEncoder().encodeToString((base() + path).getBytes(StandardCharsets.UTF_8));
	}

	/** Issues a 6-digit code for phone (at most 10 per phone), or null over the limit. */
	String issue(String phone) {
		Integer n = codeCounts.get(phone);
		if (phone.length() == 0 || (n != null && n >= 10)) return null;
		codeCounts.put(phone, n == null ? 1 : n + 1);
		String code = String.valueOf(100000 + new Random().nextInt(900000));
		codes.put(phone, code);
		return code;
	}

	boolean codeOk(String phone, String code) {
		return code.length() > 0 && code.equals(codes.get(phone));
	}

	List<Account> bound(String mobile) {
		List<Account> list = new ArrayList<Account>();
		for (Account a : accounts.values()) {
			if (mobile.length() > 0 && (mobile.equals(a.mobile) || mobile.equals(a.user))) list.add(a);
		}
		return list;
	}

	static String phone(Account a) {
		return a.mobile.length() > 0 ? a.mobile : a.user;
	}

	static boolean mine(Account a, String[] m) {
		return m[2].equals(a.user) || m[2].equals(a.mobile);
	}

	/** Display-number status as the app reads it: an active one is "2" when hidden, "3" when shown, "4" past expiry. */
	static String display(Account a) {
		boolean active = "2".equals(a.displayStatus) || "3".equals(a.displayStatus);
		if (active && a.displayExpire.compareTo(day(0)) < 0) a.displayStatus = "4";
		else if (active) a.displayStatus = a.displayHidden == 1 ? "2" : "3";
		return a.displayStatus;
	}

	/** The page pags (from 1) of pagtotal items; pagtotal 0 gives all. */
	static <T> List<T> page(List<T> all, Request q) {
		int size = 0, pag = 1;
		try {
			size = Integer.parseInt(q.get("pagtotal"));
			pag = Math.max(1, Integer.parseInt(q.get("pags")));
		} catch (NumberFormatException e) {
		}
		if (size <= 0) return all;
		return all.subList(Math.min(all.size(), (pag - 1) * size), Math.min(all.size(), pag * size));
	}

	/** The text of the first <name> element in s, its XML escapes undone. */
	static String xml(String s, String name) {
		int a = s.indexOf("<" + name + ">"), b = s.indexOf("</" + name + ">");
		if (a < 0 || b < a) return "";
		return s.substring(a + name.length() + 2, b).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&amp;", "&");
	}

	static String tag(int retVal, String msg) {
		return "<retVal>" + retVal + "</retVal><msg>" + msg + "</msg>";
	}

	/** JSON text that json() puts in as it is (arrays). */
	static StringBuilder raw(String json) {
		return new StringBuilder(json);
	}

	/** A JSON object from name/value pairs: Strings are quoted, other values (numbers, nested JSON) go in as they are. */
	static StringBuilder json(Object... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			sb.append(i > 0 ? "," : "").append('"').append(kv[i]).append("\":");
			Object v = kv[i + 1];
			sb.append(!(v instanceof String) ? String.valueOf(v) : '"' + ((String) v).replace("\\", "\\\\").replace("\"", "\\\"") + '"');
		}
		return sb.append('}');
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h2>"
				+ title + "</h2>" + body + "</body></html>";
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plus);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The product picture: one small solid PNG. */
	synchronized byte[] image() throws IOException {
		if (image == null) {
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			g.setColor(new Color(0x2e7d32));
			g.fillRect(0, 0, 48, 48);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			image = out.toByteArray();
		}
		return image;
	}
}
