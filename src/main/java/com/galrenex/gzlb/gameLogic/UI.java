/*
 * Drives one draggable, paged scroll window for the shop, achievement and help screens, keeping
 * its geometry in the dragWindow int array. initDragWindow sets it up and addWindowGroup builds
 * the items through the scene objects. Each frame runWindowGroup positions the content group from
 * the live drag (mx, my) plus the carried offset (mwx, mwy). runWindowX and runWindowY then ease
 * that offset toward page nextIndex and commit it to windowIndex. Touch callbacks record the drag,
 * and releaseWindow either drops a short drag or turns it into a one-page step in the drag's
 * direction.
 */
package com.galrenex.gzlb.gameLogic;

import com.galrenex.gzlb.GMain;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.gameLogic.scene.Help;
import com.galrenex.gzlb.gameLogic.scene.MainScence;

public class UI {
	/**
	 * Press point and latest touch point; mx and my are their difference during a drag.
	 */
	static int px, py, dx, dy;
	public static final byte WT_SHOP1 = 0;
	public static final byte WT_SHOP2 = 1;
	public static final byte WT_SHOP3 = 2;
	public static final byte WT_SHOP4 = 3;
	public static final byte WT_ACHIEVE = 4;
	public static final byte WT_ACHIEVE2 = 5;
	public static final byte WT_HELP = 6;

	/**
	 * Slot positions inside dragWindow; DW_LEN is both a slot and the base of the size, so DW_LEN
	 * + 3 gives 10 slots, 0 to 9.
	 */
	static final byte DW_X = 0;
	static final byte DW_Y = 1;
	static final byte DW_W = 2;
	static final byte DW_H = 3;
	static final byte DW_MW = 4;
	static final byte DW_MH = 5;
	static final byte DW_RECOVER = 6;
	public static final byte DW_LEN = 7;
	static final byte DW_TYPE = 8;
	static final byte DW_SENSITIVE = 9;

	/**
	 * A drag shorter than 50 pixels along the scroll axis is dropped on release.
	 */
	static final byte RECOVER_SPACE = 50;
	/**
	 * Sensitivity is in tenths: 10 maps drag pixels one to one and 20 doubles the scroll.
	 */
	static final byte SENSITIVE_MAX = 10;

	/**
	 * Null when no window is active; addWindow, runWindowPosition and setIndex read it unchecked
	 * and are only called after a check.
	 */
	public static int[] dragWindow;
	/**
	 * mx, my: offset of the current drag; mwx, mwy: offset carried between drags and eased to a
	 * page boundary.
	 */
	static int mx, my, mwx, mwy;

	/**
	 * Set once a drag moves more than THRESHOLD pixels vertically, cleared on each press.
	 */
	static boolean isDraggedEvent = false;

	/**
	 * windowIndex is the page the content rests on; nextIndex is the page it eases toward.
	 */
	public static int nextIndex, windowIndex = 0;

	static int windOffX = 0;

	// 窗口滚动的位置
	static int offX = 0, offY = 0;

	static final byte THRESHOLD = 5;
	static int pressButtonId = -1;

	static boolean moveIcon = false;

	/**
	 * recover is the easing step per frame, and 0 turns easing off; sensitivity defaults to
	 * SENSITIVE_MAX, which is one to one.
	 */
	public static void initDragWindow (int type, int index, int len, int x, int y, int w, int h, int mw, int mh, int recover) {
		nextIndex = index;
		windowIndex = index;

		dragWindow = new int[DW_LEN + 3];
		dragWindow[DW_X] = x;
		dragWindow[DW_Y] = y;
		dragWindow[DW_W] = w;
		dragWindow[DW_H] = h;
		dragWindow[DW_MW] = mw;
		dragWindow[DW_MH] = mh;
		dragWindow[DW_RECOVER] = recover;
		dragWindow[DW_LEN] = len;
		dragWindow[DW_TYPE] = type;
		dragWindow[DW_SENSITIVE] = SENSITIVE_MAX;

		// Clears any drag left from a previous window so the new one starts unscrolled.
		mwx = mwy = mx = my = 0;
	}

	/**
	 * A sensitivity of 0 here makes the easing in runWindowX and runWindowY divide by zero.
	 */
	public static void initDragWindow (int type, int index, int len, int x, int y, int w, int h, int mw, int mh, int recover, int sensitive) {
		nextIndex = index;
		windowIndex = index;

		dragWindow = new int[DW_LEN + 3];
		dragWindow[DW_X] = x;
		dragWindow[DW_Y] = y;
		dragWindow[DW_W] = w;
		dragWindow[DW_H] = h;
		dragWindow[DW_MW] = mw;
		dragWindow[DW_MH] = mh;
		dragWindow[DW_RECOVER] = recover;
		dragWindow[DW_LEN] = len;
		dragWindow[DW_TYPE] = type;
		dragWindow[DW_SENSITIVE] = sensitive;

		mwx = mwy = mx = my = 0;
	}

	public static void removeDragWindow () {
		dragWindow = null;
	}

	public static void addWindowGroup () {
		if (dragWindow != null) {
			for (int i = 0; i < dragWindow[DW_LEN]; i++) {
				// touch is sensitivity / 10, 1 at the default, and item i sits i*mw or i*mh beyond
				// it; e.g. mh 60 puts item 2 at 121.
				int touch = dragWindow[DW_SENSITIVE] / 10;
				int offX = touch + dragWindow[DW_MW] * i;
				int offY = touch + dragWindow[DW_MH] * i;
				addWindow(i, offX, offY);
			}
		}
	}

	static void addWindow (int index, int offX, int offY) {
		int dw_type = dragWindow[DW_TYPE];
		switch (dw_type) {
			case WT_SHOP1:
			case WT_SHOP2:
			case WT_SHOP3:
			case WT_SHOP4:
				// Shop and achievement content scroll vertically and use offY; help pages scroll
				// sideways and use offX.
				GMain.mainScence.addShopItem(index, offY, dw_type);
				GMain.mainScence.addShopNum(index, offY, dw_type);
				GMain.mainScence.clipGroup.setClipArea(447, 115, 350, 247);
				GStage.addToLayer(GLayer.ui, GMain.mainScence.clipGroup);
				break;
			case WT_ACHIEVE:
			case WT_ACHIEVE2:
				GMain.mainScence.addAchieveContent(index,offY, dw_type);
				GMain.mainScence.clipGroup.setClipArea(139, 158, 590, 275);
				GStage.addToLayer(GLayer.ui, GMain.mainScence.clipGroup);
				break;
			case WT_HELP:
				GMain.help.addHelpWindow(index, offX);
				Help.clipGroup.setClipArea(142, 91, 565, 302);
				GStage.addToLayer(GLayer.ui, Help.clipGroup);
				break;
		}
	}

	public static void runWindowGroup () {
		if (dragWindow != null) {
			int touchX = 0, touchY = 0;
			// The body runs once, for i 0, so the content group moves as one block shifted by
			// -windowIndex pages.
			for (int i = 0; i < 1 ; i++) {
				// The carried offset is added to the live drag and the sum is scaled by
				// sensitivity in tenths, e.g. mx 30 at sensitivity 20 gives touchX 60.
				touchX = ((mwx != 0) ? mwx + mx : mx) * dragWindow[DW_SENSITIVE] / 10;
				offX = (i - windowIndex) * dragWindow[DW_MW] + touchX;
				touchY = ((mwy != 0) ? mwy + my : my) * dragWindow[DW_SENSITIVE] / 10;
				offY = (i - windowIndex) * dragWindow[DW_MH] + touchY;

				runWindowPosition(offX, offY);
			}

			// A window with DW_MW or DW_MH at 0 is eased by the other method only.
			runWindowX();
			runWindowY();
		}
	}

	static void runWindowPosition (int offX, int offY) {

		switch (dragWindow[DW_TYPE]) {
			case WT_SHOP1:
			case WT_SHOP2:
			case WT_SHOP3:
			case WT_SHOP4:
				GMain.mainScence.shopGunGroup.setPosition(0, offY);
				GMain.mainScence.shopNumGroup.setPosition(0,offY);
				if (dragWindow != null) {
					// offY is negative once scrolled, hence the minus. Scrolling through all
					// DW_LEN items moves the ball by the full len; e.g. len 200 with 10 items of
					// 50 at offY -250 gives 100.
					GMain.mainScence.moveBall(-GMain.mainScence.len * offY / (dragWindow[DW_LEN] * dragWindow[DW_MH]));
					
				}
				break;
			case WT_ACHIEVE:
			case WT_ACHIEVE2:
				GMain.mainScence.achieveContent.setPosition(0, offY);
				if (dragWindow != null) {
					// Divides by DW_LEN - 4 items instead, so an achievement list needs more than
					// 4 items.
					int moveY = -GMain.mainScence.len * offY / ((dragWindow[DW_LEN] - 4) * dragWindow[DW_MH]);
					GMain.mainScence.moveBall(moveY);
				}
				break;
			case WT_HELP:
				GMain.help.helpGroup.setPosition(offX, 0);
				break;

		}
	}

	/** 窗口滚动恢复动画 */
	static void runWindowY () {
		// 触摸动作为拖动(2)时不恢复
		// A window that does not scroll vertically (DW_MH 0) leaves the index to runWindowX.
		if (dragWindow == null || dragWindow[DW_RECOVER] == 0 || MainScence.touchEventAction == MainScence.ACTION_MOVE || dragWindow[DW_MH] == 0) {
			return;
		}

		while (true) {
			// Pages from the settled page to the target; a gap of exactly DW_LEN - 1 pages is cut
			// to one page the other way, e.g. with 5 pages, 4 ahead becomes 1 back.
			int offIndex = nextIndex - windowIndex;
			if (Math.abs(offIndex) == dragWindow[DW_LEN] - 1 && offIndex != 0) {
				offIndex /= -Math.abs(offIndex);
			}

			// Target in unscaled units, so that after runWindowGroup's scaling it equals offIndex
			// pages; e.g. mh 60, one page ahead, sensitivity 10 gives nextY 60 and mwy heads to
			// -60.
			int nextY = dragWindow[DW_MH] * offIndex * 10 / dragWindow[DW_SENSITIVE];
			// 滚动距离移动一个单位标志

			if (mwy != -nextY) {
				// Moves mwy one recover step, scaled the same way, and leaves; the page is
				// committed on a later frame once mwy arrives.
				mwy = Tools.nearToNum(mwy, -nextY, dragWindow[DW_RECOVER] * 10 / dragWindow[DW_SENSITIVE]);
				break;
			}

			// On arrival the offset is folded into windowIndex, so offY is the same before and
			// after the switch; the loop always exits on its first pass.
			mwy = 0;
			setIndex();
			break;
		}

	}

	/** 窗口滚动恢复动画 */
	static void runWindowX () {
		// 触摸动作为拖动(2)时不恢复
		// A window that does not scroll sideways (DW_MW 0) leaves the index to runWindowY.
		if (dragWindow == null || dragWindow[DW_RECOVER] == 0 || MainScence.touchEventAction == MainScence.ACTION_MOVE || dragWindow[DW_MW] == 0) {
			return;
		}
		while (true) {
			int offIndex = nextIndex - windowIndex;
			if (Math.abs(offIndex) == dragWindow[DW_LEN] - 1 && offIndex != 0) {
				offIndex /= -Math.abs(offIndex);
			}
			// Same as runWindowY along x; for help windows the commit in setIndex also calls the
			// help page and arrow updates.
			int nextX = dragWindow[DW_MW] * offIndex * 10 / dragWindow[DW_SENSITIVE];
			// 滚动距离移动一个单位标志
			if (mwx != -nextX) {
				mwx = Tools.nearToNum(mwx, -nextX, dragWindow[DW_RECOVER] * 10 / dragWindow[DW_SENSITIVE]);
				break;
			}
			mwx = 0;
			setIndex();
			break;
		}
	}

	static void setIndex () {
		windowIndex = nextIndex;
		if(dragWindow[DW_TYPE] == WT_HELP){
			GMain.help.addPage();
			GMain.help.addArrows();
		}
	}

	static void pressWindow () {
		if (dragWindow == null) return;
	}

	public static void releaseWindow () {
		if (dragWindow != null) {
			// A vertical window only checks my, so a sideways drag with little vertical movement
			// is dropped whatever its length.
			if (dragWindow[DW_MH] != 0 && Math.abs(my) < RECOVER_SPACE) {
				my = mx = 0;
			}
			else if (dragWindow[DW_MW] != 0 && Math.abs(mx) < RECOVER_SPACE) {
				my = mx = 0;
			}
			else {
				// The drag is folded into the carried offset so the content stays where the finger
				// left it, and the easing continues from there.
				mwx += mx;
				mwy += my;
				switch (dragWindow[DW_TYPE]) {
					case WT_SHOP1:
					case WT_SHOP2:
					case WT_SHOP3:
					case WT_SHOP4:
						// my / |my| is the drag's sign: negative my advances one item and positive
						// goes back one, clamped to 0..DW_LEN - 4.
						nextIndex = Tools.atArea(nextIndex - my / Math.abs(my), 0, dragWindow[DW_LEN] - 4);
						break;

					case WT_ACHIEVE:
					case WT_ACHIEVE2:
						nextIndex = Tools.atArea(nextIndex - my / Math.abs(my), 0, dragWindow[DW_LEN] - 4);
						break;
					case WT_HELP:
						// Help pages step one per drag, clamped to 0..DW_LEN - 1.
						nextIndex = Tools.atArea(nextIndex - mx / Math.abs(mx), 0, dragWindow[DW_LEN] - 1);
						break;
				}
				SSound.playSound("button.ogg");
				my = mx = 0;
			}
		}
	}

	public static void ctrDragWindow_Pressed (int x, int y) {
		px = dx = x;
		py = dy = y;
		// A positive drag left over is folded in before the new one starts; releaseWindow zeroes
		// mx and my, so this only acts on a drag not ended through it.
		if (mx > 0 || my > 0) {
			mwx += mx;
			mwy += my;
		}
		isDraggedEvent = false;
	}

	public static void ctrDragWindow_Dragged (int x, int y) {
		dx = x;
		dy = y;

		// Offsets are measured from the press point, not from the previous drag event.
		mx = dx - px;
		my = dy - py;
		if (!isDraggedEvent && Math.abs(my) > THRESHOLD) {// 按键区域拖动
			isDraggedEvent = true;
		}
	}

	public static void ctrDragWindow_Released (int x, int y) {
		dx = x;
		dy = y;
		releaseWindow();
	}

}
