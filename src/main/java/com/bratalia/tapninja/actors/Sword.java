/*
 * Animates the blade held by a Ninja as a sensor fixture whose body is steered by a small state
 * machine. attack(), combo() and refresh() set the state, spin direction and collision mask. act()
 * then advances the swing, clamping angle and offsets at their targets. A finished attack holds
 * briefly before COMBO_READY, a finished combo spins a full extra turn and then refreshes, and
 * refresh returns to READY. The mask is MASK_SWORD_ACTIVE only while swinging. draw() snaps the
 * body to the ninja's position plus the current offsets on every frame.
 */
package com.bratalia.tapninja.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.bratalia.tapninja.screens.BaseScreen;
import com.bratalia.tapninja.stages.GameStage;

public class Sword extends BaseActor {

	public static TextureAtlas.AtlasSprite swordFrame;
	public enum State {
		READY, ATTACK, COMBO_READY, COMBO, REFRESH
	}
	
	private static final float SIZE_X = 0.6f;
	private static final float SIZE_Y = 0.07f;
	
	/**
	 * Angles in degrees; the body stores radians. The attack sweeps clockwise from 270 to -45, and
	 * the combo goes one more full turn to -405.
	 */
	private static final float START_ANGLE = 270f;
	private static final float ATTACK_END_ANGLE = -45f;
	private static final float COMBO_END_ANGLE = -405f;
	
	/**
	 * Places the sword body left of the ninja's centre by the ninja's half-width plus the blade's
	 * half-thickness, and up by 0.35.
	 */
	private static final float POS_MOD_X = - (Ninja.SIZE_X + SIZE_Y);
	private static final float POS_MOD_Y = Ninja.SIZE_Y/2;
	private static final float ATTACK_END_X = 1.82f;
	private static final float ATTACK_END_Y = -0.45f;
	
	/**
	 * Seconds to hold at the end of a swing before moving to the next state.
	 */
	private static final float REFRESH_TIME = 0.15f;
	
	private State state;
	private Ninja ninja;
	
	/**
	 * Extra x and y offsets added in draw(), plus a hold timer shared by ATTACK and COMBO.
	 */
	private float xModifier = 0f;
	private float yModifier = 0f;
	private float timeModifier = 0f;
	
	private Fixture sword;
	
	public Sword(World world, Ninja ninja) {
		
		this.ninja = ninja;
		
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.DynamicBody;
        
        Vector2 ninjaPos = ninja.getFixture().getBody().getPosition();
        bodyDef.position.set(ninjaPos.x - Ninja.SIZE_X - SIZE_Y, ninjaPos.y - Ninja.SIZE_Y);
 
        Body body = world.createBody(bodyDef);
        PolygonShape poly = new PolygonShape();
        // A 1.2 by 0.14 blade centred 0.35 along its local x, so it pivots about a point off its
        // centre.
        poly.setAsBox(SIZE_X, SIZE_Y, new Vector2(Ninja.SIZE_Y/2, 0f), 0f);
        sword = body.createFixture(poly, 0f);
        // A sensor reports contacts but never pushes other bodies.
        sword.setSensor(true);
        sword.setUserData(this);
        body.setUserData(this);
        
        Filter filter = new Filter();
        filter.categoryBits = GameStage.CATEGORY_SWORD;
        filter.maskBits = GameStage.MASK_SWORD_INACTIVE;
        sword.setFilterData(filter);
        
        body.setTransform(body.getPosition(), (float) Math.toRadians(START_ANGLE));
        
        poly.dispose();
        
        state = State.READY;
        
    }
	
	@Override
	public void act(float dt) {
		
		boolean xEnd = false;
		boolean yEnd = false;
		boolean angleEnd = false;
		
		switch(state) {
		case ATTACK:
			// The wake flag keeps the body simulated while it spins.
			sword.getBody().applyAngularImpulse(0.0001f, true);
			
			// Both offsets take about a third of a second to reach their targets (1.82 / 5.46 and
			// 0.45 / 1.35). A -16 rad/s spin from 270 to -45 degrees (5.50 rad) takes about 0.34
			// s.
			if (xModifier < ATTACK_END_X) xModifier += 5.46f*dt;
			else {
				xModifier = ATTACK_END_X;
				xEnd = true;
			}
			if (yModifier > ATTACK_END_Y) yModifier += -1.3499999f*dt;
			else {
				yModifier = ATTACK_END_Y;
				yEnd = true;
			}
			if (Math.toDegrees(sword.getBody().getAngle()) <= ATTACK_END_ANGLE) {
				sword.getBody().setTransform(sword.getBody().getPosition(), (float) Math.toRadians(ATTACK_END_ANGLE));
				sword.getBody().setAngularVelocity(0f);
				angleEnd = true;
			}
			if (xEnd && yEnd && angleEnd) {
				// The check resets the filter once per swing rather than on every frame of the
				// hold.
				if (sword.getFilterData().maskBits == GameStage.MASK_SWORD_ACTIVE) {
					Filter filter = new Filter();
			        filter.categoryBits = GameStage.CATEGORY_SWORD;
			        filter.maskBits = GameStage.MASK_SWORD_INACTIVE;
			        sword.setFilterData(filter);
				}
				// After about REFRESH_TIME the sword reports COMBO_READY, which Ninja.act reads to
				// combo or retract.
				if (timeModifier < REFRESH_TIME) {
					timeModifier += dt;
				}
				else {
					timeModifier = 0f;
					state = State.COMBO_READY;
				}
			}
			break;
		case COMBO:
			// At -20 rad/s the extra 360 degrees (6.28 rad) take about 0.31 s.
			if (Math.toDegrees(sword.getBody().getAngle()) <= COMBO_END_ANGLE) {
				sword.getBody().setTransform(sword.getBody().getPosition(), (float) Math.toRadians(COMBO_END_ANGLE));
				sword.getBody().setAngularVelocity(0f);
				angleEnd = true;
			}
			if (angleEnd) {
				if (sword.getFilterData().maskBits == GameStage.MASK_SWORD_ACTIVE) {
					Filter filter = new Filter();
			        filter.categoryBits = GameStage.CATEGORY_SWORD;
			        filter.maskBits = GameStage.MASK_SWORD_INACTIVE;
			        sword.setFilterData(filter);
				}
				if (timeModifier < REFRESH_TIME) {
					timeModifier += dt;
				}
				else {
					timeModifier = 0f;
					// Snapping back to -45 means the return spin covers only -45 to 270, not the
					// extra turn from -405.
					sword.getBody().setTransform(sword.getBody().getPosition(), (float) Math.toRadians(ATTACK_END_ANGLE));
					refresh();
				}
			}
			break;
		case REFRESH:
			// The offsets return in about 0.25 s (1.82 / 7.28 and 0.45 / 1.8); the y line adds
			// because it subtracts a negative rate.
			if (xModifier > 0f) xModifier -= 7.28f*dt;
			else {
				xModifier = 0f;
				xEnd = true;
			}
			if (yModifier < 0f) yModifier -= -1.8f*dt;
			else {
				yModifier = 0f;
				yEnd = true;
			}
			if (Math.toDegrees(sword.getBody().getAngle()) >= START_ANGLE) {
				sword.getBody().setTransform(sword.getBody().getPosition(), (float) Math.toRadians(START_ANGLE));
				sword.getBody().setAngularVelocity(0f);
				angleEnd = true;
			}
			// READY needs all three targets reached in the same frame.
			if (xEnd && yEnd && angleEnd) {
				state = State.READY;
			}
			break;
		default:
			break;
		}
		
	}
	
	public void attack() {
		
		state = State.ATTACK;
		
		// Negative angular velocity turns the blade clockwise, toward ATTACK_END_ANGLE.
		sword.getBody().setAngularVelocity(-16f);
		
		Filter filter = new Filter();
        filter.categoryBits = GameStage.CATEGORY_SWORD;
        filter.maskBits = GameStage.MASK_SWORD_ACTIVE;
        sword.setFilterData(filter);
		
	}
	
	public void combo() {
		
		state = State.COMBO;
		
		sword.getBody().setAngularVelocity(-20f);
		
		Filter filter = new Filter();
        filter.categoryBits = GameStage.CATEGORY_SWORD;
        filter.maskBits = GameStage.MASK_SWORD_ACTIVE;
        sword.setFilterData(filter);
        
	}
	
	public void refresh() {
		
		state = State.REFRESH;
		
		// Positive spin turns the blade back toward START_ANGLE, which the REFRESH case waits for.
		sword.getBody().setAngularVelocity(17f);
		
		Filter filter = new Filter();
        filter.categoryBits = GameStage.CATEGORY_SWORD;
        filter.maskBits = GameStage.MASK_SWORD_INACTIVE;
        sword.setFilterData(filter);
        
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		Vector2 ninjaPos = ninja.getFixture().getBody().getPosition();
		// The body's position is overwritten from the ninja's on every draw.
		sword.getBody().setTransform(ninjaPos.x + POS_MOD_X + xModifier, ninjaPos.y + POS_MOD_Y + yModifier, sword.getBody().getAngle());
		
		Vector2 position = sword.getBody().getPosition();
		Vector3 camPosition = ((GameStage)this.getStage()).getBox2DCamera().position;

		swordFrame.setRotation((float) Math.toDegrees(sword.getBody().getAngle()));
		
		// Uses the same camera-relative screen mapping as Ninja.draw.
		swordFrame.setPosition(
				(position.x - camPosition.x + 8f)*BaseScreen.VIEWPORT_MULTIPLIER - swordFrame.getOriginX(), 
				position.y * BaseScreen.VIEWPORT_MULTIPLIER - swordFrame.getOriginY());
		swordFrame.draw(batch);
        
	}
	
	public State getState() {
		return state;
	}
	public void setState(State state) {
		this.state = state;
	}
	
	@Override
	public void removeBody() {
		// Only the fixture is destroyed; the body stays in the world.
		sword.getBody().destroyFixture(sword);
		sword = null;
	}
	
}
