/*
 * Calls GameCanvas's rule methods one at a time and checks the static fields each one writes. A
 * test sets the fields a rule reads, calls it once, and asserts on the result, so the pixel bounds
 * and counts below are fixed by exact values. The rules covered are weapon reach, screen edges and
 * map changes, pickups, firing, monster waking, movement and damage, kill scoring and combos,
 * mission clear on stages 3 and 4, and the first screen of a stage.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The rules the jobs rest on, called on a stage-1 game held still by a screen whose tick changes nothing. */
public class RulesTest {

    /**
     * Set before each test to the canvas Game.quiet returns, which is the one instance shared by
     * all tests in the JVM.
     */
    GameCanvas game;

    @Before
    public void stageOneHeldStill() {
        Game.play(1);
        game = Game.quiet();
    }

    @Test
    public void knifeReachesADiamondAheadASquareDiagonallyAndAnyTouch() {
        // Points just inside and just outside each reach are paired, so moving any bound by one
        // pixel fails one of them.
        GameCanvas.johnDir = GameCanvas.U;
        assertTrue(game.isKilled(GameCanvas.KNIFE, 80, 74));
        assertFalse(game.isKilled(GameCanvas.KNIFE, 80, 73));
        assertTrue(game.isKilled(GameCanvas.KNIFE, 86, 81));
        assertTrue(game.isKilled(GameCanvas.KNIFE, 84, 104));
        assertFalse(game.isKilled(GameCanvas.KNIFE, 85, 100));
        // Turned to RU, the reach at y 74 ends between x 106, which hits, and 107, which misses.
        GameCanvas.johnDir = GameCanvas.RU;
        assertTrue(game.isKilled(GameCanvas.KNIFE, 106, 74));
        assertFalse(game.isKilled(GameCanvas.KNIFE, 107, 74));
    }

    @Test
    public void shotgunReachesABandAlongTheAimWithStrictEnds() {
        // Facing U, at y 56 the band's side lies between x 94 and 95, while x 80 misses at y 55
        // and at y 100, the two ends the strict comparisons leave out.
        GameCanvas.johnDir = GameCanvas.U;
        assertTrue(game.isKilled(GameCanvas.SHOTGUN, 94, 56));
        assertFalse(game.isKilled(GameCanvas.SHOTGUN, 95, 56));
        assertFalse(game.isKilled(GameCanvas.SHOTGUN, 80, 55));
        assertFalse(game.isKilled(GameCanvas.SHOTGUN, 80, 100));
        GameCanvas.johnDir = GameCanvas.RU;
        assertTrue(game.isKilled(GameCanvas.SHOTGUN, 100, 80));
        assertFalse(game.isKilled(GameCanvas.SHOTGUN, 100, 100));
        GameCanvas.johnDir = GameCanvas.R;
        assertTrue(game.isKilled(GameCanvas.SHOTGUN, 124, 114));
        assertFalse(game.isKilled(GameCanvas.SHOTGUN, 125, 100));
    }

    @Test
    public void edgesWrapJohnAndGoingStraightBackRestoresTheScreen() {
        // The tile map is copied first so a return trip can be compared against the starting
        // screen.
        int[][] first = copy(GameCanvas.nowMap);
        // Leaving the top at y -1 puts John at 194; leaving the bottom at 203 puts him at 5, and
        // going up then straight back down restores the first map.
        GameCanvas.johnY = -1;
        game.checkChangeMap();
        assertEquals(194, GameCanvas.johnY);
        GameCanvas.johnY = 203;
        game.checkChangeMap();
        assertEquals(5, GameCanvas.johnY);
        assertArrayEquals(first, GameCanvas.nowMap);
        // Leaving the left side at x -5 lands at 162 on a different screen; x 177 then brings John
        // to 3 and back to the first map.
        GameCanvas.johnX = -5;
        game.checkChangeMap();
        assertEquals(162, GameCanvas.johnX);
        assertFalse(java.util.Arrays.deepEquals(first, GameCanvas.nowMap));
        GameCanvas.johnX = 177;
        game.checkChangeMap();
        assertEquals(3, GameCanvas.johnX);
        assertArrayEquals(first, GameCanvas.nowMap);

        // Stage 5 counts only exits the arrow asked for; stage 4 keeps John on its one screen.
        GameCanvas.curStage = 5;
        // With mapCount 3 and the arrow at R, an exit through the top resets the count to 0; with
        // the arrow at U the same exit counts 1.
        GameCanvas.mapCount = 3;
        GameCanvas.nextMapDir = GameCanvas.R;
        GameCanvas.johnY = -1;
        game.checkChangeMap();
        assertEquals(0, GameCanvas.mapCount);
        GameCanvas.nextMapDir = GameCanvas.U;
        GameCanvas.johnY = -1;
        game.checkChangeMap();
        assertEquals(1, GameCanvas.mapCount);
        // On stage 4 an exit at y -3 puts John back at 5 on the same screen, yet still records U
        // as the last map direction.
        GameCanvas.curStage = 4;
        GameCanvas.johnY = -3;
        game.checkChangeMap();
        assertEquals(5, GameCanvas.johnY);
        assertEquals(GameCanvas.U, GameCanvas.prevMapDir);
    }

    @Test
    public void pickupsAreCappedAndBulletsBringTheShotgunBack() {
        GameCanvas.johnX = 45;
        GameCanvas.johnY = 45;
        // 18 bullets plus one pickup are expected to stop at 20, and picking up bullets while
        // holding the knife switches back to the shotgun.
        GameCanvas.bulletNum = 18;
        GameCanvas.johnWeapon = GameCanvas.KNIFE;
        GameCanvas.itemMap[3][3] = GameCanvas.BULLET;
        game.checkGetItem();
        assertEquals(20, GameCanvas.bulletNum);
        assertEquals(GameCanvas.SHOTGUN, GameCanvas.johnWeapon);
        assertEquals(GameCanvas.NO_ITEM, GameCanvas.itemMap[3][3]);
        // At full life a health pack leaves life at 5, while from 2 it adds one, so life is capped
        // at 5.
        GameCanvas.itemMap[3][3] = GameCanvas.HEALTHPACK;
        game.checkGetItem();
        assertEquals(5, GameCanvas.johnLife);
        GameCanvas.johnLife = 2;
        GameCanvas.itemMap[3][3] = GameCanvas.HEALTHPACK;
        game.checkGetItem();
        assertEquals(3, GameCanvas.johnLife);
        GameCanvas.itemMap[3][3] = GameCanvas.HOST;
        game.checkGetItem();
        assertEquals(1, GameCanvas.hostNum);
    }

    @Test
    public void firingSpendsBulletsDownToTheKnife() {
        // The last bullet is spent, the weapon falls back to the knife and John stops. A second
        // shot with the knife spends nothing and sets timerStab to 2.
        GameCanvas.bulletNum = 1;
        GameCanvas.johnMove = true;
        game.setWeaponFire();
        assertEquals(0, GameCanvas.bulletNum);
        assertEquals(GameCanvas.KNIFE, GameCanvas.johnWeapon);
        assertFalse(GameCanvas.johnMove);
        game.setWeaponFire();
        assertEquals(0, GameCanvas.bulletNum);
        assertEquals(2, GameCanvas.timerStab);
    }

    @Test
    public void monstersWakeChaseAndHurtJohnThroughImmunityToGameOver() {
        // The zombie at (130, 105) is expected to wake and the one at (141, 100) to stay, so the
        // wake distance lies between them; the spider takes ETTI_ANI instead.
        int near = Game.mon(130, 105, GameCanvas.ZOMBI, GameCanvas.STOP);
        int far = Game.mon(141, 100, GameCanvas.ZOMBI, GameCanvas.STOP);
        int spider = Game.mon(80, 150, GameCanvas.SPIDER, GameCanvas.STOP);
        game.setMonAction();
        assertEquals(GameCanvas.MOVE, GameCanvas.monAction[near]);
        assertEquals(GameCanvas.STOP, GameCanvas.monAction[far]);
        assertEquals(GameCanvas.ETTI_ANI, GameCanvas.monAction[spider]);
        // One step of monMoveDist 2 takes the near zombie from (130, 105) to (128, 103), moving
        // both x and y toward John.
        game.moveMon();
        assertEquals(128, GameCanvas.monX[near]);
        assertEquals(103, GameCanvas.monY[near]);

        // A zombie on John costs one life and starts a damage count of 10, during which another
        // tick costs nothing. With the count cleared and no life left, the next hit ends the game.
        Game.mon(GameCanvas.johnX, GameCanvas.johnY, GameCanvas.ZOMBI, GameCanvas.MOVE);
        game.setMonAction();
        assertEquals(4, GameCanvas.johnLife);
        assertEquals(10, GameCanvas.johnDamageCount);
        game.setMonAction();
        assertEquals(4, GameCanvas.johnLife);
        GameCanvas.johnDamageCount = 0;
        GameCanvas.johnLife = 0;
        game.setMonAction();
        assertEquals(GameCanvas.GAME_OVER, GameCanvas.state);
    }

    @Test
    public void killsInOneTickScoreByCountAndBuildTheCombo() {
        // Three zombies at y 60, 70 and 80 ahead of John die in one tick while the weapon effect
        // is live. They score 35 rather than 3 times 15, set comboNum to 3 and start comboTime at
        // 8.
        GameCanvas.johnDir = GameCanvas.U;
        GameCanvas.score = 0;
        for (int i = 0; i < 3; i++) {
            Game.mon(80, 60 + 10 * i, GameCanvas.ZOMBI, GameCanvas.MOVE);
        }
        GameCanvas.timerWeaponEffect = 2;
        game.setMonAction();
        assertEquals(35, GameCanvas.score);
        assertEquals(3, GameCanvas.comboNum);
        assertEquals(8, GameCanvas.comboTime);
        // A fourth kill while comboTime still runs adds 15, giving 50, and raises comboNum to 4.
        Game.mon(80, 70, GameCanvas.ZOMBI, GameCanvas.MOVE);
        game.setMonAction();
        assertEquals(50, GameCanvas.score);
        assertEquals(4, GameCanvas.comboNum);
        // Clearing comboTime restarts the combo: eight kills at once add 100 and set comboNum to
        // 8. Kills on the stage total 12, from 3, 1 and 8.
        GameCanvas.comboTime = 0;
        for (int i = 0; i < 8; i++) {
            Game.mon(75 + i, 60, GameCanvas.ZOMBI, GameCanvas.MOVE);
        }
        game.setMonAction();
        assertEquals(150, GameCanvas.score);
        assertEquals(8, GameCanvas.comboNum);
        assertEquals(12, GameCanvas.killMonNumOnStage);
    }

    @Test
    public void victimsAndTheDefenceTimerDecideStagesThreeAndFour() {
        // Seven victims clear stage 3 and move curStage on to 4.
        GameCanvas.curStage = 3;
        GameCanvas.hostNum = 7;
        game.checkMissionClear();
        assertEquals(GameCanvas.STAGE_CLEAR, GameCanvas.state);
        assertEquals(4, GameCanvas.curStage);

        // Game.quiet puts the still screen back after the stage clear, so the next checks run with
        // the ticks held off again.
        Game.quiet();
        for (int[] row : GameCanvas.nowMap) {
            java.util.Arrays.fill(row, 1);
        }
        // With every map cell set to 1, a timer of 49 makes stage 4 add monsters, and a timer of
        // 300 counts as the clear.
        GameCanvas.stage4TimeCount = 49;
        game.checkMissionClear();
        assertTrue(GameCanvas.monNum > 0);
        GameCanvas.stage4TimeCount = 300;
        game.checkMissionClear();
        assertEquals(GameCanvas.STAGE_CLEAR, GameCanvas.state);

        Game.quiet();
        GameCanvas.curStage = 4;
        // On stage 4 a kill moves the last monster into the killed slot. Of three zombies, the two
        // in the shot's reach die, leaving only the one from (130, 150) in slot 0.
        game.initMonMap();
        // A stage-4 kill gives its slot to the last monster, which the same shot still tests.
        Game.mon(80, 60, GameCanvas.ZOMBI, GameCanvas.MOVE);
        Game.mon(130, 150, GameCanvas.ZOMBI, GameCanvas.MOVE);
        Game.mon(80, 70, GameCanvas.ZOMBI, GameCanvas.MOVE);
        GameCanvas.johnDir = GameCanvas.U;
        GameCanvas.timerWeaponEffect = 2;
        game.setMonAction();
        assertEquals(1, GameCanvas.monNum);
        assertTrue(GameCanvas.monAlive[0]);
        assertEquals(130, GameCanvas.monX[0]);

        // With the weapon effect off, a zombie placed at (94, 79) on stage 4 is expected to end
        // the game.
        GameCanvas.timerWeaponEffect = 0;
        Game.mon(94, 79, GameCanvas.ZOMBI, GameCanvas.MOVE);
        game.setMonAction();
        assertEquals(GameCanvas.GAME_OVER, GameCanvas.state);
    }

    @Test
    public void aStageStartsOnANewScreenWhoseArrowPointsOutWhateverTheLastMove() {
        // prevMapDir is set to D before stage 4 loads, to show the first screen ignores the last
        // move. The sampled cells, every third column of every second row, are all 1 except
        // [2][3].
        GameCanvas.prevMapDir = GameCanvas.D;
        Game.play(4);
        for (int j = 0; j < GameCanvas.V_TILE_NUM; j += 2) {
            for (int i = 0; i < GameCanvas.H_TILE_NUM; i += 3) {
                assertEquals(j == 2 && i == 3 ? 0 : 1, GameCanvas.nowMap[j][i]);
            }
        }
        Game.quiet();
        GameCanvas.curStage = 5;
        // setMapData(C) is repeated 40 times on stage 5 so that any varying choice is sampled;
        // each arrow must be even and below C.
        for (int k = 0; k < 40; k++) {
            game.setMapData(GameCanvas.C);
            assertEquals(0, GameCanvas.nextMapDir % 2);
            assertTrue(GameCanvas.nextMapDir < GameCanvas.C);
        }
    }

    /**
     * Each row is cloned, because cloning only the outer array would share rows with nowMap, and
     * the later comparison would then always match.
     */
    private static int[][] copy(int[][] map) {
        int[][] c = new int[map.length][];
        for (int j = 0; j < map.length; j++) {
            c[j] = map[j].clone();
        }
        return c;
    }
}
