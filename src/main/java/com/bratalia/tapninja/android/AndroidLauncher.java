package com.bratalia.tapninja.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.bratalia.tapninja.NinjaGame;
import com.bratalia.tapninja.utils.PlatformUtils;

/**
 * The activity Android starts: hands the game to libGDX with the Android preferences, and serves
 * as the game's PlatformUtils.
 */
public class AndroidLauncher extends AndroidApplication implements PlatformUtils {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        initialize(NinjaGame.getInstance(new AndroidPreferencesManager(this), this), config);
    }

    @Override
    public void openRateWindow() {
        // Opens the app's page in the store.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }
}
