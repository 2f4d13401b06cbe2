/*
 * Record node holding title, date, call type and duration, with nested children. showlock is
 * shared by all instances.
 */
package com.tordeto.util;

import java.util.ArrayList;
import java.util.List;

public class StaticVal {

    public String  title;
	public  static boolean  showlock;



	public List<StaticVal> children = new ArrayList<StaticVal>();
    public String date;
    public String calltype;
    public String duration;
}
