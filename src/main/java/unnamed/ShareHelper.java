package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.BrowserShareBean;
import com.mirera.androidzb.bean.ShareBean;
import com.mirera.androidzb.view.BrowseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashSet;
import java.util.Set;

/**
 * Shares the app (recommend page) or a page of the browser to the social platforms through the
 * share SDK, and helps the browser and the message lists with links: the app's own pages, their
 * share info, the clipboard.
 */
public class ShareHelper {

	/** Result codes of a share, as recordShareResult counts them. */
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_CANCEL = 2;
	public static final int RESULT_FAILED = 3;

	private static ShareHelper instance;

	private UMSocialService shareService;
	private boolean fromBrowser;
	private BrowserShareBean shareData;
	/** Platforms with a share under way; a second tap waits for its end. */
	private final Set<SHARE_MEDIA> sharing = new HashSet<SHARE_MEDIA>();

	public static synchronized ShareHelper getInstance() {
		if (instance == null) {
			instance = new ShareHelper();
		}
		return instance;
	}

	/**
	 * fromBrowser: share the browser's page (setShareData) instead of the app.
	 */
	public void initConfig(Activity activity, boolean fromBrowser) {
		this.fromBrowser = fromBrowser;
		if (shareService == null) {
			shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
		}
	}

	public UMSocialService getShareService() {
		return shareService;
	}

	public void setShareData(BrowserShareBean shareData) {
		this.shareData = shareData;
	}

	public void shareWeixin(Activity activity) {
		share(activity, SHARE_MEDIA.WEIXIN);
	}

	public void shareWeixinCircle(Activity activity) {
		share(activity, SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	public void shareQq(Activity activity) {
		share(activity, SHARE_MEDIA.QQ);
	}

	public void shareSina(Activity activity) {
		share(activity, SHARE_MEDIA.SINA);
	}

	public void shareTencent(Activity activity) {
		share(activity, SHARE_MEDIA.TENCENT);
	}

	/** Opens the SMS editor with the invite text. */
	public void shareSms(Activity activity) {
		Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		sms.putExtra("sms_body", getShareText("sms"));
		activity.startActivity(sms);
	}

	/** Signs in with the platform first; AuthListener goes on to postShare. */
	private void share(Activity activity, SHARE_MEDIA media) {
		if (sharing.contains(media)) {
			return;
		}
		if (shareService == null) {
			initConfig(activity, fromBrowser);
		}
		shareService.doOauthVerify(activity, media, new AuthListener(this, activity, media));
	}

	/** Posts the share text to the signed-in platform. */
	public void postShare(final Activity activity, final SHARE_MEDIA media) {
		sharing.add(media);
		shareService.setShareContent(getShareText("wxfriend"));
		shareService.postShare(activity, media, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				recordShareResult(activity, media, eCode == 200 ? RESULT_SUCCESS : RESULT_CANCEL);
				resetFlag(media);
			}
		});
	}

	/** Counts the share's result in the statistics. */
	public void recordShareResult(Activity activity, SHARE_MEDIA media, int result) {
		DebugLog.logInfo("ShareHelper recordShareResult " + media + " " + result);
		MobclickAgent.onEvent(activity, "share_" + media.name().toLowerCase() + "_" + result);
	}

	public void resetFlag(SHARE_MEDIA media) {
		sharing.remove(media);
	}

	/** The browser page's title and link, or the server's share text of the given type. */
	private String getShareText(String type) {
		if (fromBrowser && shareData != null) {
			return textOf(shareData.getSharetitle()) + textOf(shareData.getShareUrl());
		}
		ShareBean bean = ApplicationBase.shareBeans == null ? null : ApplicationBase.shareBeans
				.get(type);
		return bean == null ? "" : textOf(bean.getDesc()) + textOf(bean.getUrl());
	}

	private static String textOf(String s) {
		return s == null ? "" : s;
	}

	/** Whether the URL is on the app's own server, which takes the account's credentials. */
	public boolean isMireraUrl(String url) {
		if (url == null) {
			return false;
		}
		String base = Data.url;
		if (base == null || "".equals(base)) {
			base = Data.getDefaultServerUrl();
		}
		String host = Uri.parse(base).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	public String appendCredentials(String url, String encodedUsername, String sign) {
		return url + (url.indexOf('?') > -1 ? "&" : "?") + "username=" + Uri.encode(encodedUsername)
				+ "&pwd=" + sign;
	}

	/**
	 * Reads the share info from a page's source: the title and the tags sharetitle, shareUrl and
	 * shareImgUrl. Null when the page has none of them.
	 */
	public BrowserShareBean parseShareInfo(String html) {
		if (html == null) {
			return null;
		}
		BrowserShareBean bean = new BrowserShareBean();
		bean.setPageTitle(tagText(html, "title"));
		bean.setSharetitle(tagText(html, "sharetitle"));
		bean.setShareUrl(tagText(html, "shareUrl"));
		bean.setShareImgUrl(tagText(html, "shareImgUrl"));
		if (bean.getPageTitle() == null && bean.getSharetitle() == null
				&& bean.getShareUrl() == null) {
			return null;
		}
		return bean;
	}

	/** Downloads the page and reads its share info. */
	public BrowserShareBean fetchShareInfo(String url) {
		return parseShareInfo(new HttpDownloader().readTextFromUrl(url));
	}

	/** The text between <name> and </name>, tag names in any case; null without the tag. */
	private static String tagText(String html, String name) {
		String lower = html.toLowerCase();
		String tag = name.toLowerCase();
		int start = lower.indexOf("<" + tag + ">");
		int end = lower.indexOf("</" + tag + ">");
		if (start < 0 || end < start) {
			return null;
		}
		return html.substring(start + tag.length() + 2, end).trim();
	}

	@SuppressWarnings("deprecation")
	public boolean copyToClipboard(Context context, String text) {
		if (text == null || "".equals(text.trim())) {
			return false;
		}
		try {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text.trim());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Makes the web addresses in the text links; true if it found any. */
	public boolean linkify(Context context, SpannableString text) {
		return Linkify.addLinks(text, Linkify.WEB_URLS);
	}

	/**
	 * Shows an HTML notice whose links open in the app's browser. The web addresses in the text
	 * before endLabel (the end-date part, when there is one) become links too.
	 */
	public void showHtmlWithLinks(final Activity activity, TextView textView, String html,
			String endLabel) {
		Spanned spanned = Html.fromHtml(html);
		SpannableString text = new SpannableString(spanned);
		int end = endLabel == null || "".equals(endLabel) ? -1 : text.toString().indexOf(endLabel);
		if (end < 0) {
			SpannableString all = new SpannableString(text);
			Linkify.addLinks(all, Linkify.WEB_URLS);
			for (URLSpan span : all.getSpans(0, all.length(), URLSpan.class)) {
				text.setSpan(new URLSpan(span.getURL()), all.getSpanStart(span),
						all.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			SpannableString head = new SpannableString(text.subSequence(0, end));
			Linkify.addLinks(head, Linkify.WEB_URLS);
			for (URLSpan span : head.getSpans(0, head.length(), URLSpan.class)) {
				text.setSpan(new URLSpan(span.getURL()), head.getSpanStart(span),
						head.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
			int start = text.getSpanStart(span);
			int stop = text.getSpanEnd(span);
			text.removeSpan(span);
			text.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					openUrl(activity, span.getURL());
				}
			}, start, stop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(text);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/** Opens the URL in the app's browser. */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(context, BrowseActivity.class);
		intent.putExtra(BrowseActivity.URL_EXTRA_KEY, url);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
