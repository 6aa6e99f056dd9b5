/*
 * Box2D-backed enemy actors share a four-state lifecycle and a common death sequence. die()
 * switches the enemy to DYING, launches its body and swaps its collision mask. act() then counts
 * up and sets the delete flag once three seconds have passed. Subclasses create the fixture in
 * initialize() and call super.act() first.
 */
package com.bratalia.tapninja.actors.enemy;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.bratalia.tapninja.actors.BaseActor;
import com.bratalia.tapninja.stages.GameStage;

public abstract class BaseEnemy extends BaseActor {

	public enum State {
		READY,
		RUNNING,
		ATTACKING,
		DYING
	}
	
	/**
	 * startPosX is read by subclasses' initialize() as the spawn x; dieCounter holds the seconds
	 * spent dying.
	 */
	protected float startPosX, dieCounter;
	
	protected Fixture body;
	
	protected State state;
	
	public BaseEnemy() {}
	
	@Override
	public void act(float delta) {
		if (state == State.DYING) {
			dieCounter += delta;
			if(dieCounter >= 3f) setDeleteFlag(true);
		}
	}
	
	public abstract void initialize(World world);
	
	public Fixture getFixture() {
		return body;
	}
	
	public void setStartPosX(float startX) {
		startPosX = startX;
	}
	
	/**
	 * Needs body to be set, so initialize() must have run first.
	 */
	public void die() {
		state = State.DYING;
		dieCounter = 0f;
		// The x impulse is 4.5 minus the current x velocity, so at a velocity of -2 it is 6.5,
		// plus 2 upward.
		body.getBody().applyLinearImpulse(new Vector2(-body.getBody().getLinearVelocity().x+4.5f, 2f), body.getBody().getPosition(), true);
		Filter filter = new Filter();
		filter.categoryBits = GameStage.CATEGORY_ENEMY;
		filter.maskBits = GameStage.MASK_ENEMY_DEAD;
		body.setFilterData(filter);
	}
}
