/*
 * Holds the game's shared state and rules in static fields: health, money, score, ammo and supply
 * counts, turret slots, enemy populations, pickups, achievements and the tutorial steps, which the
 * scenes read and change directly. A level starts in SM_RANK, which reads saved blood and turret
 * data, clears the lists, builds populations from Data.rankEnemyData, spreads the enemies over a
 * point-by-path grid with orderEnemy and spawns them with addRankEnemy. Timers such as ammo
 * reload, invincibility and pickup spawning advance by one step on each call of their run or init
 * method. At most one system event code is held at a time, set by setSystemEvent and cleared by
 * clearSystemEvent, and it can pause play; isPause also reports true while Message.sendpp is set.
 * loadParticleRes and the animation loaders must run before any spawn or effect method indexes the
 * arrays they fill.
 */
package com.galrenex.gzlb.gameLogic;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.galrenex.gzlb.GMain;
import com.galrenex.gzlb.core.action.exAction.GArcMoveByAction;
import com.galrenex.gzlb.core.animation.GAnimationManager;
import com.galrenex.gzlb.core.exSprite.particle.GParticleSystem;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.gameLogic.actor.Bullet;
import com.galrenex.gzlb.gameLogic.actor.Enemy;
import com.galrenex.gzlb.gameLogic.actor.Goods;
import com.galrenex.gzlb.gameLogic.actor.Pao;
import com.galrenex.gzlb.gameLogic.actor.Population;
import com.galrenex.gzlb.gameLogic.actor.Role;
import com.galrenex.gzlb.gameLogic.scene.MainScence;
import com.galrenex.gzlb.gameLogic.util.MyImage;
import com.galrenex.gzlb.gameLogic.util.NumActor;

import java.util.Iterator;
import java.util.Vector;

/**
 * Apart from the constructor, every member is static, so all callers share one copy of this state.
 */
public final class Engine {
	public static Engine me;
	public Engine() {
		// The last constructed instance is stored in me; the other methods never read it.
		me = this;
	}
	
	/**
	 * Zero, the default, equals SYS_NULL, so no event is active until setSystemEvent stores one.
	 */
	public static byte systemEvent;
	
	/**
	 * The value -1 means the tutorial overlay has no target position; removeTeach and
	 * resetTeachData restore it.
	 */
	public static int teachX = -1, teachY = -1;
	/**
	 * Each of these guards its tutorial so that it is shown at most once while the flag stays
	 * true; the reset methods here never clear them.
	 */
	public static boolean teachRoleBlood, teachPaoBlood;
		
	// 系统事件定义
		static final byte
		SYS_NULL = 0;
		public static final byte
		SYS_WIN = 1,
		SYS_FAIL = 2,
		SYS_SHOP = 3,
		SYS_MIDMENU = 4,
		SYS_ACHIEVE = 5,
		SYS_DIALOG = 6,  //剧情对话
	    SYS_BOSS_COME = 7,
		SYS_TAKE_GOODS = 8,
		SYS_PAY = 9,  // 充值
		SYS_CARD_TEACH = 10,  
		SYS_PLAY_TEACH = 11,  // 玩法教学事件
		SYS_PICK_PAO = 12;
		
		public static final byte 
		PAO_0 = 0,
		PAO_1 = 1,
		PAO_2 = 2,
		PAO_3 = 3;
		
		public static final byte //枪
		GUN_0 = 0,
		GUN_1 = 1,
		GUN_2 = 2,
		GUN_3 = 3;
		
		public static final int //玩法教学Id
		T_INTO_SHOP = 0,     //进入商店
		T_SHOP_PAO = 1,      //选炮界面
		T_BUY_PAO = 2,	     //购买炮
		T_CLOSE_SHOP = 3,    //关闭商店
		T_USE_SUPPORT = 4,	// 使用援助
		T_ADD_ROLE_BLOOD = 5,
		T_ADD_PAO_BLOOD = 6,
		T_ADD_BULLET = 7;
		
	  // 敌人种类
		public static final byte 
		ENEMY_AIREPLAN = 8;
		
		// 成就种类
		public static final byte 
		ACHIEVE_ENEMY = 0,  // 杀戮
		ACHIEVE_BOMB = 1,  // 爆破
		ACHIEVE_AIREPLAN = 2,  // 空战
		ACHIEVE_POSISON = 3,  // 割草
		ACHIEVE_FLY_HELP = 4,  // 妙手神击
		ACHIEVE_RANKS = 5;  // 统帅

	// 敌人路线
		public static int[] path;
		/**
		 * Together with pathLen, NUM, minDis and span, this describes enemy layout; path itself is
		 * reallocated by setPopulation with pathLen * NUM entries.
		 */
		public static int[][] ePath;
		
		// 路线条数
		public static int pathLen = 1;
		
		public static int minDis = 300;
		public static int span = 90;
		
	// 游戏状态
		public static int gameRank = 1, lastGameRank = -1;  //游戏关数
	/**
	 * Not clamped below zero by hurtRole; resetRankData sets it to TotalBlood or TotalBlood_Rank1
	 * depending on Message.openRank().
	 */
	public static int roleBlood = 500;
	public static int money = 500;
	public static int score = 0;
	
	/**
	 * sortRankScore sorts this array in place from highest to lowest.
	 */
	public static int[] rankScore = new int[10];
	public static final int RANK_MAX = 40;
	public static final int Money_Rank1 = 500;  // 第一关金钱数
	static int totalScore;
	public static final int TotalBlood = 500 ; // 总血量
	public static final int TotalBlood_Rank1 = 2000;  // 第一关总血量
	
	/**
	 * SM_RANK sets firstDie back to true only when the rank differs from lastGameRank, so
	 * restarting the same rank keeps its value.
	 */
	public static boolean firstDie = true, buyGift =false;  // 是否第一次死亡
	public static boolean restarRank = false;  // 是否重新开始本关
	public static boolean canShot = false;
	
public static Vector<Enemy> enemys = new Vector<Enemy>();
public static Vector<Role> roles = new Vector<Role>();
static Vector<Population> pops = new Vector<Population>();
public static Vector<Pao> paos = new Vector<Pao>();
public static Vector<Bullet> bullets = new Vector<Bullet>();
public static Vector<Goods> goods = new Vector<Goods>();
/**
 * Indexed by gun type; only the first gun is owned at the start.
 */
public static boolean[] haveGun = new boolean[]{
	true, false, false, false, false
};
/**
 * Indexed by gun; entry 0 is -1 because gun 0 never runs out of supply (see isSupplyOver), so its
 * count is not checked.
 */
public static int[] supplyNum = new int[]{
	-1, 0, 0, 0, 0
};  // 子弹补给数
public static int[] supportNum = new int[]{ 0, 0, 0};  // 援助道具数,第一个为炸弹
/**
 * Each row is one saved turret as pointID, type, hp; addPao skips any row whose pointID is -1.
 */
public static int[][] paoInfo = new int[][]{   //位置id, 种类id, hp
	{-1, -1, -1},
	{-1, -1, -1},
	{-1, -1, -1},
	{-1, -1, -1},
	{-1, -1, -1},
	{-1, -1, -1}
};
/**
 * Starts at the screen centre, the same point addGroupScale uses as its scaling origin.
 */
public static int hitX = GMain.X_CENTER, hitY = GMain.Y_CENTER;

		// 粒子名称
		static String[] 
        fireParticleNames = new String[]{
		"roleattack1",
		"roleattack2",
		"roleattack3",
		"roleattack4"
  },
  gunHitParticleNames = new String[]{
		"rolehit1",
		"rolehit2",
		"rolehit3",
		"rolehit4"
  },
  hitFoolrParticleNames = new String[]{
		"rolehitfloor1",
		"rolehitfloor2",
		"rolehit3",
		"rolehitfloor4"
  },
  supportParticleNames = new String[]{
		"poison",
		"bomb",
		"focuse",
		"achieve",
		"quan",
		"pay",
		"start",
		"blindness",
		"shengji",
		"quan2"
  },
  paoHitParticleNames = new String[]{
		"paohit1",
		"paohit2",
		"paohit3",
		"paohit4"
	  }, 
	paoAttackParticleNames = new String[]{
			"paoattack1",
			"paoattack2",
			"paoattack3",
			"paoattack4"
  },
	attackParticleNames = new String[]{
			"attack1",
			"attack1",
			"attack2",
			"attack1",
			"attack1",
			"attack5",
			"attack6",
			"attack7",
			"attack8"
  };
	// 击中
	static String[] hitParticleNames = new String[]{
		"hitEffect0",
		"hitEffect1",
		"hitEffect2",
		"hitEffect3",
		"hitEffect4",
		"hitEffect5",
		"hitEffect6",
		"hitEffect7",
		"hitEffect8"
    };
	
	// 死亡
	static String[] dieParticleNames = new String[]{
		"bomb1",
		"bomb2",
		"bomb3",
		"bomb4"
    };
		
		// 粒子特效
		public static GParticleSystem[] 
		fire_Particle, gunHit_Particle,hitFloor_Particle, support_Particle,
		pao_Attack_Particle, attack_Particle, hit_Particle,pao_Hit_Particle,  die_Particle; 
		
		/**
		 * 读取粒子特效资源
		 */
		public static void loadParticleRes(){
		// 开火
			fire_Particle = new GParticleSystem[fireParticleNames.length];
			// Every system in this method comes from the same atlas, "texiao.pack"; only the
			// effect name and layer vary between the groups.
			for(int i = 0; i < fireParticleNames.length; i++){
				fire_Particle[i] = new GParticleSystem(fireParticleNames[i], "texiao.pack", 5, 10, GLayer.effect);
			}
			
		//子弹击中
			gunHit_Particle = new GParticleSystem[gunHitParticleNames.length];
			for(int i = 0; i < gunHitParticleNames.length; i++){
				gunHit_Particle[i] = new GParticleSystem(gunHitParticleNames[i], "texiao.pack", 5, 10, GLayer.bullet);
			}
			
			// 击中地表特效
			hitFloor_Particle = new GParticleSystem[hitFoolrParticleNames.length];
			for(int i = 0; i < hitFoolrParticleNames.length; i++){
				hitFloor_Particle[i] = new GParticleSystem(hitFoolrParticleNames[i], "texiao.pack", 5, 10, GLayer.effect);
			}
			
			// 道具支援
			support_Particle = new GParticleSystem[supportParticleNames.length];
			// The layer depends on the support index: 2 draws on the map layer, 3 to 7 on the ui
			// layer, 9 on the top layer, and 0, 1 and 8 on the effect layer.
			for(int i = 0; i < supportParticleNames.length; i++){
				GLayer layer = GLayer.effect;
				if(i == 2){
					layer = GLayer.map;
				}
				else if(i == 3 || i == 5  || i == 6 || i == 7 || i == 4){
					layer = GLayer.ui;
				}
				else if(i == 9){
					layer = GLayer.top;
				}
				support_Particle[i] = new GParticleSystem(supportParticleNames[i], "texiao.pack", 5, 10, layer);
			}
			
			//炮击中
			pao_Hit_Particle = new GParticleSystem[paoHitParticleNames.length];
			for(int i = 0; i < paoHitParticleNames.length; i++){
				pao_Hit_Particle[i] = new GParticleSystem(paoHitParticleNames[i], "texiao.pack", 5, 10, GLayer.effect);
			}
			//炮攻击
			pao_Attack_Particle = new GParticleSystem[paoAttackParticleNames.length];
			for(int i = 0; i < paoHitParticleNames.length; i++){
				pao_Attack_Particle[i] = new GParticleSystem(paoAttackParticleNames[i], "texiao.pack", 5, 10, GLayer.effect);
			}
			//怪物攻击
			attack_Particle = new GParticleSystem[attackParticleNames.length];
			for(int i = 0; i < attackParticleNames.length; i++){
				attack_Particle[i] = new GParticleSystem(attackParticleNames[i], "texiao.pack", 5, 10, GLayer.effect);
			}
			// 击中
			hit_Particle = new GParticleSystem[hitParticleNames.length];
			for(int i = 0; i < hitParticleNames.length; i++){
				hit_Particle[i] = new GParticleSystem(hitParticleNames[i], "texiao.pack", 5, 10, GLayer.effect);
			}
			//死亡
			die_Particle = new GParticleSystem[dieParticleNames.length];
			for(int i = 0; i < dieParticleNames.length; i++){
				die_Particle[i] = new GParticleSystem(dieParticleNames[i], "texiao.pack", 5, 10, GLayer.effect);
			}
		}
		
		/**
		 * Indexed by enemy id; addEenmyToLayer looks up the animation pack with this, so each id
		 * used in the population data must be below its length, 9.
		 */
		static String[] enemyAnimationName = new String[]{
			"diren1", "diren7", "diren6", "diren5", "diren4", "diren8", "diren9", "diren10", "diren3"};
		static String[] roleAnimationName = new String[]{
			"role1","jls","banshou1","shenming", "hit"};
		static String[] gunAnimationName = new String[]{
			"qiang1","qiang2","qiang3","qiang4"};
		public static String[] paoAnimationName = new String[]{
			"pao1","pao2","pao3","pao4"};
static int GoodTime = 1000;
		
		/**
		 * GAnimationManager.load is called for each name here, ahead of the first addEenmyToLayer
		 * that uses it.
		 */
		public static void loadEnemyAnimation(){
			for(int i = 0; i < enemyAnimationName.length; i++){
				GAnimationManager.load(enemyAnimationName[i]);
					}
				}
		/**
		 * Loads role, gun and turret animations together, because addRole, addGun and setPao look
		 * up packs in all three arrays.
		 */
		public static void loadRoleAnimation(){
			for(int i = 0; i < roleAnimationName.length; i++){
				GAnimationManager.load(roleAnimationName[i]);
					}
			for(int i = 0; i < gunAnimationName.length; i++){
				GAnimationManager.load(gunAnimationName[i]);
					}
			for(int i = 0; i < paoAnimationName.length; i++){
				GAnimationManager.load(paoAnimationName[i]);
					}
				}
	
		public static void unloadRoleAnimation(){
		}
		/**
		 * Walks every slot; setPao with addPao true writes the type into putPao, so a slot that
		 * was -1 when reached gets a turret of this type.
		 */
		public static void buyPaoSuccess(int type){
			for(int i = 0; i < putPao.length; i++){
				System.out.println("putPao[" + i + "]：" + putPao[i]);
				if(putPao[i] == -1){
					setPao(i, type, GLayer.sprite, true, false);
				}
			}
		}
		/**
		 * Adds the same amount to each of the three support counters, then refreshes the support
		 * UI.
		 */
		public static void buySupportAll(int number){
			for(int i = 0; i < supportNum.length; i++){
				supportNum[i] += number;
			}
			GMain.mainScence.addSupportUI();
		}
		public static void buySupportBomb(int number){
				// Index 0 is the bomb counter, as supportNum's comment states.
				supportNum[0] += number;
			GMain.mainScence.addSupportUI();
		}
		/**
		 * Includes entry 0, so gun 0's -1 marker also grows by num.
		 */
		public static void buyBulletSupplySuccess(int num){
			for(int i = 0; i < supplyNum.length; i++){
				supplyNum[i] += num;
			}
		}
/**
 * Indexed by pointID, one slot per Y_0 row; -1 means the slot is free, otherwise it holds the
 * turret type.
 */
public static int[] putPao = new int[]
                        		{-1, -1, -1, -1, -1, -1};  // 放置炮的类别
		public static int curNumber = 0;  // 已经生成的敌人数	
		public static int vY0 = 140,vSpan = 55;
		/**
		 * Computed once from vY0 and vSpan when the class loads, giving 140, 195, 250, 305, 360
		 * and 415; later changes to vY0 or vSpan do not alter it.
		 */
		public static int[] Y_0 = new int[]{
			vY0, vY0 + vSpan, vY0 + vSpan * 2, vY0 + vSpan * 3, vY0 + vSpan * 4, vY0 + vSpan * 5
		};   // 每条路线的开始Y坐标
		public static int pX = 200;
		
	/**
	 * 初始化新手引导
	 */
	public static void initIntoShopTeach(){
		// Only in rank 1 while Message.openRank() is false and no tutorial is active; the equality
		// test fires the shop tutorial once, on the fifth counted kill, and later kills keep
		// counting without firing it again.
		if(Engine.gameRank == 1 && !Message.openRank()){
			if(teachId == -1){
				dieEnemyCount++;
				if(dieEnemyCount == 5){
					addPlayTeach(Engine.T_INTO_SHOP);
				}
			}
		}
	}
	/**
	 * The four shop steps form a chain: each init method here advances only when teachId holds the
	 * previous step, T_INTO_SHOP, then T_SHOP_PAO, T_BUY_PAO and T_CLOSE_SHOP.
	 */
	public static void initPaoButtonTeach(){
		if(teachId == T_INTO_SHOP && !Message.openRank()){
			addPlayTeach(Engine.T_SHOP_PAO);
		}
	}
	public static void initBuyPaoTeach(){
		if(teachId == T_SHOP_PAO && !Message.openRank()){
			addPlayTeach(Engine.T_BUY_PAO);
		}
	}
	public static void initCloseShopTeach(){
		if(teachId == T_BUY_PAO && !Message.openRank()){
			addPlayTeach(Engine.T_CLOSE_SHOP);
		}
	}
	public static void initUseSupportTeach(){
		// Counts only while no tutorial is active and MainScence.pickPaoTeach is set; the step
		// fires only if supportNum[1] is at least 1 at the exact moment the count reaches 4,
		// otherwise it is skipped for good because the count passes 4.
		if(Engine.gameRank == 1 && !Message.openRank() && teachId == -1&& MainScence.pickPaoTeach){
			dieBossCount++;
			if(dieBossCount == 4 && Engine.supportNum[1] >= 1){
				addPlayTeach(Engine.T_USE_SUPPORT);
			}
		}
	}
	public static void initRoleBloodTeach(){
		if( teachId == -1 && Message.openRank()){
			if(!teachRoleBlood){
				teachRoleBlood = true;
				addPlayTeach(Engine.T_ADD_ROLE_BLOOD);
			}
		}
	}
	public static void initPaoBloodTeach(int x, int y){
		if( teachId == -1 && Message.openRank()){
			if(!teachPaoBlood){
				// The coordinates are stored before addPlayTeach, because addPlayTeach passes
				// teachX and teachY on to the overlay UI.
				teachX = x;
				teachY = y;
				teachPaoBlood = true;
				addPlayTeach(Engine.T_ADD_PAO_BLOOD);
			}
		}
	}
	public static int buyGunIndex = -1;
	/**
	 * Unlike the blood tutorials this has no once-only flag, so it is shown whenever it is called
	 * with no tutorial active and Message.openRank() true.
	 */
	public static void initSupplyBulletTeach(int x, int y, int index){
		if(teachId == -1 && Message.openRank()){
			teachX = x;
			teachY = y;
			// The gun index is kept so that canClickBuyButton can allow only that gun's buy button
			// during this step.
			buyGunIndex = index;
			addPlayTeach(T_ADD_BULLET);
		}
	}
	public static boolean canClickShopButton(){
		// && binds tighter than ||, so this reads (openRank and no system event) or the shop
		// tutorial is active; the tutorial case allows the click even though addPlayTeach set a
		// system event.
		return Message.openRank() && !Engine.isSystemEvent() || teachId == T_INTO_SHOP;
	}
	// 商店窗口下标: 1 枪, 2 炮
	public static boolean canClickSwitchButton(int shopWinIndex){
		// With no tutorial any tab may be used; during T_SHOP_PAO only tab 2, the turret tab, is
		// allowed.
		return teachId == T_SHOP_PAO && shopWinIndex == 2 || teachId == -1;
	}
	public static boolean canClickBuyButton(int shopWinIndex, int index){
		// With no tutorial, any button works. During T_BUY_PAO only turret tab item 1 is allowed,
		// and during T_ADD_BULLET only the gun tab item saved in buyGunIndex.
		return teachId == T_BUY_PAO && shopWinIndex == 2 && index == 1 ||
			teachId == T_ADD_BULLET && shopWinIndex == 1 && index == buyGunIndex || teachId == -1;
	}
	public static boolean canClickCloseButton(){
		return teachId == T_CLOSE_SHOP || teachId == -1;
	}
	
	/**
	 * -1 means no tutorial is active; otherwise it holds one of the T_ ids set by addPlayTeach.
	 */
	public static int teachId = -1;
	static void addPlayTeach(int id){
		// The old overlay is removed before the new one is added, so only one tutorial overlay is
		// shown. setSystemEvent returns false and does not pause when another event is active, and
		// this method does not check that result, so teachId is still updated.
		SSound.playSound("clickachieve.ogg");
		GMain.mainScence.removePalyTeachUI();
		setSystemEvent(Engine.SYS_PLAY_TEACH, true);
		GMain.mainScence.addPalyTeachUI(id, teachX, teachY);
		teachId = id;
	}
	/**
	 * Clears the system event without lifting the pause; resetTeachData below also calls
	 * relievePause.
	 */
	public static void removeTeach(){
		Engine.clearSystemEvent();
		GMain.mainScence.removePalyTeachUI();
		teachId = -1;
		teachX = -1;
		teachY = -1;
		buyGunIndex = -1;
	}
	public static void resetTeachData(){
		Engine.clearSystemEvent();
		Engine.relievePause();
		GMain.mainScence.removePalyTeachUI();
		teachId = -1;
		teachX = -1;
		teachY = -1;
		buyGunIndex = -1;
	}
	/**
	 * Feed the shop and support tutorials; SM_RANK zeroes them through resetDieEnemyData at each
	 * level start.
	 */
	static int dieEnemyCount = 0;
	static int dieBossCount = 0;
	public static void resetDieEnemyData(){
		dieEnemyCount = 0;
		dieBossCount = 0;
	}
	public static void addUpDownAction(MyImage tipImage){
        // Actions.repeat with -1 repeats forever, so the image bobs 5 pixels down and back every
        // 0.6 s until its actions are cleared; the two sibling methods do the same sideways.
        Action moveDownAction = Actions.moveBy(0, 5, 0.3f);
        Action moveUpAction = Actions.moveBy(0, -5, 0.3f);
        Action seqAction = Actions.sequence(moveDownAction, moveUpAction);
        RepeatAction repeatAction = Actions.repeat(-1, seqAction);
        tipImage.addAction(repeatAction);
	}
	public static void addLeftAction(MyImage tipImage){
        Action moveRightAction = Actions.moveBy(5, 0, 0.3f);
        Action moveLeftAction = Actions.moveBy(-5, 0, 0.3f);
        Action seqAction = Actions.sequence(moveRightAction, moveLeftAction);
        RepeatAction repeatAction = Actions.repeat(-1, seqAction);
        tipImage.addAction(repeatAction);
	}
	public static void addRightAction(MyImage tipImage){
        Action moveLeftAction = Actions.moveBy(-5, 0, 0.3f);
        Action moveRightAction = Actions.moveBy(5, 0, 0.3f);
        Action seqAction = Actions.sequence(moveLeftAction, moveRightAction);
        RepeatAction repeatAction = Actions.repeat(-1, seqAction);
        tipImage.addAction(repeatAction);
	}
		
		/**
		 * Ammo is refilled and the rank data reset before the loading group for the story is
		 * opened.
		 */
		public static void beginNewGame(){
			initBulletNum();
			resetRankData();
			GLoad.initLoadingGroup(GLoad.STORY, GMain.story);
		}
		public static void resetRankData(){
			// Record.writeDB runs after rank and score are reset but before blood and money
			// change; the blood and turret records are written at the end, after the slots and
			// lists are cleared.
			gameRank = 1;
			score = 0;
			Record.writeDB();
			// Without openRank, the first rank starts with 2000 blood and 500 money. With it,
			// blood is 500 and money keeps its current value.
			if( !Message.openRank()){
				roleBlood = TotalBlood_Rank1;
				money = Money_Rank1;
			}
			else{
				roleBlood = TotalBlood;
			}
			for(int i = 0; i < putPao.length; i++){
				putPao[i] = -1;
			}
			paos.removeAllElements();
			goods.removeAllElements();
			Record.writePaoDB();
			Record.writeBloodDB();
		}
		public static void restartRank(){
			// Only rank 1 wipes the rank data; on later ranks blood, money and turrets carry over,
			// and only the ammo is refilled.
			if(Engine.gameRank == 1){
				resetRankData();
			}
			// SM_RANK clears this flag at the end of level setup.
			restarRank = true;
			initBulletNum();
			GMain.toScreen(GMain.mainScence);
		}
		public static void addHeartFly(float x, float y){
			// The heart and money pop-ups go on the ui layer, which addUpFlyAction relies on when
			// it removes the actor.
			MyImage heartImage = new MyImage(MainScence.uiAtlas.findRegion("03"), x, y, 4);
			Engine.addUpFlyAction(heartImage);
			GStage.addToLayer(GLayer.ui, heartImage);
		}
		public static void addMoneyFly(float x, float y, int momey){
			MyImage moneyImage = new MyImage(MainScence.uiAtlas.findRegion("179"), x, y, 2);
			// The number actor sits 6 pixels below the coin image on y, and both get the same
			// fly-out action.
			NumActor moneyActor = new NumActor((int)(x), (int)(y + 6));
			moneyActor.set(MainScence.uiAtlas.findRegion("180"), momey, -4, 0);
			Engine.addUpFlyAction(moneyImage);
			Engine.addUpFlyAction(moneyActor);
			GStage.addToLayer(GLayer.ui, moneyImage);
			GStage.addToLayer(GLayer.ui, moneyActor);
		}
		
		/**
		 * Moves the actor by -60 on y while its alpha fades to 0, both over 1 s in parallel, then
		 * removes it from the ui layer; the actor must have been added to GLayer.ui.
		 */
		static void addUpFlyAction(Actor image){
			Action moveAction = Actions.moveBy(0, -60, 1f);
			Action disAppearAction = Actions.alpha(0, 1f);
			Action removeAction = Actions.run(
					new Runnable() {
						@Override
						public void run() {
							GStage.removeActor(GLayer.ui, image);
						}
					});
			Action allAction = Actions.sequence(Actions.parallel(moveAction,disAppearAction),
					removeAction);
			image.addAction(allAction);
		}
		public static byte rankMusic;
		public static void achieveComplete(int index){
                // index is an achievement category (0..5). ranges gives the range of achievement
                // indices that category unlocks; for example, category 0 covers achievements 0 to
                // 2.
                achieveCompleteData[index]++;
                // 每类成就对应的成就下标范围
                final int[][] ranges = new int[][]{
                		{0, 2},
                		{3, 5},
                		{6, 6},
                		{7, 7},
                		{8, 8},
                		{9, 9}
                };
                // achieveData must already have been built by initAchieveData, which SM_RANK and
                // getAchieve call; the check uses ==, so an achievement unlocks only when the
                // count equals its threshold exactly.
                int[] range = ranges[index];
            	for(int i = range[0]; i <= range[1]; i++){
            		if(achieveCompleteData[index] == achieveData[i]){
            			getAchieve(i);
            		}
            	}
		}
		
		/**
		 * achieveDegree multiplies these base counts: -1 means a fixed threshold, any other value
		 * scales the base and grows by one each time the achievement is earned.
		 */
		public static int[] achieveBaseData = new int[]{10, 50, 100, 1, 5, 10, 10, 10, 10, 5};
		public static int[] achieveDegree = new int[]{-1, -1, 1, -1, -1, 1, 1, 1, 1, 1};
		public static int[] achieveCompleteData = new int[6];  // 各类成就已完成的计数
		public static int[] achieveData;
		public static boolean[] achieveComplete = new boolean[10]; //是否完成
        public static int achieveIndex = -1;  // 刚刚完成的成就下标
		/**
		 * updateAchieveDegree runs before initAchieveData, so the rebuilt thresholds already use
		 * the raised degree before the record is saved.
		 */
		public static void getAchieve(int index){
			achieveComplete[index] = true;
			GMain.mainScence.initAchieveIcon(index);
			updateAchieveDegree(index);
			initAchieveData();
			// 加数据库
			Record.writeDB();
		}
		public static void updateAchieveDegree(int index){
			if(achieveDegree[index] != -1){
				achieveDegree[index]++;
			}
		}
		/**
		 * Example: index 2 has base 100 and degree 1, so its threshold is 100; once earned, its
		 * degree becomes 2 and its threshold 200. Index 0 has degree -1 and stays at 10.
		 */
		public static void initAchieveData(){
			achieveData = new int[10];
            for(int i = 0; i < achieveDegree.length; i++){
            	if(achieveDegree[i] != -1){
            		achieveData[i] = achieveBaseData[i] * achieveDegree[i];
            	}
            	else{
            		achieveData[i] = achieveBaseData[i];
            	}
            }
		}
    		/**
    		 * Built by orderEnemy with NUM rows (points) and pathLen columns (paths); each cell
    		 * holds an enemy id.
    		 */
    		static int[][] rankEnemy;
		public static void sortRankScore(){
            // A bubble sort into descending order: the pair is swapped when the left value is not
            // larger, so {3, 5} becomes {5, 3}; equal neighbours are swapped too, with no visible
            // effect.
            for(int i = 0; i < rankScore.length - 1; i++){
            	for(int j = 0; j < rankScore.length - i - 1; j++){
            		int score = rankScore[j];
            		int next = rankScore[j + 1];
            		if(score <= next){
            			int temp = rankScore[j];
            			rankScore[j] = rankScore[j + 1];
            			rankScore[j + 1] = temp;
            		}
            	}
            }
		}
		/**
		 * Enemies for which isHurt() is true are skipped; every other enemy whose position passes
		 * Tools.pointAndCircle for the circle at (x, y) with radius r gets die(attack) and a hit
		 * particle. gunHit_Particle must already be loaded.
		 */
		public static void bombEnemy(int x, int y, int r, int attack){
			for(int i = 0; i < enemys.size(); i++){
				Enemy enemy = enemys.elementAt(i);
				if(!enemy.isHurt()){
					if(Tools.pointAndCircle(enemy.x, enemy.y, x, y, r)){
						enemy.die(attack);
						gunHit_Particle[0].create(enemy.x, enemy.y);
					}
				}
			}
		}
		public static void addSupplyFlyActions(MyImage bgImage,final int degree, final RunnableAction runAction,
				float amountX, float amountY, float amountPassX, float amountPassY){
			final GArcMoveByAction move = GArcMoveByAction.arcMoveBy(amountX, amountY,
					amountPassX, amountPassY, 1f, Interpolation.linear);
	        final RotateByAction rotate = Actions.rotateBy(degree, 1f);
	        final ParallelAction p = Actions.parallel(move, rotate);
	        final SequenceAction all = Actions.sequence(p, runAction);
	        // The origin is set to the centre so that the rotation spins the image about its
	        // middle while it moves along the arc; runAction fires only after both 1 s actions
	        // end.
	        bgImage.setOrigin(bgImage.getWidth() /2, bgImage.getHeight() /2);
			bgImage.addAction(all);
		}
					public static void addRankGoods(){
						// The goods are copied into new Goods instances on the effect layer,
						// keeping each item's position, type and targetY, and these replace the
						// old entries in goods.
						Vector<Goods> lastGoods = new Vector<Goods>();
						for(int i = 0; i < goods.size(); i++){
							Goods good = goods.elementAt(i);
							lastGoods.addElement(good);
						}
						goods.removeAllElements();
						for(int i = 0; i < lastGoods.size(); i++){
							Goods lastGood = lastGoods.elementAt(i);
							Goods good = new Goods("jls", "g_0");
							good.init(lastGood.x, lastGood.y, lastGood.type, GLayer.effect);
							good.targetY = lastGood.targetY;
							goods.add(good);
						}
					}
					static int gameTime = 0;
					public static int takeCount = 0;
					public static int takeCountMax = 6;
					public static void initAddGoods(){
						// gameTime counts calls; after GoodTime (1000) calls with openRank on, one
						// item appears at (424, -50) if no item is present, and the counter
						// restarts whether or not an item was made.
						if(++gameTime >= GoodTime && Message.openRank()){
							if(goods.isEmpty()){  // 没有物品时才刷新
								Goods good = new Goods("jls", "g_0");
								int type = Tools.nextInt(0, 2);
								int x = 424;
								int y = -50;
								good.init(x, y, type, GLayer.effect);
								goods.add(good);
							}
							gameTime = 0;
						}
					}
					public static void runGoods(){
						for(int i = 0; i < goods.size(); i++){
							Goods good = goods.elementAt(i);
							good.move();
						}
					}
					public static void takeGoods(){
						// Each branch tests for equality, so the third pickup (under the shown
						// conditions) calls msg.toSendState(0) once, and the sixth, takeCountMax,
						// removes the pick-goods tutorial once.
						takeCount++;
						System.out.println("takeCount:" + takeCount);
						if(takeCount == 3 && !Message.openRank() 
								&& MainScence.pickGoodsTeach){
							System.out.println("takeCount == 3");
								GMain.msg.toSendState(0);
						}
						if(takeCount == takeCountMax){
							System.out.println("takeCount == takeCountMax");
							GMain.mainScence.removePickGoodsTeach();
						}
						GMain.mainScence.removeTipCircle();
					}
					public static void createGoods(int x, int y, Group goodsGroup){
						// Six offsets form a ring around (x, y); takeCountMax must not exceed the
						// six rows of dData and type.
						int dx = 20;
						int dy = 15;
						int[][] dData = new int[][]{
								{-dx, -dy},
								{dx, -dy},
								{40, 0},
								{-40, 0},
								{dx, dy},
								{-dx, dy}
						};
						int[] type = new int[]{
							2, 2, 2, 2, 1, 2
						};
						for(int i = 0; i < takeCountMax; i++){
							Goods good = new Goods();
							int nX = dData[i][0] + x;
							int nY = dData[i][1] + y;
							good.init(nX, nY, type[i], GLayer.ui);
							// Each item starts at its target height with isDownLow set, and goes
							// on the ui layer and into goodsGroup rather than the stage.
							good.y = good.targetY;
							good.isDownLow = true;
							goods.add(good);
							goodsGroup.addActor(good);
							System.out.println("goods.size():" + goods.size());
						}
					}
					public static int[] bulletNumber = new int[4];
					public static int[] bulletTime = new int[4];
					public static int gunIndex = 0;
					/**
					 * Each gun gets a full magazine from Data.gunData[i][1] and no reload timer;
					 * bulletNumber has four slots, so Data.gunData may have at most four rows.
					 */
					public static void initBulletNum(){
						for(int i = 0; i < Data.gunData.length; i++){
							bulletNumber[i] = Data.gunData[i][1];
							bulletTime[i] = 0;
						}
					}
					public static boolean isBulletOver(){
						return bulletNumber[gunIndex] <= 0;
					}
					public static void initBulletTime(){
						// Only the shot that takes the magazine to exactly 0 starts a reload: 1
						// step when Message.PPData[5] is 0, otherwise Data.gunData[gunIndex][2]
						// steps.
						if(--bulletNumber[gunIndex] == 0){
							// 补子弹
							if(Message.PPData[5] == 0){
								bulletTime[gunIndex] = 1;
							}
							else{
								bulletTime[gunIndex] = Data.gunData[gunIndex][2];
							}
						}
						GMain.mainScence.addBulletUI();
					}
					public static void runBulletUI(){
						// While not paused, every gun with supply left has its timer decremented,
						// and only the step from 1 to 0 refills it. For example, a timer of 3
						// refills on the third call; a timer already at 0 goes negative and does
						// not trigger. Each refill uses one supply.
						if(!Engine.isPause()){
							for(int i = 0; i < bulletTime.length; i++){
								if(!isSupplyOver(i)){
									if(--bulletTime[i] == 0){
										fillBulletNum(i);  // 填子弹
										supplyNum[i] --;  //消耗补给次数
										SSound.playSound("putbullet.ogg");
									}
								}
							}
						}
					}
					public static void fillBulletNum(int index){
						bulletNumber[index] = Data.gunData[index][1];
						GMain.mainScence.addBulletUI();
					}
					public static boolean isSupplyOver(int index){
						// Gun 0 (GUN_0) never counts as out of supply; other guns are out once
						// their supplyNum entry is 0 or less.
						return index != Engine.GUN_0 && supplyNum[index] <= 0;
					}
	public static boolean invincible = false;
	public static int invinTime = 0;
	public static void initRoleInvin(){
		invincible = true;
		// Lasts five counted steps of runRoleInvin; hurtRole ignores damage until then.
		invinTime = 5;
	}
	public static void runRoleInvin(){
		// The countdown stops while a system event is active or Message.sendpp is set, so modal
		// screens do not use up invincibility time.
		if(invincible && !isSystemEvent() && !Message.sendpp){
			if(--invinTime <= 0){
				invincible = false;
				System.out.println("无敌时间到");
			}
		}
	}
	public static void addRole(){
		Role role = new Role(roleAnimationName[0], "r_1");
		role.init(50, 300, true, false);
		role.addHit();
		GStage.addToLayer(GLayer.sprite, role);
		roles.addElement(role);
	}
	public static void addGun(int index){
		// The gun is a Role created from gunAnimationName on the effect layer, and it updates
		// gunIndex so that the ammo methods use this gun.
		Role gun = new Role(gunAnimationName[index], "r_1");
		gun.init(42, 265, false, true);
		gun.setGunIndex(index);
		gun.initSpace();
		GStage.addToLayer(GLayer.effect, gun);
		roles.add(gun);
		gunIndex = index;
	}
	public static void changeGun(int index){
		// A gun role that already has the requested index is left as it is; one with a different
		// index is removed from the effect layer and the list, and addGun appends the new gun.
		for(int i = 0; i < roles.size(); i++){
			Role role = roles.elementAt(i);
			if(role.isGun && role.getGunIndex() != index){
				GStage.removeActor(GLayer.effect, role);
				roles.remove(role);
				addGun(index);
			}
		}
	}
	
	public static void hurtRole(int hurtValue){
		if(!invincible){
			roleBlood -= hurtValue;
		}
	}
	public static Pao setPao(int pointID, int type, GLayer layer, boolean addPao, boolean canSell){
		// x is always pX (200) and y comes from Y_0, so pointID must be 0 to 5; for example,
		// pointID 2 gives y = 250.
		int pY = Y_0[pointID];
        final Pao pao = new Pao(paoAnimationName[type], "p_1");
		pao.init(pX, pY, type, pointID, layer);
		// The second init takes the type's stats from Data.paoData; addPao sets hp afterwards to
		// restore a saved value.
		pao.init(Data.paoData[type]);
		pao.initSpace();
		// Only when addPao is true is the turret added to paos and its slot marked in putPao;
		// otherwise the caller gets an unregistered turret.
		if(addPao){
			paos.add(pao);
			putPao[pointID] = type;
			System.out.println("Engine.putPao[" + pointID + "]:" + putPao[pointID]);
		}
		if(canSell){
			pao.addSell(true);
		}
		return pao;
	}
	public static void createBullet(Pao p){
		Bullet bullet = new Bullet();
		bullet.init(p);
		bullets.add(bullet);
	}
	public static void addPao(){
		// Rebuilds paos entirely from paoInfo, so any turret not recorded there is dropped from
		// the list.
		paos.removeAllElements();
		for(int i = 0; i < paoInfo.length; i++){
			int pointID = paoInfo[i][0];
			int type = paoInfo[i][1];
			int hp = paoInfo[i][2];
			if(pointID != -1){
				Pao p = setPao(pointID, type, GLayer.sprite, true, false);
				p.hp = hp;
			}
		}
	}
	
	static final int NUM = 6;	// 每条路线的敌人数
	public static boolean canPutPao() {
        // Returns true as soon as a free slot (-1) is found, and false only when all six slots are
        // taken.
        for(int i = 0; i < putPao.length; i++) {
            if(Engine.putPao[i] == -1) {
                return true;
            }
        }
        return false;
    }
	
	/**
	 * 按关卡初始化敌人种群
	 */
	static void initRankEnemys(int gameRank){
		// Every row for this rank adds one population; pathLen is set from each row before
		// setPopulation uses it, so the last matching row decides the final path count.
		for(int i = 0; i < Data.rankEnemyData.length; i++){
			int rank = Data.rankEnemyData[i][0];
			if(rank == gameRank){
				Engine.pathLen = Data.rankEnemyData[i][1];  //路线
				int ID = Data.rankEnemyData[i][2];
				int Num = Data.rankEnemyData[i][3];
				int Min = Data.rankEnemyData[i][4];
				int Max = Data.rankEnemyData[i][5];
				System.out.println("ID:" + ID + "  Num:" + Num + "  Min:" + Min + "  Max:" + Max);
					setPopulation(ID, Num, Min, Max);
			}
			else{
				continue;
			}
		}
	}
	/**
	 * 设置池敌人数组
	 */
	static void setPopulation(int id, int num, int min, int max){
		Population p = new Population();
		p.init(id, num, min, max);
		pops.addElement(p);
		// maxNumber and the path array are sized from the current pathLen; for example, pathLen 2
		// gives 12.
		maxNumber = pathLen * NUM;
		path = new int[maxNumber];
}
/**
 * 生成敌人组
 */
public static int[][] initEnemy(){
	// pops must be non-empty once maxNumber is above 0, because elementAt(i) is read before any
	// size check.
	int[][] enemy = new int[pathLen * NUM][2];
	int total = 0;
	int i = 0,row = 0;
	// Round-robin over the populations, one random count per row, until the running total reaches
	// maxNumber. Example with populations A and B, maxNumber 6: A draws 4 and B draws 3, giving
	// rows (A, 4) and (B, 3), total 7, and the loop stops.
	for(;;){
		if(total >= maxNumber){
			return enemy;
		}
		Population p = pops.elementAt(i);
		int num = Tools.nextInt(p.max, p.min);
		total += num;
		enemy[row][0] = p.id;
		enemy[row][1] = num;
		row++;
		i++;
		if(i >= pops.size()){
			i = 0;
		}
	}
}
	static int maxNumber = 6;
	
/**
 * 内部路线排序
 */
	public static void orderEnemy(){
		rankEnemy = new int[NUM][pathLen];
		// Expands the rows into one enemy per slot in order. With the rows (A, 4) and (B, 3) and
		// pathLen 1, slots 0 to 3 get A, slots 4 and 5 get B, and the seventh enemy is dropped by
		// the path.length guard.
		int[][] enemy = Engine.initEnemy();
		int k = 0;
		for(int i = 0; i < enemy.length; i++){
			int id = enemy[i][0];
			int num = enemy[i][1];
			for(int j = 0; j < num; j++){
				if(k < path.length){
					path[k] = id;
					// k fills rankEnemy one column at a time: row k % NUM is the point, column k / NUM
					// is the path. For example, k = 8 goes to row 2, column 1. The guard on
					// path.length drops any surplus once pathLen * NUM enemies are placed.
					rankEnemy[k % NUM][k / NUM] = id;
					k++;
				}
			}
		}
	}
	public static void addRankEnemy(){
		for(int i = 0; i < rankEnemy.length; i++){
			for(int j = 0; j < rankEnemy[i].length; j++){
				final int id = rankEnemy[i][j];
				// This reverses the mapping in orderEnemy: slot / NUM gives back column j as
				// pathID, and slot % NUM gives back row i as pointID. For example, i = 2 and j = 1
				// give slot = 8, which is pathID 1, pointID 2.
				int slot = j * NUM + i;
				System.out.println("pathID:" + slot / NUM + "  pointID:" + slot % NUM + "  path:" + slot);
				// Each spawn passes init = true and increases curNumber through addEenmyToLayer.
				addEenmyToLayer(id, slot / NUM, slot % NUM, true);
				
			}
		}
	}
	
	public static int getAttackMin(Enemy e){
		// Looks only at enemies on e's point for which isHurt() is false. same counts those
		// sharing e's id or whose attackMin or newAttackMin equals e.attackMin; sum counts those
		// with attackMin not above e's. e itself counts in both when it is listed and not hurt.
		int same = 0, sum = 0;
		for(int i = 0; i < enemys.size(); i++){
			Enemy enemy = enemys.elementAt(i);
			if(!enemy.isHurt()){
				if(enemy.pointID == e.pointID){
					if(enemy.id == e.id || enemy.attackMin == e.attackMin || enemy.newAttackMin == e.attackMin){
						same ++;
					}
					if(enemy.attackMin <= e.attackMin){
						sum++;
					}
				}
				}
			}
	System.out.println("e.attackMin:" + e.attackMin + "  same:" + same + "  sum:" + sum);
	// Example: e.attackMin is 2 and one other live enemy on the point has the same id and
	// attackMin 2; with e listed, same = 2 and sum = 2, so the result is max(4, 2) = 4.
	return Math.max(e.attackMin + same, sum);
	}

	public static int getNewAttackMin(Enemy e){
		int same = 0, sum = 0;
		for(int i = 0; i < enemys.size(); i++){
			Enemy enemy = enemys.elementAt(i);
			if(!enemy.isHurt()){
				// Same as getAttackMin, but only enemies whose pathID is not above e's are
				// counted.
				if(enemy.pointID == e.pointID && enemy.pathID <= e.pathID){
					if(enemy.id == e.id || enemy.attackMin == e.attackMin || enemy.newAttackMin == e.attackMin){
						same ++;
					}
					if(enemy.attackMin <= e.attackMin){
						sum++;
					}
				}
				}
			}
	return Math.max(e.attackMin + same, sum);
	}
	public static void addNewEnemyLimitNum(Enemy e){
		// Spawns at most one enemy: from the first population whose listed count is still below
		// its total, at e's point, with pathID raised to at least the kind's minimum from
		// Data.enenmyData[id][0].
		for(int i = 0; i < pops.size(); i++){
			Population p = pops.elementAt(i);
			int num = getKindCount(p.id);
			int kindAttackMin = Data.enenmyData[p.id][0];
			if(num < p.total){
			      addEenmyToLayer(p.id, Math.max(e.pathID, kindAttackMin), e.pointID, false);
				break;
			}
		}
}
	public static void addNewEnemy(Enemy e){
			for(int i = 0; i < pops.size(); i++){
				Population p = pops.elementAt(i);
				int num = getKindCount(p.id);
				int kindAttackMin = Data.enenmyData[p.id][0];
				  if(num < p.total){
					addEenmyToLayer(p.id, Math.max(e.pathID, kindAttackMin), e.pointID, false);
					break;
				}
			}
		}
	/**
	 * False if any enemy on the point that isHurt() reports false already has newAttackMin equal
	 * to att.
	 */
	static boolean canPut2(int pointID, int att){
		for(int i = 0; i < enemys.size(); i++){
			Enemy enemy = enemys.elementAt(i);
			if(!enemy.isHurt() && enemy.pointID == pointID && enemy.newAttackMin == att){
				return false;
			}
		}
			return true;
	}
	/**
	 * Every spawn goes through here: the animation pack is chosen by id, the enemy goes on the
	 * sprite layer, and it is added to enemys and curNumber.
	 */
	private static void addEenmyToLayer(int id, int pathID, int pointID, boolean init){
		String animationPack = Engine.enemyAnimationName[id];
		Enemy enemy = new Enemy(animationPack, "g_1");
		enemy.init(id, pathID, pointID, init);
		enemy.initSpace();
		enemy.initSound();
			GStage.addToLayer(GLayer.sprite, enemy);//敌人
			enemys.add(enemy);
			
			curNumber++;
	}
	static int getKindCount(int id){
		int count = 0;
		// Counts every listed enemy with this id, hurt or not, so spawned enemies keep counting
		// against a population's total.
		for(int i = 0; i < Engine.enemys.size(); i++){
			if(enemys.elementAt(i).id == id){
				count++;
			}
		}
		return count;
	}
	/**
	 * Two conditions: every population must have reached its total in enemys, and every listed
	 * enemy must report isHurt(). With no populations and no enemies, the result is true.
	 */
	public static boolean winGame(){
		Iterator<Population> popIterator = pops.iterator();
		while (popIterator.hasNext()){
			Population p = popIterator.next();
			int number =  getKindCount(p.id);
			if (number < p.total){
				return false;
			}
		}
		Iterator<Enemy> enemyIterator = enemys.iterator();
		while (enemyIterator.hasNext()){
			Enemy enemy = enemyIterator.next();
			if(!enemy.isHurt()){
			return false;
			}
		}
		return true;
	}
	public static void createBoss(int pLen, boolean small){
		// Replaces the current populations; pathLen is set before setPopulation so that maxNumber
		// and path are sized for the new layout.
		pops.removeAllElements();
		pathLen = pLen;
		// Each row is id, num, min, max, in the same order as the columns of Data.rankEnemyData
		// passed to setPopulation.
		int[][] smallData = new int[][]{
				{1,12,6,6},
				{3,10,6,6}
		};
		int[][] bigData = new int[][]{
				{1,12,6,6},
				{3,6,6,6},
				{6,4,4,4},
				{7,1,1,1}
		};
		int[][] bossData = null;
		if(small){
			bossData = smallData;
		}
		else{
			bossData = bigData;
		}
		for(int i = 0; i < bossData.length; i++){
			int ID = bossData[i][0];
			int Num = bossData[i][1];
			int Min = bossData[i][2];
			int Max = bossData[i][3];
			setPopulation(ID, Num, Min, Max);
			}
		orderEnemy();
		addRankEnemy();
		}
	public static void removeVectors(){
		enemys.removeAllElements();
		pops.removeAllElements();
		roles.removeAllElements();
		bullets.removeAllElements();
	}
	public static void addGroupScale(Group group, float scale){
		// Scaling is about the screen centre, the same point as the default hitX and hitY; the group then
		// returns to full size over 0.5 s.
		group.setOrigin(GMain.X_CENTER, GMain.Y_CENTER);
		group.setScale(scale);
		Action setBigAction = Actions.scaleTo(1, 1,0.5f);
		Action allAction = Actions.sequence(setBigAction);
		group.addAction(allAction);
	}
	
	public static void SM_initMainMenu(){
		// Loads static data before reading the saved records.
		Data.loadDB();
		Record.readDB();
		Record.readSmsDB();
	}
	public static void SM_RANK(){
		// The saved blood and turret records are read before the lists are cleared. The level is
		// then rebuilt in order: populations, layout, spawning, music, achievement thresholds and
		// score sort.
		Record.readBloodDB();
		Record.readPaoDB();
		removeVectors();
		clearSystemEvent();
		curNumber = 0;
		// pause is cleared directly and sendpp reset, so isPause is false at level start even
		// where relievePause would refuse.
		pause = false;
		Message.sendpp = false;
		gameTime = 0;
		// Ranks past RANK_MAX reuse the enemy data of a randomly chosen rank from
		// Tools.nextInt(41, 45).
		if(gameRank > RANK_MAX){
			initRankEnemys(Tools.nextInt(41, 45));
		}
		else{
			initRankEnemys(gameRank);
		}
		orderEnemy();
		addRankEnemy();
		playRankMusic(1);
		initAchieveData();
		sortRankScore();
		MainScence.pickGunTeach = false;
		MainScence.pickGoodsTeach = false;
		MainScence.pickPaoTeach = false;
		takeCount = 0;
		if(!Message.openRank()){
			// Without openRank every level starts with gun 0 selected.
			Engine.gunIndex = Engine.GUN_0;
		}
		resetDieEnemyData();
		// Runs after clearSystemEvent above; it also lifts the pause and removes any tutorial
		// overlay left from the last level.
		resetTeachData();
        // 第一次死亡引导
        if(gameRank != lastGameRank){
        	firstDie = true;
        	lastGameRank = gameRank;
        }
        restarRank = false;
        buyGift = false;
	}
	public static void SM_OUT_RANK(){
		clearSystemEvent();
	}
	
	static String[] musicArray = new String[]{
		"openmusic.ogg", "rankmusic.ogg", "story.ogg"
		};
	
    static String curMusic = null;
	public static void loadRankMusic(){
		for(int i = 0; i < musicArray.length; i++){
		SSound.loadMusic(musicArray[i]);
		}
	}
public static void playRankMusic(int index){
	rankMusic = (byte)index;
	// Uses !=, a reference comparison; curMusic is always set from this same array, so equal
	// entries match, and the music is stopped, loaded and restarted only when a different track is
	// requested.
	if(curMusic != musicArray[rankMusic]){
		SSound.stopMusic();
		SSound.loadMusic(musicArray[rankMusic]);
		SSound.playMusic(musicArray[rankMusic]);
		curMusic = musicArray[rankMusic];
	}
}
 static byte rankMap;
/**
 * 初始化场景
 * @param dat
 */
public static void initRank(short[] dat) {
		// Each field is read from the script data through Variable.getInt with Script.exp and
		// Script.bInt; entries 4 and 5 become rankMusic and rankMap.
		byte index = (byte) Variable.getInt(dat[0], Script.exp, Script.bInt);
		rankMusic = (byte) Variable.getInt(dat[4], Script.exp, Script.bInt);
		rankMap = (byte) Variable.getInt(dat[5], Script.exp, Script.bInt);
	}
	/**
	 * 设置系统事件
	 * @param event 事件
	 * @param pauseRank 是否暂停游戏
	 * @return true 成功
	 */
	public static boolean setSystemEvent(byte event, boolean pauseRank){
		// Only one event can be held at a time; while one is active the call is refused, and
		// neither the pause nor the stored event changes.
		if(isSystemEvent()){
			System.out.println("event = " + event + ", 系统事件设置失败！当前事件 >> systemEvent = " + systemEvent);
			return false;
		}
		else{
			// The pause is set before the event code is stored.
			if(pauseRank){
				setPause();
			}
			systemEvent = event;
			System.out.println("设置系统事件systemEvent:" + systemEvent);
			return true;
		}
	}
	public static byte getSystemEvent(){
		return systemEvent;
	}
	public static void clearSystemEvent(){
		System.out.println("clearSystemEvent");
		systemEvent = SYS_NULL;
	}
	
	public static boolean isSystemEvent(){
		return systemEvent != SYS_NULL;
	}
		
	private static boolean pause;
	
	public static boolean isPause(){
		// The pause is true if either the local flag or Message.sendpp is set, so lifting one
		// alone does not resume play.
		return pause || Message.sendpp;
	}
	public static void setPause(){
		pause = true;
	}
	public static boolean relievePause(){
		boolean flag = false;
		// The local pause stays on while Message.sendpp is set; the return value reports whether
		// it was cleared.
		if(!Message.sendpp){
			pause = false;
			flag = true;
		}
		return flag;
	}
	/**
	 * 是否可以解除暂停
	 * @return true 可以，反之不可以
	 */
	public static boolean relieveSparePause(){
			// Only reports whether relievePause would succeed, without changing any state.
			return !Message.sendpp;
	}
}
