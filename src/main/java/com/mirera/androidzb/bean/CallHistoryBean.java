/*
 * Holds one call-log record for serialization and display: the number, contact name, number
 * location, time, duration and type, plus last-call date, count, formatted name, pinyin, number
 * label and status text. Equality and hashing look only at the call number passed through
 * CallUtils.normalizePhone, so records of different calls to one number collapse to a single entry
 * in a HashSet or HashMap key.
 */
package com.mirera.androidzb.bean;

import java.io.Serializable;

import unnamed.CallUtils;

public class CallHistoryBean implements Serializable {

	/**
	 * A fixed version id keeps serialized records readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String mireraAcount;
	private String callNum;
	private String callContactName;
	private String callNumGuiShuDi; // 归属地
	private String callTime;
	private String callDuration;
	private String callType; // 呼叫类型
	
	private String lastCallDate; // 最后一个呼叫时间
	/**
	 * Starts at 0 until set; nothing in this class counts calls.
	 */
	private int callCount;
	
	private String formatName;
	private String pinyin;
	/**
	 * Public like statusText, so callers may read or write it without the accessors.
	 */
	public CharSequence numberLabel;
	public String statusText;

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public String getFormatName() {
		return formatName;
	}

	public void setFormatName(String formatName) {
		this.formatName = formatName;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	
	public CharSequence getNumberLabel() {
		return numberLabel;
	}

	public void setNumberLabel(CharSequence numberLabel) {
		this.numberLabel = numberLabel;
	}

	public String getMireraAcount() {
		return mireraAcount;
	}

	public void setMireraAcount(String mireraAcount) {
		this.mireraAcount = mireraAcount;
	}

	public String getCallNum() {
		return callNum;
	}

	public void setCallNum(String callNum) {
		this.callNum = callNum;
	}

	public String getCallContactName() {
		return callContactName;
	}

	public void setCallContactName(String callContactName) {
		this.callContactName = callContactName;
	}

	public String getCallNumGuiShuDi() {
		return callNumGuiShuDi;
	}

	public void setCallNumGuiShuDi(String callNumGuiShuDi) {
		this.callNumGuiShuDi = callNumGuiShuDi;
	}

	public String getCallTime() {
		return callTime;
	}

	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}

	public String getCallDuration() {
		return callDuration;
	}

	public void setCallDuration(String callDuration) {
		this.callDuration = callDuration;
	}

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public String getLastCallDate() {
		return lastCallDate;
	}

	public void setLastCallDate(String lastCallDate) {
		this.lastCallDate = lastCallDate;
	}

	public int getCallCount() {
		return callCount;
	}

	public void setCallCount(int callCount) {
		this.callCount = callCount;
	}
	
	@Override
	public String toString() {
		return "CallHistoryBean [mireraAcount=" + mireraAcount + ", callNum="
				+ callNum + ", callContactName=" + callContactName
				+ ", callNumGuiShuDi=" + callNumGuiShuDi + ", callTime="
				+ callTime + ", callDuration=" + callDuration + ", callType="
				+ callType + ", lastCallDate=" + lastCallDate + ", callCount="
				+ callCount + "]";
	}
	
	// 比较两个呼叫记录是否相同
	
	@Override
	public int hashCode() {
	    // The hash is 31 plus the normalized number's hash, matching equals; a null number hashes
	    // to 31 + 0 = 31 for every such record.
	    final int prime = 31;
	    int result = this.callNum == null ? 0 : CallUtils.normalizePhone(this.callNum).hashCode();
	    return prime + result;
	}

	@Override
	public boolean equals(Object obj) {
	    if (this == obj) return true;
	    // getClass rather than instanceof, so a subclass instance never equals a plain
	    // CallHistoryBean.
	    if (obj == null || getClass() != obj.getClass()) return false;
	    CallHistoryBean other = (CallHistoryBean) obj;
	    // A null number equals only another null number; otherwise both numbers are normalized
	    // before comparing, so two spellings that normalize to the same string count as one record
	    // even when time, type and count differ.
	    return this.callNum == null ? other.callNum == null
	            : CallUtils.normalizePhone(this.callNum).equals(CallUtils.normalizePhone(other.callNum));
	}

}
