/*
 * Static helpers for a libGDX scene2d UI. drawNum lays out an integer as one Image per digit, cut
 * from a horizontal strip of glyphs, and stores them in the shared num array so removeNum can
 * later take them off the stage or a group. The mask methods put full-screen or rectangular tinted
 * shapes on a layer, and the rest is plane geometry for distances, angles and rotation. Because
 * num holds only the digits of the last drawNum call, removeNum must run before the next drawNum,
 * or the earlier digits can no longer be reached through it.
 */
package com.galrenex.gzlb.gameLogic.util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galrenex.gzlb.GMain;
import com.galrenex.gzlb.core.exSprite.GShapeSprite;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GRes;
import com.galrenex.gzlb.core.util.GStage;

import java.util.Random;
import java.util.Vector;

public class GameTools {

	/**
	 * drawNum reads only the horizontal part of an anchor: the three LEFT, the three HCENTER and
	 * the three RIGHT values each share one layout, and y is used as given.
	 */
	public static final byte LEFT_TOP = 0;
	public static final byte LEFT_VCENTER = 1;
	public static final byte LEFT_BOTTOM = 2;
	public static final byte HCENTER_TOP = 3;
	public static final byte HCENTER_VCENTER = 4;
	public static final byte HCENTER_BOTTOM = 5;
	public static final byte RIGHT_TOP = 6;
	public static final byte RIGHT_VCENTER = 7;
	public static final byte RIGHT_BOTTOM = 8;
	/**
	 * Digit images from the most recent drawNum call; each call replaces the array.
	 */
	static Image[] num;
	/**
	 * Set by addMask(GLayer) and cleared by removeMask.
	 */
	public static boolean maskAdded = false;
	static GShapeSprite maskSprite;
	/**
	 * At most one overlay from addRgbMask is tracked here, because addRgbMask removes the previous
	 * one first.
	 */
	static GShapeSprite rgbShapeSprite;
	/**
	 * Each digit is detached from its parent and has its actions and listeners cleared, and GStage
	 * is also asked to drop it from the ui layer; the array itself is kept.
	 */
	public static void removeNum() {
		if (num != null) {
			for (int i = 0; i < num.length; i++) {
				if (num[i] != null) {
					num[i].remove();
					num[i].clear();
					GStage.removeActor(GLayer.ui, num[i]);
				}
			}
		}
	}
	
	public static void removeNum(Group group) {
		if (num != null) {
			for (int i = 0; i < num.length; i++) {
				if (num[i] != null) {
					num[i].remove();
					num[i].clear();
					group.removeActor(num[i]);
				}
			}
		}
	}

	/**
	 * Splits src on each occurrence of key, trims every piece and drops empty ones, so repeated
	 * separators and blank lines yield nothing. Example: "a\r\nb\n\nc" split on "\n" finds "a"
	 * (its trailing '\r' cut off), then "b", then an empty piece that is dropped, then "c" after
	 * the last separator, giving {"a","b","c"}.
	 */
	public static String[] splitString(String src,String key) {	    	
		Vector vt = new Vector();    
		int w = 0;
		int key_length = key.length();
		boolean end = false;
		do{		
			int pos = src.indexOf(key, w);
			if (pos == -1) {
				pos = src.length();
				end = true;
			}
			int cr_pos = pos;
			// drop a trailing '\r' before the separator
			if (pos > 0) {
				if (src.charAt(pos-1) == '\r') pos--;
			}
			String s = src.substring(w, pos).trim();
			if (!s.equals("")) {
				vt.addElement(s);
			}
			// Restoring the separator position makes the next search start just past key, even
			// when a '\r' was trimmed from the piece.
			pos = cr_pos;
			w = pos + key_length;
		}while(!end);
		
		String[] cs = new String[vt.size()];
		vt.copyInto(cs);
		return cs;
	}

	/**
	 * Adds one Image per decimal digit to layer, each cut from numImage at column digit*w, so the
	 * strip must hold glyphs 0–9 side by side, each w wide and h high. Digits are spaced w+during
	 * apart. Left anchors start the leading digit at x, centre anchors shift the start back by
	 * half the row, and right anchors put the units digit at x and walk leftward.
	 */
	public static void drawNum(TextureRegion numImage, int number, float x,
			float y, int w, int h, int anchor, int during,GLayer layer) {
		int shotBit = 0;
		int[] numList = new int[10];
		do {
			// Digits are collected units first. The do-while gives 0 one digit, and ten slots
			// cover every non-negative int, which has at most ten digits.
			numList[shotBit] = number % 10;
			number = number / 10;
			shotBit++;
		} while (number > 0);
		float widthL = w;
		num = new Image[shotBit];
		switch (anchor) {
		case LEFT_TOP:
		case LEFT_VCENTER:
		case LEFT_BOTTOM:
			for (int i = shotBit - 1; i >= 0; i--) {
				TextureRegion numRegion = GRes.createRegionFromTextureRegion(
						numImage, numList[i] * w, 0, w, h);
				num[i] = new Image(numRegion);
		     num[i].setPosition(x,y);
				GStage.addToLayer(layer, num[i]);
				x = x + during + widthL;
			}
			break;
		case HCENTER_TOP:
		case HCENTER_VCENTER:
		case HCENTER_BOTTOM:
			// Example: three digits with w=20 and during=2 shift x back by 22*2/2 = 22, so the
			// left edges land at x-22, x and x+22, centred on x.
			x = x - (during + widthL) * (shotBit - 1) / 2;
			for (int i = shotBit - 1; i >= 0; i--) {
				TextureRegion numRegion = GRes.createRegionFromTextureRegion(
						numImage, numList[i] * w, 0, w, h);
				num[i] = new Image(numRegion);
		   num[i].setPosition(x,y);
				GStage.addToLayer(layer, num[i]);
				x = x + during + widthL;
			}
			break;
		case RIGHT_TOP:
		case RIGHT_VCENTER:
		case RIGHT_BOTTOM:
			// Iterating from the units digit places it at x, with each higher digit one step
			// further left.
			for (int i = 0; i <= shotBit - 1; i++) {
				TextureRegion numRegion = GRes.createRegionFromTextureRegion(
						numImage, numList[i] * w, 0, w, h);
				num[i] = new Image(numRegion);
		   num[i].setPosition(x,y);
				GStage.addToLayer(layer, num[i]);
				x = x - (during + widthL);
			}
			break;
		}
	}

	/**
	 * Same layout as the layer version, but the digits are added to group, so x and y are in the
	 * group's coordinates.
	 */
	public static void drawNum(Group group,TextureRegion numImage, int number, float x,
			float y, int w, int h, int anchor, int during) {
		int shotBit = 0;
		int[] numList = new int[10];
		do {
			numList[shotBit] = number % 10;
			number = number / 10;
			shotBit++;
		} while (number > 0);
		float widthL = w;
		num = new Image[shotBit];
		switch (anchor) {
		case LEFT_TOP:
		case LEFT_VCENTER:
		case LEFT_BOTTOM:
			for (int i = shotBit - 1; i >= 0; i--) {
				TextureRegion numRegion = GRes.createRegionFromTextureRegion(
						numImage, numList[i] * w, 0, w, h);
				num[i] = new Image(numRegion);
		     num[i].setPosition(x,y);
		    group.addActor(num[i]);
				x = x + during + widthL;
			}
			break;
		case HCENTER_TOP:
		case HCENTER_VCENTER:
		case HCENTER_BOTTOM:
			x = x - (during + widthL) * (shotBit - 1) / 2;
			for (int i = shotBit - 1; i >= 0; i--) {
				TextureRegion numRegion = GRes.createRegionFromTextureRegion(
						numImage, numList[i] * w, 0, w, h);
				num[i] = new Image(numRegion);
		   num[i].setPosition(x,y);
		    group.addActor(num[i]);
				x = x + during + widthL;
			}
			break;
		case RIGHT_TOP:
		case RIGHT_VCENTER:
		case RIGHT_BOTTOM:
			for (int i = 0; i <= shotBit - 1; i++) {
				TextureRegion numRegion = GRes.createRegionFromTextureRegion(
						numImage, numList[i] * w, 0, w, h);
				num[i] = new Image(numRegion);
		   num[i].setPosition(x,y);
		    group.addActor(num[i]);
				x = x - (during + widthL);
			}
			break;
		}
	}

	/**
	 * After laying out the digits as in the unscaled group version, the whole group is scaled, so
	 * the spacing and every other child of group scale with it.
	 */
	public static void drawNum(Group group,TextureRegion numImage, int number, float x,
			float y, int w, int h, int anchor, int during,float sclx,float scly) {
		int shotBit = 0;
		int[] numList = new int[10];
		do {
			numList[shotBit] = number % 10;
			number = number / 10;
			shotBit++;
		} while (number > 0);
		float widthL = w;
		num = new Image[shotBit];
		switch (anchor) {
		case LEFT_TOP:
		case LEFT_VCENTER:
		case LEFT_BOTTOM:
			for (int i = shotBit - 1; i >= 0; i--) {
				TextureRegion numRegion = GRes.createRegionFromTextureRegion(
						numImage, numList[i] * w, 0, w, h);
				num[i] = new Image(numRegion);
		     num[i].setPosition(x,y);
		    group.addActor(num[i]);
				x = x + during + widthL;
			}
			break;
		case HCENTER_TOP:
		case HCENTER_VCENTER:
		case HCENTER_BOTTOM:
			x = x - (during + widthL) * (shotBit - 1) / 2;
			for (int i = shotBit - 1; i >= 0; i--) {
				TextureRegion numRegion = GRes.createRegionFromTextureRegion(
						numImage, numList[i] * w, 0, w, h);
				num[i] = new Image(numRegion);
		   num[i].setPosition(x,y);
		    group.addActor(num[i]);
				x = x + during + widthL;
			}
			break;
		case RIGHT_TOP:
		case RIGHT_VCENTER:
		case RIGHT_BOTTOM:
			for (int i = 0; i <= shotBit - 1; i++) {
				TextureRegion numRegion = GRes.createRegionFromTextureRegion(
						numImage, numList[i] * w, 0, w, h);
				num[i] = new Image(numRegion);
		   num[i].setPosition(x,y);
		    group.addActor(num[i]);
				x = x - (during + widthL);
			}
			break;
		}
		group.setScale(sclx, scly);
	}
	
	/**
	 * Each digit is scaled about its own centre and always added to the ui layer. The step uses
	 * w*sclx so scaled glyphs keep their spacing; for example, w=20, sclx=1.5 and during=2 give a
	 * 32-pixel step.
	 */
	public static void drawNum(TextureRegion numImage, int number, float x,
			float y, int w, int h, int anchor, int during,float sclx,float scly) {
		int shotBit = 0;
		int[] numList = new int[10];
		do {
			numList[shotBit] = number % 10;
			number = number / 10;
			shotBit++;
		} while (number > 0);
		float widthL = w*sclx;
		num = new Image[shotBit];
		switch (anchor) {
		case LEFT_TOP:
		case LEFT_VCENTER:
		case LEFT_BOTTOM:
			for (int i = shotBit - 1; i >= 0; i--) {
				TextureRegion numRegion = GRes.createRegionFromTextureRegion(
						numImage, numList[i] * w, 0, w, h);
				num[i] = new Image(numRegion);
		     num[i].setPosition(x,y);
		     num[i].setOrigin(num[i].getWidth()/2,num[i].getHeight()/2);
		     num[i].setScale(sclx, scly);
				GStage.addToLayer(GLayer.ui, num[i]);
				x = x + during + widthL;
			}
			break;
		case HCENTER_TOP:
		case HCENTER_VCENTER:
		case HCENTER_BOTTOM:
			x = x - (during + widthL) * (shotBit - 1) / 2;
			for (int i = shotBit - 1; i >= 0; i--) {
				TextureRegion numRegion = GRes.createRegionFromTextureRegion(
						numImage, numList[i] * w, 0, w, h);
				num[i] = new Image(numRegion);
		   num[i].setPosition(x,y);
		   num[i].setOrigin(num[i].getWidth()/2,num[i].getHeight()/2);
		   num[i].setScale(sclx, scly);
				GStage.addToLayer(GLayer.ui, num[i]);
				x = x + during + widthL;
			}
			break;
		case RIGHT_TOP:
		case RIGHT_VCENTER:
		case RIGHT_BOTTOM:
			for (int i = 0; i <= shotBit - 1; i++) {
				TextureRegion numRegion = GRes.createRegionFromTextureRegion(
						numImage, numList[i] * w, 0, w, h);
				num[i] = new Image(numRegion);
		   num[i].setPosition(x,y);
		   num[i].setOrigin(num[i].getWidth()/2,num[i].getHeight()/2);
		   num[i].setScale(sclx, scly);
				GStage.addToLayer(GLayer.ui, num[i]);
				x = x - (during + widthL);
			}
			break;
		}
	}


	

	static Random rnd = new Random();

	/**
	 * Returns a value from 0 to max-1; Random.nextInt throws IllegalArgumentException when max is
	 * not positive.
	 */
	public static int getRandomNum(int max) {
		return rnd.nextInt(max);
	}
	
	/**
	 * Covers the whole game area with a half-transparent black rectangle. Each call creates a new
	 * sprite and keeps only the latest, which is the one removeMask removes.
	 */
	public static void addMask(GLayer lay){
		maskSprite=new GShapeSprite();
		maskSprite.createRectangle(true, 0, 0, GMain.GAME_WIDTH,GMain.GAME_HEIGHT);
		maskSprite.setColor(0, 0, 0,0.5f);
		GStage.addToLayer(lay, maskSprite);
		maskAdded=true;
	}
	public static void removeMask(GLayer lay){
		GStage.removeActor(lay, maskSprite);
		maskAdded=false;
	}
	public static void addRgbMask(float r,float g,float b,float a,GLayer lay){
		// Removing first keeps only one tinted overlay from this method on the layer at a time.
		removeRgbMask(lay);
		System.out.println("addRgbMask");
		rgbShapeSprite=new GShapeSprite();
		rgbShapeSprite.createRectangle(true, 0, 0, GMain.GAME_WIDTH,GMain.GAME_HEIGHT);
		rgbShapeSprite.setColor(r,g,b,a);
		GStage.addToLayer(lay, rgbShapeSprite);
	}
	public static void removeRgbMask(GLayer lay){
		System.out.println("removeRgbMask");
		GStage.removeActor(lay, rgbShapeSprite);
	}
		/**
		 * Adds a w-by-h tinted rectangle at (x, y) on lay; no reference to it is kept, so
		 * removeMask and removeRgbMask do not reach it.
		 */
		public static void addMask(float r,float g,float b,float a,GLayer lay,int x ,int y,int w,int h){
		GShapeSprite gShapeSprite=new GShapeSprite();
	
		gShapeSprite.setPosition(x, y);
		gShapeSprite.createRectangle(true,0, 0, w,h);
		gShapeSprite.setColor(r,g,b,a);
		GStage.addToLayer(lay, gShapeSprite);
	}
	
	
	/**
	 * Returns the children of actor's parent, that is, the actor and its siblings, or null when
	 * either is null. begin() hands out the snapshot's item array, which can be longer than the
	 * child count, with trailing nulls, and end() is called at once, so later changes to the
	 * children may alter it.
	 */
	public static Actor[] getGroupChilderAllActor(Actor actor){
		 Actor[] actors=null;
	SnapshotArray<Actor> allSnapshotArray=null;
	if (actor==null||actor.getParent()==null){
	}else {
		Group parActor=actor.getParent(); 
		allSnapshotArray=parActor.getChildren();
		actors=allSnapshotArray.begin();
		allSnapshotArray.end();
	}
	return actors;
	}
	/**
	 * Rotates (x2, y2) about (x1, y1) by angle degrees, counterclockwise with y up: shift to the
	 * pivot, apply the 2D rotation matrix, shift back. Example: pivot (0,0), point (1,0) and 90
	 * give about (0,1).
	 */
	public static float[] getRotationPosXY2(float x1,float y1,float x2,float	y2,float angle)  
	{ 
		float x=x2-x1;
		float y=y2-y1;
		
		float x3=(float) (x*Math.cos(angle*Math.PI/180)-y*Math.sin(angle*Math.PI/180));  
		float y3=(float) (x*Math.sin(angle*Math.PI/180)+y*Math.cos(angle*Math.PI/180)); 
		x3=x3+x1;
		y3=y3+y1;
		return new float[]{x3,y3};
		}
	public static double getRange(double x,double y,double x2,double y2){
		x=x2-x;
		y=y2-y;
		return Math.sqrt(x*x+y*y);
	}
	/**
	 * Direction in degrees from (x, y) toward (mx, my), measured from the +x axis; atan2 gives
	 * (-180, 180], which is shifted into [0, 360), so -90 becomes 270.
	 */
	public static double getAngle_XY_X(double x,double y,double mx,double my){
		double angle=Math.atan2(my-y,mx-x)*180/Math.PI;
		if(angle<0){
			angle+=360;
		}
		return angle;
	}
	/**
	 * getX moves x by l*cos(angle) and getY moves y by l*sin(angle), with angle in degrees; for
	 * example, l=10 and angle=90 leave x unchanged up to rounding and add 10 to y.
	 */
	public static float getX(float x,float y,float l,float angle){
		return (float)(x+(l*Math.cos(getRadian(angle))));
	}
	public static float getY(float x,float y,float l,float angle){
		return (float)(y+(l*Math.sin(getRadian(angle))));
	}
	public static double getRadian(double angle){
		return Math.PI*angle/180;
	}
	public static double getAngle(double radian){
		return 180*radian/Math.PI;
	}
	


}
