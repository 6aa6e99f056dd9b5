/*
 * Runs the player character as a Box2D box that can run, swing, combo and take hits, drawing one
 * sprite chosen by its state. attack() pushes the body back and starts the linked Sword. act()
 * then polls the sword each frame: it fires combo() or sends the sword back to refresh, and
 * returns to RUNNING once the sword reports READY. takeDamage() spends lives and knocks the body
 * back, while restore works as a hit cooldown. setSword must run before attack(), takeDamage() or
 * an ATTACKING frame, since sword starts null.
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
import com.bratalia.tapninja.utils.Animator;
import com.bratalia.tapninja.utils.SoundManager;

public class Ninja extends BaseActor {

	public static Animator runAnimation;
	public static TextureAtlas.AtlasSprite stillFrame;
	public static TextureAtlas.AtlasSprite deadFrame;
	public enum State {
		RUNNING, ATTACKING, COMBOING, DAMAGING, DYING
	}
	
	/**
	 * Counts down only in takeDamage and stops at zero, where the state becomes DYING.
	 */
	private int lives = 5;
	private float power = 0f;
	/**
	 * Seconds since resetRestore, clamped to exactly 0.5 so that isReadyForDamage's equality test
	 * can succeed.
	 */
	private float restore = 0f;
	private State state;
	
	/**
	 * Half-extents passed to setAsBox, so the body is 1.4 by 1.4 world units; Sword uses these for
	 * its offsets.
	 */
	public static final float SIZE_X = 0.7f;
	public static final float SIZE_Y = 0.7f;
	
	private static final float START_X = 5f;
	private static final float START_Y = 2.55f;
	
	Fixture ninja;
	Sword sword;
	
	public Ninja(World world) {
		
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.DynamicBody;
        bodyDef.position.set(START_X, START_Y);
 
        Body body = world.createBody(bodyDef);
        PolygonShape poly = new PolygonShape();
        poly.setAsBox(SIZE_X, SIZE_Y);
        ninja = body.createFixture(poly, 0f);
        ninja.setDensity(3.5f);
        ninja.setFriction(0.25f);
        ninja.setRestitution(0.0f);
        // Both fixture and body carry this actor, so code that only holds one of them can reach
        // it.
        ninja.setUserData(this);
        body.setUserData(this);
        
        Filter filter = new Filter();
        filter.categoryBits = GameStage.CATEGORY_NINJA;
        filter.maskBits = GameStage.MASK_NINJA;
        ninja.setFilterData(filter);
        
        poly.dispose();
        
        // Starting at the cap means the ninja can be damaged right away.
        restore = 0.5f;
        state = State.RUNNING;
        
    }
	
	public Fixture getFixture() {
		return ninja;
	}
	
	public void setSword(Sword sword) {
		this.sword = sword;
	}
		
	@Override
	public void act(float dt) {
		
		restore += dt;
		if (restore > 0.5f) {
			restore = 0.5f;
		}
		
		switch(state) {
		case RUNNING:
			runAnimation.updateTime(dt);
			break;
		case ATTACKING:
			// A combo happens only when power is exactly 1; any other value makes the sword
			// retract.
			if (sword.getState() == Sword.State.COMBO_READY) {
				if (power == 1f) {
					combo();
				}
				else sword.refresh();
			}
			// The sword passes through REFRESH first, so this runs on a later frame, not the frame
			// refresh() was called.
			if (sword.getState() == Sword.State.READY) {
				
				state = State.RUNNING;
				power = 0f;
				
			}

			break;
		// DAMAGING, DYING and COMBOING do nothing here, so the run animation's time stays frozen.
		default:
			break;			
		}
		
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		Vector2 position = ninja.getBody().getPosition();
		Vector3 camPosition = ((GameStage)this.getStage()).getBox2DCamera().position;

		TextureAtlas.AtlasSprite currentFrame = null;
		
		switch(state) {
		case RUNNING:
			currentFrame = runAnimation.getFrame();
			break;
		case ATTACKING:
			currentFrame = stillFrame;
			break;
		case DAMAGING:
			currentFrame = deadFrame;
			break;
		case DYING:
			currentFrame = deadFrame;
			break;
		default:
			break;
		}
		
		// Converts world x to screen relative to the camera with an 8-unit shift: body x 12 and
		// camera x 10 give (12 - 10 + 8) = 10 units, then scaling; subtracting the origin centres
		// the sprite on the body.
		currentFrame.setPosition(
				(position.x - camPosition.x + 8f)*BaseScreen.VIEWPORT_MULTIPLIER - currentFrame.getOriginX(), 
				position.y * BaseScreen.VIEWPORT_MULTIPLIER - currentFrame.getOriginY());

		currentFrame.setRotation((float) Math.toDegrees(ninja.getBody().getAngle()));
		currentFrame.draw(batch);
		
	}
	
	public void attack() {
		
		state = State.ATTACKING;
		
		// The backward impulse is 20% of the current x speed: at vx 5 it applies -1 along x.
		float pushBack = ninja.getBody().getLinearVelocity().x * 0.2f;
		ninja.getBody().applyLinearImpulse(new Vector2(-pushBack, 0f), 
				ninja.getBody().getPosition(), true);
		
		sword.attack();
		
	}
	
	public void combo() {
		
		ninja.getBody().applyLinearImpulse(new Vector2(2.5f, 0f), 
				ninja.getBody().getPosition(), true);
		
		sword.combo();
		
		if (SoundManager.isSoundEnabled()) SoundManager.swordDoubleSwingSound.play();
		
	}
	
	public void takeDamage() {
		
		// The sword is pulled back unless it is already at rest.
		if (sword.getState() != Sword.State.READY) {
			sword.refresh();
		}
		
		// Both checks run in one call: at 1 life the hit drops to 0 and DYING replaces DAMAGING;
		// at 0 lives the state stays DYING.
		if (lives > 0) {
			lives--;
			state = State.DAMAGING;
		}
		if (lives == 0) {
			state = State.DYING;
		}
		
		power = 0f;
		
		// The x impulse grows with forward speed (vx 3 gives -8.5), with a 2-unit upward hop.
		ninja.getBody().applyLinearImpulse(new Vector2(-ninja.getBody().getLinearVelocity().x - 5.5f, 2f), 
				ninja.getBody().getPosition(), true);
		
	}
	
	public void popBack() {
		
		// Same shape as takeDamage's knockback, with a smaller fixed push.
		ninja.getBody().applyLinearImpulse(new Vector2(-ninja.getBody().getLinearVelocity().x - 1.5f, 2f), 
				ninja.getBody().getPosition(), true);
		
	}
	
	public void setState(State state) {
		this.state = state;
	}
	public State getState() {
		return state;
	}
	
	public void setLives(int lives) {
		this.lives = lives;
	}
	public void setPower(float power) {
		this.power = power;
	}
	
	public int getLives() {
		return lives;
	}
	public float getPower() {
		return power;
	}
	
	public void resetRestore() {
		restore = 0f;
	}
	/**
	 * False until act has added 0.5 s after the last resetRestore.
	 */
	public boolean isReadyForDamage() {
		return (restore == 0.5f);
	}
	
	@Override
	public void removeBody() {
		// Only the fixture is removed; the body stays in the world.
		ninja.getBody().destroyFixture(ninja);
		ninja = null;
	}
	
}
