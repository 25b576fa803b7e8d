/*
 * Loads five WAV clips from resources into Nokia Sound objects at construction and plays one of
 * them by numeric type, dropping requests that come within 600 ms of the last one played. The
 * constructor reads each clip in turn through the shared data buffer and stream field. Any failure
 * stops loading there and leaves the later Sound fields null, and the finally block closes
 * whichever stream is still open.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;

import java.io.DataInputStream;
import java.io.InputStream;

public class SoundPlayer  implements SoundListener {

	public SoundPlayer() {
		try {
		    
		    // Each buffer has a fixed size and is read in full, so it must match the clip's
		    // length.
		    data = new byte[4012];
	        is = getClass().getResourceAsStream("/res/crash.wav");
	        // readFully throws EOFException if the resource is shorter than the array, which
	        // aborts loading of every clip after this one.
	        new DataInputStream(is).readFully(data);
	        is.close();
	        gunSound = new Sound(data, Sound.FORMAT_WAV);
	        gunSound.init(data, Sound.FORMAT_WAV);
	        
		    data = null;
		    
		    
	        data = new byte[3244];
	        is = getClass().getResourceAsStream("/res/knife.wav");
	        new DataInputStream(is).readFully(data);
	        is.close();
	        
	        knifeSound = new Sound(data, Sound.FORMAT_WAV);
	        knifeSound.init(data, Sound.FORMAT_WAV);
	        
		    data = null;
		    
		    data = new byte[13026];
	        is = getClass().getResourceAsStream("/res/get.wav");
	        new DataInputStream(is).readFully(data);
	        is.close();
	        getSound = new Sound(data, Sound.FORMAT_WAV);
	        getSound.init(data, Sound.FORMAT_WAV);
	        
		    data = null;
		    
	        data = new byte[2489];
	        is = getClass().getResourceAsStream("/res/damage.wav");
	        new DataInputStream(is).readFully(data);
	        is.close();
	        damageSound = new Sound(data, Sound.FORMAT_WAV);
	        damageSound.init(data, Sound.FORMAT_WAV);
	        
		    data = null;
		    
	        data = new byte[7965];
	        is = getClass().getResourceAsStream("/res/gameover.wav");
	        // This stream is not closed here; the finally block closes it because is still refers
	        // to it.
	        new DataInputStream(is).readFully(data);
	        overSound = new Sound(data, Sound.FORMAT_WAV);
	        overSound.init(data, Sound.FORMAT_WAV);
	        
		    data = null;
		} catch (Exception e) {
			System.out.println("Exception");
			e.printStackTrace();
		} finally {
			try {
				if(is != null) {
					is.close();
					is = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void playSound(int soundType) {
		now = System.currentTimeMillis();
		// ignore requests arriving within 600 ms of the last played sound
		if (now - lastPlayTime < 600)
			return;
		// Types 1 to 5 select the crash, knife, get, damage and game-over clips; any other value
		// plays nothing but still resets lastPlayTime, so it also blocks sounds for the next 600
		// ms.
		switch (soundType) {
		case 1:
			gunSound.play(1);
			break;
		case 2:
			knifeSound.play(1);
			break;
		case 3:
			getSound.play(1);			
			break;
		case 4:
			damageSound.play(1);
			break;
		case 5:
			overSound.play(1);
			break;
		}
		lastPlayTime = now;
	}
	
	private Sound gunSound;
	private Sound knifeSound;
	private Sound getSound;
	private Sound damageSound;
	private Sound overSound;
	private InputStream is = null;
	private Thread thread = null;
	byte[] data;
	/**
	 * Starts at the object's creation time, so a request within 600 ms of that moment is ignored
	 * as well.
	 */
	long lastPlayTime = System.currentTimeMillis();
	long now = lastPlayTime;

	/**
	 * Required by SoundListener; state changes are ignored.
	 */
	public void soundStateChanged(Sound sound, int event) {
	}
}
