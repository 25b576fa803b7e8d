/*
 * Exercises the main menu from the fresh menu screen Game.menu sets up before each test. The tests
 * cover marker movement and wrap, the number keys that open entries, the help sub-pages, the sound
 * option and the contact screen. Screens are checked through GameCanvas.state and, where the
 * drawing matters, through pixels read back from the game's off-screen image.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

    @Before
    public void toMenu() {
        Game.menu();
    }

    @Test
    public void markerWrapsAndEntriesOpenTheirScreens() {
        // From index 0 one -1 press wraps the marker to 5, the last entry; three -2 presses then
        // step 5, 0, 1, 2, so the marker wraps both ways.
        Game.key(-1);
        assertEquals(5, GameCanvas.menuIdx);
        Game.key(-2);
        Game.key(-2);
        Game.key(-2);
        assertEquals(2, GameCanvas.menuIdx);
        // -5 acts on the marked entry, which at index 2 is help, while the number keys open their
        // entries directly whatever the marker shows.
        Game.key(-5);
        assertEquals(GameCanvas.HELP, GameCanvas.state);
        Game.key(-7);
        assertEquals(GameCanvas.MENU, GameCanvas.state);
        Game.key(GameCanvas.KEY_NUM1);
        assertEquals(GameCanvas.GAME_SELECT, GameCanvas.state);
        Game.key(-7);
        Game.key(GameCanvas.KEY_NUM4);
        assertEquals(GameCanvas.OPTION, GameCanvas.state);
        Game.key(-7);
        Game.key(GameCanvas.KEY_NUM5);
        assertEquals(GameCanvas.INQUIRY, GameCanvas.state);
    }

    @Test
    public void helpPagesFlipAndGoBack() {
        // KEY_NUM3 opens help; two -2 presses take its page marker to 2, two -1 presses bring it
        // back to 0, and -5 there opens the key page.
        Game.key(GameCanvas.KEY_NUM3);
        Game.key(-2);
        Game.key(-2);
        assertEquals(2, GameCanvas.helpIdx);
        Game.key(-1);
        Game.key(-1);
        Game.key(-5);
        assertEquals(GameCanvas.HELP_KEY, GameCanvas.state);
        Game.key(-7);
        Game.key(GameCanvas.KEY_NUM2);
        assertEquals(GameCanvas.HELP_WEAPON, GameCanvas.state);
        // -4 and -3 step the weapon page forward and back, from 0 to 1 and back to 0.
        Game.key(-4);
        assertEquals(1, GameCanvas.helpWeaponIdx);
        // The second weapon page shows the shotgun icon.
        Game.waitFor(() -> Game.pixel(80, GameCanvas.menuStdY + 12) == 0x505050);
        Game.key(-3);
        assertEquals(0, GameCanvas.helpWeaponIdx);
        Game.key(-7);
        Game.key(GameCanvas.KEY_NUM3);
        assertEquals(GameCanvas.HELP_ITEM, GameCanvas.state);
        Game.key(-4);
        assertEquals(1, GameCanvas.helpItemIdx);
        Game.key(-7);
        assertEquals(GameCanvas.HELP, GameCanvas.state);
        Game.key(-7);
        assertEquals(GameCanvas.MENU, GameCanvas.state);
    }

    @Test
    public void optionTurnsSoundOffAndShowsIt() {
        Game.key(GameCanvas.KEY_NUM4);
        // The pause lets the option screen be drawn before its sound line is captured as the
        // sound-on picture.
        Game.pause(400);
        int[] on = soundLine();
        Game.key(GameCanvas.KEY_NUM1);
        assertFalse(GameCanvas.bSnd);
        // Only a change in the strip is checked, not particular colours, so any redraw of the line
        // after turning sound off passes.
        Game.waitFor(() -> !java.util.Arrays.equals(on, soundLine()));
        Game.key(GameCanvas.KEY_NUM1);
        assertTrue(GameCanvas.bSnd);
        Game.key(-7);
        assertEquals(GameCanvas.MENU, GameCanvas.state);
    }

    @Test
    public void inquiryShowsTheContactScreen() {
        Game.key(GameCanvas.KEY_NUM5);
        assertEquals(GameCanvas.INQUIRY, GameCanvas.state);
        // The small logo above the contact lines.
        Game.waitFor(() -> Game.pixel(60, 40) == 0xb4b4b4);
        Game.key(-7);
        assertEquals(GameCanvas.MENU, GameCanvas.state);
    }

    /**
     * Reads a 150 by 14 pixel strip whose top-left corner is at x 13, 50 pixels below menuStdY,
     * row by row with a scan length of 150.
     */
    private static int[] soundLine() {
        int[] rgb = new int[150 * 14];
        GameCanvas.myGImg.getRGB(rgb, 0, 150, 13, GameCanvas.menuStdY + 50, 150, 14);
        return rgb;
    }
}
