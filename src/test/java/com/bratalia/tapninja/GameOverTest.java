/*
 * Plays runs to their end and checks the game-over panel. A score above the stored best is saved
 * and shows BEST SCORE. A score equal to the best keeps GAME OVER and leaves the stored value
 * alone. Each run first scores exactly one point with the tutorial off, so the best can be
 * compared with a known 1.
 */
package com.bratalia.tapninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.bratalia.tapninja.actors.GameOver;
import com.bratalia.tapninja.screens.GameScreen;
import com.bratalia.tapninja.screens.MenuScreen;
import com.bratalia.tapninja.stages.GameStage;

import org.junit.Test;

public class GameOverTest extends GameHarness {

    /** Starts a run and scores one point by placing an enemy in the sword's way. */
    private GameStage startRunWithOnePoint() {
        preferences.setBooleanPreference("TUTORIAL_SHOW", false);
        GameStage stage = startRun();
        // One frame is stepped so that an enemy is on the stage for placeEnemyAhead to find and
        // move.
        frames(1);
        // 2.3 units ahead puts the enemy where the swing started by the tap reaches it.
        placeEnemyAhead(stage, 2.3f);
        tapAt(8, 4.5f);
        frames(30);
        assertEquals(1, stage.getScore());
        return stage;
    }

    @Test
    public void fiveHitsEndTheRunAndANewBestIsStored() {
        GameStage stage = startRunWithOnePoint();
        // Indexed by lives left, 0 to 5. Each entry counts the frames spent at that many lives, so
        // the checks below show the run went through every count from 4 down to 0.
        int[] lives = new int[6];
        for (int i = 0; i < 3600 && gameScreen().getState() != GameScreen.State.GAME_OVER; i++) {
            frames(1);
            lives[stage.getNinja().getLives()]++;
        }
        assertEquals(GameScreen.State.GAME_OVER, gameScreen().getState());
        for (int life = 0; life < 5; life++) {
            assertTrue("passed through " + life + " lives", lives[life] > 0);
        }
        GameOver over = find(stage, GameOver.class);
        // With nothing stored before, the best is now 1, the run's only point.
        assertEquals(1, preferences.values.get(NinjaGame.PREF_HIGH_SCORE));
        assertTrue(label(over, "BEST SCORE").isVisible());
        assertFalse(label(over, "GAME OVER").isVisible());
        // Index 1 restarts: the state goes back to PLAY on a new stage.
        frames(30);
        tap(buttons(over).get(1));
        assertEquals(GameScreen.State.PLAY, gameScreen().getState());
        assertNotSame(stage, input());
    }

    @Test
    public void aScoreEqualToTheBestKeepsGameOverAndEscapeGoesToTheMenu() {
        // A stored best of 1 equals the run's score, so it is not a new best and the value stays
        // 1.
        preferences.setIntegerPreference(NinjaGame.PREF_HIGH_SCORE, 1);
        GameStage stage = startRunWithOnePoint();
        // With one life left, the next hit ends the run.
        stage.getNinja().setLives(1);
        playUntilGameOver();
        GameOver over = find(stage, GameOver.class);
        assertTrue(label(over, "GAME OVER").isVisible());
        assertFalse(label(over, "BEST SCORE").isVisible());
        assertEquals(1, preferences.values.get(NinjaGame.PREF_HIGH_SCORE));
        // From the game-over panel, Escape goes straight to the menu.
        pressKey(Input.Keys.ESCAPE);
        assertTrue(game.getScreen() instanceof MenuScreen);
    }
}
