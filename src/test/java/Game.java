import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts ViolenceCombat once per test JVM in the headless emulator, brings the game
 * to a known screen, sends keys to the canvas with keyPressed and waits on the game's state.
 */
public class Game {

    interface Condition {
        boolean holds();
    }

    static GameCanvas canvas;

    static synchronized GameCanvas start() {
        if (canvas == null) {
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "176", "208", "ViolenceCombat"});
            waitFor(() -> MIDletBridge.getCurrentMIDlet() != null
                    && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameCanvas);
            canvas = (GameCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        }
        return canvas;
    }

    /** The main menu, with the title over, sound on and keys enabled. */
    static GameCanvas menu() {
        start();
        waitFor(() -> GameCanvas.state != GameCanvas.LOGO
                && (GameCanvas.state != GameCanvas.TITLE || GameCanvas.keyEnabled && GameCanvas.timerTitle == 2));
        GameCanvas.bSnd = true;
        if (GameCanvas.state == GameCanvas.TITLE) {
            key(GameCanvas.KEY_NUM0);
        }
        while (GameCanvas.state != GameCanvas.MENU || !GameCanvas.keyEnabled) {
            waitFor(() -> GameCanvas.keyEnabled);
            GameCanvas.prevState = GameCanvas.TITLE;
            canvas.setState(GameCanvas.MENU);
            pause(300);
        }
        return canvas;
    }

    /** Play on the first screen of the stage, loaded as a stage clear or continue loads it. */
    static GameCanvas play(int stage) {
        menu();
        GameCanvas.curStage = stage;
        GameCanvas.score = 0;
        canvas.setState(GameCanvas.IMAGE_LOAD);
        if (stage != 6) {
            waitState(GameCanvas.MISSION_BRIEFING);
            key(-5);
        }
        waitState(GameCanvas.PLAY);
        return canvas;
    }

    /** A screen whose tick changes nothing, so rules can be called on the game's state directly. */
    static GameCanvas quiet() {
        GameCanvas.state = GameCanvas.MISSION_BRIEFING;
        pause(400);
        return canvas;
    }

    /** Places a monster as addMon does, at pixel (x, y). */
    static int mon(int x, int y, int kind, int action) {
        int i = GameCanvas.monNum;
        GameCanvas.monKind[i] = kind;
        GameCanvas.monX[i] = x;
        GameCanvas.monY[i] = y;
        GameCanvas.monDir[i] = GameCanvas.D;
        GameCanvas.monAction[i] = action;
        GameCanvas.monMoveDist[i] = 2;
        GameCanvas.monAni[i] = 0;
        GameCanvas.monAlive[i] = true;
        GameCanvas.monNum = i + 1;
        return i;
    }

    static void key(int key) {
        canvas.keyPressed(key);
    }

    static void waitFor(Condition c) {
        long end = System.currentTimeMillis() + 60000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            pause(20);
        }
    }

    static void waitState(int state) {
        waitFor(() -> GameCanvas.state == state);
    }

    static void pause(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The RGB of one pixel of what the game drew. */
    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        GameCanvas.myGImg.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** The stage, score and kills in rsData's two records. */
    static int[] stored() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("rsData", false);
        byte[] record = rs.getRecord(2);
        int[] values = {rs.getRecord(1)[0], canvas.read4Byte(record, 0), canvas.read4Byte(record, 4)};
        rs.closeRecordStore();
        return values;
    }
}
