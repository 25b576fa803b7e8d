import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest {

    @Test
    public void titleAnimatesThenAKeyOpensTheMenu() {
        Game.start();
        Game.waitFor(new Game.Condition() {
            public boolean holds() {
                return GameCanvas.state == GameCanvas.TITLE && !GameCanvas.keyEnabled;
            }
        });
        // Keys are off while the lines and images slide in.
        Game.key(Canvas.KEY_NUM5);
        assertEquals(GameCanvas.TITLE, GameCanvas.state);
        Game.waitFor(new Game.Condition() {
            public boolean holds() {
                return GameCanvas.keyEnabled && GameCanvas.timerTitle == 2;
            }
        });
        assertEquals(0xff0000, Game.pixel(10, 25));
        assertEquals(0xff0000, Game.pixel(10, 60));
        Game.key(Canvas.KEY_NUM5);
        Game.waitState(GameCanvas.MENU);
        assertEquals(0, GameCanvas.menuIdx);
    }
}
