/*
 * Holds one script event's order table and flags for Script, plus a wait counter shared by all
 * events. Its own run does nothing, so runInitEvent reports completion from eventIsAlive as set
 * elsewhere. getInt resolves operands through Variable using Script's shared arrays.
 */
package com.galrenex.gzlb.gameLogic;

/** 排行脚本事件; 指令由Script从sPackage.dat/global.dat读入 */
final class Event {
	/** 等待帧数, 大于0时Script.runScript只递减它 */
	static int waitTime;

	/** 事件属性, prop[0]是事件类型 */
	short[] prop;

	/** 0 排行事件, 1 全局事件 */
	int dataType;

	boolean eventIsAlive;

	short[][] orders;

	void init(short[][] orders) {
		this.orders = orders;
	}

	void endInit() {
	}

	void run() {
	}

	/** 运行完成才返回true */
	boolean runInitEvent() {
		run();
		// True means the event is no longer alive after this run.
		return !eventIsAlive;
	}

	int getInt(short value) {
		return Variable.getInt(value, Script.exp, Script.bInt);
	}
}
