/*
 * Runs one play session: it builds a Box2D world with gravity of -10 on y, a 16 by 9 unit camera
 * for physics and a 480 by 270 viewport for the GameStage, then drives them each frame. render
 * clears the screen, advances the stage for the current mode and, only in PLAY, steps the physics
 * world. It then moves the physics camera to follow the ninja body and draws the stage. The stage
 * receives this screen, so it can read and change the mode through getState and setState.
 */
package com.bratalia.tapninja.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.bratalia.tapninja.actors.Ninja;
import com.bratalia.tapninja.stages.GameStage;
import com.bratalia.tapninja.utils.AssetsLoader;

public class GameScreen extends BaseScreen implements Screen {

    private Viewport stageViewport;
    private Viewport box2DViewport;
    private OrthographicCamera box2DCamera;
    public static final float CAMERA_WIDTH = 16.0f;
    public static final float CAMERA_HEIGHT = 9.0f;

    private World world;
    private Batch mBatch;
    private State state;
    private GameStage stage;

    private Box2DDebugRenderer debugRenderer;

    public GameScreen(Batch batch) {
        mBatch = batch;
        AssetsLoader.loadGameScreenAssets();

        //box2D viewport
        box2DCamera = new OrthographicCamera(CAMERA_WIDTH, CAMERA_HEIGHT);
        box2DCamera.setToOrtho(false, CAMERA_WIDTH, CAMERA_HEIGHT);
        box2DViewport = new FitViewport(CAMERA_WIDTH, CAMERA_HEIGHT, box2DCamera);

        //stage viewport
        stageViewport = new FitViewport(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);

        Box2D.init();
        world = new World(new Vector2(0, -10), true);

        //Game stage and initial state
        stage = new GameStage(this, stageViewport, mBatch, world, box2DCamera);
        state = State.PLAY;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Caps the frame time at 0.033 s, about 30 fps, so one long frame cannot make the physics
        // jump; for example, a 0.1 s frame is stepped as 0.033 s.
        delta = Math.min(delta, 0.033f);

        if (state == State.PLAY) {
            stage.act(delta);
            // Uses 8 velocity and 4 position iterations; the PAUSE and GAME_OVER branches skip
            // this step, so bodies stay still.
            world.step(delta, 8, 4);

        } else if (state == State.PAUSE) {
            stage.actPause(delta);
        } else {
            stage.actGameOver(delta);
        }

        // Scans all bodies each frame and keeps the physics camera 3 units ahead of the ninja on
        // x; if several bodies hold a Ninja, the last one found sets the position.
        Array<Body> bodies = new Array<Body>();
        world.getBodies(bodies);

        for (Body body : bodies) {
            if (body.getUserData() instanceof Ninja) {
                box2DCamera.position.x = body.getPosition().x + 3.0f;
            }
        }
        // Recomputes the camera matrices after the position change, so the new position is in
        // effect before the stage draws.
        box2DCamera.update();
        stage.draw();

    }

    @Override
    public void resize(int width, int height) {

        // Both viewports fit the same window, so the physics view and the stage view scale
        // together.
        box2DViewport.update(width, height);
        stageViewport.update(width, height);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
        // An app pause during game over keeps the GAME_OVER mode; in any other mode the screen
        // switches to PAUSE and tells the stage.
        if (state != State.GAME_OVER) {
            setState(State.PAUSE);
            stage.pause(true);
        }

    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // The null checks and clearing make a second dispose call skip the stage and the world,
        // though the assets are released again.
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
        if (world != null) {
            world.dispose();
            world = null;
        }
        AssetsLoader.disposeGameScreenAssets();

    }
    public State getState() {
        return state;
    }

    public void setState(State newState) {
        state = newState;
    }

    public enum State {
        PLAY,
        PAUSE,
        GAME_OVER
    }
    /**
     * Sends touch and key input to the stage and catches the Android back key, so the stage gets
     * it instead of the system.
     */
    public void activateInputProcessing() {
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);
    }
}
