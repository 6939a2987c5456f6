/*
 * Compares one string of every recorded field across four stages. With no files, the defaults
 * stay. With short files, only the values those bytes reach change. Values written from set(20)
 * are then overwritten with set(41) and read back, and must again equal the set(20) state.
 */
package com.galrenex.gzlb.gameLogic;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.galrenex.gzlb.device.Device;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What saving and continuing rest on: every field written comes back; a missing or short file leaves the defaults
 *  (and a missing data file reads as null). */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	static String fields() {
		return Arrays.toString(Engine.supplyNum) + Arrays.toString(Engine.supportNum) + Arrays.toString(Engine.haveGun) + Engine.money + " " + Engine.score
				+ " " + Engine.gameRank + Arrays.toString(Engine.achieveCompleteData) + Arrays.toString(Engine.achieveComplete) + Engine.achieveIndex
				+ Arrays.toString(Engine.achieveDegree) + Arrays.toString(Engine.rankScore) + Engine.teachRoleBlood + Engine.teachPaoBlood + Engine.roleBlood
				+ Arrays.deepToString(Engine.paoInfo) + Arrays.toString(Message.PPData);
	}

	/**
	 * Each array gets v + 3i and each scalar its own offset; for v = 20, money becomes 21 and the
	 * rank 24. Only paoInfo's row 5 is set.
	 */
	static void set(int v) {
		for (int[] a : new int[][] {Engine.supplyNum, Engine.supportNum, Engine.achieveCompleteData, Engine.achieveDegree, Engine.rankScore, Engine.paoInfo[5]})
			for (int i = 0; i < a.length; i++) a[i] = v + i * 3;
		for (int i = 0; i < 10; i++) Engine.achieveComplete[i] = Engine.haveGun[i % 5] = (v + i) % 2 == 0;
		for (int i = 0; i < Message.PPData.length; i++) Message.PPData[i] = (byte) (v + i);
		Engine.money = v + 1;
		Engine.score = v + 2;
		Engine.gameRank = v + 4;
		Engine.achieveIndex = v + 5;
		Engine.roleBlood = v + 7;
		Engine.teachRoleBlood = v % 2 == 0;
		Engine.teachPaoBlood = v % 3 == 0;
	}

	/**
	 * The non-short-circuit | runs all three reads even after one of them returns true.
	 */
	static boolean read() {
		Record.readSmsDB();
		return Record.readDB() | Record.readBloodDB() | Record.readPaoDB();
	}

	@Test
	public void recordsComeBackAndMissingOrShortFilesLeaveTheDefaults() throws Exception {
		new Device();
		String defaults = fields();
		// With no files, every read returns false and nothing changes; a missing data file reads
		// as null.
		assertFalse(read());
		assertEquals(defaults, fields());
		assertNull(Data.readArray("data/none.dat"));
		assertNull(Data.readArray("data/none.dat", "1"));

		// Short files: the test expects exactly three changes and still a false result. The first
		// -1 becomes 7, paoInfo starts with 2, and the first "[1" becomes "[0".
		Gdx.files.local("songgerecord").writeBytes(new byte[] {0, 0, 0, 7, 0, 0}, false);
		Gdx.files.local("sg_bloodrecord").writeBytes(new byte[] {0, 0}, false);
		Gdx.files.local("sg_paorecord").writeBytes(new byte[] {0, 0, 0, 2}, false);
		Gdx.files.local("sg_ppdata").writeBytes(new byte[] {0}, false);
		assertFalse(read());
		assertEquals(defaults.replaceFirst("-1", "7").replaceFirst("\\[\\[-1", "[[2").replaceFirst("\\[1", "[0"), fields());

		set(20);
		// & runs every write even if one fails.
		assertTrue(Record.writeDB() & Record.writeBloodDB() & Record.writePaoDB());
		Record.writeSmsDB();
		String written = fields();
		set(41);
		Record.readSmsDB();
		assertTrue(Record.readDB() & Record.readBloodDB() & Record.readPaoDB());
		assertEquals(written, fields());
	}
}
