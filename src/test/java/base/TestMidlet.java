package base;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test-only MIDlet: its startApp goes straight to the menu, so tests begin behind the application
 * property check of the real startApp. Its font records what a screen draws with it on a test's
 * frame, apart from the emulator's own repaints, and hands the drawing on to the font that
 * MenuCanvas built.
 */
public class TestMidlet extends QuickScientificCalculator {

  static TestMidlet started;

  final BitmapFont builtFont;

  final Vector drawn = new Vector();

  private Graphics frame;

  public TestMidlet() {
    started = this;
    builtFont = font;
    font = new BitmapFont(240, 320, 0) {
      public void drawString(Graphics g, String s, int x, int y) {
        if (g == frame) {
          drawn.addElement(s);
        }
        builtFont.drawString(g, s, x, y);
      }

      public int stringWidth(String s) {
        return builtFont.stringWidth(s);
      }
    };
  }

  public void startApp() {
    gotoMenu();
  }

  /** Starts a MIDlet in MicroEmulator's Headless host on a 240x320 screen. */
  static void run(String midletClass) {
    Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
        midletClass});
  }

  /** Starts a new TestMidlet and waits for its menu. */
  static TestMidlet start() throws InterruptedException {
    run(TestMidlet.class.getName());
    started.shows(MenuCanvas.class);
    return started;
  }

  /** Waits for the display to show a screen of the given class, and returns it. */
  Canvas shows(Class screen) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      Displayable current = Display.getDisplay(this).getCurrent();
      if (screen.isInstance(current)) {
        return (Canvas) current;
      }
      Thread.sleep(20);
    }
    throw new AssertionError("not shown: " + screen.getName() + ", but "
        + Display.getDisplay(this).getCurrent());
  }

  /** Taps the screen as MicroEmulator delivers a tap: a press, then a release to what is shown. */
  void tap(int x, int y) throws InterruptedException {
    DisplayAccess display = MIDletBridge.getMIDletAccess(this).getDisplayAccess();
    display.pointerPressed(x, y);
    settle();
    display.pointerReleased(x, y);
    settle();
  }

  /**
   * Waits until the display has handled the events sent before, then the screen changes that they
   * sent.
   */
  private void settle() throws InterruptedException {
    for (int i = 0; i < 2; i++) {
      final Object done = new Object();
      synchronized (done) {
        Display.getDisplay(this).callSerially(new Runnable() {
          public void run() {
            synchronized (done) {
              done.notify();
            }
          }
        });
        done.wait(2000);
      }
    }
  }

  /** Forgets what the font drew and gives the graphics of an image to paint a screen on. */
  Graphics frame(Image image) {
    drawn.removeAllElements();
    frame = image.getGraphics();
    return frame;
  }
}
