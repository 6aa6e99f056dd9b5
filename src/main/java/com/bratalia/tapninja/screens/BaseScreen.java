/*
 * Holds the shared 480 by 270 logical screen size and a scale of 30 that stages multiply to size
 * and place widgets.
 */
package com.bratalia.tapninja.screens;

public class BaseScreen {

    public static float VIEWPORT_WIDTH;
    public static float VIEWPORT_HEIGHT;
    public static float VIEWPORT_MULTIPLIER;

    static {
        VIEWPORT_WIDTH = 480.0f;
        VIEWPORT_HEIGHT = 270.0f;
        VIEWPORT_MULTIPLIER = 30.0f;
    }

}
