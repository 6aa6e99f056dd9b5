/*
 * Builds the main-menu stage: a full-screen background plus four buttons for credits, rating,
 * starting the game and toggling sound, each playing a click and calling into the NinjaGame
 * singleton. The static sprites are read once, in the constructor, so they must be assigned before
 * a MenuStage is created. Sizes and positions are fractions of BaseScreen.VIEWPORT_MULTIPLIER, so
 * the layout scales with that value. The sound button keeps its two styles in fields so its look
 * can be swapped later from the saved preference.
 */
package com.bratalia.tapninja.stages;

import com.badlogic.gdx.Gdx;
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

public class MenuStage extends Stage
{
    /**
     * Shared sprites used to build drawables; later changes do not reach buttons already built.
     */
    public static TextureAtlas.AtlasSprite startButtonSprite;
    public static TextureAtlas.AtlasSprite infoButtonSprite;
    public static TextureAtlas.AtlasSprite ratingButtonSprite;
    public static TextureAtlas.AtlasSprite soundOnButtonSprite;
    public static TextureAtlas.AtlasSprite soundOffButtonSprite;
    public static TextureAtlas.AtlasSprite backgroundSprite;

    /**
     * Both styles are kept so the toggle can switch between them without rebuilding drawables.
     */
    private Button.ButtonStyle soundOnButtonStyle, soundOffButtonStyle;
    private Button soundOnOffButton;

    public MenuStage(Viewport viewport, Batch batch)
    {
        super(viewport, batch);

        // The stage takes all input as soon as it is built, replacing any previous processor.
        Gdx.input.setInputProcessor(this);
        // With false, the back key is not captured here and is handled by the system.
        Gdx.input.setCatchBackKey(false);

        Image backgroundImage = new Image(new TextureRegionDrawable(backgroundSprite));
        backgroundImage.setSize(BaseScreen.VIEWPORT_WIDTH, BaseScreen.VIEWPORT_HEIGHT);
        backgroundImage.setPosition(0, 0);

        Button.ButtonStyle infoButtonStyle = new Button.ButtonStyle(new TextureRegionDrawable(infoButtonSprite), new TextureRegionDrawable(infoButtonSprite), new TextureRegionDrawable(infoButtonSprite));
        Button infoButton = new Button(infoButtonStyle);
        // Info and rating buttons are 1.27 units square; info spans 0.57 to 1.84, leaving a
        // 0.54-unit gap before rating at 2.38.
        infoButton.setSize(1.27f * BaseScreen.VIEWPORT_MULTIPLIER, 1.27f * BaseScreen.VIEWPORT_MULTIPLIER);
        infoButton.setPosition(0.57f * BaseScreen.VIEWPORT_MULTIPLIER, 0.57f * BaseScreen.VIEWPORT_MULTIPLIER);

        infoButton.addListener(new ClickListener()
        {
            public void clicked(InputEvent event, float x, float y)
            {
                if(SoundManager.isSoundEnabled())SoundManager.buttonClickSound.play();
                NinjaGame.getInstance().addScreen(NinjaGame.ScreenType.AUTHORS_SCREEN);
            }
        });

        Button.ButtonStyle ratingButtonStyle = new Button.ButtonStyle(new TextureRegionDrawable(ratingButtonSprite), new TextureRegionDrawable(ratingButtonSprite), new TextureRegionDrawable(ratingButtonSprite));
        Button ratingButton = new Button(ratingButtonStyle);
        ratingButton.setSize(1.27f * BaseScreen.VIEWPORT_MULTIPLIER, 1.27f * BaseScreen.VIEWPORT_MULTIPLIER);
        ratingButton.setPosition(2.38f * BaseScreen.VIEWPORT_MULTIPLIER, 0.57f * BaseScreen.VIEWPORT_MULTIPLIER);

        ratingButton.addListener(new ClickListener()
        {
            public void clicked(InputEvent event, float x, float y)
            {
                if(SoundManager.isSoundEnabled())SoundManager.buttonClickSound.play();
                NinjaGame.getInstance().openRateWindow();
            }
        });

        // Each style uses one sprite for up, down and checked, so pressing gives no visual change.
        soundOnButtonStyle = new Button.ButtonStyle(new TextureRegionDrawable(soundOnButtonSprite), new TextureRegionDrawable(soundOnButtonSprite), new TextureRegionDrawable(soundOnButtonSprite));
        soundOffButtonStyle = new Button.ButtonStyle(new TextureRegionDrawable(soundOffButtonSprite), new TextureRegionDrawable(soundOffButtonSprite), new TextureRegionDrawable(soundOffButtonSprite));

        // Created without a style; one is set just below, before the stage draws it.
        soundOnOffButton = new Button();

        soundOnOffButton.setWidth(1.27f * BaseScreen.VIEWPORT_MULTIPLIER);
        soundOnOffButton.setHeight(1.27f * BaseScreen.VIEWPORT_MULTIPLIER);

        // An unset preference counts as true, so sound starts on.
        if(NinjaGame.getInstance().getPreferencesManager().getBooleanPreference(NinjaGame.PREF_SOUND_ENABLED, true))
            soundOnOffButton.setStyle(soundOnButtonStyle);
        else
            soundOnOffButton.setStyle(soundOffButtonStyle);

        // Sits in the top-right area; its right edge is 14.2 + 1.27 = 15.47 units, close to the
        // start button's 11.77 + 3.67 = 15.44.
        soundOnOffButton.setPosition(14.2f * BaseScreen.VIEWPORT_MULTIPLIER, 7.25f * BaseScreen.VIEWPORT_MULTIPLIER);

        soundOnOffButton.addListener(new ClickListener()
        {
            public void clicked(InputEvent event, float x, float y)
            {
                // Reads the stored value and writes its negation, so every click flips it.
                NinjaGame.getInstance().getPreferencesManager().setBooleanPreference(NinjaGame.PREF_SOUND_ENABLED, !NinjaGame.getInstance().getPreferencesManager().getBooleanPreference(NinjaGame.PREF_SOUND_ENABLED, true));
                updateSoundOnOffButton();

                // Checked after the flip, so it sees whatever SoundManager reports once the new
                // value is saved.
                if(SoundManager.isSoundEnabled())SoundManager.buttonClickSound.play();
            }
        });

        Button.ButtonStyle startButtonStyle = new Button.ButtonStyle(new TextureRegionDrawable(startButtonSprite), new TextureRegionDrawable(startButtonSprite), new TextureRegionDrawable(startButtonSprite));
        Button startButton = new Button(startButtonStyle);
        startButton.setWidth(3.67f * BaseScreen.VIEWPORT_MULTIPLIER);
        startButton.setHeight(1.27f * BaseScreen.VIEWPORT_MULTIPLIER);
        startButton.setPosition(11.77f * BaseScreen.VIEWPORT_MULTIPLIER, 0.57f * BaseScreen.VIEWPORT_MULTIPLIER);

        startButton.addListener(new ClickListener()
        {
            public void clicked(InputEvent event, float x, float y)
            {
                if(SoundManager.isSoundEnabled())SoundManager.buttonClickSound.play();
                NinjaGame.getInstance().changeScreen(NinjaGame.ScreenType.GAME_SCREEN);
            }
        });

        // Added first so it draws below the buttons; later actors draw on top and are hit first.
        addActor(backgroundImage);
        addActor(infoButton);
        addActor(ratingButton);
        addActor(startButton);
        addActor(soundOnOffButton);
    }

    /**
     * Matches the button style to the saved preference, using the same default of true as the
     * constructor.
     */
    private void updateSoundOnOffButton()
    {
        if(NinjaGame.getInstance().getPreferencesManager().getBooleanPreference(NinjaGame.PREF_SOUND_ENABLED, true))
            soundOnOffButton.setStyle(soundOnButtonStyle);
        else
            soundOnOffButton.setStyle(soundOffButtonStyle);
    }
}
