/*
 * Stores and reads boolean and integer settings in the app's default SharedPreferences, as the
 * Android side of the game's PreferencesManager. Each call fetches the preferences again from the
 * held Context. Setters write one key and commit it synchronously. Getters return the given
 * default when the key is absent.
 */
package com.bratalia.tapninja.android;

import android.content.Context;
import android.preference.PreferenceManager;

import com.bratalia.tapninja.utils.PreferencesManager;

public class AndroidPreferencesManager implements PreferencesManager {

    private Context context;

    public AndroidPreferencesManager(Context context) {
        this.context = context;
    }

    @Override
    public void setBooleanPreference(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    @Override
    public void setIntegerPreference(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    @Override
    public boolean getBooleanPreference(String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    @Override
    public int getIntegerPreference(String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }
}
