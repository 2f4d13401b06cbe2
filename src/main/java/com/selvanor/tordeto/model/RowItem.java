package com.selvanor.tordeto.model;

/**
 * One browser history row: the page's title, its url and the visit time, e.g.
 * "Mar 05,2024  02:30:00".
 */
public class RowItem {
	/**
	 * The date must begin with "MMM dd,yyyy" for the day, week and month queries to find the row.
	 */
	public String title, url, date;

	public RowItem(String title, String url, String date) {
		this.title = title;
		this.url = url;
		this.date = date;
	}
}
