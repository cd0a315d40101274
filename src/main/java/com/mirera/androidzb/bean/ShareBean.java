package com.mirera.androidzb.bean;

/**
 * One entry of the share-description reply ("shares"), filled by Gson: the field names
 * are the reply's keys. type ("wxfriend", "sms", "copy", ...) keys the app's share map.
 */
public class ShareBean {

	private String type;
	private String imgUrl;
	private String desc;
	private String url;

	public String getType() {
		return type;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getDesc() {
		return desc;
	}

	public String getUrl() {
		return url;
	}
}
