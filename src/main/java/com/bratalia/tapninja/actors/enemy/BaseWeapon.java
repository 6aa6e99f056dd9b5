/*
 * Shared base for enemy weapons: holds the fixture and a spawn x that subclasses read when
 * initialize() builds their Box2D body.
 */
package com.bratalia.tapninja.actors.enemy;

import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.bratalia.tapninja.actors.BaseActor;

public abstract class BaseWeapon extends BaseActor {

	protected float startPosX, dieCounter;
	
	protected Fixture body;
	
	public BaseWeapon() {}
	
	public abstract void initialize(World world);
	
	public void setStartPosX(float startX) {
		startPosX = startX;
	}
}
