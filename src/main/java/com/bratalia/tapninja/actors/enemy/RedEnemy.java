/*
 * A sword-carrying enemy runs left toward the ninja, swings when close and then resumes running.
 * initialize() builds the body and an owned EnemySword. While RUNNING, act() pushes toward a
 * random top speed and calls attack() inside a random range. During the swing it creeps forward,
 * and once the sword is READY it waits a random time. Its fixture and the sword's are removed
 * together.
 */
package com.bratalia.tapninja.actors.enemy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.bratalia.tapninja.screens.BaseScreen;
import com.bratalia.tapninja.stages.GameStage;
import com.bratalia.tapninja.utils.Animator;
import com.bratalia.tapninja.utils.SoundManager;

public class RedEnemy extends BaseEnemy {

	private static final float START_Y = 2.55f;
	public static final float SIZE_X = 1f*0.7f;
	public static final float SIZE_Y = 1f*0.7f;
	
	/**
	 * Randomised per enemy in initialize(): waitTime 2 to 4 s, attackRange 3.5 to 6.5 units ahead
	 * of the ninja, and maxSpeed between -1.5 and -3.5 (leftward).
	 */
	private float waitTime, attackRange, maxSpeed;
	
	public static TextureAtlas.AtlasSprite stillFrame;
	public static TextureAtlas.AtlasSprite deadFrame;
	/**
	 * Static, so one Animator is shared by every RedEnemy.
	 */
	public static Animator runAnimation;
	
	private EnemySword sword;
	
	public RedEnemy() {}
	
	@Override
	public void initialize(World world) {
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.DynamicBody;
		bd.position.set(startPosX, START_Y);
		Body enemyBody = world.createBody(bd);
		PolygonShape poly = new PolygonShape();
		poly.setAsBox(SIZE_X, SIZE_Y);
		body = enemyBody.createFixture(poly, 0f);
		body.setDensity(2.5f);
		body.setFriction(0.25f);
		body.setRestitution(0f);
		body.setUserData(this);
		enemyBody.setUserData(this);
		Filter filter = new Filter();
		filter.categoryBits = GameStage.CATEGORY_ENEMY;
		filter.maskBits = GameStage.MASK_ENEMY;
		body.setFilterData(filter);
		poly.dispose();
		
		waitTime = 2f+(float)Math.random()*2f;
		attackRange = 3.5f+3f*(float)Math.random();
		maxSpeed = -1.5f-(float)Math.random()*2f;
		
		// The sword reads this body's fixture, so it is created only after body is set.
		sword = new EnemySword();
		sword.setEnemy(this);
		sword.initialize(world);
		
		// Starts RUNNING directly; waitTime is only used after an attack or refresh().
		state = BaseEnemy.State.RUNNING;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		switch (state) {
			case READY:
				waitTime -= delta;
				if (waitTime <= 0f) state = BaseEnemy.State.RUNNING;
				break;
			case RUNNING:
				runAnimation.updateTime(delta);
				float ninjaX = ((GameStage) getStage()).getNinja().getFixture().getBody().getPosition().x;
				// attack() switches to ATTACKING, but the speed push below still runs this frame.
				if (body.getBody().getPosition().x-ninjaX <= attackRange) attack();
				// Small -0.09 impulses keep accelerating the enemy until its x velocity is at or
				// below maxSpeed.
				if (body.getBody().getLinearVelocity().x > maxSpeed) body.getBody().applyLinearImpulse(new Vector2(-0.09f, 0f), body.getBody().getPosition(), true);
				break;
			case ATTACKING:
				if (sword.getState() == EnemySword.State.READY) {
					waitTime -= delta;
					if (waitTime <= 0f) state = BaseEnemy.State.RUNNING;
				} else {
					// While swinging, it nudges left whenever it moves slower than 0.5 leftward,
					// so it keeps closing in.
					if (body.getBody().getLinearVelocity().x > -0.5f) body.getBody().applyLinearImpulse(new Vector2(-0.05f, 0f), body.getBody().getPosition(), true);
				}
				break;
		} 
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Vector2 pos = body.getBody().getPosition();
		Vector3 cameraPosition = ((GameStage) getStage()).getBox2DCamera().position;
		TextureAtlas.AtlasSprite frame = null;
		switch (state) {
			case READY:
			case ATTACKING:
				frame = stillFrame;
				break;
			case RUNNING:
				frame = runAnimation.getFrame();
				break;
			case DYING:
				frame = deadFrame;
				break;
			default: break;
		}
		frame.setPosition(
				(pos.x-cameraPosition.x+8f)*BaseScreen.VIEWPORT_MULTIPLIER-frame.getOriginX(),
				pos.y*BaseScreen.VIEWPORT_MULTIPLIER-frame.getOriginY());
		frame.setRotation((float) Math.toDegrees(body.getBody().getAngle()));
		frame.draw(batch);
	}

	public void attack() {
		state = BaseEnemy.State.ATTACKING;
		// An impulse of -0.2 times the velocity opposes the motion: at an x velocity of -3 it
		// pushes +0.6.
		float dx = body.getBody().getLinearVelocity().x*(-0.2f);
		body.getBody().applyLinearImpulse(new Vector2(dx, 0f), body.getBody().getPosition(), true);
		sword.attack();
		waitTime = (float)Math.random()*2f+2f;
		if(SoundManager.isSoundEnabled())
			SoundManager.swordSwingSound.play();
	}
	
	public void refresh() {
		state = BaseEnemy.State.READY;
	}

	/**
	 * The x impulse is 3 minus the current x velocity, with 2 upward, like die() but weaker and
	 * without a state or filter change.
	 */
	public void popBack() {
		body.getBody().applyLinearImpulse(new Vector2(-body.getBody().getLinearVelocity().x + 3f, 2f), body.getBody().getPosition(), true);
	}
	
	public EnemySword getSword() {
		return sword;
	}
	
	@Override
	public void removeBody() {
		body.getBody().destroyFixture(body);
		body = null;
		sword.removeBody();
	}
	
}
