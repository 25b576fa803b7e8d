/*
 * Plays whole scenes through key presses while the game's own ticks run. The scenes are the
 * scenario opening, walking and shooting, the end of stage 5, a stage clear with its save, and a
 * game over. Timed results are therefore awaited with Game.waitFor, and pixel checks poll the
 * off-screen image until the frame shows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScenarioTest {

    @Test
    public void scenarioOpensWithTheTextLoadingAndBriefing() {
        Game.menu();
        // KEY_NUM1 opens game select and -5 takes its first entry, the scenario, which starts
        // stage 1 in OPENING.
        Game.key(GameCanvas.KEY_NUM1);
        Game.key(-5);
        assertEquals(GameCanvas.OPENING, GameCanvas.state);
        assertEquals(1, GameCanvas.curStage);
        // The wait sees OPENING with titleX1 below 100, so the text moves before the briefing
        // appears, where process is expected to be 9.
        Game.waitFor(() -> GameCanvas.state == GameCanvas.OPENING && GameCanvas.titleX1 < 100);
        Game.waitState(GameCanvas.MISSION_BRIEFING);
        assertEquals(9, GameCanvas.process);
        // The mission label of the briefing box.
        Game.waitFor(() -> Game.pixel(60, 88) == 0xc80000);
        Game.key(-5);
        assertEquals(GameCanvas.PLAY, GameCanvas.state);
    }

    @Test
    public void johnWalksAndTheShotgunKillsInItsBand() {
        Game.play(1);
        // A -4 press starts John walking, and once he is past x 86 a second -4 stops him.
        Game.key(-4);
        Game.waitFor(() -> GameCanvas.johnX > 86);
        Game.key(-4);
        assertFalse(GameCanvas.johnMove);
        // The pause lets John settle before his x is recorded; the zombie goes 30 pixels ahead on
        // his row, inside the shotgun's band.
        Game.pause(300);
        int x = GameCanvas.johnX;
        int m = Game.mon(x + 30, GameCanvas.johnY, GameCanvas.ZOMBI, GameCanvas.STOP);
        // KEY_NUM5 fires, spending one of 20 bullets. The kill comes on a later tick, and John
        // keeps his x while firing; one kill scores 15.
        Game.key(GameCanvas.KEY_NUM5);
        assertEquals(19, GameCanvas.bulletNum);
        Game.waitFor(() -> !GameCanvas.monAlive[m]);
        assertEquals(x, GameCanvas.johnX);
        assertEquals(15, GameCanvas.score);
        assertEquals(1, GameCanvas.killMonNumOnStage);
        // The combo's kill label, on John's half of the screen.
        int label = (x > 85 ? 90 : 5) + 15;
        Game.waitFor(() -> Game.pixel(label, 22) == 0xff6400);
    }

    @Test
    public void stageFiveEndsWithTheGoItemAndTheEnding() {
        Game.play(5);
        // Fourteen screens followed, and the arrow now points right.
        GameCanvas.mapCount = 14;
        GameCanvas.nextMapDir = GameCanvas.R;
        GameCanvas.johnX = 174;
        Game.key(-4);
        Game.waitFor(() -> GameCanvas.itemMap[3][4] == GameCanvas.GO);
        assertEquals(15, GameCanvas.mapCount);
        // Moving John to (60, 45) puts him on the GO cell, and picking it up leads to ALL_CLEAR.
        GameCanvas.johnY = 45;
        GameCanvas.johnX = 60;
        Game.waitState(GameCanvas.ALL_CLEAR);
        Game.key(-5);
        assertEquals(GameCanvas.ENDING, GameCanvas.state);
        Game.waitState(GameCanvas.MENU);
    }

    @Test
    public void stageClearSavesTheNextStageAndLoadsIt() throws Exception {
        Game.play(1);
        GameCanvas.score = 1234;
        GameCanvas.killMonNumOnStage = 25;
        // Setting 25 kills is expected to clear stage 1 during play, and the clear saves stage 2
        // with the score and kills set just before.
        Game.waitState(GameCanvas.STAGE_CLEAR);
        assertEquals(2, GameCanvas.curStage);
        int[] stored = Game.stored();
        assertEquals(2, stored[0]);
        assertEquals(1234, stored[1]);
        assertEquals(25, stored[2]);
        // The white inside of the box.
        assertEquals(0xffffff, Game.pixel(35, 125));
        // -5 leaves the clear box and loads stage 2. Its briefing is reached with the spider
        // images loaded, kills reset to 0 and the score kept.
        Game.key(-5);
        Game.waitState(GameCanvas.MISSION_BRIEFING);
        assertTrue(GameCanvas.monImg[GameCanvas.SPIDER][0] != null);
        assertEquals(0, GameCanvas.killMonNumOnStage);
        assertEquals(1234, GameCanvas.score);
    }

    @Test
    public void lastLifeLostShowsGameOverThenTheMenuAtContinue() {
        Game.play(1);
        // Zero life plus a zombie on John ends play. Keys return only once the game-over screen
        // settles, and KEY_NUM0 then opens the menu with the marker at 1, the continue entry.
        GameCanvas.johnLife = 0;
        Game.mon(GameCanvas.johnX, GameCanvas.johnY, GameCanvas.ZOMBI, GameCanvas.MOVE);
        Game.waitState(GameCanvas.GAME_OVER);
        Game.waitFor(() -> GameCanvas.keyEnabled);
        assertEquals(0xffffff, Game.pixel(45, 95));
        Game.key(GameCanvas.KEY_NUM0);
        assertEquals(GameCanvas.MENU, GameCanvas.state);
        assertEquals(1, GameCanvas.menuIdx);
    }
}
