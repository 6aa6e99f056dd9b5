/*
 * Follows the first-run tutorial through the game UI. The hold hint shows until the player holds,
 * and the release hint shows until they let go. Only then is the tutorial flag stored as false and
 * six enemies appear; with the flag already false, enemies come on the first frame.
 */
package com.bratalia.tapninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.bratalia.tapninja.actors.GameUI;
import com.bratalia.tapninja.actors.enemy.BaseEnemy;
import com.bratalia.tapninja.stages.GameStage;

import org.junit.Test;

public class TutorialTest extends GameHarness {

    /**
     * Finds the first Image whose region is the very same object as the hint (==, not equals) and
     * returns its visibility; if there is no such Image, the hint counts as hidden.
     */
    private static boolean shown(GameUI ui, TextureRegion hint) {
        for (Actor actor : ui.getChildren()) {
            if (actor instanceof Image && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == hint) {
                return actor.isVisible();
            }
        }
        return false;
    }

    @Test
    public void firstRunShowsHoldThenReleaseThenEnemiesCome() {
        GameStage stage = startRun();
        GameUI ui = find(stage, GameUI.class);
        frames(30);
        assertTrue(shown(ui, GameUI.tutorialHold));
        assertFalse(shown(ui, GameUI.tutorialRelease));
        assertEquals(0, count(stage, BaseEnemy.class));
        hold(5);
        assertFalse(shown(ui, GameUI.tutorialHold));
        assertTrue(shown(ui, GameUI.tutorialRelease));
        release();
        frames(1);
        assertFalse(shown(ui, GameUI.tutorialRelease));
        // The flag is read from the raw preference map, so it must really have been written, not
        // just defaulted.
        assertEquals(false, preferences.values.get("TUTORIAL_SHOW"));
        frames(1);
        assertEquals(6, count(stage, BaseEnemy.class));
    }

    @Test
    public void withTheTutorialDoneEnemiesComeAtOnce() {
        preferences.setBooleanPreference("TUTORIAL_SHOW", false);
        GameStage stage = startRun();
        frames(1);
        assertFalse(shown(find(stage, GameUI.class), GameUI.tutorialHold));
        assertEquals(6, count(stage, BaseEnemy.class));
    }
}
