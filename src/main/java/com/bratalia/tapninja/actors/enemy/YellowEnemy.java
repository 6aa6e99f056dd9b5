/*
 * A passive enemy with a box body and no behaviour of its own. act() does nothing beyond the base
 * dying timer, and draw() picks the still or dead frame by state. It has the same size, spawn
 * height and collision filter as the other enemies, with friction 0.2.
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

public class YellowEnemy extends BaseEnemy {

	private static final float START_Y = 2.55f;
	public static final float SIZE_X = 1f*0.7f;
	public static final float SIZE_Y = 1f*0.7f;
	
	public static TextureAtlas.AtlasSprite stillFrame;
	public static TextureAtlas.AtlasSprite deadFrame;
	
	public YellowEnemy() {}
	
	@Override
	public void initialize(World world) {
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.DynamicBody;
		// Spawns at startPosX, which must be set before initialize(); y is fixed at 2.55.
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
		
		// die() is what moves it from READY to DYING.
		state = BaseEnemy.State.READY;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		switch (state) {
			case READY:
				break;
		} 
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Same mapping as the other actors: x relative to the camera plus 8, times
		// VIEWPORT_MULTIPLIER, with the sprite origin subtracted so the sprite centres on the
		// body.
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

	@Override
	public void removeBody() {
		// Destroys only the fixture; the Body itself stays in the world.
		body.getBody().destroyFixture(body);
		body = null;
	}
	
}
