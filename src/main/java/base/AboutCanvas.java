/*
 * Shows a full-screen about page: a tinted background image scaled to the screen, with centred
 * lines of text drawn over it in the midlet's shared font. The constructor prepares the image
 * once, and paint redraws everything from the stored width and height. Any key press or tap
 * returns to the menu.
 */
package base;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * About screen
 */
public final class AboutCanvas extends Canvas {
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
	public AboutCanvas(QuickScientificCalculator parent) {
		// set complete screen mode
		this.setFullScreenMode(true);
		// initial fields
		calculator = parent;
		// paint and the image scaling both work from these stored values.
		width = getWidth();
		height = getHeight();
		// Each step replaces backgroundImage with the processed result, and the alpha step runs on
		// the image at its file size, before scaling. A load failure is only printed.
		try {
			// load background image
			backgroundImage = Image.createImage("/images/BaseText.png");
			// impact opacity
			backgroundImage = ImageScaler
					.applyAlpha(backgroundImage, 0xed000000);
			// scale background image to screen size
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
		// set colors according to picture
		g.setClip(0, 0, width, height);
		// The whole area is filled first, so any part the image does not cover shows this solid
		// colour.
		g.setColor(0x78A0D6);
		g.fillRect(0, 0, width, height);
		// draw background image
		g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		// Each line is centred by subtracting its pixel width in the shared font from the screen
		// width and halving the rest. Its row is a fixed fraction of the height, e.g. on a
		// 320-pixel screen 0.0625 gives row 20 and 0.1125 gives row 36.
		String text1 = "AcmeCalc's";
		calculator.font.drawString(g, text1,
				(width - calculator.font.stringWidth(text1)) / 2,
				(int) Math.floor(0.0625 * height));
		String text2 = "Scientific Calculator";
		calculator.font.drawString(g, text2,
				(width - calculator.font.stringWidth(text2)) / 2,
				(int) Math.floor(0.1125 * height));
		// The title line gets its prefix from prependTitle, so its width is measured on the
		// combined text.
		String text3 = prependTitle("About Screen");
		calculator.font.drawString(g, text3,
				(width - calculator.font.stringWidth(text3)) / 2,
				(int) Math.floor(0.1625 * height));
		String text4 = "Brought to you by";
		calculator.font.drawString(g, text4,
				(width - calculator.font.stringWidth(text4)) / 2,
				(int) Math.floor(0.2656 * height));
		String text5 = "www.acmecalc.example";
		calculator.font.drawString(g, text5,
				(width - calculator.font.stringWidth(text5)) / 2,
				(int) Math.floor(0.3156 * height));
		String text6 = "Uses henson.midp.Float(C)";
		calculator.font.drawString(g, text6,
				(width - calculator.font.stringWidth(text6)) / 2,
				(int) Math.floor(0.4056 * height));
		String text7 = "lib by John Sample";
		calculator.font.drawString(g, text7,
				(width - calculator.font.stringWidth(text7)) / 2,
				(int) Math.floor(0.4556 * height));
		String text8 = "and MathEval library by";
		calculator.font.drawString(g, text8,
				(width - calculator.font.stringWidth(text8)) / 2,
				(int) Math.floor(0.5056 * height));
		String text9 = "Alex Example";
		calculator.font.drawString(g, text9,
				(width - calculator.font.stringWidth(text9)) / 2,
				(int) Math.floor(0.5556 * height));
		// Groups of lines are separated by larger steps, e.g. 0.5556 to 0.655625 is 32 pixels on a
		// 320-pixel screen, against 16 within a group.
		String text10 = "Copyright";
		calculator.font.drawString(g, text10,
				(width - calculator.font.stringWidth(text10)) / 2,
				(int) Math.floor(0.655625 * height));
		String text11 = "\u00a9 www.acmecalc.example";
		calculator.font.drawString(g, text11,
				(width - calculator.font.stringWidth(text11)) / 2,
				(int) Math.floor(0.705625 * height));
		String text12 = "All rights reserved.";
		calculator.font.drawString(g, text12,
				(width - calculator.font.stringWidth(text12)) / 2,
				(int) Math.floor(0.755625 * height));
	}

	/**
	 * key has been pressed
	 * 
	 * @param keyCode
	 *            key code
	 */
	protected final void keyPressed(int keyCode) {
		// Any key returns to the menu, whichever game action it maps to.
		this.getGameAction(keyCode);
		calculator.gotoMenu();
	}

	/**
	 * key has been released
	 * 
	 * @param keyCode
	 *            key code
	 */
	protected final void keyReleased(int keyCode) {
		// Repaints on release; the press has already switched to the menu.
		repaint();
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
		// A tap is handled as a key press with code -5, which keyPressed treats like any other
		// key, so it also returns to the menu.
		this.keyPressed(-5);
	}

	/**
	 * Returns the string that QuickScientificCalculator.Handler1 produces from the fixed byte
	 * array, followed by s. A new array is built on each call, and paint calls this on every
	 * redraw.
	 */
	public static String prependTitle(String s) {
		byte[] msgValues = new byte[] { (byte) 72, (byte) 84, (byte) 102,
				(byte) 81, (byte) 108, (byte) 83, (byte) 94, (byte) 28,
				(byte) 53, (byte) 111, (byte) 87, (byte) 24 };
		return new StringBuffer().append(QuickScientificCalculator.Handler1(msgValues)).append(s).toString();
	}
}
