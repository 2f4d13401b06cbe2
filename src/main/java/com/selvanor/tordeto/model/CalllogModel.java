package com.selvanor.tordeto.model;

/**
 * One call of the call log. The call type is "incoming", "outgoing" or "missed"; the times are
 * kept as the strings that were stored.
 */
public class CalllogModel {
	/**
	 * Set once and only read. The times are not parsed, so whatever form was stored comes back
	 * unchanged.
	 */
	private String name, number, callType, startTime, endTime;

	public CalllogModel(String name, String number, String callType, String startTime, String endTime) {
		this.name = name;
		this.number = number;
		this.callType = callType;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getname() {
		return name;
	}

	public String getnumber() {
		return number;
	}

	public String getCallType() {
		return callType;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
