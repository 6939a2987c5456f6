/*
 * Static helpers shared by the game logic: opening data files as DataInputStream, point, circle
 * and rectangle hit tests, random ints, direction angles between points, clamping and stepping
 * values toward a target, splitting strings, screen culling and building bitmap-font labels.
 * getDegrees asks getExactQD for the quadrant of the second point and maps a truncated arcsine
 * angle into 0 to 359 from it. circleAndRect reduces to the rectangle test in hit. getText also
 * updates the shared FontWidth.
 */
package com.galrenex.gzlb.gameLogic;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galrenex.gzlb.GMain;
import com.galrenex.gzlb.core.util.GAssetsManager;
import com.galrenex.gzlb.core.util.GRes;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

public class Tools {
	/** 左上锚点 */
	public static final byte LEFT_TOP = 0;

	/** 左侧上下居中锚点 */
	public static final byte LEFT_VCENTER = 1;

	/** 左下锚点 */
	public static final byte LEFT_BOTTOM = 2;

	/** 左右居中上锚点 */
	public static final byte HCENTER_TOP = 3;

	/** 居中锚点 */
	public static final byte HCENTER_VCENTER = 4;

	/** 左右居中下锚点 */
	public static final byte HCENTER_BOTTOM = 5;

	/** 右上锚点 */
	public static final byte RIGHT_TOP = 6;

	/** 右侧上下居中锚点 */
	public static final byte RIGHT_VCENTER = 7;

	/** 右下锚点 */
	public static final byte RIGHT_BOTTOM = 8;

	/** 底部锚点 */
	public static final byte BOTTOM = 9;

	/** 左边锚点 */
	public static final byte LEFT = 10;

	/** 右边锚点 */
	public static final byte RIGHT = 11;

	/** 中心锚点 */
	public static final byte CENTER = 12;

	/** 顶部锚点 */
	public static final byte TOP = 13;

	/** 左右居中锚点 */
	public static final byte HCENTER = 14;

	/** 上下居中锚点 */
	public static final byte VCENTER = 15;

	/** 字体的宽度 */
	public static float FontWidth;

	/**
	 * Returns null rather than throwing when GRes cannot open the path, so callers must check
	 * before reading.
	 */
	public static DataInputStream openFile (String filePath) {
		InputStream is = GRes.openInputStream(filePath);
		return (is == null) ? null : new DataInputStream(is);
	}

	/**
	 * 判断一个坐标点是否在指定区域里面
	 *
	 * @param area
	 *            定义的区域
	 */
	public static boolean inArea (int[] area, int[] ponit) {
		// area is {x, y, width, height} and the comparisons are strict, so edges are outside; e.g.
		// area {10, 10, 20, 20} holds (15, 15) but not (10, 15) or (30, 15).
		return (ponit[0] > area[0] && ponit[0] < area[0] + area[2] && ponit[1] > area[1] && ponit[1] < area[1]
				+ area[3]);
	}

	/**
	 * 判断一个坐标点是否在指定区域里面
	 *
	 * @param area
	 *            定义的区域
	 */
	public static boolean inArea (float[] area, float[] ponit) {
		// Same strict edge rule as the int version.
		return (ponit[0] > area[0] && ponit[0] < area[0] + area[2] && ponit[1] > area[1] && ponit[1] < area[1]
				+ area[3]);
	}

	/**
	 * 判断一个坐标点是否在圆形的范围内
	 */
	public static boolean pointAndCircle (int px, int py, int cx, int cy, int r) {
		// The boundary counts as inside; comparing squared distances avoids a square root.
		return (((cx - px) * (cx - px) + (cy - py) * (cy - py)) <= (r * r));
	}

	/**
	 * 判断一个圆形和一个矩形相交
	 */
	public static boolean circleAndRect (int cx, int cy, int cr, int rx, int ry, int rw, int rh) {
		// Grows the rectangle by the radius on every side and tests a 1x1 box at the centre
		// against it; e.g. circle (0, 0) r 5 with rect (4, 4, 10, 10) tests against (-1, -1, 20,
		// 20) and reports a hit, although the corner lies about 5.66 away.
		return hit(cx, cy, 1, 1, rx - cr, ry - cr, rw + cr * 2, rh + cr * 2);
	}

	/**
	 * 判断两个圆相交
	 */
	public static boolean circleAndCircle (int px, int py, int pr, int cx, int cy, int cr) {
		// Circles that just touch count as intersecting.
		return ((cx - px) * (cx - px) + (cy - py) * (cy - py)) <= ((pr + cr) * (pr + cr));
	}

	public static Label getText (String text, Color color, float scale) {
		BitmapFont bitFont = GAssetsManager.getBitmapFont("zx.fnt");
		// Measured on the unscaled font, so FontWidth ignores the scale passed in and is rewritten
		// on every call.
		FontWidth = new GlyphLayout(bitFont, "2").width;

		Label label = new Label(text, new Label.LabelStyle(bitFont, color));
		label.setFontScale(scale);
		// Disabled touch keeps the label from taking input meant for actors beneath it.
		label.setTouchable(Touchable.disabled);
		return label;
	}

	static Random rnd = new Random();

	public static int nextInt (int n) {
		// Result is 0 to n inclusive; e.g. n 2 gives 0, 1 or 2.
		return Math.abs(rnd.nextInt()) % (n + 1);
	}

	public static int nextInt (int n, int m) {
		// Bounds may come in either order and both are inclusive; e.g. (5, 2) is swapped to (2, 5)
		// and returns 2 plus a remainder of 0 to 3.
		if (n == m) {
			return n;
		}
		if (n > m) {
			int temp = n;
			n = m;
			m = temp;
		}
		return n + Math.abs(rnd.nextInt()) % (m - n + 1);
	}

	/**
	 * 获取x1 y1 到x2 y2 的角度
	 */
	public static int getDegrees (int x1, int y1, int x2, int y2) {
		int a = Math.abs(x2 - x1); // dx差
		int b = Math.abs(y2 - y1); // dy差

		double c = Math.sqrt(a * a + b * b);
		byte quadrant = getExactQD(x1, y1, x2, y2); // 象限

		// Angle from the vertical axis, truncated; the switch turns it into a clockwise bearing
		// from up, e.g. quadrant 4 turns 36 into 144 and quadrant 2 turns it into 324. Identical
		// points end at 0.
		int degrees = (int)(180 * (Math.asin(a / c)) / Data.PI);

		switch (quadrant) {
			case 1:
				// 象限1
				break;
			case 2:
				// 象限2
				degrees = 360 - degrees;
				break;
			case 3:
				// 象限3
				degrees += 180;
				break;
			case 4:
				// 象限4
				degrees = 180 - degrees;
				break;
			// 以下为特殊点: 0 90 180 270
			case 5:
			case 6:
			case 7:
			case 8:
				degrees = (quadrant - 5) * 90;
				break;
			default:
				degrees = 0;
				break;
		}
		return degrees;
	}

	/**
	 * 获取x1 y1 到x2 y2 的角度
	 */
	static int getDegrees (int x1, int y1, int x2, int y2, float space) {
		int a = Math.abs(x2 - x1); // dx差

		byte quadrant = getExactQD(x1, y1, x2, y2); // 象限

		int degrees = (int)(180 * (Math.asin(a / space)) / Data.PI);

		switch (quadrant) {
			case 1:
				// 象限1
				break;
			case 2:
				// 象限2
				degrees = 360 - degrees;
				break;
			case 3:
				// 象限3
				degrees += 180;
				break;
			case 4:
				// 象限4
				degrees = 180 - degrees;
				break;
			// 以下为特殊点: 0 90 180 270
			case 5:
			case 6:
			case 7:
			case 8:
				degrees = (quadrant - 5) * 90;
				break;
			default:
				degrees = 0;
				break;
		}
		return degrees;
	}

	/**
	 * 获取x1 y1坐标到x2 y2坐标的象限
	 *
	 * @return 1-4 象限 5-8 0 90 180 270 (两个点在90 180 270上)
	 */
	static byte getExactQD (int x1, int y1, int x2, int y2) {
		byte b;
		if (x1 != x2 && y1 != y2) {
			// Screen coordinates with y growing downward: 1 is right and up, 2 left and up, 3 left
			// and down, 4 right and down.
			if (x2 > x1) {
				if (y2 > y1) {
					// 象限4 正
					b = 4;
				}
				else {
					// 象限1 正
					b = 1;
				}
			}
			else {
				if (y2 > y1) {
					// 象限3 负
					b = 3;
				}
				else {
					// 象限2 负
					b = 2;
				}
			}
		}
		else {
			// On an axis: 5 up, 6 right, 7 down, 8 left.
			if (x1 == x2) {
				if (y2 > y1) return 7;
				else if (y2 < y1) return 5;
			}
			if (y2 == y1) {
				if (x2 > x1) return 6;
				else if (x2 < x1) return 8;
			}
			// Only reached when both points are the same.
			b = 0;
		}
		return b;
	}

	/**
	 * 获取数值在指定的范围中，如果超出范围就取对大或者最小值
	 *
	 * @param num
	 *            要比较的值
	 * @param min
	 *            指定范围的最小值
	 * @param max
	 *            指定范围的最大值
	 */
	public static int atArea (int num, int min, int max) {
		// If min exceeds max the result is max.
		return Math.min(Math.max(min, num), max);
	}

	/**
	 * 获取数值在指定的范围中，如果超出范围就取对大或者最小值
	 *
	 * @param num
	 *            要比较的值
	 * @param min
	 *            指定范围的最小值
	 * @param max
	 *            指定范围的最大值
	 */
	public static float atArea (float num, float min, float max) {
		return Math.min(Math.max(min, num), max);
	}

    /**
     * 求两数接近结果
     *
     * @param source 当前值
     * @param result 结果值
     * @param value  递增值
     * @return 足够接近时返回结果值
     */
    public static int nearToNum(int source, int result, int value) {
        // Steps source toward result by value and snaps to result once the gap drops below value;
        // e.g. (10, 3, 4) gives 6, then (6, 3, 4) gives 3. A value of 0 never moves source.
        return Math.abs(result - source) >= value ? source + ((source >= result) ? -value : value) : result;
    }

    /**
     * 求两数接近结果
     *
     * @param source 当前值
     * @param result 结果值
     * @param value  递增值
     * @return 足够接近时返回结果值
     */
    public static float nearToNum(float source, float result, float value) {
        // Same stepping as the int version; an exactly equal gap steps by value and lands on
        // result.
        return (!(Math.abs(result - source) < value)) ? source + ((source < result) ? value : -value) : result;
    }


	/**
	 * 将字符串按指定字数拆分
	 */
	public static String[] changeString (String str, int maxChar) {
		// Ceiling division gives the piece count, e.g. 10 chars at maxChar 4 make pieces of 4, 4
		// and 2. The count is cast to byte, so a string must need at most 127 pieces, and an empty
		// one gives an empty array.
		byte len = (byte)((str.length() + maxChar - 1) / maxChar);
		String[] data = new String[len];
		for (int i = 0; i < len; i++) {
			data[i] = str.substring(i * maxChar, Math.min(i * maxChar + maxChar, str.length()));
		}
		return data;
	}

	/**
	 * Only LEFT_TOP and LEFT_BOTTOM are tested, with a margin of one screen width and height
	 * around the screen; any other anchor reports drawable.
	 */
	public static final boolean isDraw (int dx, int dy, int dw, int dh, byte anchor) {
		int W = GMain.GAME_WIDTH;
		int H = GMain.GAME_HEIGHT;
		boolean z = true;
		switch (anchor) {
			case LEFT_TOP:
				if (dx < -dw - W || dx > W || dy < -dh - H || dy > H) {
					z = false;
				}
				break;
			case LEFT_BOTTOM:
				if (dx < -dw - W || dx > W || dy < -H || dy > H + dh) {
					z =false;
				}
				break;
			default:
				break;
		}

		return z;
	}



	/** (x1, y1, w1, h1)、(x2, y2, w2, h2)两个矩形区域，判断这两个矩形区域是否相交 */
	public static boolean hit (int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Edges that only touch do not count: (0, 0, 10, 10) and (10, 0, 5, 5) miss because 10 <
		// 10 fails.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

}
