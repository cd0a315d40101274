package com.mirera.androidzb.bean;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/**
 * The share info of a page shown in BrowseActivity (built by ShareHelper from the page): the
 * page title, the share title, link and image URL, and the downloaded share image, held softly.
 */
public class BrowserShareBean {

	private String pageTitle;
	private String sharetitle;
	private String shareUrl;
	private String shareImgUrl;
	private SoftReference<Bitmap> softBitmap;

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public String getSharetitle() {
		return sharetitle;
	}

	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareImgUrl() {
		return shareImgUrl;
	}

	public void setShareImgUrl(String shareImgUrl) {
		this.shareImgUrl = shareImgUrl;
	}

	/** The share image, or null when none was loaded or the VM reclaimed it. */
	public Bitmap getSoftBitmap() {
		return softBitmap == null ? null : softBitmap.get();
	}

	public void setSoftBitmap(Bitmap bitmap) {
		softBitmap = bitmap == null ? null : new SoftReference<Bitmap>(bitmap);
	}
}
