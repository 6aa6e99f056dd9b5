/*
 * Picks the sprite to show from a list of timed frames using an elapsed-time counter. Each tick,
 * updateTime advances the counter, wrapping it when the animation repeats. getFrame then maps that
 * time to a frame through cumulative durations.
 */
package com.bratalia.tapninja.utils;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.List;

public class Animator
{
    public static class Frame
    {
        TextureAtlas.AtlasSprite frame;
        float duration;

        public Frame(TextureAtlas.AtlasSprite frame, float duration)
        {
            this.frame = frame;
            this.duration = duration;
        }
    }

    List<Frame> mFrames;
    boolean mRepeatable;
    float mTime;
    /**
     * Sum of all frame durations, fixed at construction.
     */
    float mTimeMax;

    public Animator(List<Frame> frames, boolean repeatable)
    {
        mFrames = frames;
        mRepeatable = repeatable;
        mTime = 0;
        mTimeMax = 0;

        for(Frame frame : mFrames)
        {
            mTimeMax += frame.duration;
        }
    }

    public void updateTime(float deltaTime)
    {
        // Wraps by one cycle: with a total of 0.4, time 0.35 and delta 0.1, time becomes 0.05.
        if(mRepeatable == true && (mTime + deltaTime >= mTimeMax))
        {
            mTime = mTime + deltaTime - mTimeMax;
        }
        else
        {
            mTime += deltaTime;
        }
    }

    public TextureAtlas.AtlasSprite getFrame()
    {
        // A one-shot animation past its end holds the last frame.
        if(mRepeatable == false && (mTime >= mTimeMax))
        {
            return mFrames.get(mFrames.size() - 1).frame;
        }

        float size = 0;

        for(Frame frame : mFrames)
        {
            size += frame.duration;

            // The first frame whose cumulative end reaches mTime wins: durations 0.1, 0.1, 0.2 at
            // time 0.15 give the second frame.
            if(size >= mTime)
            {
                return frame.frame;
            }
        }

        // Reached when mTime exceeds the total in a repeating animation, for example after a delta
        // larger than two cycles.
        return mFrames.get(0).frame;
    }

    public void reset()
    {
        mTime = 0;
    }

    public boolean isFinished()
    {
        if(mTime >= mTimeMax)
            return true;

        return false;
    }
}
