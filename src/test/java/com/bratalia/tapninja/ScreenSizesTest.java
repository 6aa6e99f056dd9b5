/*
 * Starts the game at four 16:9 window sizes in turn and checks each one. For each size it checks
 * the loaded asset tier, that the viewport and several sprite widths scale with that tier's
 * multiplier, and that taps lead to the authors screen and then to the game screen.
 */
package com.bratalia.tapninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratalia.tapninja.actors.Background;
import com.bratalia.tapninja.actors.Ninja;
import com.bratalia.tapninja.screens.AuthorsScreen;
import com.bratalia.tapninja.screens.BaseScreen;
import com.bratalia.tapninja.screens.GameScreen;
import com.bratalia.tapninja.stages.AuthorsStage;
import com.bratalia.tapninja.stages.MenuStage;
import com.bratalia.tapninja.utils.AssetsLoader;

import org.junit.Test;

public class ScreenSizesTest extends GameHarness {

    @Test
    public void eachTierLoadsItsOwnAssetsAndViewport() {
        // Widths go up, as BaseScreen's viewport never shrinks back within one run.
        int[] widths = {480, 800, 1280, 1920};
        String[] tiers = {"mdpi", "hdpi", "xhdpi", "xxhdpi"};
        int[] multipliers = {30, 50, 80, 120};
        for (int i = 0; i < widths.length; i++) {
            // The height keeps the 16:9 ratio, so 800 gives 800*9/16 = 450, and multiplier 50
            // gives a 16*50 by 9*50 viewport, the window's own 800 by 450.
            start(widths[i], widths[i] * 9 / 16);
            frames(185);
            float m = multipliers[i];
            assertEquals(tiers[i], AssetsLoader.assetId);
            assertEquals(16 * m, BaseScreen.VIEWPORT_WIDTH, 0.01f);
            assertEquals(9 * m, BaseScreen.VIEWPORT_HEIGHT, 0.01f);
            assertEquals(16 * m, MenuStage.backgroundSprite.getWidth(), 1f);

            tapAt(1.2f, 1.2f);
            assertTrue(game.getScreen() instanceof AuthorsScreen);
            // Sprite widths are world units times the multiplier with one pixel of slack; at hdpi
            // the exit button must be 1.27*50 = 63.5 wide.
            assertEquals(1.27f * m, AuthorsStage.exit.getWidth(), 1f);
            tapAt(14.83f, 7.88f);

            tapAt(13.6f, 1.2f);
            assertTrue(game.getScreen() instanceof GameScreen);
            assertEquals(16 * m, Background.road.getWidth(), 1f);
            assertEquals(1.57f * m, Ninja.deadFrame.getWidth(), 1f);
        }
    }
}
