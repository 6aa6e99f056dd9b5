/*
 * A stationary shuriken thrower counts a reload timer down while READY. Once the timer reaches
 * zero, it fires only while the enemy is within 16 units to the right of the ninja. Firing asks
 * the stage for a new shuriken near the enemy's left edge and draws a fresh reload time. die()
 * from the base class switches it to DYING, where only the base timer runs and draw() shows the
 * dead frame.
 */
package com.bratalia.tapninja.actors.enemy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.bratalia.tapninja.screens.BaseScreen;
import com.bratalia.tapninja.stages.GameStage;

public class OrangeEnemy extends BaseEnemy {

	private static final float START_Y = 2.55f;
	public static final float SIZE_X = 1f*0.7f;
	public static final float SIZE_Y = 1f*0.7f;
	
	private float reloadTime = 0f;

	public static TextureAtlas.AtlasSprite stillFrame;
	public static TextureAtlas.AtlasSprite deadFrame;
	
	public OrangeEnemy() {}
	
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
		body.setFriction(0.2f);
		body.setRestitution(0f);
		body.setUserData(this);
		enemyBody.setUserData(this);
		Filter filter = new Filter();
		filter.categoryBits = GameStage.CATEGORY_ENEMY;
		filter.maskBits = GameStage.MASK_ENEMY;
		body.setFilterData(filter);
		poly.dispose();
		
		// The first shot comes 2 to 5.5 s after spawn.
		reloadTime = 2f+MathUtils.random()*3.5f;
		
		state = BaseEnemy.State.READY;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		switch (state) {
			case READY:
				reloadTime -= delta;
				if (reloadTime <= 0f) {
					Vector2 ninjaPos = ((GameStage) getStage()).getNinja().getFixture().getBody().getPosition();
					Vector2 enemyPos = body.getBody().getPosition();
					// Out of range the timer is not reset, so it stays at or below zero and the
					// check repeats every frame; with the enemy at x 20 and the ninja at x 2, the
					// gap of 18 exceeds 16 and nothing fires.
					if (enemyPos.x-ninjaPos.x<=16f) {
						attack();
					}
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
				frame = stillFrame;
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

	/**
	 * The spawn x is 0.65 left of the body centre (SIZE_X 0.7 less 0.05), just inside the box's
	 * left side; the next shot follows 1.5 to 3.5 s later.
	 */
	public void attack() {
		((GameStage) getStage()).generateNewShuriken(body.getBody().getPosition().x-SIZE_X+0.05f);
		reloadTime = 1.5f+MathUtils.random()*2f;
	}
	
	@Override
	public void removeBody() {
		body.getBody().destroyFixture(body);
		body = null;
	}
	
}
