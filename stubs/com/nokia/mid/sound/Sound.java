/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves. The WAV bytes are handed on
 * to the host's media player. Where the machine has no sound device the player cannot be made or
 * started; the clip then stays silent and nothing is thrown to the caller.
 */
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Sound {

    public static final int FORMAT_WAV = 5;

    private Player player;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        try {
            player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
        } catch (Exception e) {
            player = null;
        }
    }

    public void play(int loop) {
        if (player == null) {
            return;
        }
        try {
            player.stop();
            player.setMediaTime(0);
            player.setLoopCount(loop);
            player.start();
        } catch (Exception e) {
        }
    }
}
