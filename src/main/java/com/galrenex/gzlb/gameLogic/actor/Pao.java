/*
 * A placed turret that, once per unpaused frame, counts down a cooldown, starts its attack
 * animation when an eligible enemy is in its row and within reach, and hands a bullet to Engine
 * when that animation completes. init(int, int, ...) positions it and adds it and its shadow to
 * the stage, while init(Pao) copies combat stats from a template and derives the reach line
 * targetX. run() drives the cooldown, the animation state, the repair tip and the hp bar in that
 * order. Damage arrives through hurt(), and clicks on the turret, tip or sell icon share one
 * listener that either sells or repairs. dismiss() detaches its overlays, frees its slot in
 * Engine.putPao and saves through Record.
 */
package com.galrenex.gzlb.gameLogic.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galrenex.gzlb.GMain;
import com.galrenex.gzlb.core.exSprite.GShapeSprite;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.Message;
import com.galrenex.gzlb.gameLogic.Record;
import com.galrenex.gzlb.gameLogic.SSound;
import com.galrenex.gzlb.gameLogic.scene.MainScence;
import com.galrenex.gzlb.gameLogic.util.MyImage;
import com.galrenex.gzlb.gameLogic.util.MySprite;

public class Pao extends MySprite {
	static final byte ST_STOP = 0;
	static final byte ST_ATTACK = 1;
	/**
	 * Holds ST_STOP or ST_ATTACK; move() branches on it every frame and runAttackFrequency() will
	 * not start an attack while it is ST_ATTACK.
	 */
	byte curStatus;

	public int type, spaceX, spaceY;

	/**
	 * range is multiplied by Engine.span in init(Pao) to get targetX; pointID must equal an
	 * enemy's pointID for that enemy to be a target.
	 */
	public int attackPower, range = 1, pointID;
	public int hp, hpMax;
	/**
	 * Frame countdown: attackSpeed 30 means an attack can start at most once every 31 unpaused
	 * frames, 30 to count down plus the frame that checks.
	 */
	public int attackFrequency = 30;
	public short attackSpeed = 30;
	public short attackDegree = 0;
	/**
	 * Enemies with x at or below this value are in reach; it stays 0 until init(Pao) runs.
	 */
	int targetX;

	/**
	 * Placement position cached by init and used to place the shadow, hp bar, tip, sell icon and
	 * particles.
	 */
	int x, y;
	public boolean sell;
	/**
	 * Only gates drawing of the hp bar.
	 */
	boolean visible = true;

	public MyImage shadowImage;
	MyImage sellImage;
	GShapeSprite hpFillSprite, hpFrameSprite;
	int w,h;
	public Pao() {
		range = 1;
		sell = false;
		attackFrequency = 30;
		attackSpeed = 30;
		attackDegree = 0;
		visible = true;
	}

	public Pao(String animationPack, String animationName) {
		super(animationPack, animationName);
	}

	/**
	 * x comes from startX and y from startY. pointID is also the slot index that dismiss()
	 * clears in Engine.putPao.
	 */
	public void init(int startX, int startY, int paoIndex, int rowNo, GLayer layer) {
		x = startX;
		y = startY;
		type = paoIndex;
		pointID = rowNo;
		curStatus = ST_STOP;
		setPosition(x, y);
		hpFillSprite = new GShapeSprite();
		hpFrameSprite = new GShapeSprite();
		// Size of the current animation, used to raise the hp bar and tip above the sprite.
		w=(int) getWidth();
		h=(int) getHeight();
		// Only types 0 and 1 get a ground shadow, drawn 3 px lower on the map layer.
		if (paoIndex == 0 || paoIndex == 1) {
			shadowImage = new MyImage(MainScence.uiAtlas.findRegion("133"), x, y + 3, 5);
			GStage.addToLayer(GLayer.map, shadowImage);
		}
		GStage.addToLayer(layer, this);
		addListener(listener);
		Engine.support_Particle[8].create(x, y);
	}

	public void init(Pao pao) {
		this.attackPower = pao.attackPower;
		this.range = pao.range;
		// hp and hpMax both take the template's hp, so the turret starts at full health.
		this.hpMax = hp = pao.hp;
		this.attackDegree = pao.attackDegree;
		this.attackSpeed = pao.attackSpeed;

		// With range 1 this is Engine.minDis + Engine.span; each extra range step adds one more
		// span.
		targetX = Engine.minDis + range * Engine.span;
	}

	/**
	 * Types outside 0 to 3 leave spaceX and spaceY at their previous values.
	 */
	public void initSpace() {
		switch (type) {
		case 0:
			spaceX = 22;
			spaceY = -21;
			break;
		case 1:
			spaceX = 34;
			spaceY = -34;
			break;
		case 2:
			spaceX = 29;
			spaceY = -37;
			break;
		case 3:
			spaceX = 59;
			spaceY = -49;
			break;
		default:
			break;
		}
	}

	public void run() {
		// While paused nothing advances, including the hp bar's display countdown.
		if (!Engine.isPause()) {
			runAttackFrequency();
			move();
			addBloodTip();
			addHpLine();
		}
	}

	public void move() {
		switch (curStatus) {
		case ST_STOP:
			// Idle animation "p_1" is re-applied every frame while stopped.
			changeAnimation(getAnimationPack(), "p_1", 0, false);
			break;
		case ST_ATTACK:
			// The bullet is created only when the "p_0" attack animation has finished, then the
			// turret returns to idle.
			if (getAnimationComplete()) {
				finishAttack();
			}
			break;
		default:
			break;
		}
	}

	private void finishAttack() {
		Engine.createBullet(this);
		setStatus(ST_STOP);
	}

	boolean isAttack() {
		return curStatus == ST_ATTACK;
	}

	boolean canAttack() {
		// Returns on the first enemy that is not hurt, shares this turret's row and has x <=
		// targetX.
		for (Enemy enemy : Engine.enemys) {
			if (!enemy.isHurt() && enemy.x <= targetX && enemy.pointID == pointID) {
				// types 0 and 1 cannot target enemy 8
				if (!(enemy.id == Engine.ENEMY_AIREPLAN && (type == 0 || type == 1))) {
					return true;
				}
			}
		}

		return false;
	}

	void runAttackFrequency() {
		if (attackFrequency > 0) {
			attackFrequency--;
		} else {
			// If no target exists the counter stays at 0, so this check repeats every frame until
			// one appears.
			if (!isAttack() && canAttack()) {
				setStatus(ST_ATTACK);
				changeAnimation(getAnimationPack(), "p_0", 0, false);
				attackFrequency = getAttackFrequency();
				SSound.playSound("paohit.ogg");
			}
		}
	}

	int getAttackFrequency() {

		// The floor of 1 keeps a zero or negative attackSpeed from producing a zero cooldown.
		return Math.max(getSpeed(), 1);
	}

	short getSpeed() {
		return attackSpeed;
	}

	void setStatus(byte st) {
		curStatus = st;
	}

	public byte getStatus() {

		return curStatus;
	}

	/**
	 * Frames left to show the hp bar; hurt() and paoAddBlood() set it to 96.
	 */
	int showHpTime;

	void addHpLine() {
		showHpTime--;
		// Once the countdown runs out the bar is cleared even if the turret is still damaged.
		if (showHpTime <= 0) {
			bloodGroup.clear();
			return;
		}
		// The bar is drawn only for a damaged but living turret.
		if (visible && hp > 0&&hp<hpMax) {
			bloodGroup.clear();
			drawRect(Color.BLACK, x - 20, Math.max(0, y - h - 8), 40, 8);
			// Fill width scales hp to 38 px: hp 50 of hpMax 100 gives 50 * 38 / 100 = 19 px;
			// Math.max keeps both rectangles from going above the top edge.
			drawRect(Color.GREEN, x - 18, Math.max(2, y - h - 6), hp * 38 / hpMax, 4);
			GStage.addToLayer(GLayer.bullet, bloodGroup);
		}
	}

	Group bloodGroup = new Group();

	/**
	 * Black goes to hpFrameSprite and any other color to hpFillSprite, so the frame and fill never
	 * overwrite each other.
	 */
	void drawRect(Color color, int x, int y, int w, int h) {
		if (color == Color.BLACK) {
			hpFrameSprite.setColor(color);
			hpFrameSprite.createRectangle(true, x, y, w, h);
			bloodGroup.addActor(hpFrameSprite);
		} else {
			hpFillSprite.setColor(color);
			hpFillSprite.createRectangle(true, x, y, w, h);
			bloodGroup.addActor(hpFillSprite);
		}
	}

	public void hurt(int attack) {
		// hp is not clamped and can go below zero.
		hp -= attack;
		showHpTime = 48 * 2;
		if (hp <= 0) {
			Engine.support_Particle[1].create(x, y - h / 2);
			dismiss();
			System.out.println("炮被炸掉");
			SSound.playSound("enemydie5.ogg");
		}
	}

	void dismiss() {
		Engine.paos.removeElement(this);
		GStage.removeActor(GLayer.sprite, this);
		GStage.removeActor(GLayer.map, shadowImage);
		GStage.removeActor(GLayer.bullet, tip);
		GStage.removeActor(GLayer.top, sellImage);
		
		if(hpFillSprite!=null){
			hpFillSprite.clear();
			hpFillSprite.remove();
		}
		if(hpFrameSprite!=null){
			hpFrameSprite.clear();
			hpFrameSprite.remove();
		}
		
		// Frees this turret's slot in Engine.putPao before the layout is saved.
		Engine.putPao[pointID] = -1;
		Record.writePaoDB();
	}

	boolean haveTip = false;
	MySprite tip;

	void addBloodTip() {
		// Integer threshold: hpMax 100 gives 75, so the tip appears at hp 75 and is removed once
		// hp rises above it.
		if (hp <= hpMax * 3 / 4) {
			// haveTip keeps the tip and the repair tutorial prompt from being created again each
			// frame.
			if (!haveTip) {
				tip = new MySprite("banshou1", "g_0");
				tip.setPosition(x, y - h - 12);
				GStage.addToLayer(GLayer.bullet, tip);
				haveTip = true;
				// The tip shares the turret's click listener, so tapping it repairs too.
				tip.addListener(listener);
				Engine.initPaoBloodTeach(x, y - h / 2);
			}
		} else {
			GStage.removeActor(GLayer.bullet, tip);
			haveTip = false;
		}
	}

	void paoAddBlood() {
		// Adds a quarter of hpMax, then caps: hpMax 100 and hp 90 gives 115, clamped to 100.
		this.hp += hpMax * 1 / 4;;
		hp = Math.min(hpMax, hp);
		showHpTime = 48 * 2;
		addHeartFly();
		SSound.playSound("blood.ogg");
	}

	void addHeartFly() {
		Engine.addHeartFly(x, y - h - 12);
		Engine.support_Particle[8].create(x, y);
	}

	InputListener listener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// The price comes from MainScence.paoPrice as text, indexed by type.
			int buyMoney = Integer.parseInt(MainScence.paoPrice[type]);
			if (sell) {
				dismiss();
				// Selling refunds a quarter of the purchase price.
				Engine.money += buyMoney * 0.25;
				System.out.println("卖出炮");
				SSound.playSound("buysuccess.ogg");
			} else if (hp < hpMax) {
				// During the repair tutorial step the repair is free and resets the tutorial
				// state.
				if (Engine.teachId == Engine.T_ADD_PAO_BLOOD) {
					Engine.resetTeachData();
					paoAddBlood();
				} else {
					// A repair costs a quarter of the price, truncated: price 150 gives 37.
					int decMoney = (int) (buyMoney * 0.25);
					if (Engine.money < decMoney) {
						// With too little money the repair is skipped, and state 3 is sent only
						// when Message.openRank() returns true.
						if (Message.openRank()) {
							GMain.msg.toSendState(3);
						}
					} else {
						paoAddBlood();
						Engine.money -= decMoney;
					}

				
				}
			}
		}
	};

	/**
	 * In sell mode the icon sits 40 px up and left on the top layer and shares the listener, so
	 * tapping the icon or the turret sells it.
	 */
	public void addSell(boolean canSell) {
		sell = canSell;
		if (sell) {
			sellImage = new MyImage(MainScence.uiAtlas.findRegion("07"), x - 40, y - 40, 0);
			GStage.addToLayer(GLayer.top, sellImage);
			sellImage.setTouchable(Touchable.enabled);
			sellImage.addListener(listener);
		} else {
			GStage.removeActor(GLayer.top, sellImage);
		}

	}
}
