package com.mirera.androidzb.bean;

/**
 * The user's first direct call (saved by CallPrefs and uploaded by CallReporter to newcall.asp):
 * the called number, the call status, the network type, the dial time in seconds, the system
 * version and the user name.
 */
public class CalledFirstBean {

	private String called;
	private String call_status;
	private String nettype;
	private String dialTime;
	private String systemVersion;
	private String userName;

	public String getCalled() {
		return called;
	}

	public void setCalled(String called) {
		this.called = called;
	}

	public String getCall_status() {
		return call_status;
	}

	public void setCall_status(String call_status) {
		this.call_status = call_status;
	}

	public String getNettype() {
		return nettype;
	}

	public void setNettype(String nettype) {
		this.nettype = nettype;
	}

	public String getDialTime() {
		return dialTime;
	}

	public void setDialTime(String dialTime) {
		this.dialTime = dialTime;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
