/*
 * Draws a non-negative integer as a row of digit images cut from one texture strip, laid out
 * according to the anchor. The constructor splits the texture into len equal cells, and draw
 * breaks the current value into decimal digits on every frame.
 */
package com.galrenex.gzlb.gameLogic.util;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MyNumber extends MyImage {

	/**
	 * Digit d is drawn with cell d, so the strip needs its digits in order from the left and
	 * enough cells to cover every digit shown.
	 */
	TextureRegion numbers[];
	/** 数字的间隔 */
	private float spacing;
	/** 数字的内容、数字一格像素宽高 */
	private int num, sizeW, sizeH;

	/**
	 * 构造方法，参数分别是(图片名，x坐标，y坐标，锚点，文字间空格像素，值，图片中数字格的数量)
	 */
	public MyNumber(String imageName, float x, float y, int anchor,
			float spacing, int num, int len) {
		super(imageName, x, y, anchor);
		TextureRegion numbers[] = new TextureRegion[len];
		Texture texture = this.getTextureRegion().getTexture();

		// Cell width uses integer division, so a 205-pixel strip with 10 cells gives 20-pixel
		// cells and leaves the last 5 pixels unused.
		sizeW = texture.getWidth() / numbers.length;
		sizeH = texture.getHeight();

		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = new TextureRegion(texture, sizeW * i, 0, sizeW, sizeH);
			numbers[i].flip(false, true);
		}
		this.numbers = numbers;

		this.setNum(num);
		this.spacing = spacing;
	}

	/**
	 * 设置值
	 */
	public void setNum(int num) {
		this.num = num;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		int num = this.num;

		// The first loop only counts digits, and 0 still counts as one digit, so a value of 0
		// draws a single zero.
		int len = 0, k = 0;
		do {
			num /= 10;
			len++;
		} while (num > 0);

		int[] nu = new int[len];
		k = 0;
		num = this.num;
		do {

			// Digits are stored least significant first, so 407 gives nu = {7, 0, 4}. The loops
			// below read nu from the end to draw 4, 0, 7 from left to right.
			nu[k] = num % 10;
			num /= 10;
			k++;
		} while (num > 0);

		// Only anchors 0–4 draw anything. spacing is the gap between neighbouring digits.
		switch (this.getAnchor()) {
		case 0:
			for (int i = nu.length; i > 0; i--)
				batch.draw(numbers[nu[i - 1]], this.getX()+ (nu.length - i) * (sizeW + spacing),
						this.getY());
			break;
		case 1:
			for (int i = nu.length; i > 0; i--)
				batch.draw(
						numbers[nu[i - 1]],
						this.getX() + (nu.length - i) * (sizeW + spacing), this.getY()
								- sizeH);
			break;
		// Anchors 2 and 3 put the last digit at x and extend the row towards smaller x. Anchors 1
		// and 3 also subtract sizeH from y.
		case 2:
			for (int i = nu.length; i > 0; i--)
				batch.draw(numbers[nu[i - 1]],
						this.getX() - (sizeW + spacing) * (i - 1), this.getY());
			break;
		case 3:
			for (int i = nu.length; i > 0; i--)
				batch.draw(numbers[nu[i - 1]],
						this.getX() - (sizeW + spacing) * (i - 1), this.getY()
								- sizeH);
			break;
		case 4:
			for (int i = nu.length; i > 0; i--) {
				// Integer arithmetic for the cells. With 3 digits, 20-pixel cells and no spacing,
				// offx=20 and the digits span x-30 to x+30.
				float offx = (nu.length - 1) * sizeW / 2 + (nu.length - 1) * spacing / 2;
				float offy = sizeH / 2;
				batch.draw(numbers[nu[i - 1]], this.getX() + offx - sizeW
						/ 2 - (sizeW + spacing) * (i - 1), this.getY() - offy);
			}
			break;
		}
	}
}
