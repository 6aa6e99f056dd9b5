/*
 * Checks the sound setting from three places: the menu, the pause overlay and the game-over
 * overlay. After each tap it reads the stored preference and the button's icon, and it checks that
 * with sound off no effect or music plays during a whole run. Buttons are picked by index in what
 * buttons() returns, so reordering a stage's buttons changes what each test taps.
 */
package com.bratalia.tapninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.bratalia.tapninja.actors.GameOver;
import com.bratalia.tapninja.actors.GamePause;
import com.bratalia.tapninja.stages.GameStage;
import com.bratalia.tapninja.stages.MenuStage;
import com.bratalia.tapninja.utils.SoundManager;

import org.junit.Test;

public class SoundTest extends GameHarness {

    private static TextureRegion icon(Button button) {
        // Gives the region behind the button's up drawable, which the asserts compare by identity
        // with the static sprites; an up drawable that is not a TextureRegionDrawable makes the
        // cast throw.
        return ((TextureRegionDrawable) button.getStyle().up).getRegion();
    }

    private Object soundEnabled() {
        // Reads the raw stored value, not a getter with a default, so a key that was never written
        // comes back null and fails the asserts rather than passing as a default.
        return preferences.values.get(NinjaGame.PREF_SOUND_ENABLED);
    }

    @Test
    public void menuSoundButtonFlipsTheSettingAndItsIcon() {
        startAtMenu();
        Button sound = buttons(((Stage) input()).getRoot()).get(3);
        tap(sound);
        assertEquals(false, soundEnabled());
        assertSame(MenuStage.soundOffButtonSprite, icon(sound));
        tap(sound);
        assertEquals(true, soundEnabled());
        assertSame(MenuStage.soundOnButtonSprite, icon(sound));
    }

    @Test
    public void pauseAndGameOverSoundButtonsFlipTheSetting() {
        preferences.setBooleanPreference("TUTORIAL_SHOW", false);
        GameStage stage = startRun();
        pressKey(Input.Keys.ESCAPE);
        frames(30);
        GamePause pause = find(stage, GamePause.class);
        tap(buttons(pause).get(0));
        assertEquals(false, soundEnabled());
        assertSame(GamePause.soundOffButtonSprite, icon(buttons(pause).get(0)));
        tap(buttons(pause).get(1));
        frames(200);
        playUntilGameOver();
        frames(30);
        Button sound = buttons(find(stage, GameOver.class)).get(0);
        // Sound was turned off on the pause overlay, so the game-over overlay must already show
        // the off icon before its own button is tapped.
        assertSame(GameOver.soundOffButtonSprite, icon(sound));
        tap(sound);
        assertEquals(true, soundEnabled());
        assertSame(GameOver.soundOnButtonSprite, icon(sound));
    }

    @Test
    public void withSoundOffNeitherEffectsNorMusicPlay() {
        preferences.setBooleanPreference(NinjaGame.PREF_SOUND_ENABLED, false);
        preferences.setBooleanPreference("TUTORIAL_SHOW", false);
        startAtMenu();
        SoundManager.mainThemeMusic = mock(Music.class);
        // Each assignment both installs a mock in SoundManager and keeps it in the array for the
        // checks below. They go in after the menu has started, so nothing played before that point
        // is counted.
        Sound[] effects = {
            SoundManager.buttonClickSound = mock(Sound.class), SoundManager.swordSwingSound = mock(Sound.class),
            SoundManager.swordDoubleSwingSound = mock(Sound.class), SoundManager.swordClashSound = mock(Sound.class),
            SoundManager.swordStrikeSound = mock(Sound.class), SoundManager.enemyPunchSound = mock(Sound.class),
            SoundManager.gameOverSound = mock(Sound.class)};
        tapAt(13.6f, 1.2f);
        GameStage stage = (GameStage) input();
        hold(60);
        release();
        placeEnemyAhead(stage, 2.3f);
        frames(30);
        playUntilGameOver();
        verify(SoundManager.mainThemeMusic, never()).play();
        for (Sound effect : effects) {
            verify(effect, never()).play();
        }
        // Turned back on, the button's own click plays.
        frames(30);
        tap(buttons(find(stage, GameOver.class)).get(0));
        verify(SoundManager.buttonClickSound).play();
    }
}
