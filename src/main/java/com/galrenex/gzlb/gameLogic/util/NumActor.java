/*
 * Draws an integer as a row of digit images cut from one texture region that holds the ten digits
 * side by side, each digit numW wide. set() reads the region geometry and splits the number into
 * digits, changeNum() only re-splits a new number, and draw() lays the digits out according to the
 * anchor. set() must run before draw() so the texture and sizes exist.
 */
package com.galrenex.gzlb.gameLogic.util;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 显示数字
 */

public class NumActor extends Actor {

    /**
     * Only 0 (left), 2 (right) and 6 (centered) draw anything; any other value draws nothing.
     */
    private int anchor = 0;
    private int space;
    private int srcX, srcY; //图片位置,y为底部
    private int srcW, srcH;   //图片大小
    private int digitCounter = 0;    //需要显示的位数
    private int numW;   //每个数字的宽
    /**
     * Holds digits least significant first, so 305 is stored as 5, 0, 3.
     */
    private int[] digits = new int[10];
    private Texture texture;
    int num;
    TextureRegion region;

    public NumActor(){
    }

    public NumActor(int x,int y){
        setPosition(x,y);
    }

    /**
     * @param _region TextureRegion
     * @param _num    要显示的值
     * @param _space  间距
     * @param _anchor 对齐方式
     */
    public void set(TextureRegion _region, int _num, int _space, int _anchor) {
        region = _region;
        num = _num;
        space = _space;
        anchor = _anchor;
        texture = _region.getTexture();
        srcX = _region.getRegionX();
        srcY = _region.getRegionY();            //region获取的y是距离顶部的距离。
        srcW = _region.getRegionWidth();
        srcH = _region.getRegionHeight();
        // Moves srcY by the region height so that it marks the bottom edge, as the field note
        // says.
        srcY = srcY - srcH;
        System.out.println(srcX + "," + srcY + "," + srcW + "," + srcH);
        // A 200-pixel-wide strip gives numW = 20, and digit d starts at srcX + 20 * d.
        numW = srcW / 10;                       //图片中共有10个数字
        int num = _num;
        int i = 0;
        // The do-while keeps one digit for zero, so 0 still draws "0".
        do {
            digits[i] = num % 10;
            num = num / 10;
            i++;
        } while (num > 0);
        //需要显示的位数
        digitCounter = i;
    }

    /**
     * Keeps the texture and layout from set(), and only refills the digits and their count.
     */
    public void changeNum(int _num) {
        int num = _num;
        int i = 0;
        do {
            digits[i] = num % 10;
            num = num / 10;
            i++;
        } while (num > 0);
        //需要显示的位数
        digitCounter = i;
    }

    @Override
    public void draw(Batch _spriteBatch, float parentAlpha) {
        switch (getAnchor()) {
            case 0:
                // Reads digits from the end of the array so the most significant digit comes
                // first, with each step moving numW + space to the right.
                for (int i = 0; i < digitCounter; i++) {
                    _spriteBatch.draw(texture, getX() + numW * i + space * i, getY()
                            , 0, 0
                            , numW, srcH
                            , getScaleX(), getScaleY(), getRotation()
                            , srcX + numW * digits[digitCounter - i - 1], srcY, numW, srcH
                            , false, true);
                }
                break;
            case 2:
                for (int i = 0; i < digitCounter; i++) {
                    // The row ends at getX() - space. For example, 3 digits with numW 20 and space
                    // 2 start at getX() - 66.
                    _spriteBatch.draw(texture, getX() - digitCounter * (numW +space)  + numW * i + space * i , getY()
                            , 0, 0
                            , numW, srcH
                            , getScaleX(), getScaleY(), getRotation()
                            , srcX + numW * digits[digitCounter - i - 1], srcY, numW, srcH
                            , false, true);
                }
                break;
            case 6:
                for (int i = 0; i < digitCounter; i++) {
                    // Starts half the row width left of getX(), so the row is centered on it.
                    _spriteBatch.draw(texture, getX() - digitCounter * (numW +space)  / 2  + numW * i + space * i , getY()
                            , 0, 0
                            , numW, srcH
                            , getScaleX(), getScaleY(), getRotation()
                            , srcX + numW * digits[digitCounter - i - 1], srcY, numW, srcH
                            , false, true);
                }
                break;
        }
    }

    private int getAnchor(){
        return anchor;
    }
}
