/*
 * Checks that choosing exit from the main menu ends the game MIDlet and leaves the host's display
 * without the game canvas.
 */
import static org.junit.Assert.assertFalse;

import org.microemu.MIDletBridge;
import org.junit.Test;

public class ExitTest {

    @Test
    public void menuExitHandsTheScreenBackToTheHost() {
        Game.menu();
        Game.key(GameCanvas.KEY_NUM6);
        Game.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof ViolenceCombat));
        assertFalse(javax.microedition.lcdui.Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameCanvas);
    }
}
