/*
 * Keeps one game object that owns the shared sprite batch and a stack of screens built from
 * ScreenType. Platform code passes in the preferences and OS helpers through
 * getInstance(PreferencesManager, PlatformUtils). The framework then calls create, which starts
 * sound and the batch and pushes the splash screen. changeScreen empties the stack and starts
 * fresh, addScreen pushes a screen on top of the current one, and removeScreen pops back to the
 * screen below. Every screen receives the same batch, which is freed in dispose.
 */
package com.bratalia.tapninja;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bratalia.tapninja.screens.AuthorsScreen;
import com.bratalia.tapninja.screens.GameScreen;
import com.bratalia.tapninja.screens.MenuScreen;
import com.bratalia.tapninja.screens.SplashScreen;
import com.bratalia.tapninja.utils.AssetsLoader;
import com.bratalia.tapninja.utils.PlatformUtils;
import com.bratalia.tapninja.utils.PreferencesManager;
import com.bratalia.tapninja.utils.SoundManager;

import java.util.ArrayList;
import java.util.List;

public class NinjaGame extends Game {
    //link to SharedPrefs
    private PreferencesManager preferencesManager;
    //link to OS Utils
    private PlatformUtils platformUtils;

    //preferences constants
    public final static String PREF_HIGH_SCORE = "HIGH_SCORE";
    public final static String PREF_SOUND_ENABLED = "SOUND_ENABLED";

    //for Singelton
    private static NinjaGame instance = new NinjaGame();
    /**
     * Returns the instance created when the class loads; its helper fields stay null until the
     * two-argument getInstance runs, so getPreferencesManager and openRateWindow depend on that
     * call coming first.
     */
    public static NinjaGame getInstance() {
        return instance;
    }

    /**
     * Overwrites the helpers on the one shared instance on each call; it never creates a new game.
     */
    public static NinjaGame getInstance(PreferencesManager preferencesManager, PlatformUtils platformUtils) {
        instance.preferencesManager = preferencesManager;
        instance.platformUtils = platformUtils;

        return instance;
    }

    public enum ScreenType {
        SPLASH_SCREEN,
        MENU_SCREEN,
        AUTHORS_SCREEN,
        GAME_SCREEN
    }

    private Batch batch;
    /**
     * Used as a stack: the last element is the visible screen, and earlier elements wait beneath
     * it.
     */
    private List<Screen> screens;

    private NinjaGame() {
    }

    public void create() {
        SoundManager.initialize();
        batch = new SpriteBatch();
        screens = new ArrayList<Screen>();
        // The stack starts with only the splash screen, so removeScreen does nothing until a
        // second screen is pushed.
        addScreen(ScreenType.SPLASH_SCREEN);
    }

    public void dispose() {
        for (Screen screen : screens) {
            screen.dispose();
        }
        batch.dispose();
        SoundManager.dispose();
        AssetsLoader.disposeAll();
    }

    public PreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

    public void changeScreen(ScreenType screenType){
        // Every screen on the stack, including the one being shown, is disposed before the new one
        // is built.
        for (Screen screen : screens) {
            screen.dispose();
        }
        screens.clear();

        Screen newScreen = null;

        switch(screenType){
            case GAME_SCREEN:
                newScreen = new GameScreen(batch);
                break;
            case MENU_SCREEN:
                newScreen = new MenuScreen(batch);
                break;
            case AUTHORS_SCREEN:
                newScreen = new AuthorsScreen(batch);
                break;
            // SPLASH_SCREEN shares the default branch, so a value added to ScreenType without its
            // own case also yields a splash screen.
            case SPLASH_SCREEN:
            default:
                newScreen = new SplashScreen(batch);
                break;
        }

        //change screen
        if(newScreen != null){
            setScreen(newScreen);
            screens.add(newScreen);
        }
    }

    /**
     * Unlike changeScreen, this leaves the screens below alive; for example, pushing
     * AUTHORS_SCREEN over GAME_SCREEN gives a stack of two, and removeScreen later returns to the
     * game.
     */
    public void addScreen(ScreenType screenType){
        Screen newScreen = null;

        switch(screenType){
            case GAME_SCREEN:
                newScreen = new GameScreen(batch);
                break;
            case MENU_SCREEN:
                newScreen = new MenuScreen(batch);
                break;
            case AUTHORS_SCREEN:
                newScreen = new AuthorsScreen(batch);
                break;
            case SPLASH_SCREEN:
            default:
                newScreen = new SplashScreen(batch);
                break;
        }

        //change screen
        if(newScreen != null){
            setScreen(newScreen);
            screens.add(newScreen);
        }
    }

    /**
     * Needs at least two screens so one remains to return to, and with one it changes nothing.
     * Example: with [MenuScreen, AuthorsScreen] it disposes the authors screen, re-enables the
     * menu's input and shows the menu again.
     */
    public void removeScreen(){
        if(screens.size() > 1){
            screens.get(screens.size() - 1).dispose();
            screens.remove(screens.size() - 1);
            
            //reactivate input processing
            if(screens.get(screens.size() - 1) instanceof GameScreen){
                ((GameScreen)screens.get(screens.size() - 1)).activateInputProcessing();
            }

            if(screens.get(screens.size() - 1) instanceof MenuScreen){
                ((MenuScreen)screens.get(screens.size() - 1)).activateInputProcessing();
            }
            
            setScreen(screens.get(screens.size() - 1));
        }
    }

    public void openRateWindow() {
        platformUtils.openRateWindow();
    }
}
