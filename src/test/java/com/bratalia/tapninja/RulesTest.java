/*
 * Unit checks that run without the game loop. They cover Animator's frame choice in looping and
 * one-shot modes, and Ninja's lives and damage states in a bare Box2D world. Two mocked sprites of
 * 0.1 s each make the frame boundaries easy to trace.
 */
package com.bratalia.tapninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.World;
import com.bratalia.tapninja.actors.Ninja;
import com.bratalia.tapninja.actors.Sword;
import com.bratalia.tapninja.utils.Animator;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RulesTest {

    private final AtlasSprite first = mock(AtlasSprite.class);
    private final AtlasSprite second = mock(AtlasSprite.class);
    /**
     * Two frames of 0.1 s each make a 0.2 s cycle.
     */
    private final List<Animator.Frame> frames = Arrays.asList(new Animator.Frame(first, 0.1f), new Animator.Frame(second, 0.1f));

    @Test
    public void loopingAnimationWrapsAndFrameEndsAreInclusive() {
        Animator animator = new Animator(frames, true);
        // At exactly 0.1 s the first frame is still shown, so a frame's end is inclusive. At 0.15
        // s the second frame shows, and at 0.25 s the loop has wrapped to 0.05 s into the first.
        animator.updateTime(0.1f);
        assertSame(first, animator.getFrame());
        animator.updateTime(0.05f);
        assertSame(second, animator.getFrame());
        animator.updateTime(0.1f);
        assertSame(first, animator.getFrame());
        assertFalse(animator.isFinished());
    }

    @Test
    public void oneShotAnimationHoldsItsLastFrame() {
        Animator animator = new Animator(frames, false);
        // 0.5 s is well past the 0.2 s of both frames. Without looping, the animator stays on the
        // last frame and reports finished, and reset goes back to the first.
        animator.updateTime(0.5f);
        assertSame(second, animator.getFrame());
        assertTrue(animator.isFinished());
        animator.reset();
        assertSame(first, animator.getFrame());
    }

    @Test
    public void ninjaLivesStopAtZeroAndRestoreGivesHalfASecondOfImmunity() {
        // Loads Box2D's native library, which must happen before a World can be made.
        Box2D.init();
        World world = new World(new Vector2(0, -10), true);
        Ninja ninja = new Ninja(world);
        ninja.setSword(new Sword(world, ninja));
        // Assigned by hand, since no assets are loaded in this test.
        Ninja.runAnimation = new Animator(frames, true);
        // A new ninja starts able to take damage.
        assertTrue(ninja.isReadyForDamage());

        ninja.setLives(2);
        ninja.takeDamage();
        assertEquals(1, ninja.getLives());
        assertEquals(Ninja.State.DAMAGING, ninja.getState());
        // From 1 life, a hit switches to DYING. A further hit leaves lives at 0, not -1, and the
        // state stays DYING.
        ninja.takeDamage();
        assertEquals(Ninja.State.DYING, ninja.getState());
        ninja.takeDamage();
        assertEquals(0, ninja.getLives());
        assertEquals(Ninja.State.DYING, ninja.getState());

        ninja.setState(Ninja.State.RUNNING);
        // After 0.3 s the ninja is still immune, and after 0.6 s it can be hurt again, so immunity
        // ends in between, at half a second.
        ninja.resetRestore();
        ninja.act(0.3f);
        assertFalse(ninja.isReadyForDamage());
        ninja.act(0.3f);
        assertTrue(ninja.isReadyForDamage());
        world.dispose();
    }
}
