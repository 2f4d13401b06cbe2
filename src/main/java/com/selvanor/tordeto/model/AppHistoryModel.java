package com.selvanor.tordeto.model;

/**
 * One app history entry; the type is "install" or "uninstall".
 */
public class AppHistoryModel {
	/**
	 * The type must be exactly "install" or "uninstall", as getUninstallApp and deleteAppHistory
	 * match it by equality.
	 */
	public String appname, packagename, type;

	public AppHistoryModel(String appname, String packagename, String type) {
		this.appname = appname;
		this.packagename = packagename;
		this.type = type;
	}
}
