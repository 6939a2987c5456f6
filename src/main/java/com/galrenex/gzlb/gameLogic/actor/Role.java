/*
 * The player's shooter sprite, aimed by taps. fire(px, py) checks canShot, records the result in
 * Engine.canShot, starts the attack animation, tilts the gun within 15 degrees, plays the gun's
 * sound and either spawns a floor particle at the tap or, for GUN_2, launches a flying bullet that
 * calls Engine.bombEnemy on arrival. run() returns the sprite to idle when the animation ends,
 * spawning the muzzle effect, and shows a heal tip when Engine.roleBlood is low. A click heals for
 * 100 money, or for free during the heal tutorial step. isRole enables the hit marker and heal
 * tip, and isGun enables aiming and effects.
 */
package com.galrenex.gzlb.gameLogic.actor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galrenex.gzlb.GMain;
import com.galrenex.gzlb.core.exSprite.particle.GParticleSprite;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.gameLogic.Data;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.Message;
import com.galrenex.gzlb.gameLogic.SSound;
import com.galrenex.gzlb.gameLogic.Tools;
import com.galrenex.gzlb.gameLogic.scene.MainScence;
import com.galrenex.gzlb.gameLogic.util.MyImage;
import com.galrenex.gzlb.gameLogic.util.MySprite;

public class Role extends MySprite {
	static final byte ST_STOP = 0;
	static final byte ST_ATTACK = 1;
	/**
	 * ST_ATTACK here blocks new shots in canShot until move() sees the animation finish.
	 */
	int curStatus;
	public int gunIndex;
	int x, y;
	public boolean isRole, isGun;

	/**
	 * Muzzle offsets from the sprite position, set by initSpace from gunIndex and used for the
	 * muzzle effect and the GUN_2 bullet start.
	 */
	int spaceX, spaceY;
	int w, h;

	public Role(String animationPack, String animationName) {
		super(animationPack, animationName);
	}

	public void init(int startX, int startY, boolean isRole, boolean isGun) {
		x = startX;
		y = startY;
		w = (int) getWidth();
		h = (int) getHeight();
		this.isRole = isRole;
		this.isGun = isGun;
		setPosition(x, y);
		setState(ST_STOP);
		addListener(listener);
	}

	MySprite hit;

	/**
	 * When isRole is true this must run before fire(), because moveHit repositions the hit sprite
	 * created here.
	 */
	public void addHit() {
		if (isRole) {
			hit = new MySprite("hit", "g_0");
			hit.setPosition(Engine.hitX, Engine.hitY);
			hit.setTouchable(Touchable.disabled);
			GStage.addToLayer(GLayer.effect, hit);
		}
	}

	/**
	 * Reads gunIndex, so call it after setGunIndex; other indexes keep the previous offsets.
	 */
	public void initSpace() {
		switch (gunIndex) {
		case 0:
			spaceX = 41;
			spaceY = -12;
			break;
		case 1:
			spaceX = 57;
			spaceY = -14;
			break;
		case 2:
			spaceX = 39;
			spaceY = -12;
			break;
		case 3:
			spaceX = 74;
			spaceY = 8;
			break;
		default:
			break;
		}
	}

	/**
	 * Unlike the turret, this does not check Engine.isPause().
	 */
	public void run() {
		move();
		addBloodTip();
	}

	public void moveHit(int x, int y) {
		if (isRole) {
			hit.setPosition(x, y);
		}
	}

	public void move() {
		switch (curStatus) {
		case ST_STOP:
			changeAnimation("r_1");
			break;
		case ST_ATTACK:
			if (getAnimationComplete()) {
				setState(ST_STOP);
				if (isGun) {
					// The last aim angle is added to the muzzle y, so an aim of -15 raises the
					// effect 15 px.
					GParticleSprite effect = Engine.fire_Particle[gunIndex].create(x + spaceX, y + spaceY + degree);
					effect.setRotation(degree);
					effect.setScale(2, 2);
					Engine.initBulletTime();
				}

			}
			break;
		default:
			break;
		}
	}

	boolean haveTip = false;
	MySprite tip;

	void addBloodTip() {
		if (isRole) {
			// Integer threshold: TotalBlood 500 gives 375, at or below which the tip appears.
			if (Engine.roleBlood <= Engine.TotalBlood * 3 / 4) {
				if (!haveTip) {
					tip = new MySprite("shenming", "g_0");
					tip.setPosition(x - 6, y - h - 20);
					GStage.addToLayer(GLayer.effect, tip);
					haveTip = true;
					// The tip shares the click listener, so tapping it heals.
					tip.addListener(listener);
					Engine.initRoleBloodTeach();
				}
			} else {
				GStage.removeActor(GLayer.effect, tip);
				haveTip = false;
			}
		}

	}

	void roleAddBlood() {
		// Heals 125, capped at TotalBlood.
		Engine.roleBlood += 125;
		Engine.roleBlood = Math.min(Engine.TotalBlood, Engine.roleBlood);
		addHeartFly();
		SSound.playSound("blood.ogg");
	}

	void addHeartFly() {
		Engine.addHeartFly(x, y - h - 20);
		Engine.support_Particle[8].create(x, y + 25);
	}

	InputListener listener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);

			// Clicks do nothing at full health.
			if (Engine.roleBlood < Engine.TotalBlood) {
				if (Engine.teachId == Engine.T_ADD_ROLE_BLOOD) {
					roleAddBlood();
					Engine.resetTeachData();
				} else {
					if (Engine.money < 100) {
						if (Message.openRank()) {
							GMain.msg.toSendState(3);
						}
					} else {
						roleAddBlood();
						Engine.money -= 100;
					}
				
				}
			}
		};
	};

	void setState(int curStatus) {
		this.curStatus = curStatus;
	}

	boolean isInShotArea(int px, int py) {
		// area[1] stays 0 from array initialization.
		int[] area = new int[4];
		area[0] = 265;
		area[2] = 587;
		area[3] = 423;

		int[] ponit = { px, py, 1, 1 };
		return Tools.inArea(area, ponit);

	}
	
	boolean isInMidButton(int px, int py){
		
		int	mX = 773;
		int mY = 5;
		int[] area = { mX, mY, 70, 70 };
		int[] ponit = { px, py, 1, 1 };
		return Tools.inArea(area, ponit);
	}
	
	
	boolean isInAchieveButton(int px,int py){
		int[] area = { GMain.mainScence.achieveIconX, GMain.mainScence.achieveIconY, 66, 66 };
		int[] ponit = { px, py, 1, 1 };
		return Tools.inArea(area, ponit);
	}
	
	

	public boolean canShot(int px, int py) {
		boolean can = false;
		// A shot needs an unpaused game, a point inside the shot area and a point outside the mid
		// and achievement buttons.
		if (!Engine.isPause()&&isInShotArea(px,py)&&!isInMidButton(px, py)&&!isInAchieveButton(px,py)) {
			// With both supply and bullets exhausted no shot is made, and state 3 is sent only
			// when Message.openRank() returns true.
			if (Engine.isSupplyOver(Engine.gunIndex) && Engine.isBulletOver()) {
				if (Message.openRank()) {
					GMain.msg.toSendState( 3);
				}

			} else {
				// Otherwise bullets must remain and no attack animation may be running.
				if (!Engine.isBulletOver() && curStatus != ST_ATTACK) {
					can = true;
				}
			}

		
		}
		return can;

	}

	/**
	 * Last aim angle, kept for the muzzle effect that move() spawns when the attack animation
	 * ends.
	 */
	int degree;

	public void fire(int px, int py) {

		if (!canShot(px, py)) {
			Engine.canShot = false;
		} else {
			Engine.canShot = true;
			setState(ST_ATTACK);
			changeAnimation(getAnimationPack(), "r_0", 0, false);
			if (isGun) {
				degree = Tools.getDegrees(x, y, px, py);
				// Shifts by 90 and clamps to -15..15: a getDegrees result of 120 gives 30, clamped
				// to 15.
				degree = Math.max(-15, Math.min(15, degree - 90));
				setRotation(degree);
			}

			// Only GUN_2 launches a delayed bullet; the other guns spawn a floor particle at the
			// tap instead.
			if (isGun && Engine.gunIndex == Engine.GUN_2) {
				addBullet();
			}
			SSound.playSound(SSound.fireSounds[Engine.gunIndex]);
			if (isGun && Engine.gunIndex != Engine.GUN_2) {
				Engine.hitFloor_Particle[Engine.gunIndex].create(px, py);
			}
			moveHit(px, py);
		}
	}

	/**
	 * Flies for 0.5 s, then is removed. The runnable uses Engine.hitX, hitY and gunIndex as they
	 * were at launch, then calls bombEnemy with 100 and the gun's first data value.
	 */
	void addBullet() {
		final int bombX = Engine.hitX, bombY = Engine.hitY, bombGun = Engine.gunIndex;
		final MyImage bulletImage = new MyImage(MainScence.uiAtlas.findRegion("06"), x
				+ spaceX, y + spaceY, 4);
		// This local angle shadows the field degree, so the bullet's rotation does not change the
		// muzzle effect's angle.
		int degree = Tools.getDegrees(x + spaceX,
				y + spaceY, Engine.hitX, Engine.hitY);
		bulletImage.setRotation(degree - 90);
		MoveToAction move = Actions.moveTo(Engine.hitX, Engine.hitY,
				0.5f);
		RunnableAction runAction = Actions.run(new Runnable() {
			@Override
			public void run() {
				GStage.removeActor(GLayer.bullet, bulletImage);
				Engine.gunHit_Particle[bombGun].create(bombX, bombY);
				Engine.bombEnemy(bombX, bombY, 100, Data.gunData[bombGun][0]);
			}
		});
		SequenceAction all = Actions.sequence(move, runAction);
		bulletImage.addAction(all);
		GStage.addToLayer(GLayer.bullet, bulletImage);
	}

	public int getGunIndex() {
		return gunIndex;
	}

	/**
	 * Does not recompute spaceX and spaceY; call initSpace afterwards.
	 */
	public void setGunIndex(int gunIndex) {
		this.gunIndex = gunIndex;
	}

}
