/*
 * Builds five static ground segments in the physics world and recycles them ahead of the ninja so
 * the floor keeps going, then draws layered scenery that scrolls at different speeds. On each
 * frame, draw reads the ninja's x from the GameStage, moves the segment left behind to the front,
 * and turns that x into a wrapping offset for each layer through getPhysicsPosition. The sprite
 * fields are static and must be filled before the first draw.
 */
package com.bratalia.tapninja.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.bratalia.tapninja.screens.GameScreen;
import com.bratalia.tapninja.stages.GameStage;

import java.util.ArrayList;
import java.util.List;

public class Background extends BaseActor {
    //ground segment size and height
    private static final float SIZE_X = 32.0f;
    private static final float START_Y = 0.8f;
    //parallax layer lengths and speeds
    private static final float SKY_INTERPOLATOR = 0.2f;
    private static final float MOON_LENGTH = 16.0f;
    /**
     * The interpolators set each layer's speed relative to the ninja: the moon at 0.02 barely
     * moves, while the city at 1.0 moves fastest.
     */
    private static final float MOON_INTERPOLATOR = 0.02f;
    private static final float CLOUD_INTERPOLATOR = 0.55f;
    private static final float FOREST_LENGTH = 16.0f;
    private static final float FOREST_INTERPOLATOR = 0.75f;
    private static final float CITY_LENGTH = 128.0f;
    private static final float CITY_INTERPOLATOR = 1.0f;
    /**
     * Base x of the moon before the parallax shift; as a static float it is 0 until assigned.
     */
    public static float MOON_X;

    //list of all physical grounds
    private List<Fixture> ground;
    //all textures
    public static List<TextureAtlas.AtlasSprite> skies = new ArrayList<TextureAtlas.AtlasSprite>(2);
    public static List<TextureAtlas.AtlasSprite> clouds = new ArrayList<TextureAtlas.AtlasSprite>(2);
    public static List<TextureAtlas.AtlasSprite> cities = new ArrayList<TextureAtlas.AtlasSprite>(8);
    public static TextureAtlas.AtlasSprite forest, moon, road;
    //ninja to watch on position
    private Ninja ninja;

    //Constructor
    public Background(World world, Ninja ninja) {
        this.ninja = ninja;

        //create ground fixtures
        ground = new ArrayList<Fixture>(5);
        // Five segments of SIZE_X give 160 units of ground; segment i starts at x = 32 * i.
        for (int i = 0; i < 5; i++) {
            BodyDef groundBodyDef = new BodyDef();
            groundBodyDef.type = BodyDef.BodyType.StaticBody;
            groundBodyDef.position.set(SIZE_X * i,START_Y);

            Body groundBody = world.createBody(groundBodyDef);

            //create shape
            ChainShape groundShape = new ChainShape();
            // The chain's vertices are relative to the body, whose position already carries
            // START_Y, so the surface sits at y = 1.6 in world units.
            groundShape.createChain(new Vector2[]{new Vector2(0, START_Y), new Vector2(SIZE_X, START_Y)});
            Fixture tempGround = groundBody.createFixture(groundShape, 0.0f);
            tempGround.setFriction(0.2f);
            tempGround.setRestitution(0.0f);
            // Both the fixture and the body carry this actor as user data, so code that reads user
            // data from a contact sees this Background.
            tempGround.setUserData(this);
            groundBody.setUserData(this);

            Filter filter = new Filter();
            filter.categoryBits = GameStage.CATEGORY_GROUND;
            // Category bit 1 with mask 0b1010 means the ground collides only with fixtures whose
            // category has bit 2 or bit 8 set.
            filter.maskBits = GameStage.MASK_GROUND;
            tempGround.setFilterData(filter);
            
            ground.add(tempGround);
            // Box2D copies the shape into the fixture, so the shape can be disposed right away.
            groundShape.dispose();
        }
    }

    /**
     * The ground bodies stay in the world for its whole life, since the segments are moved, not
     * destroyed.
     */
    @Override
    public void removeBody() {
        //nothing to do
    }

    public void draw(Batch batch, float alpha) {
        float ninjaPosition = ((GameStage)getStage()).getNinja().getFixture().getBody().getPosition().x;
        float groundPosition = ground.get(0).getBody().getPosition().x;
        //move the passed ground segment ahead of the others
        if(ninjaPosition - groundPosition >= 45.0f) {
            ground.get(0).getBody().setTransform(groundPosition + SIZE_X * 5, START_Y, 0.0f);
            ground.add(ground.remove(0));
        }

        // Layers are drawn back to front, so the city covers the forest, clouds, moon and sky.
        drawParallaxTextureList(batch, skies, getPhysicsPosition(ninjaPosition, SIZE_X, SKY_INTERPOLATOR));
        drawParallaxTextureInstance(batch, moon, getPhysicsPosition(ninjaPosition, MOON_LENGTH, MOON_INTERPOLATOR), MOON_X);
        drawParallaxTextureList(batch, clouds, getPhysicsPosition(ninjaPosition, SIZE_X, CLOUD_INTERPOLATOR));
        drawParallaxTextureInstance(batch, forest, getPhysicsPosition(ninjaPosition, FOREST_LENGTH, FOREST_INTERPOLATOR), 0.0f);
        drawParallaxTextureList(batch, cities, getPhysicsPosition(ninjaPosition, CITY_LENGTH, CITY_INTERPOLATOR));
        //draw road
        batch.draw(road, 0.0f, 0.0f);
    }

    /**
     * Lays the sprites side by side, with sprite i starting i viewport widths in and all of them
     * shifted left by startPosition. A sprite wholly past the left edge is skipped, except that
     * sprite 0 wraps in after the last one once startPosition passes the last sprite's start. With
     * two sprites and startPosition at 1.5 widths, sprite 1 is drawn at -0.5 widths and sprite 0
     * at +0.5 widths, which fills the screen.
     */
    private void drawParallaxTextureList(Batch batch, List<TextureAtlas.AtlasSprite> objects, float startPosition) {
        for(int i = 0; i < objects.size(); i ++) {
            boolean needDraw = false;
            float position = 0.0f;
            float initialPosition = i * GameScreen.VIEWPORT_WIDTH;
            if (initialPosition - startPosition <= -GameScreen.VIEWPORT_WIDTH) {
                if(i == 0 && startPosition >= GameScreen.VIEWPORT_WIDTH * (objects.size() - 1)) {
                    needDraw = true;
                    position = GameScreen.VIEWPORT_WIDTH - (startPosition - GameScreen.VIEWPORT_WIDTH * (objects.size() - 1));
                }
            } else if(initialPosition - startPosition < GameScreen.VIEWPORT_WIDTH - 1){
                needDraw = true;
                position = initialPosition - startPosition;
            }

            if(needDraw) {
                objects.get(i).setX(position - objects.get(i).getOriginX());
                objects.get(i).draw(batch);
            }
        }
    }

    /**
     * Draws the sprite twice, one viewport width apart, so that as the offset grows the second
     * copy fills the gap the first leaves.
     */
    private void drawParallaxTextureInstance(Batch batch, TextureAtlas.AtlasSprite object, float startPosition, float objectPosition) {
        object.setX(objectPosition - startPosition - object.getOriginX());
        object.draw(batch);
        object.setX(GameScreen.VIEWPORT_WIDTH + objectPosition - startPosition - object.getOriginX());
        object.draw(batch);
    }

    /**
     * Returns the fractional part of pos * interpolator / l, scaled by l and VIEWPORT_MULTIPLIER,
     * which gives an offset that wraps to 0 every l / interpolator units. For example, pos 40, l
     * 32 and interpolator 0.2 give 0.25, so the result is 8 * VIEWPORT_MULTIPLIER.
     */
    private float getPhysicsPosition(float pos, float l, float interpolator) {
        float c = pos * interpolator / l;
        return (float)(c - Math.floor(c)) * l * GameScreen.VIEWPORT_MULTIPLIER;
    }
}
