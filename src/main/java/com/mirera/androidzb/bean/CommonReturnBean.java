package com.mirera.androidzb.bean;

/**
 * The common reply of a server call: a result code (retVal, "0" for success) and its message.
 * Filled field by field from the reply's "result" element.
 */
public class CommonReturnBean {

	private String retVal;

	private String msg;

	public String getRetVal() {
		return retVal;
	}

	public void setRetVal(String retVal) {
		this.retVal = retVal;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "CommonReturnBean [retVal=" + retVal + ", msg=" + msg + "]";
	}
}
