package com.mirera.androidzb.bean;

/**
 * A self-check (doctor) error report: kept by ErrorReporter2 until it is sent to selfcheck.asp.
 * submitNum counts the failed submissions.
 */
public class DoctorErrorBean {

	private String category;

	private String ctime;

	private String content;

	private String network_type;

	private int submitNum;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNetwork_type() {
		return network_type;
	}

	public void setNetwork_type(String network_type) {
		this.network_type = network_type;
	}

	public int getSubmitNum() {
		return submitNum;
	}

	public void setSubmitNum(int submitNum) {
		this.submitNum = submitNum;
	}
}
