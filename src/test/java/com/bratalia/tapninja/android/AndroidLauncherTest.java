/*
 * Runs the Android launcher under Robolectric and checks that it registers itself with libGDX and
 * gives NinjaGame an Android preferences manager. It also checks that the manifest entries match,
 * that preferences written through one activity are read back after a new one starts, and that the
 * rate window sends a view intent to the store page.
 */
package com.bratalia.tapninja.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.bratalia.tapninja.NinjaGame;
import com.bratalia.tapninja.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric applies shadows only to instrumented classes, so the libGDX Android backend package
 * must be listed for ShadowAndroidGraphics to take effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class,
        instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    /** EGL is native and absent under Robolectric: the GL check passes and nothing is torn down. */
    @Implements(AndroidGraphics.class)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            return true;
        }

        @Implementation
        protected void destroy() {
        }
    }

    @Test
    public void launcherHandsTheGameToLibgdx() throws Exception {
        // setup() drives the activity through create, start and resume, so the launcher's game
        // setup has run before the asserts.
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        assertTrue(NinjaGame.getInstance().getPreferencesManager() instanceof AndroidPreferencesManager);
        assertSame(activity, Gdx.app);
        assertEquals("com.bratalia.tapninja.android", activity.getPackageName());
        assertEquals("NinjaGame", activity.getTitle().toString());
        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        assertEquals(R.style.GdxTheme, info.getThemeResource());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, info.screenOrientation);
    }

    @Test
    public void preferencesOutliveTheActivity() {
        ActivityController<AndroidLauncher> first = Robolectric.buildActivity(AndroidLauncher.class).setup();
        NinjaGame.getInstance().getPreferencesManager().setIntegerPreference(NinjaGame.PREF_HIGH_SCORE, 42);
        NinjaGame.getInstance().getPreferencesManager().setBooleanPreference(NinjaGame.PREF_SOUND_ENABLED, false);
        // Pause, stop and destroy run in that order, as on a device, before a second activity is
        // built; the reads below happen after that relaunch.
        first.pause().stop().destroy();

        Robolectric.buildActivity(AndroidLauncher.class).setup();
        PreferencesManager preferences = NinjaGame.getInstance().getPreferencesManager();
        assertEquals(42, preferences.getIntegerPreference(NinjaGame.PREF_HIGH_SCORE, 0));
        assertFalse(preferences.getBooleanPreference(NinjaGame.PREF_SOUND_ENABLED, true));
        // Keys never written in this test fall back to the given default: 7 for UNSET and true for
        // TUTORIAL_SHOW.
        assertEquals(7, preferences.getIntegerPreference("UNSET", 7));
        assertTrue(preferences.getBooleanPreference("TUTORIAL_SHOW", true));
    }

    @Test
    public void rateWindowOpensTheStorePage() {
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        NinjaGame.getInstance().openRateWindow();
        // Robolectric records the activities the launcher starts instead of starting them, and
        // getNextStartedActivity returns the oldest recorded intent, here the one from
        // openRateWindow.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.bratalia.tapninja.android", intent.getDataString());
    }
}
