/*
 * Declares storage of integer and boolean preferences under string keys, each getter taking a
 * fallback default.
 */
package com.bratalia.tapninja.utils;

public interface PreferencesManager {
    void setIntegerPreference(String key, int value);
    int getIntegerPreference(String key, int defaultValue);
    void setBooleanPreference(String key, boolean value);
    boolean getBooleanPreference(String key, boolean defaultValue);
}
