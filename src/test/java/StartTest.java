/*
 * Starts the game and follows its title. Keys are ignored while the title animates; once
 * keyEnabled is set and timerTitle is 2, the red title lines are drawn and a key opens the menu
 * with the marker at 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void titleAnimatesThenAKeyOpensTheMenu() {
        Game.start();
        Game.waitFor(() -> GameCanvas.state == GameCanvas.TITLE && !GameCanvas.keyEnabled);
        // Keys are off while the lines and images slide in.
        Game.key(GameCanvas.KEY_NUM5);
        assertEquals(GameCanvas.TITLE, GameCanvas.state);
        Game.waitFor(() -> GameCanvas.keyEnabled && GameCanvas.timerTitle == 2);
        assertEquals(0xff0000, Game.pixel(10, 25));
        assertEquals(0xff0000, Game.pixel(10, 60));
        Game.key(GameCanvas.KEY_NUM5);
        assertEquals(GameCanvas.MENU, GameCanvas.state);
        assertEquals(0, GameCanvas.menuIdx);
    }
}
