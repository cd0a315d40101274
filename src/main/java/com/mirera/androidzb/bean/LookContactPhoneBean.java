package com.mirera.androidzb.bean;

import java.io.Serializable;

/**
 * One number of a contact on the contact detail screen; the list travels as the extra
 * "lookContactPhoneBeans".
 */
public class LookContactPhoneBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String phoneNum;
	private String phoneNumGuiShuDi; // 归属地
	private String contactName;
	private String phoneType; // "1" 手机, "2" 其他
	private String isChoosePhone; // "1" 选中, "2" 未选

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPhoneNumGuiShuDi() {
		return phoneNumGuiShuDi;
	}

	public void setPhoneNumGuiShuDi(String phoneNumGuiShuDi) {
		this.phoneNumGuiShuDi = phoneNumGuiShuDi;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getIsChoosePhone() {
		return isChoosePhone;
	}

	public void setIsChoosePhone(String isChoosePhone) {
		this.isChoosePhone = isChoosePhone;
	}
}
