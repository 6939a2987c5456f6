/*
 * An enemy sprite that starts at GAME_WIDTH plus a random offset on lane Engine.Y_0[pointID],
 * walks left to a stop x set by its path column, and then attacks on a countdown. Each attack
 * damages the first pao on its lane, or the role when that lane has no pao. Engine calls run every
 * frame, which counts down the attack timer, applies the current state in move, moves the shadow
 * and plays the come-on sound. setStatus only queues a state in nextStatus, and move adopts it at
 * the start of its next call. A bullet or a tap lowers blood; at zero or below it awards score and
 * money, and after 0.5 s frees its slot with Engine and enters ST_DIE.
 */
package com.galrenex.gzlb.gameLogic.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.gameLogic.Data;
import com.galrenex.gzlb.GMain;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.SSound;
import com.galrenex.gzlb.gameLogic.Tools;
import com.galrenex.gzlb.gameLogic.scene.MainScence;
import com.galrenex.gzlb.gameLogic.util.MyImage;
import com.galrenex.gzlb.gameLogic.util.MySprite;

public class Enemy extends MySprite{
	public int x, y, h;
	int w;
	int spaceX, spaceY;
	public int pathID,pointID, path; //走的路径
	public int id;
	public boolean beHurt;
	
	public int attackMin;
	int attack, blood;
	int atttackEffectId, hitEffectId, dieEffectId;
	int movespeed, speed;
	int attackspeeed;
	int comeonTime ,comeonTimeMax;
	
	String comeonSound, attackSound, dieSound;
	
	int targetX, targetY;
	int attackDis;
	public int newAttackMin;
	byte curStatus, nextStatus, lastStatus;
	static final byte ST_MOVE = 0, ST_STOP = 1, ST_ATTACK = 2, ST_DIE = 3,ST_QUIET = 4,ST_ROLL = 5;
	/**
	 * Frames left until the next attack attempt; it starts at 10 and is reloaded from attackspeeed
	 * after each attack.
	 */
	int attackFrequency;// 攻击间隔

	/**
	 * This vector is static, so it is shared by every enemy and reused by isOutScreen as scratch
	 * space.
	 */
	static final Vector2 tmpCoords = new Vector2();
	MyImage shadowImage;
	
	int score, money;
	
	public Enemy( String animationPack , String animationName )
	{
		super( animationPack , animationName );
		this.blood = 1;
		this.attack = 1;
		this.movespeed = 5;
		this.attackspeeed = 30;
		this.attackFrequency = 10;
		comeonTime = 0;
		this.addListener( listener );
	}
	
	/**
	 * Tap to shoot: touchDown returns true so that touchUp is delivered, and touchUp hurts the
	 * enemy unless the gun is GUN_2, the enemy is already dying or Engine.canShot is false.
	 */
	InputListener listener = new InputListener(){

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			return true;
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			if ( Engine.gunIndex == Engine.GUN_2 )
			{
				return;
			}
			else
			{
				if ( isHurt() )
					return;
				if ( Engine.canShot == false )
					return;
				hurt();
			}
		};
		
	};
	
	public void init( int id , int attackPathId , int pointId , boolean initPos )
	{
		this.id = id;
		
		if ( initPos )
		{
			// The spawn x is GAME_WIDTH plus a random Tools.nextInt offset; the two branches call
			// it with different bounds.
			this.x = Tools.nextInt(200, 500) + GMain.GAME_WIDTH;
		}
		else
		{
			this.x = Tools.nextInt(500, 0) + GMain.GAME_WIDTH;
		}
		w = (int) getWidth();
		h = (int) getHeight();
		this.pathID = attackPathId;
		this.pointID = pointId;
		this.y = Engine.Y_0[pointID];
		beHurt = false;
		// 初始化数据
		initDbData();
		
		if ( initPos )
			this.newAttackMin = Engine.getAttackMin(this);
		else
			this.newAttackMin = Engine.getNewAttackMin(this);
		
		// The attackPathId stored above is overwritten here by the Engine result, so the path is
		// combined from the column and the lane; for example pathID 2 and pointID 3 give path 15.
		this.pathID = newAttackMin;
		this.path = pathID*6 + pointID;
		
		//停止位置
		this.attackDis = Engine.minDis + Engine.span*pathID;
		targetX = attackDis;
		targetY = y;
		setPosition( x , y);
		setMove();
		
		// Only this id gets a shadow, drawn 130 below it on the map layer and kept in place by
		// moveShadow.
		if ( id == Engine.ENEMY_AIREPLAN )
		{
			shadowImage = new MyImage(MainScence.uiAtlas.findRegion("134"), x, y + 130, 4);
			GStage.addToLayer(GLayer.map, shadowImage);
		}
	}
	
	void initDbData()
	{
		// Columns 0 to 10 of the row for this id are read in a fixed order.
		this.attackMin = Data.enenmyData[id][0];
		this.blood = Data.enenmyData[id][1];
		this.attack = Data.enenmyData[id][2];
		this.movespeed = Data.enenmyData[id][3];
		this.attackspeeed = Data.enenmyData[id][4];
		this.atttackEffectId = Data.enenmyData[id][5];
		this.hitEffectId = Data.enenmyData[id][6];
		this.dieEffectId = Data.enenmyData[id][7];
		// The maximum gets random jitter, and starting the timer at that maximum makes the come-on
		// sound play on the first moving frame.
		this.comeonTimeMax = Data.enenmyData[id][8] + Tools.nextInt(-10, 10);
		this.comeonTime = this.comeonTimeMax;
		this.score = Data.enenmyData[id][9];
		this.money = Data.enenmyData[id][10];
		// 40关以后 每关血量加10%
		if ( Engine.gameRank > 40 )
		{
			// The compound assignment truncates to int; for example at rank 45 a blood of 100
			// becomes 100 + 100*0.5 = 150, and at rank 43 a blood of 7 becomes 9.
			this.blood += this.blood*( (Engine.gameRank - 40)*0.1 );
		}
	}
	
	public void initSpace()
	{
		// These offsets place the attack particle in setAttack; any id not listed here, such as 0,
		// keeps whatever values the fields already hold.
		switch (id) {
		case 1://战士
			spaceX = -47;
			spaceY = -42;
			break;
		case 2: // 花仙子
			spaceX = -38;
			spaceY = -43;
			break;
		case 3://土人
			spaceX = -14;
			spaceY = -41;
			break;
			
		case 4://暗人
			spaceX = -10;
			spaceY = -78;
			break;
			
		case 5://风人
			spaceX = -45;
			spaceY = -76;
			break;
			
		case 6://水人
			spaceX = -34;
			spaceY = -91;
			break;
			
		case 7:
			spaceX = -47;
			spaceY = -134;
			break;
			
		case 8:
			//boss
			spaceX = -21;
			spaceY = -32;
			break;
			
		}
	}
	
	public void initSound()
	{
		switch ( id ) {
		case 0:
			// 士兵
			attackSound = "enemyattack0.ogg";
			dieSound = "enemydie0.ogg";
			comeonSound = "comeon0.ogg";
			break;
		case 1:
			// 战士
			attackSound = "enemyattack1.ogg";
			dieSound = "enemydie1.ogg";
			comeonSound = "comeon0.ogg";
			break;
		case 2:
			// 花仙子
			attackSound = "enemyattack2.ogg";
			dieSound = "enemydie2.ogg";
			comeonSound = "comeon0.ogg";
			break;
		case 3:
			// 土人
			attackSound = "enemyattack3.ogg";
			dieSound = "enemydie3.ogg";
			comeonSound = "comeon3.ogg";
			break;
		case 4:
			// 暗人
			attackSound = "enemyattack4.ogg";
			dieSound = "enemydie3.ogg";
			comeonSound = "comeon4.ogg";
			break;
		case 5:
		case 6:
		case 7:
			// 风人  水人
			attackSound = "enemyattack5.ogg";
			dieSound = "enemydie5.ogg";
			comeonSound = "comeon5.ogg";
			break;
		case 8:
			// Boss
			attackSound = "enemyattack8.ogg";
			dieSound = "enemydie5.ogg";
			comeonSound = "comeon8.ogg";
			break;
		default:
			// An unknown id leaves all three sounds null, and they are still passed to
			// SSound.playSound.
			attackSound = null;
			dieSound = null;
			comeonSound = null;
			break;
		}
	}
	
	void playComeonSound()
	{
		// The timer only advances while the enemy is moving, so the sound repeats every
		// comeonTimeMax moving frames.
		if( curStatus == ST_MOVE )
		{
			if( comeonTime >= comeonTimeMax )
			{
				SSound.playSound( comeonSound );
				comeonTime = 0;
			}
			comeonTime++;
		}
	}
	//移动状态
	void setMove()
	{
		setStatus(ST_MOVE);
		changeAnimation("g_1");
	}
	
	public void run()
	{
		if ( Engine.isPause() )
			return;
		
		runAttackFrequency();
		
		move();
		moveShadow();
		
		// 怪兽出场声
		playComeonSound();
		
	}
	
	public void move()
	{
		// This is the point where a state queued by setStatus takes effect, one move call after
		// the request.
		if ( curStatus != nextStatus )//若获得了新状态
		{
			curStatus = nextStatus;//将newStatus中的状态赋给status
		}
		switch (curStatus) 
		{
		case ST_MOVE:
			x -= movespeed;
			setPosition(x, y);
			// x is not clamped, so the enemy can pass targetX by less than movespeed.
			if (x <= targetX) 
			{
				setStatus(ST_STOP);
			}
			break;
		case ST_STOP:
		case ST_QUIET:
			// 停止移动
			changeAnimation("g_2");
			break;
		case ST_ATTACK:
			// "g_0" was started without looping, so the damage only lands once that animation has
			// finished.
			if (getAnimationComplete()) 
			{
				finishAttack();
			}
			break;
		case ST_DIE:
			GStage.removeActor(GLayer.sprite, this);
			GStage.removeActor(GLayer.map, shadowImage);
			break;
			
		case ST_ROLL:
			break;
		}
	}
	
	void moveShadow()
	{
		if ( shadowImage != null )
			shadowImage.setPosition(x, y + 130);
	}
	
	void setStatus(byte st) 
	{
		lastStatus = curStatus;
		nextStatus = st;
	}
	
	public byte getStatus() {
		return curStatus;
	}
	
	public boolean isHurt()
	{
		return beHurt;
	}
	//攻击前判断
	boolean isAttack() 
	{
		// Every status except ST_STOP blocks an attack, as does beHurt, so only a living, stopped
		// enemy can start one.
		return (curStatus == ST_ATTACK || curStatus == ST_MOVE 
				|| curStatus == ST_DIE || curStatus == ST_QUIET || curStatus == ST_ROLL || isHurt());
	}
	void runAttackFrequency() 
	{
		// Once the counter reaches 0 it stays there, and an attack is tried every frame until the
		// enemy is stopped.
		if (attackFrequency > 0) 
		{
			attackFrequency--;
		} 
		else 
		{
			if (!isAttack()) 
			{
				setAttack();
				attackFrequency = getAttackFrequency();
			}
		}
	}
	//执行攻击
	void setAttack() {
		setStatus(ST_ATTACK);
		changeAnimation(getAnimationPack(), "g_0", 0, false);
		
		SSound.playSound( attackSound );// 攻击声
		
		if( atttackEffectId != -1 )
			Engine.attack_Particle[atttackEffectId].create(x+spaceX, y+spaceY);
		// The hit particle is drawn at the fixed x 113 on this enemy's lane.
		if( hitEffectId != -1 )
			Engine.hit_Particle[hitEffectId].create(113, y+spaceY);
	}
	//攻击频率
	int getAttackFrequency() 
	{
		return Math.max(getSpeed(), 1);
	}
	//攻击速度
	int getSpeed() 
	{
		return attackspeeed;
	}
	
	private void finishAttack()
	{
		// The role only takes damage when no pao in Engine.paos shares this lane.
		if( !hurtPao() ) 
			Engine.hurtRole(attack);
		
		setStatus(ST_STOP);
	}
	
	private boolean hurtPao()
	{
		boolean flag = false;
		for (int i = 0; i < Engine.paos.size(); i++)
		{
			Pao pao = Engine.paos.elementAt(i);
			if( pao.pointID == pointID)//路径在基地所在路径
			{
				pao.hurt(attack);
				flag = true;
				break;
			}
		}
		
		return flag;
	}
	//被枪击中
	public void hurt()
	{
		int effectY = y - h/2;
		Engine.gunHit_Particle[Engine.gunIndex].create(x, effectY);
		
		// Tap damage is column 0 of the Data.gunData row for the current gun.
		this.die( Data.gunData[Engine.gunIndex][0] );
	}
	
	public boolean die( int attackPower )//检测敌人掉血
	{
		boolean flag = false;
		// An enemy still beyond the right edge ignores damage and returns false; otherwise die
		// returns true whether or not the enemy survives.
		if( isOutScreen() )
			return flag;
		this.blood -= attackPower;
		if (this.blood <= 0)
		{
			beHurt = true;
			// Ids 0 to 2 roll with a one-shot "g_3" animation and only wait; other ids turn black
			// and fade out over 0.5 s while the delay runs.
			if( id != 0 && id != 1 && id != 2 ) 
			{
				setStatus(ST_STOP);
				setColor(0.0f, 0.0f, 0.0f, 1.0f);
			} 
			else 
			{
				setStatus(ST_ROLL);
				changeAnimation(getAnimationPack(), "g_3", 0, false);
			}
			RunnableAction run = Actions.run(new Runnable() {
				
				@Override
				public void run() {
					// After 0.5 s the enemy frees its slot, asks Engine for a replacement and
					// enters ST_DIE, which removes it on the next move.
					Engine.curNumber--;
					Engine.addNewEnemy(Enemy.this);
					setStatus(ST_DIE);
				}
			});
			DelayAction delay = Actions.delay(0.5f, run);
			AlphaAction fade = Actions.alpha(0, 0.5f);
			
			if( id == 0 || id == 1 || id == 2 )
			{
				addAction( delay );
			}
			else
			{
				ParallelAction all = Actions.parallel( fade , delay );
				addAction( all );
			}
			
			if( dieEffectId != -1 )
			{
				int effectX = x;
				int effectY = y - h/2;
				Engine.die_Particle[dieEffectId].create( effectX , effectY );
			}
			
			// 怪兽死亡声
			SSound.playSound( dieSound );
			
			// 成就 消灭敌人
			Engine.achieveComplete(Engine.ACHIEVE_ENEMY);
			
			// 初始化购物指引提示
			Engine.initIntoShopTeach();
			// 初始化使用技能提示
			Engine.initUseSupportTeach();
			
			// 成就 消灭boss
			if( id == Engine.ENEMY_AIREPLAN )
			{
				Engine.achieveComplete(Engine.ACHIEVE_AIREPLAN);
			}
			
			Engine.score += score;
			Engine.money += money;
			// 加钱飞字
			int moneyFlyX = x;
			int moneyFlyY = y - h;
			Engine.addMoneyFly(moneyFlyX, moneyFlyY, money);
		}
		flag = true;
		
		return flag;
	}
	
	
	boolean isOutScreen() // 已经出屏了哈~~
	{
		boolean isOut = false;

		// The actor's local origin is converted to stage coordinates through the shared tmpCoords
		// vector.
		if (this.localToStageCoordinates(Enemy.tmpCoords.set(0, 0)).x > GMain.GAME_WIDTH) 
		{
			isOut = true;
		}
		return isOut;
	}
	
	public boolean isDie()
	{
		return getStatus() == ST_DIE;
	}
	
	public boolean isQuiet()
	{
		return getStatus() == ST_QUIET;
	}
	
	//敌人安静
	public void setQuiet()
	{
		if ( isOutScreen() )
			return;
		
		// Returning early here keeps repeated freezes from stacking more delayed restores.
		if ( isQuiet() )
			return;
		
		setStatus(ST_QUIET);
		
		// 冻结效果
		Engine.support_Particle[7].create(x, y - h);
		System.out.println("setQuiet()");
		// 冰冻效果结束
		RunnableAction run = Actions.run(new Runnable() {
			
			@Override
			public void run() {
				// After Data.supportData[0][0] seconds a moving enemy walks again and a stopped or
				// attacking one attacks at once; any other earlier state, such as rolling, leaves
				// it quiet.
				if( lastStatus == ST_MOVE )
				{
					setMove();
				}
				else if( lastStatus == ST_ATTACK || lastStatus == ST_STOP )
				{
					setAttack();
				}
			}
		});
		int time = Data.supportData[0][0];
		DelayAction delay = Actions.delay( time , run );
		addAction( delay );
	}
}
