/*
 * Loads game tables from a packed binary resource into static arrays, and offers helpers that find
 * entries inside such packs and read short arrays from files. A pack starts with a marker short,
 * an entry count, length-prefixed names and one end offset per entry. openPack parses that header
 * into the shared files and offsetArray fields, and loadDB and searchFile then use those fields to
 * walk to or skip to an entry. loadDB nulls both fields when it finishes, so later callers must
 * parse a header again first.
 */
package com.galrenex.gzlb.gameLogic;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;
import com.galrenex.gzlb.gameLogic.actor.Pao;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class Data {
	/**
	 * Holds the end offset of each pack entry, measured from the start of entry data; entry i runs
	 * from offsetArray[i-1] (or 0 for the first entry) to offsetArray[i].
	 */
	static int[] offsetArray;

	public static int[][] enenmyData;
	public static int[][] gunData;
	public static Pao[] paoData;
	public static int[][] supportData;
	public static int[][] rankEnemyData;

	// 文字寬度每行的最大字數
	final static int strWidth = 20;

    public static final float PI = 3.14f;

	static short curMapId;

	static String[] files;

	/**
	 * Entries are read in pack order from one stream, so each init method must consume exactly its
	 * entry's bytes. Otherwise the next entry would start at the wrong position.
	 */
	static void loadDB() {
		System.out.println("load db");
		DataInputStream dis = Tools.openFile("data/db.pak");
		try {
			Data.openPack(dis);
			for (int i = 0; i < files.length; i++) {
                if (files[i].equals("enemyTD")) {
					Data.initEnemyTDData(dis);
				} else if (files[i].equals("gun")) {
					Data.initGunData(dis);
				} else if (files[i].equals("pao")) {
					Data.initPaoData(dis);
				} else if (files[i].equals("support")) {
					Data.initSupportData(dis);
				}  else if (files[i].equals("rankenemy")) {
					Data.initRankEnemyData(dis);
				}
                else {
					// 跳过未使用的包内文件
					int start = (i == 0 ? 0 : Data.offsetArray[i - 1]);
					int entryLen = Data.offsetArray[i] - start;
					dis.skip(entryLen);
				}
			}
			dis.close();
		} catch (Exception ex) {
			throw new GdxRuntimeException("data/db.pak can not be read", ex);
		}
		// 清空瞬态数组（适用于只读取一次的数据）
		Data.offsetArray = null;
		Data.files = null;
	}

	// 初始化敌人数据
	static void initEnemyTDData(DataInputStream dis) {
		try {
			// Each record is a short-prefixed UTF-8 name, which is decoded and then discarded,
			// followed by 11 shorts stored in columns 0 to 10 in file order.
			Data.enenmyData = new int[dis.readShort()][11];
			for (int y = 0; y < Data.enenmyData.length; y++) {
				byte[] strBuff = new byte[dis.readShort()];
				dis.read(strBuff);
				new String(strBuff, "UTF-8");
				Data.enenmyData[y][0] = dis.readShort();
				Data.enenmyData[y][1] = dis.readShort();
				Data.enenmyData[y][2] = dis.readShort();
				Data.enenmyData[y][3] = dis.readShort();
				Data.enenmyData[y][4] = dis.readShort();
				Data.enenmyData[y][5] = dis.readShort();
				Data.enenmyData[y][6] = dis.readShort();
				Data.enenmyData[y][7] = dis.readShort();
				Data.enenmyData[y][8] = dis.readShort();
				Data.enenmyData[y][9] = dis.readShort();
				Data.enenmyData[y][10] = dis.readShort();
			}
		} catch (Exception e) {
			System.out.println("Enemy data error!");
		}
	}

	// 初始化枪数据
	static void initGunData(DataInputStream dis) {
		try {
			// Rows are nine wide, but each record supplies only four shorts after its name, so
			// columns 4 to 8 stay zero.
			Data.gunData = new int[dis.readShort()][9];
			for (int y = 0; y < Data.gunData.length; y++) {
				byte[] strBuff = new byte[dis.readShort()];
				dis.read(strBuff);
				new String(strBuff, "UTF-8");
				Data.gunData[y][0] = dis.readShort();
				Data.gunData[y][1] = dis.readShort();
				Data.gunData[y][2] = dis.readShort();
				Data.gunData[y][3] = dis.readShort();
			}
		} catch (Exception e) {
			System.out.println("Gun data error!");
		}
	}

	// 初始化炮数据
	static void initPaoData(DataInputStream dis) {
		try {
			// Each record builds a new Pao, and its five shorts are assigned to its fields in the
			// fixed order below.
			Data.paoData = new Pao[dis.readShort()];
			for (int y = 0; y < Data.paoData.length; y++) {
				byte[] strBuff = new byte[dis.readShort()];
				dis.read(strBuff);
				new String(strBuff, "UTF-8");
				Data.paoData[y] = new Pao();
				Data.paoData[y].attackPower = dis.readShort();
				Data.paoData[y].range = dis.readShort();
				Data.paoData[y].hp = dis.readShort();
				Data.paoData[y].attackDegree = dis.readShort();
				Data.paoData[y].attackSpeed = dis.readShort();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Pao data error!");
		}
	}

	// 初始化支援信息
	static void initSupportData(DataInputStream dis) {
		try {
			// Only column 0 is read from each record; the remaining columns stay zero.
			Data.supportData = new int[dis.readShort()][9];
			for (int y = 0; y < Data.supportData.length; y++) {
				byte[] strBuff = new byte[dis.readShort()];
				dis.read(strBuff);
				new String(strBuff, "UTF-8");
				Data.supportData[y][0] = dis.readShort();
			}
		} catch (Exception e) {
			System.out.println("Support data error!");
		}
	}

	static void initRankEnemyData(DataInputStream dis) {
		try {
			// Unlike the other tables, records here have no name prefix: each one is just six
			// shorts.
			Data.rankEnemyData = new int[dis.readShort()][6];
			for (int y = 0; y < Data.rankEnemyData.length; y++) {
				Data.rankEnemyData[y][0] = dis.readShort();
				Data.rankEnemyData[y][1] = dis.readShort();
				Data.rankEnemyData[y][2] = dis.readShort();
				Data.rankEnemyData[y][3] = dis.readShort();
				Data.rankEnemyData[y][4] = dis.readShort();
				Data.rankEnemyData[y][5] = dis.readShort();
			}
		} catch (Exception e) {
			System.out.println("initRankEnemyData data error!");
		}
	}

	// 解包
	public static int openPack(DataInputStream dis) throws Exception {
		// 判断是否合法
		if ((char) dis.readShort() != 'A') {
			System.out.println("file format error");
			return -1;
		}
		// 取得包内文件的个数
		short count = dis.readShort();
		Data.files = new String[count];
		Data.offsetArray = new int[count];
		// 取得包内文件名
		for (int i = 0; i < count; i++) {
			// A single byte gives each name's length, so a name can be at most 255 bytes.
			int strLen = dis.read();
			byte[] buff = new byte[strLen];
			dis.read(buff);
			Data.files[i] = new String(buff, "UTF-8");
		}
		// 取得包内文件偏移量
		for (int i = 0; i < count; i++) {
			Data.offsetArray[i] = dis.readInt();
		}
		return count;
	}

	/**
	 * Returns the largest parsed value plus one; for example {"3","7","2"} gives 8, and an empty
	 * array gives 1.
	 */
	static int getPackLen(String[] str) {
		int max = 0;
		for (int i = 0; i < str.length; i++) {
			int len = Integer.parseInt(str[i]);
			if (len > max) {
				max = len;
			}
		}
		return max + 1;
	}

	// 返回str中各数值在order中的下标，按升序排列
	static int[] strOrder(String[] order, String[] str) {
		Vector v = new Vector();
		for (int i = 0; i < str.length; i++) {
			for (int j = 0; j < order.length; j++) {
				if (Integer.parseInt(order[j]) == Integer.parseInt(str[i])) {
					v.addElement("" + j);
				}
			}
		}
		int[] strInt = new int[v.size()];
		for (int i = 0; i < strInt.length; i++) {
			strInt[i] = Integer.parseInt(v.elementAt(i).toString());
		}
		for (int i = 0; i < strInt.length; i++) {
			for (int j = i + 1; j < strInt.length; j++) {
				if (strInt[i] > strInt[j]) {
					// 异或交换
					strInt[i] = strInt[i] ^ strInt[j];
					strInt[j] = strInt[i] ^ strInt[j];
					strInt[i] = strInt[i] ^ strInt[j];
				}
			}
		}
		return strInt;
	}

	// 定位到包内文件的起始位置，返回文件长度，找不到返回-1
	public static int searchFile(DataInputStream dis, String fileName) {
		try {
			Data.openPack(dis);
			int index = -1;
			for (int i = 0; i < Data.files.length; i++) {
				if (Data.files[i].equals(fileName)) {
					index = i;
					break;
				}
			}
			if (index == -1) {
				return -1;
			}
			int start = (index == 0 ? 0 : Data.offsetArray[index - 1]);
			int entryLen = Data.offsetArray[index] - start;
			dis.skip(start);
			return entryLen;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Reads a jagged array: a short row count, then for each row a byte length followed by that
	 * many shorts. It returns null if the file cannot be opened or the entry is missing; if
	 * reading fails partway, the rows read so far are returned.
	 */
	static short[][] readArray(String packPath, String entryName) throws IOException {
		short[][] dat = null;
		DataInputStream dis = Tools.openFile(packPath);
		if (dis == null) {
			StreamUtils.closeQuietly(dis);
			return dat;
		} else {
			if (Data.searchFile(dis, entryName) == -1) {
				dis.close();
				return dat;
			} else {
				try {
					int len = dis.readShort();
					dat = new short[len][];
					for (int x = 0; x < len; x++) {
						int childLen = dis.readByte();
						dat[x] = new short[childLen];
						for (int y = 0; y < childLen; y++) {
							dat[x][y] = dis.readShort();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					dis.close();
				}
				return dat;
			}
		}
	}

	/**
	 * Reads a rectangular array whose two dimensions are stored as bytes, followed by its shorts
	 * row by row. It returns null on an IOException.
	 */
	static short[][] readArray(String filePath) throws IOException {
		DataInputStream dis = Tools.openFile(filePath);
		if (dis == null) {
			StreamUtils.closeQuietly(dis);
			return null;
		} else {
			short[][] dat = null;
			try {
				short xLen = dis.readByte();
				short yLen = dis.readByte();
				dat = new short[xLen][yLen];
				for (int x = 0; x < xLen; x++) {
					for (int y = 0; y < yLen; y++) {
						dat[x][y] = dis.readShort();
					}
				}
			} catch (IOException e) {
				dat = null;
			} finally {
				dis.close();
			}
			return dat;
		}
	}

	// 读取当前地图的图块索引
	public static short[] getMIndex() throws IOException {
		DataInputStream dis = Tools.openFile("data/"+"tileIndices.dat");
		short[] indices = null;
		try{
			short count = dis.readShort();
			short curOffset = 0;
			short skip = 0;
			int curCellMessageMapLen = 0;
			for(int i=0; i<count; i++){
				int mapId = dis.readShort();
				if(Data.curMapId == mapId){
					curOffset = dis.readShort();
					// skip still holds the end offset of the pair just before the current map. For
					// pairs (1,10),(2,25),(3,40) and map 2, the length is 25-10=15.
					curCellMessageMapLen = curOffset - skip;
				}else{
					skip = dis.readShort();
				}
			}
			// The stream is now past all the pairs, so skipping the start index times two bytes
			// reaches the map's shorts; in the example that is 20 bytes.
			dis.skip((curOffset-curCellMessageMapLen)*2);
			indices = new short[curCellMessageMapLen];
			for(int i=0; i<indices.length; i++){
				indices[i] = dis.readShort();
			}
			dis.close();
			return indices;
		}catch(Exception ex){
			System.out.println("tileIndices error!!!!!");
			ex.printStackTrace();
		}
		return indices;
	}
}
