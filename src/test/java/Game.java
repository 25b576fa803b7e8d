import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts ViolenceCombat once per test JVM in the headless emulator, sends keys
 * through the emulator's display as the phone would, and waits on the game's state.
 */
public class Game {

    interface Condition {
        boolean holds();
    }

    static GameCanvas canvas;

    static synchronized GameCanvas start() {
        if (canvas == null) {
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "176", "208", "ViolenceCombat"});
            waitFor(new Condition() {
                public boolean holds() {
                    return MIDletBridge.getCurrentMIDlet() != null
                            && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameCanvas;
                }
            });
            canvas = (GameCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        }
        return canvas;
    }

    static void key(int key) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        pause(200);
    }

    static void waitFor(Condition c) {
        long end = System.currentTimeMillis() + 30000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            pause(20);
        }
    }

    static void waitState(final int state) {
        waitFor(new Condition() {
            public boolean holds() {
                return GameCanvas.state == state;
            }
        });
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
}
