/*
 * Checks leaving screens and the game. The menu leaves Back to the platform. A run frees the
 * pixmaps behind its pause and game-over textures. Disposing the game deletes shader programs and
 * clears every static field that holds assets. A second test shows that removeScreen with only the
 * menu up keeps the menu and its input.
 */
package com.bratalia.tapninja;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.bratalia.tapninja.actors.Background;
import com.bratalia.tapninja.actors.GameOver;
import com.bratalia.tapninja.actors.GamePause;
import com.bratalia.tapninja.actors.GameUI;
import com.bratalia.tapninja.actors.Ninja;
import com.bratalia.tapninja.actors.Sword;
import com.bratalia.tapninja.actors.enemy.EnemyShuriken;
import com.bratalia.tapninja.actors.enemy.EnemySword;
import com.bratalia.tapninja.actors.enemy.OrangeEnemy;
import com.bratalia.tapninja.actors.enemy.RedEnemy;
import com.bratalia.tapninja.actors.enemy.YellowEnemy;
import com.bratalia.tapninja.screens.GameScreen;
import com.bratalia.tapninja.screens.SplashScreen;
import com.bratalia.tapninja.stages.AuthorsStage;
import com.bratalia.tapninja.stages.MenuStage;
import com.bratalia.tapninja.utils.SoundManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.junit.Test;

public class LeaveTest extends GameHarness {

    @Test
    public void backIsLeftToThePlatformInTheMenuAndDisposeFreesEverything() throws Exception {
        startAtMenu();
        // Info then Exit returns to the menu through the authors screen, so Back is checked after
        // a return and not only at first start.
        tapAt(1.2f, 1.2f);
        tapAt(14.83f, 7.88f);
        // GameHarness's Input mock records each setCatchBackKey call, so this reads the last value
        // the game set.
        assertFalse(Gdx.input.isCatchBackKey());
        tapAt(13.6f, 1.2f);
        frames(10);
        for (Texture texture : new Texture[] {GamePause.darkLayer, GamePause.pauseBackground,
                GamePause.pauseDivider, GameOver.layoutBackground, GameOver.scoreLayoutBackground}) {
            // Each of these textures comes from a pixmap, and that pixmap must already be disposed
            // while the run is still going.
            assertTrue(((PixmapTextureData) texture.getTextureData()).consumePixmap().isDisposed());
        }
        game.dispose();
        // Cleared so that the @After disposeGame does not dispose the game a second time.
        game = null;
        // Gdx.gl20 is the harness's Mockito mock, so this checks that disposal deleted at least
        // one shader program.
        verify(Gdx.gl20, atLeastOnce()).glDeleteProgram(anyInt());
        Class<?>[] holders = {SoundManager.class, SplashScreen.class, MenuStage.class, AuthorsStage.class,
            Background.class, Ninja.class, Sword.class, YellowEnemy.class, OrangeEnemy.class, RedEnemy.class,
            EnemyShuriken.class, EnemySword.class, GameUI.class, GamePause.class, GameOver.class};
        for (Class<?> holder : holders) {
            for (Field field : holder.getFields()) {
                // Only public static fields that are neither primitive nor final are checked;
                // these are the holders that must be emptied on dispose.
                if (!Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()
                        || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                Object value = field.get(null);
                String name = holder.getSimpleName() + "." + field.getName();
                // A list must be emptied, and any other field must be null. The class and field
                // name serve as the failure message.
                if (value instanceof List) {
                    assertTrue(name, ((List<?>) value).isEmpty());
                } else {
                    assertNull(name, value);
                }
            }
        }
    }

    @Test
    public void removeScreenKeepsTheOnlyScreen() {
        startAtMenu();
        Screen menu = game.getScreen();
        InputProcessor menuInput = input();
        // With only one screen, removeScreen leaves the screen and the input processor as they
        // were, and the menu's Start button still works afterwards.
        game.removeScreen();
        assertSame(menu, game.getScreen());
        assertSame(menuInput, input());
        tapAt(13.6f, 1.2f);
        assertTrue(game.getScreen() instanceof GameScreen);
    }
}
