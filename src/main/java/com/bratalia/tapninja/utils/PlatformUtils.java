package com.bratalia.tapninja.utils;

/**
 * Interface for performing platform-specific operations like opening the rate window.
 */
public interface PlatformUtils {
    /**
     * This is called from shared code; each platform provides its own behaviour.
     */
    public void openRateWindow();
}
