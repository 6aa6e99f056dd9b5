/*
 * A red enemy's sword is a sensor blade whose swing is scripted rather than simulated. draw()
 * places it each frame at the owner's position plus fixed and animated offsets. act() drives those
 * offsets and the body angle through ATTACK and REFRESH before settling in READY. attack() and
 * refresh() set the angular velocity and toggle the collision mask between active and inactive, so
 * the blade only hits during the forward swing. setEnemy() must be called before initialize(),
 * which reads the owner's fixture.
 */
package com.bratalia.tapninja.actors.enemy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.bratalia.tapninja.screens.BaseScreen;
import com.bratalia.tapninja.stages.GameStage;

public class EnemySword extends BaseWeapon {

	public enum State {
		READY,
		ATTACK,
		REFRESH
	}
	
	private static final float SIZE_X = 0.6f;
	private static final float SIZE_Y = 0.07f;
	private static final float POS_MOD_X = 0.77f;
	private static final float POS_MOD_Y = 0.35f;
	
	private static final float START_ANGLE = -90f;
	private static final float ATTACK_END_ANGLE = 235f;
	private static final float ATTACK_END_X = -1.82f;
	private static final float ATTACK_END_Y = -0.45f;
	
	private static final float REFRESH_TIME = 0.15f;
	
	/**
	 * Offsets added to the owner-relative position during a swing; timeModifier counts the pause
	 * at the end of ATTACK.
	 */
	private float xModifier = 0f;
	private float yModifier = 0f;
	private float timeModifier = 0f;
	
	/**
	 * Owner whose body anchors the sword; both initialize() and draw() read it.
	 */
	private BaseEnemy enemy;
	
	private Fixture sword;
	
	private State state;
	
	public static TextureAtlas.AtlasSprite swordFrame;
	
	public EnemySword() {}
	
	@Override
	public void initialize(World world) {
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.DynamicBody;
		Vector2 bodyPos = enemy.getFixture().getBody().getPosition();
		// This start spot is overwritten by draw(), which sets the transform every frame.
		bd.position.set(bodyPos.x+RedEnemy.SIZE_X+SIZE_Y, bodyPos.y-RedEnemy.SIZE_Y);
		Body swordBody = world.createBody(bd);
		PolygonShape poly = new PolygonShape();
		// Half extents 0.6 by 0.07, centred 0.35 along local x, so the blade spans -0.25 to 0.95
		// and turns about a point near one end.
		poly.setAsBox(SIZE_X, SIZE_Y, new Vector2(0.35f, 0f), 0f);
		sword = swordBody.createFixture(poly, 0f);
		sword.setSensor(true);
		sword.setUserData(this);
		swordBody.setUserData(this);
		Filter filter = new Filter();
		filter.categoryBits = GameStage.CATEGORY_ENEMY_WEAPON;
		filter.maskBits = GameStage.MASK_ENEMY_WEAPON_INACTIVE;
		sword.setFilterData(filter);
		sword.getBody().setTransform(sword.getBody().getPosition(), (float) Math.toRadians(START_ANGLE));
		poly.dispose();
		
		state = State.READY;
	}

	@Override
	public void act(float delta) {
		boolean xEnd = false;
		boolean yEnd = false;
		boolean angleEnd = false;
		switch (state) {
			case ATTACK:
				// The offsets slide to (-1.82, -0.45) in about 0.33 s each (1.82/5.46 and
				// 0.45/1.35); any overshoot is clamped on the next frame.
				if (xModifier > ATTACK_END_X) xModifier -= 5.46f*delta;
				else {
					xModifier = ATTACK_END_X;
					xEnd = true;
				}
				if (yModifier > ATTACK_END_Y) yModifier += -1.3499999f*delta;
				else {
					yModifier = ATTACK_END_Y;
					yEnd = true;
				}
				// At 12.5 rad/s, the 325-degree arc from -90 to 235 takes about 0.45 s, so the
				// angle usually finishes last.
				if (Math.toDegrees(sword.getBody().getAngle()) >= ATTACK_END_ANGLE) {
					sword.getBody().setTransform(sword.getBody().getPosition(), (float) Math.toRadians(ATTACK_END_ANGLE));
					sword.getBody().setAngularVelocity(0f);
					angleEnd = true;
				}
				if (xEnd && yEnd && angleEnd) {
					// swing finished: stop hitting, then hold briefly before swinging back
					if (sword.getFilterData().maskBits == GameStage.MASK_ENEMY_WEAPON_ACTIVE) {
						Filter filter = new Filter();
						filter.categoryBits = GameStage.CATEGORY_ENEMY_WEAPON;
						filter.maskBits = GameStage.MASK_ENEMY_WEAPON_INACTIVE;
						sword.setFilterData(filter);	
					}
					if (timeModifier < REFRESH_TIME) timeModifier += delta;
					else {
						timeModifier = 0f;
						refresh();	
					}
				}
				break;
			case REFRESH:
				// On the return trip x needs 1.82/7.28 = 0.25 s, y needs 0.45/1.8 = 0.25 s, and
				// the angle needs 5.67 rad at 15 rad/s, about 0.38 s.
				if (xModifier < 0f) xModifier += 7.28f*delta;
				else {
					xModifier = 0f;
					xEnd = true;
				}
				if (yModifier < 0f) yModifier -= -1.8f*delta;
				else {
					yModifier = 0f;
					yEnd = true;
				}
				if (Math.toDegrees(sword.getBody().getAngle()) <= START_ANGLE) {
					sword.getBody().setTransform(sword.getBody().getPosition(), (float) Math.toRadians(START_ANGLE));
					sword.getBody().setAngularVelocity(0f);
					angleEnd = true;
				}
				if (xEnd && yEnd && angleEnd) {
					// READY is the sword state RedEnemy waits for before it resumes running.
					state = State.READY;
				}
				break;
			default: break;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Vector2 bodyPos = enemy.getFixture().getBody().getPosition();
		// Repositions the body on every draw, keeping the current angle, so the blade follows the
		// owner however it moves.
		sword.getBody().setTransform(bodyPos.x+POS_MOD_X+xModifier, bodyPos.y+POS_MOD_Y+yModifier, sword.getBody().getAngle());
		
		Vector2 pos = sword.getBody().getPosition();
		Vector3 cameraPosition = ((GameStage) getStage()).getBox2DCamera().position;
		swordFrame.setRotation((float) Math.toDegrees(sword.getBody().getAngle()));
		swordFrame.setPosition(
				(pos.x-cameraPosition.x+8f)*BaseScreen.VIEWPORT_MULTIPLIER-swordFrame.getOriginX(),
				pos.y*BaseScreen.VIEWPORT_MULTIPLIER-swordFrame.getOriginY());
		swordFrame.draw(batch);
	}
	
	public void attack() {
		state = State.ATTACK;
		sword.getBody().setAngularVelocity(12.5f);
	
		Filter filter = new Filter();
		filter.categoryBits = GameStage.CATEGORY_ENEMY_WEAPON;
		filter.maskBits = GameStage.MASK_ENEMY_WEAPON_ACTIVE;
		sword.setFilterData(filter);
	}
	
	public void refresh() {
		state = State.REFRESH;
		sword.getBody().setAngularVelocity(-15f);
		
		Filter filter = new Filter();
		filter.categoryBits = GameStage.CATEGORY_ENEMY_WEAPON;
		filter.maskBits = GameStage.MASK_ENEMY_WEAPON_INACTIVE;
		
		sword.setFilterData(filter);	
	}
	
	public void setEnemy(BaseEnemy enemy) {
		this.enemy = enemy;
	}
	
	public BaseEnemy getEnemy() {
		return this.enemy;
	}
	
	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	@Override
	public void removeBody() {
		sword.getBody().destroyFixture(sword);
		sword = null;
	}
}
