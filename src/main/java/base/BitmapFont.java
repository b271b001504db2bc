package base;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Monospaced font drawn from a glyph sheet. The sheet has 16 glyph cells a row for the character
 * codes 32 to 175 in order, each cell 8 by 15 pixels on the 240x320 layout; cells left empty on the
 * sheet, and characters outside that range, show as blanks. \u007f is a square root sign, \u0081 a
 * cube root sign.
 */
public class BitmapFont {

	/**
	 * character code of the first cell
	 */
	private static final int FIRST_CHAR = 32;

	/**
	 * cells a row on the sheet
	 */
	private static final int COLUMNS = 16;

	/**
	 * rows on the sheet
	 */
	private static final int ROWS = 9;

	/**
	 * glyph cell width on this screen
	 */
	private int charWidth;

	/**
	 * glyph cell height on this screen
	 */
	private int charHeight;

	/**
	 * extra pixels between two glyphs
	 */
	private int spacing;

	/**
	 * glyph sheet scaled to this screen
	 */
	private Image glyphs;

	/**
	 * constructor
	 * 
	 * @param screenWidth
	 *            screen width; glyphs are scaled from the 240 pixel wide layout
	 * @param screenHeight
	 *            screen height; glyphs are scaled from the 320 pixel high layout
	 * @param spacing
	 *            extra pixels between two glyphs
	 */
	public BitmapFont(int screenWidth, int screenHeight, int spacing) {
		charWidth = screenWidth * 8 / 240;
		charHeight = screenHeight * 15 / 320;
		this.spacing = spacing;
	}

	/**
	 * Loads the glyph sheet and scales it to the screen.
	 * 
	 * @param path
	 *            resource path of the sheet
	 * @param color
	 *            colour given to the glyphs when recolor is true
	 * @param recolor
	 *            true paints the glyphs in color, false keeps the sheet's colours
	 */
	public void loadImage(String path, int color, boolean recolor) {
		try {
			glyphs = ImageScaler.scale(Image.createImage(path), COLUMNS
					* charWidth, ROWS * charHeight, true);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		if (recolor) {
			int width = glyphs.getWidth();
			int height = glyphs.getHeight();
			int[] pixels = new int[width * height];
			glyphs.getRGB(pixels, 0, width, 0, 0, width, height);
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = (pixels[i] & 0xff000000) | (color & 0x00ffffff);
			}
			glyphs = Image.createRGBImage(pixels, width, height, true);
		}
	}

	/**
	 * Draws a string over what lies under it. Each glyph is drawn by clipping the sheet to its
	 * cell; the caller's clip is restored afterwards.
	 * 
	 * @param g
	 *            graphic context
	 * @param s
	 *            text
	 * @param x
	 *            left edge
	 * @param y
	 *            top edge
	 */
	public void drawString(Graphics g, String s, int x, int y) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		for (int i = 0; i < s.length(); i++) {
			int cell = s.charAt(i) - FIRST_CHAR;
			if (cell >= 0 && cell < COLUMNS * ROWS) {
				g.setClip(x, y, charWidth, charHeight);
				g.drawImage(glyphs, x - (cell % COLUMNS) * charWidth, y
						- (cell / COLUMNS) * charHeight, Graphics.LEFT
						| Graphics.TOP);
			}
			x += charWidth + spacing;
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * @param s
	 *            text
	 * @return width of the text in pixels
	 */
	public int stringWidth(String s) {
		return s.length() * (charWidth + spacing);
	}
}
