package com.mirera.androidzb.bean;

/**
 * How long a guide mask was shown: sent as EventName, OccurTime and Duration.
 */
public class MaskTimeBean {

	private String maskName;
	private String duration;
	private String occurTime;

	public String getMaskName() {
		return maskName;
	}

	public void setMaskName(String maskName) {
		this.maskName = maskName;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getOccurTime() {
		return occurTime;
	}

	public void setOccurTime(String occurTime) {
		this.occurTime = occurTime;
	}
}
