/*
 * Loads the game's looping theme music and seven sound effects into static fields shared by the
 * whole program, and releases them again. initialize must run before any field is read, since each
 * field stays null until then, and dispose frees each loaded asset and nulls its field. Whether
 * sound is on is not stored here but read through the game's preferences manager.
 */
package com.bratalia.tapninja.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.bratalia.tapninja.NinjaGame;

public class SoundManager {
    // Public sound objects
    public static Music mainThemeMusic;

    public static Sound buttonClickSound;
    public static Sound swordSwingSound;
    public static Sound swordDoubleSwingSound;
    public static Sound swordClashSound;
    public static Sound swordStrikeSound;
    public static Sound enemyPunchSound;
    public static Sound gameOverSound;

    /**
     * Creates each asset from an internal file path, so it needs the libGDX audio and file modules
     * to be ready and must be called after the application has started.
     */
    public static void initialize() {
        // Music
        mainThemeMusic = Gdx.audio.newMusic(Gdx.files.internal("music/main_theme.mp3"));
        mainThemeMusic.setVolume(1.0f);
        // Looping makes the theme restart by itself when it ends, so it keeps playing until
        // stopped.
        mainThemeMusic.setLooping(true);

        // Sound effects
        buttonClickSound = Gdx.audio.newSound(Gdx.files.internal("sfx/button_click.mp3"));
        swordSwingSound = Gdx.audio.newSound(Gdx.files.internal("sfx/sword_swing.mp3"));
        swordDoubleSwingSound = Gdx.audio.newSound(Gdx.files.internal("sfx/sword_double_swing.mp3"));
        swordClashSound = Gdx.audio.newSound(Gdx.files.internal("sfx/sword_clash.mp3"));
        swordStrikeSound = Gdx.audio.newSound(Gdx.files.internal("sfx/sword_strike.mp3"));
        enemyPunchSound = Gdx.audio.newSound(Gdx.files.internal("sfx/enemy_punch.mp3"));
        gameOverSound = Gdx.audio.newSound(Gdx.files.internal("sfx/game_over.mp3"));
    }

    public static void dispose() {
        if (mainThemeMusic != null) {
            mainThemeMusic.dispose();
            // Nulling each field after disposal means a second dispose call, or one made before
            // initialize, skips that asset instead of disposing it again.
            mainThemeMusic = null;
        }
        if (buttonClickSound != null) {
            buttonClickSound.dispose();
            buttonClickSound = null;
        }
        if (swordSwingSound != null) {
            swordSwingSound.dispose();
            swordSwingSound = null;
        }
        if (swordDoubleSwingSound != null) {
            swordDoubleSwingSound.dispose();
            swordDoubleSwingSound = null;
        }
        if (swordClashSound != null) {
            swordClashSound.dispose();
            swordClashSound = null;
        }
        if (swordStrikeSound != null) {
            swordStrikeSound.dispose();
            swordStrikeSound = null;
        }
        if (enemyPunchSound != null) {
            enemyPunchSound.dispose();
            enemyPunchSound = null;
        }
        if (gameOverSound != null) {
            gameOverSound.dispose();
            gameOverSound = null;
        }
    }

    // Check if the sound is enabled
    public static boolean isSoundEnabled() {
        // Falls back to true when no sound preference has been saved, so sound starts out enabled.
        return NinjaGame.getInstance().getPreferencesManager().getBooleanPreference(NinjaGame.PREF_SOUND_ENABLED, true);
    }
}
