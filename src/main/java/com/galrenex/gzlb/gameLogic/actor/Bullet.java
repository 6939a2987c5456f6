/*
 * A projectile fired by a Pao: init places it at the pao's muzzle, and each run first tests for a
 * hit and then moves the image right by speed. A hit spawns a particle, removes the bullet from
 * the bullet layer and from the shared Engine.bullets list, and then calls Enemy.die. init must
 * come before run, because run moves the bulletImage that init creates. Because the test runs
 * before the step, every hit test uses the position from the previous frame.
 */
package com.galrenex.gzlb.gameLogic.actor;

import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.SSound;
import com.galrenex.gzlb.gameLogic.Tools;
import com.galrenex.gzlb.gameLogic.scene.MainScence;
import com.galrenex.gzlb.gameLogic.util.MyImage;

public class Bullet extends MyImage {
	public int attackPower; int type;
	int speed = 10;
	int x, y;
	
	MyImage bulletImage;
	
	public void init(Pao pao)
	{
		// The spawn point is the pao's position plus its spaceX/spaceY offset.
		this.x = pao.x + pao.spaceX;
		this.y = pao.y + pao.spaceY;
		String regionName = "109";
		// Paos of type 3 use a different atlas region, and every other type uses "109".
		if( pao.type == 3 )
			regionName = "176";
		bulletImage = new MyImage( MainScence.uiAtlas.findRegion( regionName ) , x , y , 4 );
		setPosition( x , y );
		GStage.addToLayer( GLayer.bullet, bulletImage );
		
		this.attackPower = pao.attackPower;
		this.type = pao.type;
		Engine.pao_Attack_Particle[type].create(x, y);
	}
	
	public void run()
	{
		hitEnemy();
		x = x + speed;
		bulletImage.setPosition(x, y);
	}
	
	void hitEnemy()
	{
		for(int i=0; i<Engine.enemys.size(); i++)
		{
			Enemy enemy = Engine.enemys.elementAt(i);
			if( checkIsHit(enemy) )
			{
				// 类型0和1的炮弹打不到boss
				if( enemy.id == Engine.ENEMY_AIREPLAN )
				{
					// continue lets the bullet pass through this enemy and go on testing the rest
					// of the list.
					if( this.type == 0 || this.type == 1 )
						continue;
				}
				Engine.pao_Hit_Particle[type].create(enemy.x, enemy.y - enemy.h/2);
				// The bullet is removed before the damage is applied, and the break means one
				// bullet damages at most one enemy.
				removeBullet();
				enemy.die( this.attackPower );
				SSound.playSound( "enemyattack5.ogg" );
				break;
			}
		}
	}
	
	void removeBullet()
	{
		GStage.removeActor(GLayer.bullet, bulletImage);
		Engine.bullets.remove(this);
	}
	
	private boolean checkIsHit( Enemy enemy )
	{
		boolean isHit = false;
		// An enemy already killed (beHurt) cannot absorb bullets while its death plays out.
		if ( enemy.isHurt() )
		{
			isHit = false;
		}
		else
		{
			// The enemy box is its position minus its origin, shifted 15 to the right; the bullet
			// is a 10x10 box at x,y.
			int enemyX = (int) ( enemy.getX() - enemy.getOriginX() ) + 15;
			int enemyY = (int) (enemy.getY() - enemy.getOriginY());
			int enemyW = (int) enemy.getWidth();
			int enemyH = (int) enemy.getHeight();
			isHit = Tools.hit(this.x, this.y, 10, 10, 
					enemyX, enemyY, enemyW, enemyH);
		}
		return isHit;
	}
	
	public boolean followHit( int enemyX , int enemyY )
	{
		return Tools.hit(this.x - 5, this.y - 5, 10, 10, enemyX-5, enemyY-10, 10, 10);
	}
	
	public boolean outScreen()
	{
		// True when a 20x20 box centred on the bullet is no longer drawable according to
		// Tools.isDraw.
		return !Tools.isDraw(this.x-10, this.y-10, 20, 20, (byte) 0);
	}
	
	public void removeBullet(int index)
	{
		Engine.bullets.remove(index);
		GStage.removeActor(GLayer.bullet, bulletImage);
		System.out.println("移除子弹");
	}
}
