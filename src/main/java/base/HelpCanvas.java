package base;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Help screen: how the calculator is used.
 */
public final class HelpCanvas extends Canvas {
	/**
	 * lines below the title
	 */
	private static final String[] LINES = { "Arrow keys move the cursor",
			"Fire presses the key", "under the cursor", "",
			"Number keys type digits", "# types the decimal point",
			"* gives the result", "",
			"alt switches the digit keys", "to functions",
			"rad, deg set the angle unit", "menu goes back" };

	/**
	 * midlet
	 */
	private QuickScientificCalculator calculator;

	/**
	 * background image
	 */
	private Image backgroundImage;

	/**
	 * screen width
	 */
	private int width;

	/**
	 * screen height
	 */
	private int height;

	/**
	 * constructor
	 * 
	 * @param parent
	 *            midlet
	 */
	public HelpCanvas(QuickScientificCalculator parent) {
		this.setFullScreenMode(true);
		calculator = parent;
		width = getWidth();
		height = getHeight();
		try {
			backgroundImage = Image.createImage("/images/BaseText.png");
			backgroundImage = ImageScaler
					.applyAlpha(backgroundImage, 0xed000000);
			backgroundImage = ImageScaler
					.scale(backgroundImage, width, height, true);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * paint
	 * 
	 * @param g
	 *            graphic context
	 */
	public final void paint(Graphics g) {
		g.setClip(0, 0, width, height);
		g.setColor(0x78A0D6);
		g.fillRect(0, 0, width, height);
		g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		String title = AboutCanvas.prependTitle("Help Screen");
		calculator.font.drawString(g, title,
				(width - calculator.font.stringWidth(title)) / 2,
				(int) Math.floor(0.0625 * height));
		// The lines follow the title at a fixed fraction of the height each.
		for (int i = 0; i < LINES.length; i++) {
			calculator.font.drawString(g, LINES[i],
					(width - calculator.font.stringWidth(LINES[i])) / 2,
					(int) Math.floor((0.1625 + 0.05 * i) * height));
		}
	}

	/**
	 * key has been pressed
	 * 
	 * @param keyCode
	 *            key code
	 */
	protected final void keyPressed(int keyCode) {
		calculator.gotoMenu();
	}

	/**
	 * pointer released
	 * 
	 * @param x
	 *            x
	 * @param y
	 *            y
	 */
	public final synchronized void pointerReleased(int x, int y) {
		calculator.gotoMenu();
	}
}
