/*
 * Covers the screens around the calculator. Each test starts a TestMidlet, which opens on the
 * menu. The menu is driven with key codes sent straight to its canvas, or with taps sent through
 * the emulator's display. After each step, shows waits for the screen that should follow.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Splash, menu, exit, help and about, with MicroEmulator's key codes. */
public class ScreensTest {

  static final int UP = -1;
  static final int DOWN = -2;
  static final int FIRE = -5;

  private TestMidlet midlet;
  private MenuCanvas menu;

  @Before
  public void start() throws Exception {
    midlet = TestMidlet.start();
    menu = (MenuCanvas) midlet.shows(MenuCanvas.class);
  }

  private void menuKeys(int[] codes) {
    for (int i = 0; i < codes.length; i++) {
      menu.keyPressed(codes[i]);
    }
  }

  @Test
  public void splashKeyOrTapShowsTheMenu() throws Exception {
    // splashCanvas is private, so reflection fetches it to make the splash current again.
    Field field = QuickScientificCalculator.class.getDeclaredField("splashCanvas");
    field.setAccessible(true);
    SplashCanvas splash = (SplashCanvas) field.get(midlet);
    Display.getDisplay(midlet).setCurrent(splash);
    midlet.shows(SplashCanvas.class);
    splash.keyPressed(49);
    midlet.shows(MenuCanvas.class);
    Display.getDisplay(midlet).setCurrent(splash);
    midlet.shows(SplashCanvas.class);
    midlet.tap(120, 200);
    midlet.shows(MenuCanvas.class);
  }

  @Test
  public void menuWrapsAndFireOpensEachItem() throws Exception {
    // The menu holds four items: calculator, help, about, exit. Two UPs from the first item wrap
    // to exit and then about.
    menuKeys(new int[] {UP, UP, FIRE});
    midlet.shows(AboutCanvas.class);
    midlet.gotoMenu();
    // Five DOWNs land on help (5 mod 4 = 1) only because the selection is back on the first item
    // after gotoMenu.
    menuKeys(new int[] {DOWN, DOWN, DOWN, DOWN, DOWN, FIRE});
    midlet.shows(HelpCanvas.class);
    midlet.gotoMenu();
    menuKeys(new int[] {FIRE});
    midlet.shows(CalculatorCanvas.class);
  }

  @Test
  public void tapOpensTheItemUnderIt() throws Exception {
    midlet.tap(120, 165);
    midlet.shows(HelpCanvas.class);
  }

  @Test
  public void exitEndsTheMidlet() {
    menuKeys(new int[] {DOWN, DOWN, DOWN, FIRE});
    // A null context shows that exit ended the midlet.
    assertNull(MIDletBridge.getMIDletContext(midlet));
  }

  @Test
  public void helpShowsItsLinesAndReturnsOnKeyOrTap() throws Exception {
    menuKeys(new int[] {DOWN, FIRE});
    HelpCanvas help = (HelpCanvas) midlet.shows(HelpCanvas.class);
    help.paint(midlet.frame(Image.createImage(240, 320)));
    Vector drawn = midlet.drawn;
    // The title is the first string drawn on the frame.
    assertEquals(AboutCanvas.prependTitle("Help Screen"), drawn.elementAt(0));
    assertTrue(drawn.contains("* gives the result"));
    help.keyPressed(49);
    midlet.shows(MenuCanvas.class);
    menuKeys(new int[] {DOWN, FIRE});
    midlet.tap(10, 10);
    midlet.shows(MenuCanvas.class);
  }

  @Test
  public void aboutShowsItsLinesAndReturnsOnKeyOrTap() throws Exception {
    menuKeys(new int[] {DOWN, DOWN, FIRE});
    AboutCanvas about = (AboutCanvas) midlet.shows(AboutCanvas.class);
    about.paint(midlet.frame(Image.createImage(240, 320)));
    Vector drawn = midlet.drawn;
    // About draws 12 strings, and its title comes third.
    assertEquals(12, drawn.size());
    assertEquals(AboutCanvas.prependTitle("About Screen"), drawn.elementAt(2));
    about.keyPressed(49);
    midlet.shows(MenuCanvas.class);
    menuKeys(new int[] {DOWN, DOWN, FIRE});
    midlet.shows(AboutCanvas.class);
    midlet.tap(10, 10);
    midlet.shows(MenuCanvas.class);
  }
}
