/*
 * Checks pausing a run. The pause panel slides in, and its resume button plays a READY then START
 * countdown before play resumes and the panel is removed. The panel's other buttons restart the
 * run or leave it, and Escape toggles the panel. The app going to the background pauses the run at
 * once, except after game over.
 */
package com.bratalia.tapninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.bratalia.tapninja.actors.GamePause;
import com.bratalia.tapninja.actors.GameUI;
import com.bratalia.tapninja.screens.BaseScreen;
import com.bratalia.tapninja.screens.GameScreen;
import com.bratalia.tapninja.screens.MenuScreen;
import com.bratalia.tapninja.stages.GameStage;

import org.junit.Test;

public class PauseTest extends GameHarness {

    /** Steps until the countdown shows the text, a second at most. */
    private void stepUntilCountdown(GamePause pause, String text) {
        // label returns null until the countdown adds a Label with that text. The loop allows up
        // to 60 frames, one second at 1/60 s each.
        for (int i = 0; i < 60 && (label(pause, text) == null); i++) {
            frames(1);
        }
        assertEquals(GameScreen.State.PAUSE, gameScreen().getState());
        assertTrue(text, label(pause, text) instanceof Label);
    }

    @Test
    public void pauseButtonPausesAndResumeCountsDownBackToPlay() {
        GameStage stage = startRun();
        frames(1);
        tap(find(stage, GameUI.class).getPause());
        assertEquals(GameScreen.State.PAUSE, gameScreen().getState());
        GamePause pause = find(stage, GamePause.class);
        // The direction is IN while the panel slides in. Resume switches it to OUT and then to
        // COUNTDOWN.
        assertEquals(GamePause.Direction.IN, pause.getDirection());
        frames(30);
        tap(buttons(pause).get(1));
        assertEquals(GamePause.Direction.OUT, pause.getDirection());
        stepUntilCountdown(pause, "READY");
        assertEquals(GamePause.Direction.COUNTDOWN, pause.getDirection());
        stepUntilCountdown(pause, "START");
        // Ninety frames, 1.5 s, covers the rest of the countdown. After that, no GamePause is left
        // on the stage.
        frames(90);
        assertEquals(GameScreen.State.PLAY, gameScreen().getState());
        assertNull(find(stage, GamePause.class));
    }

    @Test
    public void backTwiceBeforeTheFirstPauseFrameStillResumes() {
        GameStage stage = startRun();
        // Two Escapes with no frame between them: the second one resumes, so after 200 frames the
        // run is playing and the panel is gone.
        pressKey(Input.Keys.ESCAPE);
        pressKey(Input.Keys.ESCAPE);
        frames(200);
        assertEquals(GameScreen.State.PLAY, gameScreen().getState());
        assertNull(find(stage, GamePause.class));
    }

    @Test
    public void escapePausesAndRestartOrMenuLeaveTheRun() {
        GameStage stage = startRun();
        pressKey(Input.Keys.ESCAPE);
        assertEquals(GameScreen.State.PAUSE, gameScreen().getState());
        frames(30);
        // Index 2 is restart, which brings back PLAY on a new stage.
        tap(buttons(find(stage, GamePause.class)).get(2));
        assertEquals(GameScreen.State.PLAY, gameScreen().getState());
        assertNotSame(stage, input());
        pressKey(Input.Keys.ESCAPE);
        frames(30);
        // The panel is looked up on the new run's stage from input(), since stage still refers to
        // the first run. Index 3 goes to the menu.
        tap(buttons(find((GameStage) input(), GamePause.class)).get(3));
        assertTrue(game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void goingToTheBackgroundPausesAtOnceButNotAfterGameOver() {
        preferences.setBooleanPreference("TUTORIAL_SHOW", false);
        GameStage stage = startRun();
        // game.pause() is what the platform calls when the app leaves the foreground. The state
        // becomes PAUSE with no frame stepped.
        game.pause();
        assertEquals(GameScreen.State.PAUSE, gameScreen().getState());
        GamePause pause = find(stage, GamePause.class);
        assertEquals(GamePause.Direction.IN, pause.getDirection());
        // Without any frame, the panel's first child already sits at its slid-in x, VIEWPORT_WIDTH
        // minus 4.85 units, within half a unit.
        assertEquals(BaseScreen.VIEWPORT_WIDTH - 4.85f * BaseScreen.VIEWPORT_MULTIPLIER, pause.getChildren().first().getX(), 0.5f);
        pressKey(Input.Keys.ESCAPE);
        assertEquals(GamePause.Direction.OUT, pause.getDirection());
        frames(200);
        assertEquals(GameScreen.State.PLAY, gameScreen().getState());
        playUntilGameOver();
        // Once the run is over, pause() leaves the GAME_OVER state unchanged.
        game.pause();
        assertEquals(GameScreen.State.GAME_OVER, gameScreen().getState());
    }
}
