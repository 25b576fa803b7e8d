/*
 * Checks through SoundPlayer.lastPlayTime that a menu move plays a sound, a second move within 600
 * ms plays none, and no sound plays while bSnd is off.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class SoundTest {

    @Before
    public void toMenu() {
        Game.menu();
    }

    @Test
    public void menuMovesPlayAtMostOncePer600msAndNotWhileOff() {
        SoundPlayer player = Game.canvas.soundPlayer;
        // A 700 ms pause puts the first move outside any earlier 600 ms window.
        Game.pause(700);
        long before = player.lastPlayTime;
        Game.key(-2);
        long played = player.lastPlayTime;
        assertTrue(played > before);
        Game.key(-2);
        assertEquals(played, player.lastPlayTime);
        Game.pause(700);
        GameCanvas.bSnd = false;
        Game.key(-2);
        assertEquals(played, player.lastPlayTime);
    }
}
