/*
 * A thrown star flies left with no gravity as a spinning sensor until outside code calls attack()
 * or reflect(). attack() stops it, and act() then pins it beside the ninja for 1.5 seconds.
 * reflect() sends it up and to the right for 4 seconds. Either call switches to the inactive
 * collision mask, and when removeTimer runs out the actor is flagged for deletion. One static
 * sprite serves every shuriken, so draw() repositions it before each draw.
 */
package com.bratalia.tapninja.actors.enemy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.World;
import com.bratalia.tapninja.actors.Ninja;
import com.bratalia.tapninja.screens.BaseScreen;
import com.bratalia.tapninja.stages.GameStage;

public class EnemyShuriken extends BaseWeapon {

	public enum State {
		ATTACKING,
		ATTACKED,
		REFLECTED
	}
	
	private static final float SIZE_RADIUS = 0.2f;
	private static final float START_Y = 2.3f;
	
	private float removeTimer;
	
	/**
	 * Shared by every instance, so each draw() must set position and rotation before drawing.
	 */
	public static TextureAtlas.AtlasSprite sprite;
	
	private State state;
	
	public EnemyShuriken() {}
	
	@Override
	public void initialize(World world) {
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.DynamicBody;
		bd.position.set(startPosX, START_Y);
		Body shurikenBody = world.createBody(bd);
		CircleShape shape = new CircleShape();
		shape.setRadius(SIZE_RADIUS);
		body = shurikenBody.createFixture(shape, 0f);
		// A sensor fixture reports overlaps without pushing other bodies; gravity scale 0 keeps
		// the shuriken at START_Y.
		body.setSensor(true);
		body.getBody().setGravityScale(0f);
		body.setDensity(0f);
		body.setFriction(0f);
		body.setRestitution(0f);
		body.setUserData(this);
		shurikenBody.setUserData(this);
		Filter filter = new Filter();
		filter.categoryBits = GameStage.CATEGORY_ENEMY_WEAPON;
		filter.maskBits = GameStage.MASK_ENEMY_WEAPON_ACTIVE;
		body.setFilterData(filter);
		shape.dispose();
		
		body.getBody().setAngularVelocity(20f);
		// The x velocity is -1 minus up to 1.5, so it ranges from -1 down to just above -2.5 units
		// per second; y stays 0.
		body.getBody().setLinearVelocity(new Vector2(-1f+MathUtils.random()*(-1.5f), 0f));
		
		state = State.ATTACKING;
	}

	@Override
	public void act(float delta) {
		// ATTACKING has no timer; the shuriken keeps flying until attack() or reflect() is called.
		switch (state) {
			case ATTACKING:
				break;
			case ATTACKED:
				Vector2 ninjaPos = ((GameStage) getStage()).getNinja().getFixture().getBody().getPosition();
				// Set every frame so the stuck shuriken follows the ninja, keeping its current
				// angle.
				body.getBody().setTransform(ninjaPos.x+Ninja.SIZE_X+SIZE_RADIUS-0.1f, ninjaPos.y, body.getBody().getAngle());
				// falls through: the remove timer also runs while stuck to the ninja
			case REFLECTED:
				removeTimer -= delta;
				if (removeTimer <= 0f) setDeleteFlag(true);
				break;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Vector2 pos = body.getBody().getPosition();
		Vector3 cameraPosition = ((GameStage) getStage()).getBox2DCamera().position;
		// Screen x is measured from the camera's x plus 8, so a body at the camera's x draws at 8
		// × VIEWPORT_MULTIPLIER; subtracting the origin centres the sprite.
		sprite.setPosition(
				(pos.x-cameraPosition.x+8f)*BaseScreen.VIEWPORT_MULTIPLIER-sprite.getOriginX(),
				pos.y*BaseScreen.VIEWPORT_MULTIPLIER-sprite.getOriginY());
		sprite.setRotation((float) Math.toDegrees(body.getBody().getAngle()));
		sprite.draw(batch);
	}
	
	@Override
	public void removeBody() {
		body.getBody().destroyFixture(body);
	}
	
	public State getState() {
		return state;
	}
	
	public void reflect() {
		body.getBody().setAngularVelocity(30f);
		body.getBody().setLinearVelocity(new Vector2(5f, 2.5f+MathUtils.random()*3f));
		Filter filter = new Filter();
		filter.categoryBits = GameStage.CATEGORY_ENEMY_WEAPON;
		filter.maskBits = GameStage.MASK_ENEMY_WEAPON_INACTIVE;
		body.setFilterData(filter);
		state = State.REFLECTED;
		removeTimer = 4f;
	}
	
	public void attack() {
		body.getBody().setAngularVelocity(0f);
		body.getBody().setLinearVelocity(new Vector2(0f, 0f));
		Filter filter = new Filter();
		filter.categoryBits = GameStage.CATEGORY_ENEMY_WEAPON;
		filter.maskBits = GameStage.MASK_ENEMY_WEAPON_INACTIVE;
		body.setFilterData(filter);
		state = State.ATTACKED;
		removeTimer = 1.5f;
	}
}
