package com.bratalia.tapninja.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.bratalia.tapninja.stages.MenuStage;
import com.bratalia.tapninja.utils.AssetsLoader;

public class MenuScreen extends BaseScreen implements Screen {

    private Viewport stageViewport;
    private MenuStage stage;

    public MenuScreen(Batch batch) {
        // Assets must be loaded before MenuStage is built below, since the stage reads them.
        AssetsLoader.loadMenuScreenAssets();

        stageViewport = new FitViewport(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
        stage = new MenuStage(stageViewport, batch);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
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
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        stage.dispose();
        AssetsLoader.disposeMenuScreenAssets();
    }

    public void activateInputProcessing() {
        Gdx.input.setInputProcessor(stage);
        // As MenuStage does: Back is left to the platform, so it leaves the app from the menu.
        Gdx.input.setCatchBackKey(false);
    }
}
