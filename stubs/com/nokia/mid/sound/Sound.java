/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves. The WAV bytes are kept, and
 * each play hands them on to a new player of the host's, since the host closes a player once its
 * clip has ended. Where the machine has no sound device the player cannot be made or started; the
 * clip then stays silent and nothing is thrown to the caller.
 */
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Sound {

    public static final int FORMAT_WAV = 5;

    private byte[] data;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        this.data = data;
    }

    public void play(int loop) {
        try {
            Player player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
            player.setLoopCount(loop);
            player.start();
        } catch (Exception e) {
        }
    }
}
