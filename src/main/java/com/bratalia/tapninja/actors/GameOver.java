/*
 * Builds the end-of-run overlay: a title, a table with the run's score and the stored best, and
 * buttons for sound, restart, authors and rating. The constructor lays out the widgets in
 * VIEWPORT_MULTIPLIER units and wires their click handlers. initialize must then run once the
 * group is on a GameStage; it reads the score, saves a new best and resets the fade. act raises
 * alpha each frame, and draw applies it to the background and every child. The static textures and
 * skins are read during construction, so they must be assigned before the first GameOver is built.
 */
package com.bratalia.tapninja.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.bratalia.tapninja.NinjaGame;
import com.bratalia.tapninja.screens.BaseScreen;
import com.bratalia.tapninja.stages.GameStage;
import com.bratalia.tapninja.utils.SoundManager;

public class GameOver extends Group {
    /**
     * These initializers run before the constructor body and read the static skins, so titleSkin
     * and scoreTitleSkin must already be set.
     */
    private Label titleLabel = new Label("GAME OVER", titleSkin);
    /**
     * Shown instead of titleLabel when the run beats the stored best; initialize chooses which of
     * the two is visible.
     */
    private Label newTitleLabel = new Label("BEST SCORE", titleSkin);
    private Label scoreTitleLabel = new Label("SCORE", scoreTitleSkin);
    private Label bestTitleLabel = new Label("BEST", scoreTitleSkin);
    private Label scoreValueLabel;
    private Label bestValueLabel;

    private Table scoreTable;

    private Button.ButtonStyle soundOnButtonStyle;
    private Button.ButtonStyle soundOffButtonStyle;
    private Button soundOnOffButton;
    private Button restartButton;
    private Button infoButton;
    private Button rateButton;

    //texture regions
    public static Texture layoutBackground;
    public static Texture scoreLayoutBackground;
    public static TextureAtlas.AtlasSprite soundOnButtonSprite;
    public static TextureAtlas.AtlasSprite soundOffButtonSprite;
    public static TextureAtlas.AtlasSprite restartButtonSprite;
    public static TextureAtlas.AtlasSprite scoreBackgroundSprite;
    public static TextureAtlas.AtlasSprite infoButtonSprite;
    public static TextureAtlas.AtlasSprite rateButtonSprite;
    public static Skin titleSkin;
    public static Skin scoreTitleSkin;
    public static Skin scoreSkin;

    private float alpha;

    public enum Direction {
        IN,
        OUT
    }
    private Direction direction;

    public GameOver() {

        //titles
        scoreTitleLabel.setAlignment(Align.center);
        bestTitleLabel.setAlignment(Align.center);

        scoreValueLabel = new Label("0", scoreSkin);
        bestValueLabel = new Label("0", scoreSkin);

        scoreValueLabel.getStyle().background = new TextureRegionDrawable(scoreBackgroundSprite);
        bestValueLabel.getStyle().background = new TextureRegionDrawable(scoreBackgroundSprite);

        scoreValueLabel.setAlignment(Align.center);
        bestValueLabel.setAlignment(Align.center);

        //score table
        scoreTable = new Table();
        // The width equals the two title columns of 2.775 units each, so the columns fill it
        // exactly.
        scoreTable.setWidth(BaseScreen.VIEWPORT_MULTIPLIER * 5.55f);
        scoreTable.setHeight(BaseScreen.VIEWPORT_MULTIPLIER * 2.7f);
        scoreTable.setPosition(BaseScreen.VIEWPORT_MULTIPLIER * 5.23f, BaseScreen.VIEWPORT_MULTIPLIER * 4.1f);
        // The background is cut from the top-left corner of scoreLayoutBackground at the viewport
        // size, truncated to whole pixels.
        scoreTable.setBackground(new TextureRegionDrawable(new TextureRegion(scoreLayoutBackground, (int)BaseScreen.VIEWPORT_WIDTH, (int)BaseScreen.VIEWPORT_HEIGHT)));
        scoreTable.add(scoreTitleLabel).width(BaseScreen.VIEWPORT_MULTIPLIER * 2.775f).height(BaseScreen.VIEWPORT_MULTIPLIER * 0.975f).center();
        scoreTable.add(bestTitleLabel).width(BaseScreen.VIEWPORT_MULTIPLIER * 2.775f).height(BaseScreen.VIEWPORT_MULTIPLIER * 0.975f).center().row();
        // Value cells are squares of 1.37 units; together with the 0.975 title row, the table's
        // content is 2.345 of its 2.7 units high.
        scoreTable.add(scoreValueLabel).width(BaseScreen.VIEWPORT_MULTIPLIER * 1.37f).height(BaseScreen.VIEWPORT_MULTIPLIER * 1.37f).center();
        scoreTable.add(bestValueLabel).width(BaseScreen.VIEWPORT_MULTIPLIER * 1.37f).height(BaseScreen.VIEWPORT_MULTIPLIER * 1.37f).center().row();

        //sound on-off
        soundOnButtonStyle = new Button.ButtonStyle(
                new TextureRegionDrawable(soundOnButtonSprite),
                new TextureRegionDrawable(soundOnButtonSprite),
                new TextureRegionDrawable(soundOnButtonSprite)
        );
        soundOffButtonStyle = new Button.ButtonStyle(
                new TextureRegionDrawable(soundOffButtonSprite),
                new TextureRegionDrawable(soundOffButtonSprite),
                new TextureRegionDrawable(soundOffButtonSprite)
        );
        // Both styles are kept so the button can switch images without being rebuilt; the choice
        // follows the sound preference, which counts as enabled when unset.
        soundOnOffButton = new Button();
        soundOnOffButton.setWidth(BaseScreen.VIEWPORT_MULTIPLIER * 1.27f);
        soundOnOffButton.setHeight(BaseScreen.VIEWPORT_MULTIPLIER * 1.27f);
        //set current texture
        if(NinjaGame.getInstance().getPreferencesManager().getBooleanPreference(NinjaGame.PREF_SOUND_ENABLED, true)) {
            soundOnOffButton.setStyle(soundOnButtonStyle);
        } else {
            soundOnOffButton.setStyle(soundOffButtonStyle);
        }
        soundOnOffButton.setPosition(BaseScreen.VIEWPORT_MULTIPLIER * 14.2f, BaseScreen.VIEWPORT_MULTIPLIER * 7.25f);

        //restart button
        Button.ButtonStyle restartButtonStyle = new Button.ButtonStyle(
                new TextureRegionDrawable(restartButtonSprite),
                new TextureRegionDrawable(restartButtonSprite),
                new TextureRegionDrawable(restartButtonSprite)
        );
        restartButton = new Button();
        restartButton.setWidth(BaseScreen.VIEWPORT_MULTIPLIER * 3.67f);
        restartButton.setHeight(BaseScreen.VIEWPORT_MULTIPLIER * 1.27f);
        restartButton.setStyle(restartButtonStyle);
        restartButton.setPosition(BaseScreen.VIEWPORT_MULTIPLIER * 6.17f, BaseScreen.VIEWPORT_MULTIPLIER * 2.17f);

        //info button
        Button.ButtonStyle infoButtonStyle = new Button.ButtonStyle(
                new TextureRegionDrawable(infoButtonSprite),
                new TextureRegionDrawable(infoButtonSprite),
                new TextureRegionDrawable(infoButtonSprite)
        );
        infoButton = new Button();
        infoButton.setWidth(BaseScreen.VIEWPORT_MULTIPLIER * 1.27f);
        infoButton.setHeight(BaseScreen.VIEWPORT_MULTIPLIER * 1.27f);
        infoButton.setStyle(infoButtonStyle);
        infoButton.setPosition(BaseScreen.VIEWPORT_MULTIPLIER * 6.47f, BaseScreen.VIEWPORT_MULTIPLIER * 0.47f);

        //rate button
        Button.ButtonStyle rateButtonStyle = new Button.ButtonStyle(
                new TextureRegionDrawable(rateButtonSprite),
                new TextureRegionDrawable(rateButtonSprite),
                new TextureRegionDrawable(rateButtonSprite)
        );
        rateButton = new Button();
        rateButton.setWidth(BaseScreen.VIEWPORT_MULTIPLIER * 1.27f);
        rateButton.setHeight(BaseScreen.VIEWPORT_MULTIPLIER * 1.27f);
        rateButton.setStyle(rateButtonStyle);
        rateButton.setPosition(BaseScreen.VIEWPORT_MULTIPLIER * 8.27f, BaseScreen.VIEWPORT_MULTIPLIER * 0.47f);

        //add elements
        addActor(titleLabel);
        addActor(newTitleLabel);
        addActor(scoreTable);
        addActor(soundOnOffButton);
        addActor(restartButton);
        addActor(infoButton);
        addActor(rateButton);

        //control listeners
        soundOnOffButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Writes the inverse of the stored flag and treats a missing flag as true, so the
                // first tap turns sound off.
                NinjaGame.getInstance().getPreferencesManager().setBooleanPreference(
                        NinjaGame.PREF_SOUND_ENABLED,
                        !NinjaGame.getInstance().getPreferencesManager().getBooleanPreference(NinjaGame.PREF_SOUND_ENABLED, true)
                );    //toggle
                updateSoundOnOffButton();
                // This check runs after the preference is written, so the click plays only if
                // SoundManager reports sound enabled at that point.
                if(SoundManager.isSoundEnabled()) {
                    SoundManager.buttonClickSound.play();
                }
            }
        });

        restartButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(SoundManager.isSoundEnabled()) {
                    SoundManager.buttonClickSound.play();
                }
                // changeScreen disposes every screen, the current game included, and starts a new
                // GameScreen.
                NinjaGame.getInstance().changeScreen(NinjaGame.ScreenType.GAME_SCREEN);
            }
        });

        infoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(SoundManager.isSoundEnabled()) {
                    SoundManager.buttonClickSound.play();
                }
                // Pushes the authors screen on top and keeps the game beneath, so
                // NinjaGame.removeScreen can return to this overlay.
                NinjaGame.getInstance().addScreen(NinjaGame.ScreenType.AUTHORS_SCREEN);
            }
        });

        rateButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(SoundManager.isSoundEnabled()) {
                    SoundManager.buttonClickSound.play();
                }
                // Passes the request to the platform helper held by NinjaGame.
                NinjaGame.getInstance().openRateWindow();
            }
        });
    }

    /**
     * Must run after the group has been added to a GameStage, since it casts getStage(); calling
     * it again for a new run refreshes every value.
     */
    public void initialize() {
        int score = ((GameStage)getStage()).getScore();
        int best = NinjaGame.getInstance().getPreferencesManager().getIntegerPreference(NinjaGame.PREF_HIGH_SCORE, 0);

        // A score equal to the best is not a new record. For example, with a best of 12, a score
        // of 15 shows the best-score title and saves 15, while a score of 12 keeps the game-over
        // title.
        if(score > best) {
            titleLabel.setVisible(false);
            newTitleLabel.setVisible(true);
            best = score;
            NinjaGame.getInstance().getPreferencesManager().setIntegerPreference(NinjaGame.PREF_HIGH_SCORE, best);
        } else {
            titleLabel.setVisible(true);
            newTitleLabel.setVisible(false);
        }
        // Centres each title on the viewport, with x set to half the viewport width minus half the
        // label width; both titles share one spot because only one is visible.
        titleLabel.setPosition((BaseScreen.VIEWPORT_WIDTH / 2.0f) - (titleLabel.getWidth() / 2.0f), BaseScreen.VIEWPORT_MULTIPLIER * 7.20f);
        newTitleLabel.setPosition((BaseScreen.VIEWPORT_WIDTH / 2.0f) - (newTitleLabel.getWidth() / 2.0f), BaseScreen.VIEWPORT_MULTIPLIER * 7.20f);

        scoreValueLabel.setText(String.valueOf(score));
        bestValueLabel.setText(String.valueOf(best));

        // Marks the table for a fresh layout so the new numbers are measured before the next draw.
        scoreTable.invalidate();

        // Refreshes the button in case the sound preference changed after this group was built.
        updateSoundOnOffButton();

        if(SoundManager.mainThemeMusic.isPlaying()) {
            SoundManager.mainThemeMusic.stop();
        }

        direction = Direction.IN;
        // Starting at 0 makes the overlay fully transparent on its first frame.
        alpha = 0.0f;
    }

    @Override
    public void act(float delta) {
        // Alpha grows by twice the frame time, so the fade lasts half a second, about 30 frames at
        // 60 frames per second; the clamp below keeps it from passing 1.
        if(alpha < 1.0f) {
            alpha += delta * 2;
        }
        if(alpha > 1.0f) {
            alpha = 1.0f;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The tint fades the full-screen layout background, and passing alpha as parentAlpha fades
        // every child along with it.
        batch.setColor(1.0f, 1.0f, 1.0f, alpha);
        batch.draw(layoutBackground, 0.0f, 0.0f);
        super.draw(batch, alpha);
        // Resets the batch tint to opaque so actors drawn after this group are not faded.
        batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    /**
     * Called from both the toggle handler and initialize, so the icon matches the stored flag
     * after either one.
     */
    private void updateSoundOnOffButton() {
        //set current texture
        if(NinjaGame.getInstance().getPreferencesManager().getBooleanPreference(NinjaGame.PREF_SOUND_ENABLED, true)) {
            soundOnOffButton.setStyle(soundOnButtonStyle);
        } else {
            soundOnOffButton.setStyle(soundOffButtonStyle);
        }
    }
}
