/*
 * Checks the run's core rules. Holding a touch builds the ninja's power and speed. A release at
 * full power chains the sword's attack into a combo, while a shorter hold goes through refresh.
 * The sword kills enemies and reflects shurikens, and an enemy touching the ninja costs one life.
 * Enemies and shurikens are placed by hand at set distances ahead of the ninja.
 */
package com.bratalia.tapninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratalia.tapninja.actors.Ninja;
import com.bratalia.tapninja.actors.Sword;
import com.bratalia.tapninja.actors.enemy.BaseEnemy;
import com.bratalia.tapninja.actors.enemy.EnemyShuriken;
import com.bratalia.tapninja.stages.GameStage;

import org.junit.Test;

public class PlayTest extends GameHarness {

    /** Steps until the sword reaches the state, and tells whether it did within a second. */
    private boolean swordReaches(Sword sword, Sword.State state) {
        for (int i = 0; i < 60 && sword.getState() != state; i++) {
            frames(1);
        }
        return sword.getState() == state;
    }

    @Test
    public void holdingBuildsPowerAndSpeedAndFullPowerGivesTheCombo() {
        // The first run shows the tutorial, so no enemy is in the way yet.
        GameStage stage = startRun();
        Ninja ninja = stage.getNinja();
        Sword sword = find(stage, Sword.class);
        hold(20);
        // Power is 0.5 after 20 frames, a third of a second. After 120 frames it is exactly 1,
        // held at its ceiling.
        assertEquals(0.5f, ninja.getPower(), 0.01f);
        frames(100);
        assertEquals(1f, ninja.getPower(), 0f);
        float speed = ninja.getFixture().getBody().getLinearVelocity().x;
        // At full power the run speed lies between 4.8 and 6 units a second.
        assertTrue("speed " + speed, speed > 4.8f && speed < 6f);
        release();
        // The release starts the attack at once, before any frame is stepped.
        assertEquals(Ninja.State.ATTACKING, ninja.getState());
        assertEquals(Sword.State.ATTACK, sword.getState());
        assertTrue(swordReaches(sword, Sword.State.COMBO));
        assertTrue(swordReaches(sword, Sword.State.READY));
        // One frame after READY, the ninja is running again with its power reset to 0.
        frames(1);
        assertEquals(Ninja.State.RUNNING, ninja.getState());
        assertEquals(0f, ninja.getPower(), 0f);
    }

    @Test
    public void aReleaseShortOfFullPowerGivesNoCombo() {
        GameStage stage = startRun();
        Sword sword = find(stage, Sword.class);
        // Ten frames is half the hold that gave 0.5 power, well short of full, so the swing ends
        // in REFRESH instead of COMBO.
        hold(10);
        release();
        assertTrue(swordReaches(sword, Sword.State.REFRESH));
        assertTrue(swordReaches(sword, Sword.State.READY));
    }

    @Test
    public void theSwordKillsAnEnemyAndANewOneComes() {
        preferences.setBooleanPreference("TUTORIAL_SHOW", false);
        GameStage stage = startRun();
        frames(1);
        int enemies = count(stage, BaseEnemy.class);
        placeEnemyAhead(stage, 2.3f);
        tapAt(8, 4.5f);
        // Allows up to a second for the swing to reach the enemy; the score turning 1 marks the
        // kill.
        for (int i = 0; i < 60 && stage.getScore() == 0; i++) {
            frames(1);
        }
        assertEquals(1, stage.getScore());
        // A kill costs the ninja no life.
        assertEquals(5, stage.getNinja().getLives());
        frames(1);
        // The count is compared with the one taken before the kill rather than with a fixed
        // number.
        assertEquals(enemies + 1, count(stage, BaseEnemy.class));
    }

    @Test
    public void theSwordReflectsAShuriken() {
        GameStage stage = startRun();
        // The tutorial is left on, so no enemy is in the way. The shuriken is spawned at a world x
        // 2.3 units ahead of the ninja, the same distance used for sword hits on enemies.
        stage.generateNewShuriken(stage.getNinja().getFixture().getBody().getPosition().x + 2.3f);
        frames(1);
        EnemyShuriken shuriken = find(stage, EnemyShuriken.class);
        tapAt(8, 4.5f);
        frames(30);
        assertEquals(EnemyShuriken.State.REFLECTED, shuriken.getState());
        assertEquals(5, stage.getNinja().getLives());
    }

    @Test
    public void anEnemyTouchingTheNinjaTakesOneLife() {
        preferences.setBooleanPreference("TUTORIAL_SHOW", false);
        GameStage stage = startRun();
        frames(1);
        // 1.45 units is closer than the 2.3 used for sword hits, close enough for contact within
        // 20 frames with no tap.
        placeEnemyAhead(stage, 1.45f);
        frames(20);
        assertEquals(4, stage.getNinja().getLives());
    }
}
