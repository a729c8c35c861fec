package com.cms.xml;

public class Version {
	
	static {
		// replaceAll treats @@ as a plain regex, so both marker pairs are removed.
		VERSION_ant = "@@20130923-1233@@".replaceAll("@@", "");
	}
	
	public static final String APP_NAME = "Northwind XML Library";
	public static final String APP_COPYRIGHT = "Copyright (c) 2004 Northwind Tooling\nAll Rights Reserved";
	public static final String APP_MAJOR = "0";
	public static final String APP_MINOR = "2";
	public static final String APP_REVISION = "0";
	public static final String APP_BUILD = "0";
	/**
	 * Dotted major.minor.revision.build, here 0.2.0.0.
	 */
	public static final String APP_VERSION = APP_MAJOR + "." + APP_MINOR + "." + APP_REVISION + "." + APP_BUILD;
	public static String VERSION_ant;
}
