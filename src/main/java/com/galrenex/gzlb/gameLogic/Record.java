/*
 * Saves and loads game progress as binary files in libGDX local storage, using DataOutputStream to
 * write and DataInputStream to read. There are three files: the main record holds Engine's
 * counters, flags, achievements and rank scores; the blood record holds Engine.roleBlood; the
 * cannon record holds a 6×3 table built from Engine.paos. No file stores its array lengths, so
 * each read method must consume values in exactly the order its write method produced them. Read
 * methods assign Engine fields as they go. If a failure happens part way, they return false and
 * keep the values already assigned.
 */
package com.galrenex.gzlb.gameLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;
import com.galrenex.gzlb.gameLogic.actor.Pao;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Vector;

/**
 * 游戏基本数据的本地读取与存贮
 */
public final class Record {

	/**
	 * Names of the files under local storage that hold the main record, the cannon table and the
	 * player's blood value.
	 */
	static final String filename = "songgerecord";
	static final String paofilename = "sg_paorecord";
	static final String bloodfilename = "sg_bloodrecord";
	/**
	 * Number of save slots. It sizes both per-slot tables below.
	 */
	static byte RECORDMAX = 2;
	/**
	 * Each slot holds four bytes: month, day, hour and minute.
	 */
	static byte[][] saveTime = new byte[RECORDMAX][4];
	static String[] saveMapName = new String[RECORDMAX];
	
	/**
	 * grade selects the slot and must be 0 or 1. Any other value throws
	 * ArrayIndexOutOfBoundsException. Calendar.MONTH starts at zero, so March gives 2, which is
	 * stored as 3.
	 */
	static void setRecordInfo(int grade)
	{
		Calendar now=Calendar.getInstance();
		saveTime[grade][0] = (byte)(now.get(Calendar.MONTH)+1);
		saveTime[grade][1] = (byte)(now.get(Calendar.DAY_OF_MONTH));
		saveTime[grade][2] = (byte)(now.get(Calendar.HOUR_OF_DAY));
		saveTime[grade][3] = (byte)(now.get(Calendar.MINUTE));
	}

	private static void openDB() {
	}

	private static void closeDB() {
	}
	public static void initDB() {
		openDB();
		closeDB();

	}

	/**
	 * Gdx.files.local resolves the name against the application's private local storage directory.
	 */
	static FileHandle openRecord(String filename) {
		return Gdx.files.local(filename);
	}
	
	/**
	 * FileHandle.read throws a GdxRuntimeException when the file is absent, so a first run without
	 * a save lands in the callers' catch blocks.
	 */
	static InputStream openFileInput(String name) {
		FileHandle handle = openRecord(name);
		return handle.read();
	}
	
	/**
	 * write(false) truncates any existing file instead of appending to it.
	 */
	static OutputStream openFileOutput(String name, int mode) {
		FileHandle handle = openRecord(name);
		return handle.write(false);
	}
	
	
	/**
	 * 短信模块数据读取
	 */
	public static void readSmsDB() {

		// Fills the existing Message.PPData buffer. read(byte[]) may return fewer bytes than the
		// buffer holds, and any exception is swallowed, so unread bytes keep their earlier values.
		try {
			FileInputStream fis = null;
			fis = (FileInputStream)openFileInput("sg_ppdata");

			DataInputStream os = new DataInputStream(fis);
			os.read(Message.PPData);
			os.close();
		} catch (Exception e) {

		}
	}

	/**
	 * 短信模块数据写入
	 * 
	 * @throws FileNotFoundException
	 */
	public static void writeSmsDB() throws FileNotFoundException {
		// Overwrites sg_ppdata with the whole PPData buffer.
		FileOutputStream fos = null;
		fos = (FileOutputStream)openFileOutput("sg_ppdata", 0);
		DataOutputStream dos = new DataOutputStream(fos);
		try {
			dos.write(Message.PPData);
			dos.close();
		} catch (Exception e) {

		}
		closeDB();

	}
	/**
	 * 游戏内基本数据写入
	 * 
	 * @return
	 */
	public static boolean writeDB() {

		// Write order fixes the file layout that readDB depends on: supplyNum, supportNum,
		// haveGun, money, score, gameRank, achieveCompleteData, achieveComplete, achieveIndex,
		// achieveDegree, rankScore, then the two teach flags.
		boolean flag = false;
		OutputStream writestream = null;
		DataOutputStream dos;
		try {
			
			writestream = openFileOutput(filename,
					0);
			dos = new DataOutputStream(writestream);
			

			// Arrays are written without a length prefix. The reader takes its counts from the
			// current Engine array lengths, so resizing any of these arrays makes older files
			// misaligned.
			for(int i =0;i<Engine.supplyNum.length;i++){
				dos.writeInt(Engine.supplyNum[i]);
			}
			
			for(int i =0;i<Engine.supportNum.length;i++){
				dos.writeInt(Engine.supportNum[i]);
			}
			
			for(int i =0;i<Engine.haveGun.length;i++){
				dos.writeBoolean(Engine.haveGun[i]);
			}
			
			dos.writeInt(Engine.money);
			dos.writeInt(Engine.score);
			dos.writeInt(Engine.gameRank);
			
			
			for(int i =0;i<Engine.achieveCompleteData.length;i++){
				dos.writeInt(Engine.achieveCompleteData[i]);
			}
			
			for(int i =0;i<Engine.achieveComplete.length;i++){
				dos.writeBoolean(Engine.achieveComplete[i]);
			}
			
			// achieveIndex sits between the achievement flags and the degree array, and readDB
			// reads it at the same point.
			dos.writeInt(Engine.achieveIndex);
			for(int i = 0; i<Engine.achieveDegree.length;i++){
				dos.writeInt(Engine.achieveDegree[i]);
			}
			
			

			for(int i=0;i<Engine.rankScore.length;i++){
				dos.writeInt(Engine.rankScore[i]);
			}
			
			dos.writeBoolean(Engine.teachRoleBlood);
			dos.writeBoolean(Engine.teachPaoBlood);

			writestream.close();
			dos.close();
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return flag;
		} finally {
			// Runs on both paths. Closing a stream that is already closed has no further effect,
			// so this only matters after an exception.
			StreamUtils.closeQuietly(writestream);
		}

	}

	/**
	 * 基本数据读取
	 * 
	 * @return
	 */
	public static boolean readDB() {

		// Reads fields in the same order writeDB wrote them. Each int takes 4 bytes and each
		// boolean takes 1.
		openDB();
		InputStream readstream = null;
		DataInputStream ds;
		try {

			readstream = openFileInput(filename);
			ds = new DataInputStream(readstream);
			
			// A file shorter than the arrays expect ends in EOFException. For example, after one
			// element is added to supplyNum, every later value is read 4 bytes off and the read
			// ends early.
			for(int i =0;i<Engine.supplyNum.length;i++){
				Engine.supplyNum[i] = ds.readInt();
			}
			
			for(int i =0;i<Engine.supportNum.length;i++){
				Engine.supportNum[i] = ds.readInt();
			}
			
			for(int i =0;i<Engine.haveGun.length;i++){
				Engine.haveGun[i] = ds.readBoolean();
			}
			
			Engine.money = ds.readInt();
			Engine.score = ds.readInt();
			Engine.gameRank = ds.readInt();
			

			
			for(int i =0;i<Engine.achieveCompleteData.length;i++){
				Engine.achieveCompleteData[i] = ds.readInt();
			}
			
			for(int i =0;i<Engine.achieveComplete.length;i++){
				Engine.achieveComplete[i] = ds.readBoolean();
			}
			
			Engine.achieveIndex = ds.readInt();
			for(int i = 0; i<Engine.achieveDegree.length;i++){
				Engine.achieveDegree[i] = ds.readInt();
			}
			

			for(int i=0;i<Engine.rankScore.length;i++){
				Engine.rankScore[i] = ds.readInt();
			}
			Engine.teachRoleBlood = ds.readBoolean();
			Engine.teachPaoBlood =ds.readBoolean();

			readstream.close();
			ds.close();

			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			StreamUtils.closeQuietly(readstream);
		}

	}
	
	/**
	 * 写入人物血量
	 */
	public static boolean writeBloodDB()
	{
		boolean flag = false;
		OutputStream writestream = null;
		DataOutputStream dos;
		try {
			
			writestream = openFileOutput(bloodfilename,
					0);
			dos = new DataOutputStream(writestream);
			// The blood file holds exactly one 4-byte int.
			dos.writeInt(Engine.roleBlood);
			System.out.println("保存人物血量Engine.roleBlood："+Engine.roleBlood);

			writestream.close();
			dos.close();
			
			flag =true;
			return flag;
		} catch (Exception e) {
			e.printStackTrace();
			return flag;
		} finally {
			StreamUtils.closeQuietly(writestream);
		}
	}
	
	/**
	 * 读取人物血量
	 * 
	 * @return
	 */
	public static boolean readBloodDB()
	{
		boolean flag = false;
		InputStream readstream = null;
		DataInputStream ds;
		try {

			readstream = openFileInput(bloodfilename);
			ds = new DataInputStream(readstream);
			// Fails with EOFException if the file holds fewer than 4 bytes, and returns false.
			Engine.roleBlood = ds.readInt();
			System.out.println("读取人物血量Engine.roleBlood："+Engine.roleBlood);

			readstream.close();
			ds.close();
			flag = true;
			return flag;

		} catch (Exception e) {
			e.printStackTrace();
			return flag;
		} finally {
			StreamUtils.closeQuietly(readstream);
		}
	}
	
	/**
	 * 写入炮数据
	 * @return
	 */
	public static boolean writePaoDB()
	{
		OutputStream writestream = null;
		DataOutputStream dos;
		try {
			
			writestream = openFileOutput(paofilename,
					0);
			
			dos = new DataOutputStream(writestream);
			
			// Replaces Engine.paoInfo with a fresh 6×3 table on every call. -1 marks a slot with
			// no cannon.
			Engine.paoInfo = new  int[6][3];
			//初始化paoinfo
			for(int i=0;i<Engine.paoInfo.length;i++){
				for(int j=0;j<Engine.paoInfo[i].length;j++){
					Engine.paoInfo[i][j] = -1;
				}
			}
			

            // Row i takes pointID, type and hp of the i-th cannon. More than six cannons would
            // index past the table, which throws an exception and returns false.
            for(int i=0;i<Engine.paos.size();i++){
            	Pao pao = Engine.paos.elementAt(i);
            	Engine.paoInfo[i][0] = pao.pointID;
            	Engine.paoInfo[i][1] = pao.type;
            	Engine.paoInfo[i][2] = pao.hp;
            }
           
            

			// Always writes 18 ints (72 bytes) row by row, padded slots included.
			for(int i =0;i<Engine.paoInfo.length;i++){
				for(int j =0;j<Engine.paoInfo[i].length;j++){
					dos.writeInt(Engine.paoInfo[i][j]);
				}
			}

			writestream.close();
			dos.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			StreamUtils.closeQuietly(writestream);
		}
		return true;
	}
	
	/**
	 * 读取炮数据
	 * @return
	 */
	public static boolean readPaoDB()
	{
		InputStream readstream = null;
		DataInputStream ds;
		try {

			readstream = openFileInput(paofilename);
			ds = new DataInputStream(readstream);
			
			// Reads into the existing Engine.paoInfo. The array must already exist with the 6×3
			// shape, otherwise the read fails or misaligns.
			for(int i=0;i<Engine.paoInfo.length;i++){
				for(int j=0;j<Engine.paoInfo[i].length;j++){
					Engine.paoInfo[i][j] = ds.readInt();
				}
			}

			readstream.close();
			ds.close();

			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			StreamUtils.closeQuietly(readstream);
		}
	}
	/**
	 * 二维数组写入
	 * 
	 * @param dos
	 *            DataOutputStream输出流
	 * @param array
	 *            short[][] 二维数组
	 * @throws IOException
	 */
	static void writeArray(DataOutputStream dos, short[][] array)
			throws IOException {
		// Layout: a count byte, then for each row a length byte followed by its shorts. A null
		// array and a null row both write 0.
		if (array == null) {
			dos.writeByte(0);
		} else {
			// Lengths are narrowed to a byte. For example, a length of 200 becomes -56, which
			// readArray cannot turn back into an array.
			dos.writeByte((byte) array.length);

			for (int i = 0; i < array.length; i++) {
				if (array[i] == null) {
					dos.writeByte(0);
				} else {
					dos.writeByte((byte) array[i].length);
					for (int j = 0; j < array[i].length; j++) {
						dos.writeShort(array[i][j]);
					}
				}
			}
		}
	}

	/**
	 * 二维数组读取
	 * 
	 * @param dis
	 *            DataInputStream输入流
	 * @return array short[][] 二维数组
	 * @throws IOException
	 */
	static short[][] readArray(DataInputStream dis) throws IOException {
		short[][] array = null;
		// A count of 0 yields null, so an empty array written by writeArray comes back as null
		// rather than empty.
		int len = dis.readByte();
		if (len != 0) {
			array = new short[len][];
		} else {
			return array;
		}
		for (int i = 0; i < array.length; i++) {
			int tmp = dis.readByte();
			// A zero length leaves that row null and reads no shorts for it.
			if (tmp != 0) {
				array[i] = new short[tmp];
			} else {
				continue;
			}
			for (int j = 0; j < array[i].length; j++) {
				array[i][j] = dis.readShort();
			}
		}
		return array;
	}

	/**
	 * 获取Vector
	 * 
	 * @param v
	 *            Vector源
	 * @return array short[][] 二维数组
	 */
	public static short[][] getVector(Vector v) {
		// An empty vector gives null. copyInto needs every element to be a short[]; any other type
		// throws ArrayStoreException.
		int len = v.size();
		short[][] temp;
		if (len == 0) {
			temp = null;
		} else {
			temp = new short[len][];
			v.copyInto(temp);
		}
		return temp;
	}
}
