/*
 * Loads an image resource in the constructor and paints it centred over a box filled with
 * backColor. The height follows the image; if loading throws IOException, image stays null and
 * only the box is painted.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageItem extends Widget {

	private Image image = null;

	public ImageItem(FormCanvas screen, String url) {
		this.screen = screen;

		try {
			image = Image.createImage(url);
			height = image.getHeight();
		} catch (IOException ex) {
			return;
		}
	}

	public final void layout(int width, int height) {
	}

	public final synchronized void paint(Graphics g) {
		g.setColor(backColor);
		g.fillRect(posX, posY, width, height);
		if (image != null) {
			g.drawImage(image, posX + width / 2, posY + height / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
