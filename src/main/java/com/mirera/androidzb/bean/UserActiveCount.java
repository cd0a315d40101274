package com.mirera.androidzb.bean;

import java.util.List;

/**
 * The user-activity report: the device and account it comes from and the events since the last
 * upload.
 */
public class UserActiveCount {

	private String deviceID;
	private String userName;
	private String ver;
	private String platform;
	private List<UserEventBean> events;

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public List<UserEventBean> getEvents() {
		return events;
	}

	public void setEvents(List<UserEventBean> events) {
		this.events = events;
	}

	@Override
	public String toString() {
		return "UserActiveCount [DeviceID=" + deviceID + ", UserName=" + userName + ", Ver=" + ver
				+ ", Platform=" + platform + ", Events=" + events + "]";
	}
}
