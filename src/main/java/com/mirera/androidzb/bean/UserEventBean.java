package com.mirera.androidzb.bean;

import java.io.Serializable;

/**
 * One user event of the activity report: sent as EventName and OccurTime.
 */
public class UserEventBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String eventName;
	private String occurTime;

	public UserEventBean(String eventName, String occurTime) {
		this.eventName = eventName;
		this.occurTime = occurTime;
	}

	public String getEventName() {
		return eventName;
	}

	public String getOccurTime() {
		return occurTime;
	}

	@Override
	public String toString() {
		return "UserEventBean [eventName=" + eventName + ", occurTime=" + occurTime + "]";
	}
}
