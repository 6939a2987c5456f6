/*
 * Resolves script operands: non-negative values are literals, negative values index the int array,
 * and strings are read straight from the expression array.
 */
package com.galrenex.gzlb.gameLogic;

import com.galrenex.gzlb.gameLogic.util.GameTools;

/** 脚本变量 */
final class Variable {
	/** 脚本公共变量 */
	static int[] scriptVar = new int[16];

	/** value >= 0 是数值本身, -n 读取bInt[n - 1] */
	static int getInt(short value, String[] exp, int[] bInt) {
		// 7 gives 7, -1 gives bInt[0] and -3 gives bInt[2]; exp is not used.
		return value >= 0 ? value : bInt[-value - 1];
	}

	/** 字符串变量 exp[index] */
	static String getString(short index, String[] exp) {
		return exp[index];
	}

	static String[] splitString(String src, String key) {
		return GameTools.splitString(src, key);
	}
}
