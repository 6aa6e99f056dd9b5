/*
 * Checks the two ways into the authors screen and back out: from the menu's Info button, and from
 * the game-over panel. Each path also taps the Rate button and counts the platform's rate windows.
 * Input goes through GameHarness, which taps at world-unit places or at button middles, and reads
 * the processor the game registered last.
 */
package com.bratalia.tapninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.bratalia.tapninja.actors.GameOver;
import com.bratalia.tapninja.screens.AuthorsScreen;
import com.bratalia.tapninja.screens.GameScreen;
import com.bratalia.tapninja.screens.MenuScreen;
import com.bratalia.tapninja.stages.AuthorsStage;
import com.bratalia.tapninja.stages.GameStage;

import org.junit.Test;

public class AuthorsTest extends GameHarness {

    @Test
    public void menuInfoOpensAuthorsAndItsExitReturnsToTheMenu() {
        startAtMenu();
        // The menu's processor is kept so that the return can be checked to hand input back to
        // this same stage, not a new one.
        InputProcessor menu = input();
        // The Rate button beside Info reaches the platform's rate window.
        tapAt(3.0f, 1.2f);
        assertEquals(1, platform.rateWindows);
        tapAt(1.2f, 1.2f);
        assertTrue(game.getScreen() instanceof AuthorsScreen);
        assertTrue(input() instanceof AuthorsStage);
        // The exit control near the top right corner of the authors stage.
        tapAt(14.83f, 7.88f);
        assertTrue(game.getScreen() instanceof MenuScreen);
        assertSame(menu, input());
        tapAt(13.6f, 1.2f);
        assertTrue(game.getScreen() instanceof GameScreen);
    }

    @Test
    public void gameOverInfoOpensAuthorsOverTheGameAndEscapeReturns() {
        preferences.setBooleanPreference("TUTORIAL_SHOW", false);
        GameStage stage = startRun();
        playUntilGameOver();
        frames(30);
        GameOver over = find(stage, GameOver.class);
        // Buttons come in the order they were added, so on this panel index 3 is Rate and index 2
        // is Info, as the assertions after each tap show.
        tap(buttons(over).get(3));
        assertEquals(1, platform.rateWindows);
        tap(buttons(over).get(2));
        assertTrue(game.getScreen() instanceof AuthorsScreen);
        pressKey(Input.Keys.ESCAPE);
        assertSame(stage, input());
        // Leaving the authors screen over a finished run keeps the same stage, still in GAME_OVER,
        // rather than starting a new run.
        assertEquals(GameScreen.State.GAME_OVER, gameScreen().getState());
        frames(1);
        // After one frame, index 1 starts a new run, which gets a new GameStage.
        tap(buttons(over).get(1));
        assertTrue(input() instanceof GameStage);
        assertNotSame(stage, input());
    }
}
