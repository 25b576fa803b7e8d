/*
 * Shows a full-screen black canvas with a centered logo while the game loads; drawLoading must
 * load the logo before paint runs, and clearScreen fills the screen without changing the caller's
 * drawing color.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoadingCanvas  extends FullCanvas {
	public LoadingCanvas() {
		scnXsize = getWidth();
        scnYsize = getHeight();
        // Centers a 128x112 area, so on a 176x208 screen refX is 24 and refY is 48; refY is held
        // at 0 when the screen is not taller than 112.
        refX = (scnXsize - lcdWidth) >> 1;
        if (scnYsize <= lcdHeight) {
            refY = 0;
        } else {
            refY = (scnYsize - lcdHeight) >> 1;
        }
	}	
	
	public void showNotify()
	{	
	}
	
	public void paint(Graphics g) {
	      clearScreen(g, 0);
	      g.drawImage(logoImage, (scnXsize>>1)-57, (scnYsize>>1)-11, 0);
	}	
	
	public void drawLoading() {
	      try {
	            if (logoImage == null) {
	                  logoImage = Image.createImage("/res/main_logo.png");
	            }
	            
	      } catch (Exception ee) {;}
	}
	
	public void clearScreen(Graphics g, int nColor) {
	      int nOldColor = g.getColor();
	      g.setColor(nColor);
	      g.fillRect(0, 0, scnXsize, scnYsize);
	      g.setColor(nOldColor);
	}
	
	Image logoImage;
	int refX, refY,scnXsize, scnYsize;
    int lcdWidth = 128, lcdHeight = 112;
}
