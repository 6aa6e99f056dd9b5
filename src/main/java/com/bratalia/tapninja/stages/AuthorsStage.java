/*
 * Shows a full-screen authors background with one close button. The button, the Android back key
 * and Escape each play the click sound when sound is on, then ask the game to remove this screen.
 * The constructor takes input focus itself, so creating the stage is enough to route input to it.
 * Its two static sprites have to be set before construction, because the button and image wrap
 * them then.
 */
package com.bratalia.tapninja.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.bratalia.tapninja.NinjaGame;
import com.bratalia.tapninja.screens.BaseScreen;
import com.bratalia.tapninja.utils.SoundManager;

public class AuthorsStage extends Stage {


    public static TextureAtlas.AtlasSprite background;
    public static TextureAtlas.AtlasSprite exit;

    public AuthorsStage(Viewport viewport, Batch batch) {
        super(viewport, batch);
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);

        // The same exit sprite is used for the up, down and checked states, so the button does not
        // change look when pressed.
        Button.ButtonStyle buttonStyle = new Button.ButtonStyle(new TextureRegionDrawable(exit),
                new TextureRegionDrawable(exit), new TextureRegionDrawable(exit));
        Button button = new Button(buttonStyle);
        // Sizes are multiples of VIEWPORT_MULTIPLIER: 30 x 1.27 gives a 38.1 unit square, placed
        // at (426, 217.5), near the top-right corner of the 480 by 270 view.
        button.setSize(BaseScreen.VIEWPORT_MULTIPLIER * 1.27f, BaseScreen.VIEWPORT_MULTIPLIER * 1.27f);
        button.setPosition(BaseScreen.VIEWPORT_MULTIPLIER * 14.2f, BaseScreen.VIEWPORT_MULTIPLIER * 7.25f);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (SoundManager.isSoundEnabled()) {
                    SoundManager.buttonClickSound.play();
                }
                NinjaGame.getInstance().removeScreen();
            }
        });
        //Background for stage
        Image imageBack = new Image(new TextureRegionDrawable(background));
        imageBack.setSize(BaseScreen.VIEWPORT_WIDTH, BaseScreen.VIEWPORT_HEIGHT);
        imageBack.setPosition(0, 0);
        // The background is added before the button, so the button is drawn on top of it and gets
        // touches first.
        addActor(imageBack);
        addActor(button);
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Keys other than back and Escape return false, so they are not treated as handled.
        boolean isHandled = false;
        if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
            if (SoundManager.isSoundEnabled()) {
                SoundManager.buttonClickSound.play();
            }
            NinjaGame.getInstance().removeScreen();
            isHandled = true;
        }
        return isHandled;
    }

}
