package com.bratalia.tapninja;

import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.bratalia.tapninja.actors.enemy.BaseEnemy;
import com.bratalia.tapninja.screens.BaseScreen;
import com.bratalia.tapninja.screens.GameScreen;
import com.bratalia.tapninja.stages.GameStage;
import com.bratalia.tapninja.utils.PlatformUtils;
import com.bratalia.tapninja.utils.PreferencesManager;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;

/**
 * Runs the whole game headless: a Mockito GL stands in for the renderer, and the test steps
 * NinjaGame's frames and feeds input to the processor that the game registers.
 */
public abstract class GameHarness {

    /** In-memory preferences, as the platform would keep them. */
    public static class MemoryPreferences implements PreferencesManager {
        public final Map<String, Object> values = new HashMap<String, Object>();
        public void setIntegerPreference(String key, int value) { values.put(key, value); }
        public int getIntegerPreference(String key, int defaultValue) { return values.containsKey(key) ? (Integer) values.get(key) : defaultValue; }
        public void setBooleanPreference(String key, boolean value) { values.put(key, value); }
        public boolean getBooleanPreference(String key, boolean defaultValue) { return values.containsKey(key) ? (Boolean) values.get(key) : defaultValue; }
    }

    /** Counts the rate windows the game asks for. */
    public static class RecordingPlatform implements PlatformUtils {
        public int rateWindows;
        public void openRateWindow() { rateWindows++; }
    }

    protected final MemoryPreferences preferences = new MemoryPreferences();
    protected final RecordingPlatform platform = new RecordingPlatform();
    protected NinjaGame game;
    // Static, as the mocks made for the first test of a class serve the later ones too.
    private static InputProcessor processor;
    private static int width, height;
    private static boolean catchBackKey;

    /** Starts the game on a screen of the given size and returns it with the splash screen up. */
    protected NinjaGame start(int screenWidth, int screenHeight) {
        if (Gdx.app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.updatesPerSecond = -1;
            new HeadlessApplication(new ApplicationAdapter() {}, config);
            GL20 gl = mock(GL20.class);
            when(gl.glCreateShader(anyInt())).thenReturn(1);
            when(gl.glCreateProgram()).thenReturn(1);
            doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
            doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0,
                    i.<Integer>getArgument(1) == GL20.GL_ACTIVE_UNIFORMS || i.<Integer>getArgument(1) == GL20.GL_ACTIVE_ATTRIBUTES ? 0 : 1))
                    .when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
            Gdx.gl = Gdx.gl20 = gl;
            Graphics graphics = mock(Graphics.class);
            when(graphics.getWidth()).thenAnswer(i -> width);
            when(graphics.getHeight()).thenAnswer(i -> height);
            when(graphics.getBackBufferWidth()).thenAnswer(i -> width);
            when(graphics.getBackBufferHeight()).thenAnswer(i -> height);
            when(graphics.getDeltaTime()).thenReturn(1 / 60f);
            Gdx.graphics = graphics;
            Input input = mock(Input.class);
            doAnswer(i -> processor = i.getArgument(0)).when(input).setInputProcessor(any());
            when(input.getInputProcessor()).thenAnswer(i -> processor);
            doAnswer(i -> catchBackKey = i.getArgument(0)).when(input).setCatchBackKey(anyBoolean());
            when(input.isCatchBackKey()).thenAnswer(i -> catchBackKey);
            Gdx.input = input;
        }
        if (game != null) {
            game.dispose();
        }
        width = screenWidth;
        height = screenHeight;
        game = NinjaGame.getInstance(preferences, platform);
        game.create();
        return game;
    }

    /** Starts at 800 x 450 and steps past the splash screen to the menu. */
    protected NinjaGame startAtMenu() {
        start(800, 450);
        frames(185);
        return game;
    }

    /**
     * Starts a run with the menu's Start button and returns its stage. The enemy kinds come from
     * a fixed seed: the first one is an orange enemy, which stands still and throws nothing in
     * its first two seconds.
     */
    protected GameStage startRun() {
        startAtMenu();
        MathUtils.random.setSeed(1);
        tapAt(13.6f, 1.2f);
        return (GameStage) input();
    }

    protected GameScreen gameScreen() {
        return (GameScreen) game.getScreen();
    }

    /** Steps frames until the run ends, a minute of play at most. */
    protected void playUntilGameOver() {
        for (int i = 0; i < 3600 && gameScreen().getState() != GameScreen.State.GAME_OVER; i++) {
            frames(1);
        }
    }

    /** Moves the first enemy on the stage to the given distance ahead of the ninja. */
    protected static BaseEnemy placeEnemyAhead(GameStage stage, float distance) {
        BaseEnemy enemy = find(stage, BaseEnemy.class);
        float ninjaX = stage.getNinja().getFixture().getBody().getPosition().x;
        enemy.getFixture().getBody().setTransform(ninjaX + distance, 2.31f, 0);
        return enemy;
    }

    protected static int count(Stage stage, Class<?> type) {
        int found = 0;
        for (Actor actor : stage.getActors()) {
            if (type.isInstance(actor)) {
                found++;
            }
        }
        return found;
    }

    @After
    public void disposeGame() {
        if (game != null) {
            game.dispose();
        }
    }

    protected void frames(int count) {
        for (int i = 0; i < count; i++) {
            game.render();
        }
    }

    protected InputProcessor input() {
        return processor;
    }

    /** Touches and releases at a place given in world units of the stage that has input. */
    protected void tapAt(float unitsX, float unitsY) {
        tapStage(unitsX * BaseScreen.VIEWPORT_MULTIPLIER, unitsY * BaseScreen.VIEWPORT_MULTIPLIER);
    }

    /** Touches and releases the middle of an actor. */
    protected void tap(Actor actor) {
        Vector2 place = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tapStage(place.x, place.y);
    }

    private void tapStage(float stageX, float stageY) {
        Vector2 screen = ((Stage) processor).stageToScreenCoordinates(new Vector2(stageX, stageY));
        InputProcessor target = processor;
        target.touchDown((int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT);
        target.touchUp((int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT);
    }

    /** Holds a touch in the middle of the screen for the given number of frames. */
    protected void hold(int frameCount) {
        input().touchDown(width / 2, height / 2, 0, Input.Buttons.LEFT);
        frames(frameCount);
    }

    protected void release() {
        input().touchUp(width / 2, height / 2, 0, Input.Buttons.LEFT);
    }

    protected void pressKey(int keyCode) {
        input().keyDown(keyCode);
    }

    /** The buttons inside a group, in the order they were added. */
    protected static List<Button> buttons(Group group) {
        List<Button> found = new ArrayList<Button>();
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Button) {
                found.add((Button) actor);
            } else if (actor instanceof Group) {
                found.addAll(buttons((Group) actor));
            }
        }
        return found;
    }

    protected static Label label(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
                return (Label) actor;
            }
        }
        return null;
    }

    protected static <T> T find(Stage stage, Class<T> type) {
        for (Actor actor : stage.getActors()) {
            if (type.isInstance(actor)) {
                return type.cast(actor);
            }
        }
        return null;
    }
}
