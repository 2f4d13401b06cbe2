package com.selvanor.tordeto.model;

/**
 * One stretch of an app's use, its start and end in MyUtils.sdfDatabase's form.
 */
public class TimeModel {
	/**
	 * Set once and only read; the queries that build it compare these as text.
	 */
	private String startTime, endTime;

	public TimeModel(String startTime, String endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
