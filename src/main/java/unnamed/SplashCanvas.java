/*
 * Draws a one-screen splash. In full-screen mode it paints a white page with a centred logo, a
 * shadowed title and two small text lines. Otherwise it paints a black page with a three-line
 * notice at fixed positions. The mode chosen in the constructor decides both the screen mode and
 * whether the logo is loaded.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
   private boolean fullScreen;
   private Image logoImage;

   /**
    * The logo is loaded only in full-screen mode, the only branch of paint that draws it.
    */
   public SplashCanvas(boolean fullScreen) {
      this.fullScreen = fullScreen;
      if(this.fullScreen) {
         this.setFullScreenMode(true);

         try {
            this.logoImage = Image.createImage("/Image/mobisoft.png");
         } catch (IOException e) {
            ;
         }
      }

   }

/**
 * Positions follow the canvas size: the logo is centred a quarter of the way down, and the title
 * starts one margin (a third of that quarter) below the logo's bottom edge. On a 240x320 canvas
 * with a 60-pixel logo, quarterHeight is 80, margin is 26 and textY is 26 + 80 + 30 = 136.
 */
public final void paint(Graphics gfx)
   {
	      int margin;
	      int halfWidth;
	      int quarterHeight;
	      int logoY;
	      int textY;
	      if(this.fullScreen)
	      {
	    	  gfx.setColor(255, 255, 255);
	         gfx.fillRect(0, 0, this.getWidth(), this.getHeight());
	         halfWidth = this.getWidth() / 2;
	         quarterHeight = this.getHeight() / 4;
	         logoY = quarterHeight;
	         margin = quarterHeight / 3;
	         gfx.drawImage(this.logoImage, halfWidth, logoY, Graphics.HCENTER | Graphics.VCENTER);
	         textY = margin + logoY + this.logoImage.getHeight() / 2;
	         gfx.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
	         gfx.setColor(90, 90, 90);
	         // The title is drawn twice, first in grey one pixel to the left, then in colour one
	         // pixel lower, which gives a shadow.
	         gfx.drawString("T\u1EED Vi", halfWidth - 1, textY, Graphics.TOP | Graphics.HCENTER);
	         gfx.setColor(-1422080);
	         gfx.drawString("T\u1EED Vi", halfWidth, textY + 1, Graphics.TOP | Graphics.HCENTER);
	         gfx.setColor(-29869);
	         gfx.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	         // This line sits 25 pixels below the title, and the last line sits one margin above
	         // the bottom edge.
	         gfx.drawString("Version 1.4.07", halfWidth, textY + 25, Graphics.TOP | Graphics.HCENTER);
	         gfx.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL));
	         gfx.setColor(70, 70, 70);
	         gfx.drawString("(c)2009 @Vendor.", halfWidth, this.getHeight() - margin, Graphics.TOP | Graphics.HCENTER);
	      } else {
	         // Outside full-screen mode the three lines use fixed offsets, each indented a little
	         // more than the one before.
	         gfx.setColor(0, 0, 0);
	         gfx.fillRect(0, 0, this.getWidth(), this.getHeight());
	         gfx.setColor(255, 255, 255);
	         gfx.drawString("Phien ban nay", 10, 10, Graphics.TOP | Graphics.LEFT);
	         gfx.drawString("chi dung cho may", 12, 30, Graphics.TOP | Graphics.LEFT);
	         gfx.drawString("SonyEricsson !!!", 14, 50, Graphics.TOP | Graphics.LEFT);
	      }

	   }
}
