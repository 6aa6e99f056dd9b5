/*
 * Pause overlay for the game screen: a full-screen dark layer drawn with a changing alpha, plus a
 * panel of sound, resume, restart and menu buttons that slides in from the right edge. Callers
 * start it with initProgressing (animated) or initImmediate (already open), and later call
 * initResume. From then on, act moves frame by frame through the IN, OUT and COUNTDOWN phases. On
 * resume the panel slides out, a READY/START label counts down, the dark layer fades, and the
 * group sets the screen state to PLAY and removes itself from the stage. The sound setting is
 * shared with the rest of the game through the preferences manager.
 */
package com.bratalia.tapninja.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.bratalia.tapninja.NinjaGame;
import com.bratalia.tapninja.screens.BaseScreen;
import com.bratalia.tapninja.screens.GameScreen;
import com.bratalia.tapninja.stages.GameStage;
import com.bratalia.tapninja.utils.SoundManager;

public class GamePause extends Group {

    /**
     * Shared assets that the constructor reads, so each must be assigned before the first
     * GamePause is created.
     */
    public static Texture                    darkLayer;
    public static Texture                    pauseBackground;
    public static Texture                    pauseDivider;
    public static TextureAtlas.AtlasSprite   soundOnButtonSprite;
    public static TextureAtlas.AtlasSprite   soundOffButtonSprite;
    public static TextureAtlas.AtlasSprite   resumeButtonSprite;
    public static TextureAtlas.AtlasSprite   restartButtonSprite;
    public static TextureAtlas.AtlasSprite   menuButtonSprite;
    public static Skin                       countDownSkin;

    /**
     * Panel that holds the divider and the button column. Its x position is what IN and OUT
     * animate: VIEWPORT_WIDTH means fully off-screen, and VIEWPORT_WIDTH minus its width means
     * fully shown.
     */
    private Table pauseTable = new Table();

    private Button       soundOnOffButton;
    /**
     * Both styles are built once, so toggling sound only swaps the style and creates no new
     * drawables.
     */
    private Button.ButtonStyle soundOnButtonStyle;
    private Button.ButtonStyle soundOffButtonStyle;
    private Button       resumeButton;
    private Button       restartButton;
    private Button       menuButton;
    private Label        countDownLabel;

    /**
     * Opacity of the dark layer, kept between 0 and 0.3 by act.
     */
    private float alpha;
    /**
     * Seconds left in the current timed step: the delay before the countdown during OUT, then the
     * READY/START time during COUNTDOWN.
     */
    private float countDown;

    public GamePause()
    {
        // The panel width and the background region size use the same 4.85-unit figure, so the
        // region covers the whole panel.
        pauseTable.setWidth(4.85f * BaseScreen.VIEWPORT_MULTIPLIER);
        pauseTable.setHeight(BaseScreen.VIEWPORT_HEIGHT);
        pauseTable.setBackground(new TextureRegionDrawable(
                new TextureRegion(pauseBackground, (int)(4.85f * BaseScreen.VIEWPORT_MULTIPLIER), (int)BaseScreen.VIEWPORT_HEIGHT)));

        // Create divider image
        Image dividerImage = new Image(pauseDivider);
        dividerImage.setWidth(0.035f * BaseScreen.VIEWPORT_MULTIPLIER);
        dividerImage.setHeight(BaseScreen.VIEWPORT_HEIGHT);

        // The divider takes the first cell at the panel's left edge; the button column goes into
        // the next cell of the same row.
        pauseTable.left().add(dividerImage).left();

        // Create table for buttons
        Table tableButtons = new Table();
        tableButtons.setFillParent(true);

        // Create sound button
        soundOnButtonStyle  = new Button.ButtonStyle(new TextureRegionDrawable(soundOnButtonSprite),
                new TextureRegionDrawable(soundOnButtonSprite),
                new TextureRegionDrawable(soundOnButtonSprite));
        soundOffButtonStyle = new Button.ButtonStyle(new TextureRegionDrawable(soundOffButtonSprite),
                new TextureRegionDrawable(soundOffButtonSprite),
                new TextureRegionDrawable(soundOffButtonSprite));
        soundOnOffButton = new Button();
        soundOnOffButton.setWidth(1.27f * BaseScreen.VIEWPORT_MULTIPLIER);
        soundOnOffButton.setHeight(1.27f * BaseScreen.VIEWPORT_MULTIPLIER);
        // The initial style follows the stored sound setting, which counts as enabled when it has
        // never been saved.
        if (NinjaGame.getInstance().getPreferencesManager().getBooleanPreference(NinjaGame.PREF_SOUND_ENABLED, true)) {
            soundOnOffButton.setStyle(soundOnButtonStyle);
        }
        else {
            soundOnOffButton.setStyle(soundOffButtonStyle);
        }
        // The cell size is taken from the button's own width and height, so the layout uses these
        // fixed sizes; row() puts each button on its own line.
        tableButtons.add(soundOnOffButton).right().padTop(0.47f * BaseScreen.VIEWPORT_MULTIPLIER).size(soundOnOffButton.getWidth(), soundOnOffButton.getHeight()).row();

        // Create resume button
        Button.ButtonStyle resumeButtonStyle = new Button.ButtonStyle(new TextureRegionDrawable(resumeButtonSprite),
                new TextureRegionDrawable(resumeButtonSprite),
                new TextureRegionDrawable(resumeButtonSprite));
        resumeButton = new Button();
        resumeButton.setWidth(3.67f * BaseScreen.VIEWPORT_MULTIPLIER);
        resumeButton.setHeight(1.27f * BaseScreen.VIEWPORT_MULTIPLIER);
        resumeButton.setStyle(resumeButtonStyle);

        tableButtons.add(resumeButton).right().padTop(0.84f * BaseScreen.VIEWPORT_MULTIPLIER).size(resumeButton.getWidth(), resumeButton.getHeight()).row();

        // Create restart button
        Button.ButtonStyle restartButtonStyle = new Button.ButtonStyle(new TextureRegionDrawable(restartButtonSprite),
                new TextureRegionDrawable(restartButtonSprite),
                new TextureRegionDrawable(restartButtonSprite));
        restartButton = new Button();
        restartButton.setWidth(3.67f * BaseScreen.VIEWPORT_MULTIPLIER);
        restartButton.setHeight(1.27f * BaseScreen.VIEWPORT_MULTIPLIER);
        restartButton.setStyle(restartButtonStyle);

        tableButtons.add(restartButton).right().padTop(0.57f * BaseScreen.VIEWPORT_MULTIPLIER).size(restartButton.getWidth(), restartButton.getHeight()).row();

        // Create menu button
        Button.ButtonStyle menuButtonStyle = new Button.ButtonStyle(new TextureRegionDrawable(menuButtonSprite),
                new TextureRegionDrawable(menuButtonSprite),
                new TextureRegionDrawable(menuButtonSprite));
        menuButton = new Button();
        menuButton.setWidth(3.67f * BaseScreen.VIEWPORT_MULTIPLIER);
        menuButton.setHeight(1.27f * BaseScreen.VIEWPORT_MULTIPLIER);
        menuButton.setStyle(menuButtonStyle);

        tableButtons.add(menuButton).right().padTop(0.57f * BaseScreen.VIEWPORT_MULTIPLIER).size(menuButton.getWidth(), menuButton.getHeight()).row();

        pauseTable.add(tableButtons).left().padLeft(0.025f * BaseScreen.VIEWPORT_MULTIPLIER);

        addActor(pauseTable);

        // The label is created here but only added to the group when the countdown starts; it is
        // centred using the width of "READY".
        countDownLabel = new Label("READY", countDownSkin);
        countDownLabel.setPosition(BaseScreen.VIEWPORT_WIDTH / 2 - countDownLabel.getWidth() / 2,
                                   BaseScreen.VIEWPORT_HEIGHT / 2 - countDownLabel.getHeight() / 2);

        // Add listeners to buttons
        soundOnOffButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Flips the stored preference (default true) and then refreshes the button style;
                // the click-sound check runs after the flip.
                NinjaGame.getInstance().getPreferencesManager().setBooleanPreference(NinjaGame.PREF_SOUND_ENABLED,
                        !NinjaGame.getInstance().getPreferencesManager().getBooleanPreference(NinjaGame.PREF_SOUND_ENABLED, true));
                updateSoundOnOffButton();
                if (SoundManager.isSoundEnabled()) {
                    SoundManager.buttonClickSound.play();
                }
            }
        });

        resumeButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                if (SoundManager.isSoundEnabled()) {
                    SoundManager.buttonClickSound.play();
                }
                // Resume does not close the overlay at once; it only starts the OUT phase.
                initResume();
            }
        });

        restartButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                if (SoundManager.isSoundEnabled()) {
                    SoundManager.buttonClickSound.play();
                }
                // Restart and menu leave the overlay by switching screens, not through the resume
                // animation.
                NinjaGame.getInstance().changeScreen(NinjaGame.ScreenType.GAME_SCREEN);
            }
        });

        menuButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                if (SoundManager.isSoundEnabled()) {
                    SoundManager.buttonClickSound.play();
                }
                NinjaGame.getInstance().changeScreen(NinjaGame.ScreenType.MENU_SCREEN);
            }
        });
    }

    /**
     * The phases run in the order IN, then OUT after initResume, then COUNTDOWN, which ends by
     * removing the group.
     */
    public enum Direction {
        IN, OUT, COUNTDOWN
    }
    
    /**
     * Set only by the init methods, so one of them must run before act is called.
     */
    private Direction direction;
    
    @Override
    public void act (float delta)
    {
        switch (direction)
        {
            // The dark layer rises at 0.9 per second up to 0.3, so from 0 it takes about a third
            // of a second. The panel moves left at three panel widths per second, so crossing its
            // own width also takes about a third of a second. Each step is followed by a clamp so
            // the last frame cannot overshoot.
            case IN:
                if (alpha < 0.3f)
                    alpha += delta * 0.9f;
                if (alpha > 0.3f)
                    alpha = 0.3f;
                if (pauseTable.getX() > BaseScreen.VIEWPORT_WIDTH - pauseTable.getWidth())
                    pauseTable.setPosition(pauseTable.getX() - delta * 3f * pauseTable.getWidth(), 0);
                if (pauseTable.getX() < BaseScreen.VIEWPORT_WIDTH - pauseTable.getWidth())
                    pauseTable.setPosition(BaseScreen.VIEWPORT_WIDTH - pauseTable.getWidth(), 0);
                break;
                
            case OUT:
                // countDown can drop below zero on one frame; the next frame sets it to exactly 0,
                // which the transition check below needs.
                if (countDown > 0f)
                    countDown -= delta;
                else
                    countDown = 0f;
                // The panel slides right at the same three widths per second and is clamped
                // exactly at VIEWPORT_WIDTH so the equality test can match.
                if (pauseTable.getX() < BaseScreen.VIEWPORT_WIDTH)
                    pauseTable.setPosition(pauseTable.getX() + delta * 3f * pauseTable.getWidth(), 0);
                if (pauseTable.getX() > BaseScreen.VIEWPORT_WIDTH)
                    pauseTable.setPosition(BaseScreen.VIEWPORT_WIDTH, 0);
                // Both the 0.4-second delay from initResume and the slide-out must finish before
                // the countdown starts; the countdown then runs 1.9 seconds.
                if (countDown == 0f && pauseTable.getX() == BaseScreen.VIEWPORT_WIDTH)
                {
                    direction = Direction.COUNTDOWN;
                    countDownLabel.setText("READY");
                    countDown = 1.9f;
                    addActor(countDownLabel);
                }
                break;
                
            case COUNTDOWN:
                if (countDown > 0f)
                    countDown -= delta;
                // Starting from 1.9 seconds, READY shows for about 0.9 s and START for the final
                // second.
                if (countDown > 1f)
                    countDownLabel.setText("READY");
                else
                    countDownLabel.setText("START");
                // After the countdown ends the dark layer fades out at the same rate it faded in;
                // play resumes once alpha reaches zero.
                if (countDown <= 0f)
                {
                    if (alpha > 0f)
                        alpha -= delta * 0.9f;
                    if (alpha <= 0f)
                    {
                        alpha = 0f;
                        countDownLabel.remove();
                        ((GameStage)getStage()).getScreen().setState(GameScreen.State.PLAY);
                        // Removes the whole overlay from the stage; the screen state was set to
                        // PLAY just before, so play continues from this frame.
                        remove();

                        // Music starts only if sound is enabled and it isn't already playing,
                        // which covers sound being switched on while paused.
                        if (SoundManager.isSoundEnabled() && ! SoundManager.mainThemeMusic.isPlaying())
                            SoundManager.mainThemeMusic.play();
                    }
                }
                break;
        }
    }

    @Override
    public void draw (Batch batch, float parentAlpha)
    {
        // The tint applies only to the dark layer, and the dark layer ignores parentAlpha. The
        // colour is reset to opaque white before the children draw, so the buttons and label are
        // not faded.
        batch.setColor(1f, 1f, 1f, alpha);
        batch.draw(darkLayer, 0, 0);
        batch.setColor(1f, 1f, 1f, 1f);
        super.draw(batch, parentAlpha);
    }
    
    /**
     * Animated opening: starts with no darkening and the panel just past the right edge, so IN
     * brings both in.
     */
    public void initProgressing ()
    {
        direction = Direction.IN;
        alpha = 0f;
        pauseTable.setPosition(BaseScreen.VIEWPORT_WIDTH, 0);

        // The sound setting may have changed since construction, so the style is refreshed each
        // time the overlay opens.
        updateSoundOnOffButton();

        // Drops a countdown label left over from an earlier resume; removing an actor that has no
        // parent has no effect.
        countDownLabel.remove();
    }

    /**
     * Opens the overlay already in its final IN state, with full darkening and the panel in place,
     * so IN has nothing left to change.
     */
    public void initImmediate()
    {
        direction = Direction.IN;
        alpha = 0.3f;
        pauseTable.setPosition(BaseScreen.VIEWPORT_WIDTH - pauseTable.getWidth(), 0);

        if (NinjaGame.getInstance().getPreferencesManager().getBooleanPreference(NinjaGame.PREF_SOUND_ENABLED, true)) {
            soundOnOffButton.setStyle(soundOnButtonStyle);
        }
        else {
            soundOnOffButton.setStyle(soundOffButtonStyle);
        }

        countDownLabel.remove();
    }

    /**
     * Can be called while IN is still animating; OUT slides the panel from wherever it is.
     */
    public void initResume()
    {
        direction = Direction.OUT;
        countDown = 0.4f;
    }
    
    public Direction getDirection()
    {
        return (direction);
    }

    /**
     * Used by the sound button listener and by initProgressing; the default of true matches the
     * constructor's choice.
     */
    private void updateSoundOnOffButton() {
        if (NinjaGame.getInstance().getPreferencesManager().getBooleanPreference(NinjaGame.PREF_SOUND_ENABLED, true)) {
            soundOnOffButton.setStyle(soundOnButtonStyle);
        }
        else {
            soundOnOffButton.setStyle(soundOffButtonStyle);
        }
    }
    
}
