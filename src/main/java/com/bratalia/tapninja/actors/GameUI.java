/*
 * Heads-up display for a running game: a score label with a pause button at the top right, a row
 * of life icons, an energy bar and a two-step hold/release tutorial hint. initialize resets it for
 * a new game, and the screen then calls update with the score, lives, energy and whether the
 * screen is touched. The tutorial runs only while its stored preference is true, and it clears
 * that preference once both steps are done.
 */
package com.bratalia.tapninja.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.bratalia.tapninja.NinjaGame;
import com.bratalia.tapninja.screens.BaseScreen;
import com.bratalia.tapninja.screens.GameScreen;
import com.bratalia.tapninja.stages.GameStage;
import com.bratalia.tapninja.utils.SoundManager;

public class GameUI extends Group {

    /**
     * Preference key; a missing value counts as true, so the tutorial shows on first play.
     */
    private static final String PREF_TUTORIAL_SHOW = "TUTORIAL_SHOW";

    /**
     * Assets read by the constructor and initialize; they must be assigned before either runs.
     */
    public static TextureAtlas.AtlasSprite   pause;
    public static TextureAtlas.AtlasSprite   life;
    public static TextureAtlas.AtlasSprite   energyBar;
    public static TextureAtlas.AtlasSprite   energyScale;
    public static TextureAtlas.AtlasSprite   tutorialHold;
    public static TextureAtlas.AtlasSprite   tutorialRelease;
    public static Skin    scoreSkin;

    private Table              mScoreTable;
    private Label              mScoreLabel;
    private Button             mPauseButton;
    private Table              mLivesTable;
    private Image              mEnergyBar;
    private Image              mEnergyScale;
    private Image              mTutorialHold;
    private Image              mTutorialRelease;

    /**
     * Tutorial progress: the hold hint shows until the first touch, and the release hint until the
     * next untouched update.
     */
    private boolean            mTutorialShow = false;
    private boolean            mTutorialHoldShown = false;
    private boolean            mTutorialReleaseShown = false;

    public GameUI() {
        // Right alignment keeps the label and pause button against the table's right side as the
        // score text changes width.
        mScoreTable = new Table().right();

        addActor(mScoreTable);

        mScoreLabel = new Label("0", scoreSkin);
        mPauseButton = new Button(
                new TextureRegionDrawable(pause),
                new TextureRegionDrawable(pause));
        
        mPauseButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Pausing is ignored outside the PLAY state, for example during the resume
                // countdown.
                if (((GameStage) getStage()).getScreen().getState() == GameScreen.State.PLAY) {
                    if (SoundManager.isSoundEnabled()) {
                        SoundManager.buttonClickSound.play();
                    }
                    ((GameStage) getStage()).pause(false);
                }
            }
        });

        mScoreTable.add(mScoreLabel);
        mScoreTable.add(mPauseButton).padLeft(0.265f * BaseScreen.VIEWPORT_MULTIPLIER).size(1.0f * BaseScreen.VIEWPORT_MULTIPLIER);
        mScoreTable.invalidate();
        mScoreTable.setY(8.325f * BaseScreen.VIEWPORT_MULTIPLIER);
        // x is worked out from the table's current width so the right edge stays 0.375 units from
        // the viewport's right side.
        mScoreTable.setX(GameScreen.VIEWPORT_WIDTH - (0.375f * BaseScreen.VIEWPORT_MULTIPLIER + mScoreTable.getWidth()));

        // Starts empty; initialize adds the life icons.
        mLivesTable = new Table().left();

        addActor(mLivesTable);
        mLivesTable.setPosition(0.225f * BaseScreen.VIEWPORT_MULTIPLIER, 8.525f * BaseScreen.VIEWPORT_MULTIPLIER);

        mEnergyBar = new Image(new TextureRegionDrawable(energyBar), Scaling.stretch);
        mEnergyScale = new Image(new TextureRegionDrawable(energyScale), Scaling.stretch);
        addActor(mEnergyBar);
        addActor(mEnergyScale);
        // The bar is the fixed 3.6-unit background; the scale drawn over it at the same position
        // is resized to show the energy level.
        mEnergyBar.setSize(3.6f * BaseScreen.VIEWPORT_MULTIPLIER, 0.35f * BaseScreen.VIEWPORT_MULTIPLIER);
        mEnergyBar.setPosition(0.375f * BaseScreen.VIEWPORT_MULTIPLIER, 7.725f * BaseScreen.VIEWPORT_MULTIPLIER);
        mEnergyScale.setPosition(0.375f * BaseScreen.VIEWPORT_MULTIPLIER, 7.725f * BaseScreen.VIEWPORT_MULTIPLIER);

        // Both tutorial images sit near the bottom centre at almost the same spot, since only one
        // is visible at a time.
        mTutorialHold = new Image(new TextureRegionDrawable(tutorialHold), Scaling.stretch);
        mTutorialHold.setSize(1.94f * BaseScreen.VIEWPORT_MULTIPLIER, 1.94f * BaseScreen.VIEWPORT_MULTIPLIER);
        mTutorialHold.setPosition(7.03f * BaseScreen.VIEWPORT_MULTIPLIER, 0.2f * BaseScreen.VIEWPORT_MULTIPLIER);

        mTutorialRelease = new Image(new TextureRegionDrawable(tutorialRelease), Scaling.stretch);
        mTutorialRelease.setSize(1.8f * BaseScreen.VIEWPORT_MULTIPLIER, 1.94f * BaseScreen.VIEWPORT_MULTIPLIER);
        mTutorialRelease.setPosition(7.1f * BaseScreen.VIEWPORT_MULTIPLIER, 0.2f * BaseScreen.VIEWPORT_MULTIPLIER);

        addActor(mTutorialHold);
        addActor(mTutorialRelease);
    }
    
    /**
     * Resets the display for a new game. It must run before the first update, because update only
     * removes life icons and never adds them.
     */
    public void initialize() {

        // clear score value
        mScoreLabel.setText("0");
        mScoreTable.setX(GameScreen.VIEWPORT_WIDTH - (0.375f * BaseScreen.VIEWPORT_MULTIPLIER + mScoreTable.getWidth()));

        // fill lives table
        for (int i = 0; i < 5; i++) {
            // Five icons are added, so a lives value above five is not shown.
            Image lifeImage = new Image(new TextureRegionDrawable(life), Scaling.stretch);
            mLivesTable.add(lifeImage).padLeft(0.15f * BaseScreen.VIEWPORT_MULTIPLIER).size(0.6f * BaseScreen.VIEWPORT_MULTIPLIER);
        }

        // clear energy bar
        mEnergyScale.setSize(0.0f * BaseScreen.VIEWPORT_MULTIPLIER, 0.35f * BaseScreen.VIEWPORT_MULTIPLIER);

        // determine if tutorial should be shown
        mTutorialShow = NinjaGame.getInstance().getPreferencesManager().getBooleanPreference(PREF_TUTORIAL_SHOW, true);
        // The progress flags are reset only when the tutorial will run; otherwise both hints stay
        // hidden for this game.
        if (mTutorialShow) {
            mTutorialHold.setVisible(true);
            mTutorialRelease.setVisible(false);
            mTutorialHoldShown = false;
            mTutorialReleaseShown = false;
        }
        else {
            mTutorialHold.setVisible(false);
            mTutorialRelease.setVisible(false);
        }
    }

    /**
     * Lives only ever shrink the row: cells are popped from the end until their count equals
     * lives, so five icons with lives 3 removes two. The energy scale width is energy times the
     * bar's 3.6 units, so 1 fills the bar and 0.25 gives 0.9 units.
     */
    public void update(int score, int lives, float energy, boolean touched) {

        // update score
        mScoreLabel.setText(String.valueOf(score));
        // Repositioned after every score change because the label width changes with the number of
        // digits.
        mScoreTable.setX(GameScreen.VIEWPORT_WIDTH - (0.375f * BaseScreen.VIEWPORT_MULTIPLIER + mScoreTable.getWidth()));

        // update lives
        if (lives < mLivesTable.getCells().size) {
            while (mLivesTable.getCells().size != lives) {
                // pop shrinks the cell list that the loop condition reads, and removeActor takes
                // that icon out of the table.
                mLivesTable.removeActor(mLivesTable.getCells().pop().getActor());
            }
        }

        // update energy
        mEnergyScale.setSize(energy * 3.6f * BaseScreen.VIEWPORT_MULTIPLIER, 0.35f * BaseScreen.VIEWPORT_MULTIPLIER);

        if (mTutorialShow) {
            // A touch switches from the hold hint to the release hint, once only.
            if (touched) {
                if (!mTutorialHoldShown) {
                    mTutorialHoldShown = true;
                    mTutorialHold.setVisible(false);
                    mTutorialRelease.setVisible(true);
                }
            }
            else {
                // The first untouched update after the hold step ends the tutorial and stores
                // false so later games skip it. mTutorialShow stays true for the rest of this
                // game, but the two flags prevent any further change.
                if (mTutorialHoldShown && !mTutorialReleaseShown) {
                    mTutorialReleaseShown = true;
                    mTutorialRelease.setVisible(false);
                    NinjaGame.getInstance().getPreferencesManager().setBooleanPreference(PREF_TUTORIAL_SHOW, false);
                }
            }
        }
    }

    /**
     * Gives callers outside the group access to the pause button.
     */
    public Button getPause () {
        return (mPauseButton);
    }

    public boolean isTutorialShow () {
        return (mTutorialShow);
    }

    /**
     * True only after both tutorial steps have finished during this game.
     */
    public boolean isTutorialShown () {
        return (mTutorialReleaseShown);
    }
}
