/*
 * Applies assignments of the form name=value to GVariable by splitting on "=" and trimming the
 * name. Integer values are parsed after trimming. A string value is stored as written, so "s= a"
 * stores " a", and a bool value goes untrimmed to GVariable.getBool.
 */
package com.galrenex.gzlb.core.script;

import com.galrenex.gzlb.core.util.GTools;

/** 解析"name=value"形式的赋值, 写入GVariable */
public class GParser {
	static void setBool(String exp) {
		// Only parts 0 and 1 are read, so any text after a second "=" is dropped.
		String[] s = GTools.splitString(exp, "=");
		GVariable var = GVariable.getInstance();
		var.setBool(s[0].trim(), var.getBool(s[1]));
	}

	static void setInt(String exp) {
		String[] s = GTools.splitString(exp, "=");
		GVariable.getInstance().setInt(s[0].trim(), Integer.parseInt(s[1].trim()));
	}

	static void setString(String exp) {
		String[] s = GTools.splitString(exp, "=");
		GVariable.getInstance().setString(s[0].trim(), s[1]);
	}
}
