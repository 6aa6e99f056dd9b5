package com.bratalia.tapninja.utils;

/**
 * Interface for getting and setting high score between different platforms.
 */
public interface HiScoreSaver {
    /**
     * Platform implementations decide how the score is stored.
     */
    int getHiScore();
    void setHiScore(int score);
}
