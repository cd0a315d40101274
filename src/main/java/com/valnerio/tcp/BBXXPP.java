/*
 * Turns a host index into an address string: a system property overrides every lookup, and
 * otherwise one lazily created instance asks the native ve04 library through Amu.
 */
package com.valnerio.tcp;

import unnamed.DebugLog;

public class BBXXPP {
	
	public static String httpPrefix = "http://";
	
	static {
		try {
			System.loadLibrary("ve04");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static BBXXPP instance = null;
	
	public static String getHost(int index) {
		// Setting mirera.host=host:port points the hosts at another machine (0-1 host:port, 2-3 host).
		String local = System.getProperty("mirera.host");
		if (local != null) return index < 2 ? local : local.split(":")[0];
		// Created on the first lookup without the override and reused after that.
		if (null == instance) instance = new BBXXPP();
		
		String host = instance.Amu(index);
		DebugLog.logDebugTag("host : ", "" + index + "  " + host);
		
		return host;
	}

	public native String Amu(int number);
}
