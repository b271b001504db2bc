package base;

import javax.microedition.lcdui.Image;

/**
 * Picture helpers: resizing to the screen and giving a picture a fixed opacity.
 */
public final class ImageScaler {

	/**
	 * Scales a picture to the given size, taking the nearest source pixel for each target pixel.
	 * 
	 * @param source
	 *            picture to scale
	 * @param width
	 *            target width
	 * @param height
	 *            target height
	 * @param processAlpha
	 *            true keeps the alpha channel of the pixels, false makes them opaque
	 * @return the scaled picture
	 */
	public static Image scale(Image source, int width, int height,
			boolean processAlpha) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		int[] sourcePixels = new int[sourceWidth * sourceHeight];
		source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth,
				sourceHeight);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int sourceRow = (y * sourceHeight / height) * sourceWidth;
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = sourcePixels[sourceRow + x
						* sourceWidth / width];
			}
		}
		return Image.createRGBImage(pixels, width, height, processAlpha);
	}

	/**
	 * Gives every pixel of a picture the same alpha.
	 * 
	 * @param source
	 *            picture
	 * @param alpha
	 *            alpha in the top byte, the colour bytes zero (0xed000000 is almost opaque)
	 * @return a new picture with that alpha
	 */
	public static Image applyAlpha(Image source, int alpha) {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getRGB(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = (pixels[i] & 0x00ffffff) | alpha;
		}
		return Image.createRGBImage(pixels, width, height, true);
	}
}
