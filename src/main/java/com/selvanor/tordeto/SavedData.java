/*
 * Keeps one static string, pkg, that any class can set and read.
 */
package com.selvanor.tordeto;

public class SavedData {
	public static String pkg;

	SavedData(){} 

}
