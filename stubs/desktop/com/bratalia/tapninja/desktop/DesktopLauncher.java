/*
 * Stand-in for the phone: opens NinjaGame in a desktop window (gdx-backend-lwjgl3), so the game
 * can be started and tried on a machine with no Android device. Not part of the game itself.
 * Optional arguments are the window's width and height, like a phone's screen size (800 450 by
 * default). Preferences last between starts through libGDX's own Preferences, and the rate
 * window is only printed.
 */
package com.bratalia.tapninja.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.bratalia.tapninja.NinjaGame;
import com.bratalia.tapninja.utils.PlatformUtils;
import com.bratalia.tapninja.utils.PreferencesManager;

public class DesktopLauncher implements PreferencesManager, PlatformUtils {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("NinjaGame");
        config.setWindowedMode(args.length > 1 ? Integer.parseInt(args[0]) : 800,
                args.length > 1 ? Integer.parseInt(args[1]) : 450);
        DesktopLauncher launcher = new DesktopLauncher();
        new Lwjgl3Application(NinjaGame.getInstance(launcher, launcher), config);
    }

    // Gdx.app exists only once the window is open, so the store is looked up on each call.
    private Preferences preferences() {
        return Gdx.app.getPreferences("com.bratalia.tapninja");
    }

    @Override
    public void setIntegerPreference(String key, int value) {
        preferences().putInteger(key, value).flush();
    }

    @Override
    public int getIntegerPreference(String key, int defaultValue) {
        return preferences().getInteger(key, defaultValue);
    }

    @Override
    public void setBooleanPreference(String key, boolean value) {
        preferences().putBoolean(key, value).flush();
    }

    @Override
    public boolean getBooleanPreference(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    @Override
    public void openRateWindow() {
        System.out.println("Rate window: market://details?id=com.bratalia.tapninja.android");
    }
}
