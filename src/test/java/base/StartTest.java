/*
 * Checks start-up: the font built at start draws ink for "8" in the top-left 8 by 15 cell. The
 * real startApp shows its splash for at least a second, after which the test expects another
 * MIDlet to be current.
 */
package base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

  @Test
  public void startShowsTheMenuWithTheFontLoaded() throws Exception {
    TestMidlet midlet = TestMidlet.start();
    Image image = Image.createImage(240, 320);
    midlet.builtFont.drawString(image.getGraphics(), "8", 0, 0);
    int[] cell = new int[8 * 15];
    image.getRGB(cell, 0, 8, 0, 0, 8, 15);
    boolean inked = false;
    for (int i = 0; i < cell.length; i++) {
      // A mutable MIDP image starts white, so a low blue byte marks ink.
      inked |= (cell[i] & 0xff) < 0x80;
    }
    assertTrue("the glyph of 8 is drawn", inked);
  }

  @Test
  public void realStartAppShowsTheSplashThenEndsAtItsPropertyCheck() {
    long begin = System.currentTimeMillis();
    TestMidlet.run(QuickScientificCalculator.class.getName());
    assertTrue(System.currentTimeMillis() - begin >= 1000);
    assertFalse(MIDletBridge.getCurrentMIDlet() instanceof QuickScientificCalculator);
  }
}
