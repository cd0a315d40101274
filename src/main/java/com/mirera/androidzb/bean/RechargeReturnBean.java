package com.mirera.androidzb.bean;

import java.io.Serializable;

/**
 * The whole paylist reply, kept in rechargeReturnBean.obj between runs; its updateTime goes with
 * the next request.
 */
public class RechargeReturnBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String retVal;
	private String msg;
	private String update;
	private String updateTime;
	private RechargeBean rechargeBean;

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

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public RechargeBean getRechargeBean() {
		return rechargeBean;
	}

	public void setRechargeBean(RechargeBean rechargeBean) {
		this.rechargeBean = rechargeBean;
	}
}
