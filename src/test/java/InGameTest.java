/*
 * Drives a stage-1 game through its in-game menu and its pause paths, asserting the game's state
 * after each key. Game.key calls keyPressed directly, so most assertions see the state as soon as
 * the key returns. Only the display switch is awaited, because the canvas notices being hidden or
 * shown on its own.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.microemu.MIDletBridge;
import org.junit.Test;

public class InGameTest {

    @Test
    public void inGameMenuContinuesHelpsTogglesSoundAndLeaves() {
        Game.play(1);
        Game.key(GameCanvas.KEY_STAR);
        assertEquals(GameCanvas.GAME_MENU, GameCanvas.state);
        // -2 then -5 picks help from the in-game menu; leaving help with -7 is expected to return
        // to GAME_MENU, not to play.
        Game.key(-2);
        Game.key(-5);
        assertEquals(GameCanvas.HELP, GameCanvas.state);
        Game.key(-7);
        assertEquals(GameCanvas.GAME_MENU, GameCanvas.state);
        // The play scene is drawn again behind the menu box: the shotgun icon of the status bar.
        assertEquals(0x505050, Game.pixel(46, 201));
        // KEY_NUM3 toggles sound from the in-game menu without closing it, so the marker moves
        // that follow still act on the same menu.
        Game.key(GameCanvas.KEY_NUM3);
        assertFalse(GameCanvas.bSnd);
        Game.key(-1);
        Game.key(-1);
        assertEquals(3, GameCanvas.gameMenuIdx);
        Game.key(GameCanvas.KEY_NUM1);
        assertEquals(GameCanvas.PLAY, GameCanvas.state);
        Game.key(-6);
        assertEquals(GameCanvas.GAME_MENU, GameCanvas.state);
        Game.key(GameCanvas.KEY_NUM4);
        assertEquals(GameCanvas.MENU, GameCanvas.state);
    }

    @Test
    public void pauseByKeyByHidingAndByTheHost() {
        Game.play(1);
        Game.key(GameCanvas.KEY_POUND);
        assertEquals(GameCanvas.PAUSE, GameCanvas.state);
        Game.waitFor(() -> Game.pixel(70, 95) == 0xffffff);
        Game.key(GameCanvas.KEY_POUND);
        assertEquals(GameCanvas.PLAY, GameCanvas.state);
        Game.key(-7);
        assertEquals(GameCanvas.PAUSE, GameCanvas.state);
        Game.key(-7);
        assertEquals(GameCanvas.PLAY, GameCanvas.state);

        // Showing another Displayable hides the canvas, and the game reaches PAUSE later on its
        // own, hence waitState rather than an assertion; showing the canvas again resumes play the
        // same way.
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        display.setCurrent(new Form("other"));
        Game.waitState(GameCanvas.PAUSE);
        display.setCurrent(Game.canvas);
        Game.waitState(GameCanvas.PLAY);

        // pauseApp is called as the host would call it, and the state is already PAUSE when it
        // returns, so no wait is needed here.
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(GameCanvas.PAUSE, GameCanvas.state);
        Game.key(-7);
        assertEquals(GameCanvas.PLAY, GameCanvas.state);
    }
}
