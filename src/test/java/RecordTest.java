/*
 * Tests how the game saves and loads its rsData record store: continue with and without a saved
 * game, and the survival record written after a game over. Each test starts at the main menu with
 * the store deleted. It then either writes the two records through store or reads them back
 * through Game.stored, which takes the stage from record 1 and the score and kills from the 8-byte
 * record 2.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class RecordTest {

    @Before
    public void toMenuWithoutStore() throws Exception {
        Game.menu();
        // listRecordStores returns null when the MIDlet owns no stores, and in that case the
        // delete is skipped.
        if (RecordStore.listRecordStores() != null) {
            RecordStore.deleteRecordStore("rsData");
        }
    }

    @Test
    public void continueLoadsTheSavedStageAndScore() throws Exception {
        store(3, 4321, 7);
        // curStage is set to 1 first so the assertions show that KEY_NUM2 read stage 3 from the
        // store rather than keeping the old value.
        GameCanvas.curStage = 1;
        Game.key(GameCanvas.KEY_NUM2);
        assertEquals(3, GameCanvas.curStage);
        assertEquals(4321, GameCanvas.score);
        Game.waitState(GameCanvas.MISSION_BRIEFING);
        Game.key(-5);
        assertEquals(GameCanvas.PLAY, GameCanvas.state);
        assertEquals(0, GameCanvas.hostNum);
    }

    @Test
    public void continueWithoutStoreMakesOneFromTheCurrentValues() throws Exception {
        GameCanvas.curStage = 2;
        GameCanvas.killMonNumOnStage = 4;
        GameCanvas.score = 600;
        // -2 then -5 from index 0 picks entry 1, the same continue entry KEY_NUM2 opens. With no
        // store, the game is expected to write one from curStage, score and killMonNumOnStage and
        // to keep stage 2.
        Game.key(-2);
        Game.key(-5);
        int[] stored = Game.stored();
        assertEquals(2, stored[0]);
        assertEquals(600, stored[1]);
        assertEquals(4, stored[2]);
        assertEquals(2, GameCanvas.curStage);
        Game.waitState(GameCanvas.MISSION_BRIEFING);
    }

    @Test
    public void survivalSavesABetterRecordAndShowsTheResult() throws Exception {
        store(6, 100, 3);
        // KEY_NUM1 opens game select, where -2 then -5 picks survival. The wait accepts either
        // state, so landing in the briefing fails the next assertion instead of timing out.
        Game.key(GameCanvas.KEY_NUM1);
        Game.key(-2);
        Game.key(-5);
        Game.waitFor(() -> GameCanvas.state == GameCanvas.PLAY || GameCanvas.state == GameCanvas.MISSION_BRIEFING);
        assertEquals(GameCanvas.PLAY, GameCanvas.state);
        assertEquals(6, GameCanvas.curStage);
        GameCanvas.score = 150;
        GameCanvas.killMonNumOnStage = 10;
        // With no life left, a zombie set on John with action MOVE ends the game on a following
        // tick.
        GameCanvas.johnLife = 0;
        Game.mon(GameCanvas.johnX, GameCanvas.johnY, GameCanvas.ZOMBI, GameCanvas.MOVE);
        Game.waitFor(() -> GameCanvas.state == GameCanvas.GAME_OVER && GameCanvas.keyEnabled);
        // Leaving game over is where the survival result is saved: score 150 and kills 10 beat the
        // stored 100 and 3, so record 2 is rewritten.
        Game.key(GameCanvas.KEY_NUM0);
        assertEquals(GameCanvas.SURVIVAL_RESULT, GameCanvas.state);
        int[] stored = Game.stored();
        assertEquals(150, stored[1]);
        assertEquals(10, stored[2]);
        // The white inside of the result box.
        Game.pause(300);
        assertEquals(0xffffff, Game.pixel(35, 125));
        Game.key(GameCanvas.KEY_NUM0);
        assertEquals(GameCanvas.MENU, GameCanvas.state);
    }

    @Test
    public void survivalRecordStaysUnlessScoreAndKillsBothBeatIt() throws Exception {
        // Score 150 beats 100, but kills 10 do not beat the stored 30, so the stored record is
        // expected to stay unchanged.
        store(6, 100, 30);
        Game.play(6);
        GameCanvas.score = 150;
        GameCanvas.killMonNumOnStage = 10;
        // setState goes straight to GAME_OVER, without the death path the previous test uses.
        Game.canvas.setState(GameCanvas.GAME_OVER);
        Game.waitFor(() -> GameCanvas.keyEnabled);
        Game.key(GameCanvas.KEY_NUM0);
        int[] stored = Game.stored();
        assertEquals(100, stored[1]);
        assertEquals(30, stored[2]);
    }

    /** Writes the two records as saveData lays them out. */
    private static void store(int stage, int score, int kills) throws Exception {
        RecordStore rs = RecordStore.openRecordStore("rsData", true);
        rs.addRecord(new byte[] {(byte) stage}, 0, 1);
        byte[] record = new byte[8];
        // The inner call writes the score at offset 0, and its result is used as the offset for
        // the kills, matching read4Byte at 0 and 4 in Game.stored.
        Game.canvas.addInt2ByteArray(record, Game.canvas.addInt2ByteArray(record, 0, score), kills);
        rs.addRecord(record, 0, record.length);
        rs.closeRecordStore();
    }
}
