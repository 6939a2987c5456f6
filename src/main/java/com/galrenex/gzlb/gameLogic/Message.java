/*
 * Handles payment points. It reads payPoint.txt into parallel static arrays, shows a confirm
 * dialog, and applies rewards. toSendState uses sendpp to block re-entry, forwards the index to
 * GMain.pay, and mutes music. paint draws the dialog while sendpp is set. A press and release on
 * the same button rectangle call sendSucess or sendfaile. Success grants rewards by index, marks
 * the point used unless it is rebuyable, and saves records; both outcomes restore music unless
 * sound is silenced.
 */
package com.galrenex.gzlb.gameLogic;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galrenex.gzlb.GMain;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.gameLogic.scene.MainScence;
import com.galrenex.gzlb.gameLogic.util.GameTools;
import com.galrenex.gzlb.gameLogic.util.MyImage;

import java.io.FileNotFoundException;

public class Message {

	public static Message me;
	Group payGroup = new Group();
	int pageIndex;
	int pages;
	MyImage payImage;
	/**
	 * These arrays and PPData are parallel, indexed by payment-point id.
	 */
	public static String[] PPName;
	public static String[] PPContext;
	public static String[] PPInfo;
	private int rowMax = 20;
	private int charLineMax = 20;
	/**
	 * Column positions within each '#'-separated line of payPoint.txt.
	 */
	public static final byte PP_NAME = 2;
	public static final byte PP_INFO = 3;
	public static final byte PP_REBUY = 1;
	public static final byte PP_CONTEXT = 0;
	/**
	 * 1 means the point can be bought, 0 means it was bought.
	 */
	public static byte[] PPData;
	/**
	 * A nonzero entry lets the point be bought again after success.
	 */
	static byte[] reBuy;
	static final String filename_pp = "sg_ppdata";

	/**
	 * One entry per dialog button, index 0 confirm and 1 back; the first two values also place
	 * each button label.
	 */
	private final int[][] POSITION_ST_PAY = {
			{320, 300, 50, 46},
			{478, 300, 50, 46} };

	public Message() {
		me = this;
		initPPData();
	}

	public static boolean sendpp = false;

	public void toSendState(int payIndex) {
		System.out.println("canSendAgian(" + payIndex + "):"
				+ canSendAgian(payIndex));
		// Ignores -1 and points already bought.
		if (payIndex == -1 || !canSendAgian(payIndex))
			return;
		if (!sendpp) {
			System.err.println("toSendState payIndex:" + payIndex);
			// The static index is shared with send, the reward switch and reSetPP, so only one
			// payment is tracked at a time.
			index = payIndex;
			sendpp = true;
			send(index);
			if(!SSound.silence_sound){
				SSound.setMusicVolume(0);
			}
		}
	}

	static int index;

	public static void send(int payIndex) {
		index = payIndex;
		GMain.pay.send(index);
	}

	boolean isKey;

	private void initPPData() {
		String[] data = Variable.splitString(Script.loadTxt("payPoint.txt"), "\n");
		// The first line is skipped as a header, so a file of 4 lines yields 3 points, with line
		// i+1 filling entry i.
		int len = data.length - 1;
		PPData = new byte[len];
		PPContext = new String[len];
		reBuy = new byte[len];
		PPName = new String[len];
		PPInfo = new String[len];
		for (int i = 0; i < len; i++) {
			String[] dat = Variable.splitString(data[i + 1], "#");
			PPContext[i] = dat[PP_CONTEXT];
			reBuy[i] = Byte.parseByte(dat[PP_REBUY]);
			PPName[i] = dat[PP_NAME];
			PPInfo[i] = dat[PP_INFO];
			PPData[i] = 1;
		}
	}

	/**
	 * True once point 0 has been bought and not reset.
	 */
	public static boolean openRank() {
		return PPData[0] != 1;
	}

	private void reSetPP() {
		if (reBuy[index] != 0)
			PPData[index] = 1;
		System.out.println("PPData[" + index + "]:" + PPData[index]);
	}

	static boolean canSendAgian(int id) {
		return PPData[id] > 0;
	}

	public void paint() {
		if (sendpp) {
			GameTools.addRgbMask(0, 0, 0, 0, GLayer.top);
			payGroup.clear();
			int sx = 424;
			int sy = 240;
			payImage = new MyImage(
					MainScence.uiAtlas.findRegion("66"),
					sx, sy, 4);
			payGroup.addActor(payImage);
			String context = PPInfo[index];
			// The dialog text and buttons are drawn only when isKey is false.
			if (!isKey) {
				GMain.mainScence
						.addInfo(context, 300, 149, payGroup, 14, 20, 0);
				drawButton(0);
				drawButton(1);
				GStage.addToLayer(GLayer.top, payGroup);
			}
		}
	}

	private void drawButton(int index) {
		String s = index == 0 ? "确定" : "返回";
		GMain.mainScence.addInfo(s, POSITION_ST_PAY[index][0],
				POSITION_ST_PAY[index][1], payGroup, 12, 20, 0);
	}

	private void removePaint() {
		payGroup.clear();
		payGroup.remove();
		GameTools.removeRgbMask(GLayer.top);
	}

	private byte ppctrlindex = -1;

	/**
	 * Records which button the press landed on, or -1 if none.
	 */
	public void ctrl_pressed(int[] touch) {
		if (!isKey)
			for (int i = 0; i < POSITION_ST_PAY.length; i++) {
				if (Tools.inArea(POSITION_ST_PAY[i], touch)) {
					ppctrlindex = (byte) i;
					return;
				} else
					ppctrlindex = -1;
			}
	}

	public void ctrl_released(int[] touch) {
		if (!isKey)
			for (int i = 0; i < POSITION_ST_PAY.length; i++) {
				// Acts only when the release falls inside the same button that was pressed.
				if (ppctrlindex == i && Tools.inArea(POSITION_ST_PAY[i], touch)) {
					switch (i) {
					case 0:
						try {
							sendSucess();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						break;
					case 1: {
						sendfaile();
					}
						break;
					}
				}
			}
	}

	public void sendSucess() throws FileNotFoundException {
		System.out.println("sendSucess()发送成功");
		// Cleared before the rewards; reSetPP restores it later if the point is rebuyable.
		PPData[index] = 0;
		sendpp = false;
		switch (index) {
		case 0:
			Engine.buySupportAll(1);
			GMain.mainScence.removePay();
			Engine.gunIndex = 0;
			Engine.roleBlood = 500;
			break;
		case 1:
			Engine.roleBlood = 500;
			Engine.initRoleInvin();
			break;
		case 2:
			Engine.money += 6000;
			break;
		case 3:
			Engine.money += 22000;
			Engine.buySupportAll(1);
			Engine.buyBulletSupplySuccess(5);
			break;
		case 4:
			Engine.money += 55000;
			Engine.buyPaoSuccess(0);
			GMain.mainScence.addRankTip(0);
			break;
		// Point 5 only removes the quick-bullet UI.
		case 5:
			GMain.mainScence.removeQuickBulletUI();
		default:
			break;
		}
		SSound.playSound("buysuccess.ogg");
		removePaint();
		reSetPP();
		// Saving happens after reSetPP, so the stored state includes any rebuy reset.
		Record.writeSmsDB();
		Record.writeDB();
		Record.writePaoDB();
		if(!SSound.silence_sound){
			SSound.setMusicVolume(1);
		}
	}

	public void sendfaile() {
		System.out.println("sendfaile()发送失败");
		sendpp = false;
		// Points 0 and 1 reopen their own prompts on failure; other points just close the dialog.
		switch (index) {
		case 0:
			GMain.mainScence.initPay();
			break;
		case 1:
			GMain.mainScence.initFail();
			break;
		default:
			break;
		}
		removePaint();
		if(!SSound.silence_sound){
			SSound.setMusicVolume(1);
		}
	}
}
