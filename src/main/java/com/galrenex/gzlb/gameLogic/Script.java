/*
 * Loads event scripts and their variable tables from binary scene files and steps the loaded rank
 * events each frame. loadScript and loadGlobalScript both parse through loadScriptDat, which fills
 * the tmp* staging fields. The caller then copies them into the rank set (events, eventIndex, exp,
 * bInt, array) or the global set (gEvents, gEventIndex, gExp, gBInt, gArray) before freeTemp
 * clears them. runScript is the per-frame driver: a pending Event.waitTime blocks all scripts.
 * Otherwise runRankScript runs while curGEvent is -1, and runGlobalScript runs when curEvent is
 * left at -1.
 */
package com.galrenex.gzlb.gameLogic;

import com.badlogic.gdx.utils.StreamUtils;
import com.galrenex.gzlb.core.util.GRes;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * All state is static, so only one rank set and one global set exist at a time; curEvent stores a
 * position within eventIndex, not an index into events.
 */
public final class Script {
	/** 当前运行事件 */
	static int curEvent = -1;

	/** 当前全局脚本 */
	static int curGEvent = -1;

	/** 脚本对象 */
	static Event[] events;

	/** 脚本对象 */
	static Event[] gEvents;

	/** 当前排行脚本索引, 全局脚本索引 */
	static byte[] eventIndex;

	/** 当前排行脚本索引, 全局脚本索引 */
	static byte[] gEventIndex;

	/** 事件集合信息 */
	static short[] rankInfo;

	/** 怪物信息 */
	static short[][] enemyInfo;

	/** 场景包内的数据 */
	static short[][] resData;

	/** 字符串变量集合 */
	public static String[] exp;

	/** 全局字符串变量集合 */
	public static String[] gExp;

	/** 整型变量集合 */
	public static int[] bInt;

	/** 全局整型变量集合 */
	public static int[] gBInt;

	/** 数组变量集合  */
	static short[][] array;

	/** 全局数组变量集合  */
	static short[][] gArray;

	/** 初始化脚本索引 */
	static int initEventIndex = -1;

	/** 角色能否移动, 是否被用户控制 */
	static boolean isUserCtrl = true;

	/**
	 * Staging arrays written by loadScriptDat and read by whichever loader called it; they must be
	 * copied out before the next load overwrites them.
	 */
	static Event[] tmpEvent;

	static byte[] tmpIndex;
	static String[] tmpExp;
	static int[] tmpBInt;
	static short[][] tmpArray;

	/**
	 * Drops the staging arrays and the rank event set; the global set and the variable tables
	 * stay, and runRankScript then returns at once.
	 */
	public static void free () {
		freeTemp();

		eventIndex = null;
		events = null;
	}

	public static void initScriptVar () {
		for (int i = 0; i < Variable.scriptVar.length; i++)
			Variable.scriptVar[i] = 0;
	}


	public static void runScript () {
		// Each call only counts a pending wait down by one, so a waitTime of 3 skips three calls
		// before scripts run again.
		if (Event.waitTime > 0) {
			// 等待时间递减
			Event.waitTime--;
		}
		else {
			// curGEvent is only read in this file; rank scripts run while it stays -1.
			if (curGEvent == -1) {
				runRankScript();
			}

			// runRankScript leaves curEvent at -1 when no indexed event is alive, which lets the
			// global step run in the same call.
			if (curEvent == -1) {
				runGlobalScript();
			}
		}
	}

	/**
	 * Without eventIndex (no rank loaded, or a rank with no type 1 or 3 event) nothing runs. If
	 * some indexed event is alive, only that one runs. Otherwise every indexed event gets one run.
	 */
	private static void runRankScript () {
		// Reset first so a value from the previous frame cannot select an event; the early return
		// below also leaves it -1.
		curEvent = -1;
		if (eventIndex == null) {
			return;
		}

		int i;
		// The first alive event wins; e.g. with eventIndex {2, 5} and only events[5] alive,
		// curEvent becomes 1 and only events[5] runs this frame.
		for (i = 0; i < eventIndex.length; i++) {
			if (events[eventIndex[i]].eventIsAlive) {
				curEvent = i;
				break;
			}
		}

		if (curEvent == -1) {
			for (i = 0; i < eventIndex.length; i++) {
				events[eventIndex[i]].run();
			}
		}
		else {
			// curEvent is a position in eventIndex, hence the double lookup.
			events[eventIndex[curEvent]].run();
		}
	}

	private static void runGlobalScript () {
	}

	/** 运行初始化事件,只有运行完成或找不到,才返回true */
	public static boolean runInitEvent () {
		if (initEventIndex == -1) {
			return true;
		}

		// initEventIndex is a direct index into events, taken from the parse position in
		// loadScriptDat.
		return events[initEventIndex].runInitEvent();
	}

	public static void loadRes () throws IOException {
		for (int i = 0; i < resData.length; i++) {
			// Element 0 of each row is the tag read by the switch, so a row of n values yields n-1
			// strings; e.g. {2, 15, 40} gives "15" and "40".
			int len = resData[i].length - 1;
			String[] temp = new String[len];

			for (int j = 0; j < len; j++) {
				temp[j] = resData[i][j + 1] + "";
			}

			switch (resData[i][0]) {
				case 0:
					break;
				case 1:
					break;
				case 2:
					break;
				case 3:
					break;
				default:
					break;
			}
		}
	}

	public static void loadScript (int gameRank) throws Exception {
		System.out.println("loadScript");

		// Reset before reading, so a rank absent from the package leaves no rank events and no
		// init event behind.
		isUserCtrl = true;

		eventIndex = null;
		initEventIndex = -1;

		// 加载sPackage.dat文件
		DataInputStream dis = Tools.openFile("scene/sPackage.dat");
		try {
			// 搜索脚本索引号
			int fileLen = Data.searchFile(dis, gameRank + "");

			// 没有找到指定脚本
			if (fileLen == -1) {
				// Returning here still runs the finally block, which closes the stream.
				return;
			}

			// Resource table: a byte row count, then per row a short length and that many shorts.
			byte resLen = dis.readByte();
			resData = new short[resLen][];
			int i;
			for (i = 0; i < resLen; i++) {
				short tmpLen = dis.readShort();
				resData[i] = new short[tmpLen];

				for (int j = 0; j < tmpLen; j++) {
					resData[i][j] = dis.readShort();
				}
			}

			// 加载数据
			loadScriptDat(dis, true, true, true);

			// The rank file always carries rank info, enemy info and events, so all three flags
			// are true; tmpIndex stays null when no event has type 1 or 3.
			eventIndex = tmpIndex;

			exp = tmpExp;
			bInt = tmpBInt;
			array = tmpArray;
			events = tmpEvent;
			// dataType 0 marks rank events, against 1 for global ones; endInit runs only once
			// every event has been parsed.
			for (i = 0; i < events.length; i++) {
				events[i].dataType = 0;
				events[i].endInit();
			}

			// Also nulls rankInfo and enemyInfo, so they are only readable between loadScriptDat
			// and this call.
			freeTemp();
		} finally {
			StreamUtils.closeQuietly(dis);
		}
	}

	/**
	 * Removes duplicates by equals, keeping first occurrences in order; e.g. {"a", "b", "a"} gives
	 * {"a", "b"}.
	 */
	public static String[] filter (String[] str) {
		Vector v = new Vector();

		for (int i = 0; i < str.length; i++) {
			if (!v.contains(str[i])) {
				v.addElement(str[i]);
			}
		}

		String[] temp = new String[v.size()];
		v.copyInto(temp);
		return temp;
	}

	public static void loadGlobalScript () throws Exception {
		// 加载global.dat文件
		DataInputStream dis = Tools.openFile("scene/global.dat");

		// A missing global.dat skips global loading without an error.
		if (dis != null) {
			try {
				// 加载数据
				boolean hasRankInfo = dis.readByte() == 1;
				boolean hasEnemyInfo = dis.readByte() == 1;
				boolean hasEvent = dis.readByte() == 1;
				loadScriptDat(dis, hasRankInfo, hasEnemyInfo, hasEvent);
				gExp = tmpExp;
				gBInt = tmpBInt;
				gArray = tmpArray;

				int i;
				if (hasEnemyInfo) {
					int len = enemyInfo.length;

					String[] names = new String[len];
					short[] levels = new short[len];
					for (i = 0; i < len; i++) {
						// Each enemyInfo row needs at least a name reference at 0 and a level
						// reference at 1, resolved against the global tables just read.
						names[i] = Variable.getString(enemyInfo[i][0], gExp);
						levels[i] = (short)Variable.getInt(enemyInfo[i][1], gExp, gBInt);
					}
				}

				// gEvents and gEventIndex are replaced only when events are present; otherwise the
				// previous global set remains.
				if (hasEvent) {
					gEvents = tmpEvent;
					for (i = 0; i < gEvents.length; i++) {
						gEvents[i].dataType = 1;
						gEvents[i].endInit();
					}
					gEventIndex = tmpIndex;
				}

				freeTemp();
			} finally {
				dis.close();
			}
		}
	}

	private static void freeTemp () {
		rankInfo = null;
		enemyInfo = null;
		tmpEvent = null;
		tmpIndex = null;
		tmpExp = null;
		tmpBInt = null;
		tmpArray = null;
	}

	private static void loadScriptDat (DataInputStream dis, boolean hasRankInfo, boolean hasEnemyInfo, boolean hasEvent) throws Exception {
		int i;
		// Sections come in fixed order (rank info, enemy info, events, strings, ints, arrays),
		// each counted by a signed short, so a flag that disagrees with the file shifts every
		// later read.
		if (hasRankInfo) {
			// 读取事件集合信息
			int len = dis.readShort();
			rankInfo = new short[len];
			for (i = 0; i < len; i++) {
				rankInfo[i] = dis.readShort();
			}
		}

		if (hasEnemyInfo) {
			// 读取怪物信息
			int len = dis.readShort();
			enemyInfo = new short[len][];
			for (i = 0; i < enemyInfo.length; i++) {
				short items = dis.readShort();
				enemyInfo[i] = new short[items];

				for (int j = 0; j < enemyInfo[i].length; j++)
					enemyInfo[i][j] = dis.readShort();
			}
		}


		if (hasEvent) {
			// 读取脚本事件
			int eventNum = dis.readShort();
			Vector v = new Vector();
			tmpEvent = new Event[eventNum];
			for (i = 0; i < eventNum; i++) {
				tmpEvent[i] = new Event();

				// Per event: a short-counted prop array, then a short count of orders, each itself
				// short-counted.
				short proLen = dis.readShort();
				tmpEvent[i].prop = new short[proLen];
				int j;
				for (j = 0; j < tmpEvent[i].prop.length; j++) {
					tmpEvent[i].prop[j] = dis.readShort();
				}

				short eLen = dis.readShort();
				short[][] orders = new short[eLen][];

				for (j = 0; j < eLen; j++) {
					short tmpLen = dis.readShort();
					orders[j] = new short[tmpLen];

					for (int k = 0; k < orders[j].length; k++) {
						orders[j][k] = dis.readShort();
					}
				}

				// init runs before the type is read, and prop must hold at least one value for
				// prop[0].
				tmpEvent[i].init(orders);

				// Type 0 marks the init event, types 1 and 3 join the run index, other types stay
				// only in the event array; a later type 0 replaces an earlier one, for either
				// load.
				switch (tmpEvent[i].getInt(tmpEvent[i].prop[0])) {
					case 0:
						initEventIndex = i;
						break;
					case 1:
					case 3:
						// Positions are kept as strings and parsed back with Byte.parseByte, so an
						// indexed event past position 127 makes the load throw.
						v.addElement(i + "");
						break;
				}
			}

			// With no type 1 or 3 event tmpIndex stays null, which runRankScript treats as nothing
			// to run.
			if (!v.isEmpty()) {
				tmpIndex = new byte[v.size()];
				for (i = 0; i < tmpIndex.length; i++) {
					tmpIndex[i] = Byte.parseByte(v.elementAt(i).toString());
				}
			}
		}

		// 字符串变量条目数
		int len = dis.readShort();
		tmpExp = new String[len];
		for (i = 0; i < len; i++) {
			// Each string is a short byte length followed by that many UTF-8 bytes; readFully
			// throws if the file ends early.
			byte[] buff = new byte[dis.readShort()];
			dis.readFully(buff);
			tmpExp[i] = new String(buff, "UTF-8");
		}

		// 整数变量条目数
		len = dis.readShort();
		tmpBInt = new int[len];
		for (i = 0; i < len; i++) {
			// Four bytes per int entry.
			tmpBInt[i] = dis.readInt();
		}

		// 数组变量条目数
		len = dis.readShort();
		tmpArray = new short[len][];
		for (i = 0; i < len; i++) {
			int b = dis.readShort();
			tmpArray[i] = new short[b];

			for (int j = 0; j < b; j++) {
				tmpArray[i][j] = dis.readShort();
			}
		}
	}

    /**
     * Reads the whole resource in 2048-byte chunks and decodes it as UTF-8; returns null when the
     * resource cannot be opened or a read fails, after printing the trace.
     */
    static String loadTxt(String name) {
        String strReturn = null;
        InputStream is = GRes.openInputStream(name);
        if (is != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            byte[] buffer = new byte[2048];
            try {
                while (true) {
                    int len = is.read(buffer);
                    // read returns -1 at end of stream, and a zero count also stops the loop.
                    if (len <= 0) {
                        break;
                    }
                    dos.write(buffer, 0, len);
                }
                strReturn = new String(baos.toByteArray(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtils.closeQuietly(dos);
                StreamUtils.closeQuietly(baos);
                StreamUtils.closeQuietly(is);
            }
        }
        return strReturn;
    }

}
