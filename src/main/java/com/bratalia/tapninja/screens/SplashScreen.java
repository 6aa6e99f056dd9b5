/*
 * Shows the splash logo on a light blue background until three seconds of capped frame time have
 * passed, then asks the game to switch to the menu screen. The logo is a static sprite read in
 * render, so it has to be set before the first frame. The constructor loads the splash assets
 * before it builds the camera and viewport.
 */
package com.bratalia.tapninja.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.bratalia.tapninja.NinjaGame;
import com.bratalia.tapninja.utils.AssetsLoader;

public class SplashScreen extends BaseScreen implements Screen {

    public static TextureAtlas.AtlasSprite splashLogo;

    private Batch mBatch;
    private Viewport mScreenViewport;
    private OrthographicCamera mScreenCamera;

    private float mShowTime;
    /**
     * Set to false once the switch is requested, so changeScreen runs only once even if render is
     * called again.
     */
    private boolean mShow;

    public SplashScreen(Batch batch) {

        mBatch = batch;

        AssetsLoader.loadSplashScreenAssets();
        mScreenCamera = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);

        mScreenCamera.setToOrtho(false, VIEWPORT_WIDTH, VIEWPORT_HEIGHT);


        mScreenViewport = new FitViewport(VIEWPORT_WIDTH, VIEWPORT_HEIGHT, mScreenCamera);
        mShow = true;
        mShowTime = 0.0f;
    }
    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {

        // Each frame adds at most 0.033 s, so slow frames stretch the splash. At 0.1 s per frame
        // it takes 91 frames, about 9 real seconds, to reach 3.
        mShowTime += Math.min(delta, 0.033f);
        if (mShowTime >= 3f &&  mShow) {
            mShow = false;
            NinjaGame.getInstance().changeScreen(NinjaGame.ScreenType.MENU_SCREEN);

        } else if (mShow) {

            mScreenCamera.update();
            Gdx.gl.glClearColor(0.386f, 0.729f, 0.855f, 1f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            // The batch is shared with other screens, so it takes this camera's projection before
            // drawing.
            mBatch.setProjectionMatrix(mScreenCamera.combined);
            mBatch.begin();
            splashLogo.draw(mBatch);
            mBatch.end();
        }
    }

    @Override
    public void resize(int width, int height) {
        mScreenViewport.update(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        AssetsLoader.disposeSplashScreenAssets();
    }
}
