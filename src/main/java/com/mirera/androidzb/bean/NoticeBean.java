package com.mirera.androidzb.bean;

import java.io.Serializable;

/**
 * The notice of the recharge reply, filled by Gson: the field names are the reply's keys
 * (dispalyEndtime spelled as the server sends it).
 */
public class NoticeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type; // "text" 或 "image"
	private String content;
	private String images; // 图片地址
	private String url;
	private String endtime;
	private boolean dispalyEndtime;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getImages() {
		return images;
	}

	public String getUrl() {
		return url;
	}

	public String getEndtime() {
		return endtime;
	}

	public boolean isDispalyEndtime() {
		return dispalyEndtime;
	}
}
