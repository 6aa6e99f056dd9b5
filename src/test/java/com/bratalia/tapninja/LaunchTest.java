/*
 * Checks the game's start at 800 by 450. The splash screen lasts about three seconds before the
 * menu takes input. The menu's Start button then opens a run in which the ninja moves forward with
 * no input.
 */
package com.bratalia.tapninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratalia.tapninja.screens.GameScreen;
import com.bratalia.tapninja.screens.MenuScreen;
import com.bratalia.tapninja.screens.SplashScreen;
import com.bratalia.tapninja.stages.GameStage;
import com.bratalia.tapninja.stages.MenuStage;

import org.junit.Test;

public class LaunchTest extends GameHarness {

    @Test
    public void splashStaysThreeSecondsThenTheMenuTakesInput() {
        start(800, 450);
        // At 1/60 s a frame, 175 frames is about 2.92 s and 185 is about 3.08 s, so the switch to
        // the menu falls between them.
        frames(175);
        assertTrue(game.getScreen() instanceof SplashScreen);
        frames(10);
        assertTrue(game.getScreen() instanceof MenuScreen);
        assertTrue(input() instanceof MenuStage);
    }

    @Test
    public void startButtonOpensTheRunningGame() {
        startAtMenu();
        tapAt(13.6f, 1.2f);
        assertTrue(game.getScreen() instanceof GameScreen);
        assertEquals(GameScreen.State.PLAY, ((GameScreen) game.getScreen()).getState());
        GameStage stage = (GameStage) input();
        float startX = stage.getNinja().getFixture().getBody().getPosition().x;
        // Sixty frames is one second of play. More than a unit of travel shows the run moving on
        // its own.
        frames(60);
        assertTrue(stage.getNinja().getFixture().getBody().getPosition().x > startX + 1f);
    }
}
