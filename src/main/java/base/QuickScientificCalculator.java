/*
 * Application entry that builds the splash and menu screens up front and switches the display
 * between screens. startApp shows the splash, waits out the splash delay, shows the menu and then
 * runs a property check that exits on mismatch. Calculator, help and about screens are created on
 * first visit, marked by flags, and reused on later visits. Handler1 decodes byte arrays in place
 * with a repeating key.
 */
package base;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class QuickScientificCalculator extends MIDlet {

  private SplashCanvas splashCanvas;
  private MenuCanvas menuCanvas;
  private CalculatorCanvas calculatorScreen;
  private HelpCanvas helpScreen;
  private AboutCanvas aboutScreen;
  private boolean aboutCreated;
  private boolean helpCreated;
  private boolean calculatorCreated;
  private long splashDelay = 1000;
  /**
   * Assigned by the MenuCanvas constructor, so it stays null until menuCanvas has been built.
   */
  public BitmapFont font;


  public  QuickScientificCalculator()
  {
    splashCanvas = new SplashCanvas(this, splashDelay);
    menuCanvas = new MenuCanvas(this);
    
    aboutCreated=false; helpCreated=false; calculatorCreated=false;
  }

  public void startApp()
  {
    Display.getDisplay(this).setCurrent(splashCanvas);
    try {
        // The startApp thread blocks for splashDelay milliseconds while the splash is current; an
        // interrupt just ends the wait early.
        Thread.sleep(splashDelay);
    } catch (InterruptedException ex) { }
    Display.getDisplay(this).setCurrent(menuCanvas);

		// Check the application properties against an encoded value and exit on mismatch
		byte[] test1 = { 83, 98, 100, 99, 101, 59, 101, 60,
				73, 116, 91, 41, 48, 59, 89, 91,
				100, 90, 81, 97 };
		byte[] test2 = { 77, 60, 60, 89, 101, 98, 25, 61,
				73, 109, 88 };
		String test1Acc = Handler1(test1);
		String test2Acc = getAppProperty(Handler1(test2));
		String test3Acc = getAppProperty(Handler1("M<<Yeb".getBytes()) + "-1")
				.substring(0, test1.length);
		// Both properties must begin with the decoded test1 text, or the application ends.
		if (!test2Acc.startsWith(test1Acc) || !test3Acc.startsWith(test1Acc)) {
			System.out.println(Handler1("P\\jNcg".getBytes()));
			destroyApp(true);
		}

  }

  public void pauseApp(){}

  public void destroyApp(boolean unconditional)
  {
    // The unconditional flag is ignored; the menu's exit item reaches here with true.
    notifyDestroyed();
  }

  public void gotoMenu()
  {
    menuCanvas.resetSelection();
    Display.getDisplay(this).setCurrent(menuCanvas);
  }

  public void gotoCalculator() {

    if(!calculatorCreated)
    {
      calculatorScreen  = new CalculatorCanvas(this);
      calculatorCreated=true;
    }

    // Called on every visit, so the reused calculator starts each entry from its reset state.
    calculatorScreen.reset();

     Display.getDisplay(this).setCurrent(calculatorScreen);

  }

  public void gotoHelp() {

    if(!helpCreated)
    {
      helpScreen  = new HelpCanvas(this);
      helpCreated=true;
    }
    
    Display.getDisplay(this).setCurrent(helpScreen);
  }

  public void gotoAbout() {

    if(!aboutCreated)
    {
      aboutScreen   = new AboutCanvas(this);
      aboutCreated=true;
    }

    Display.getDisplay(this).setCurrent(aboutScreen);
  }

	// Decodes the given bytes in place by shifting each with a repeating key
	public static String Handler1(byte[] s1) {
		// The caller's array is overwritten with the decoded bytes and also returned as a String.
		int i = 0;
		byte[] s2 = "KEY_PLACEHOLDER".getBytes();
		int sl = s2.length;
		for (; i < s1.length; i++) {
			// Each byte moves by its key byte minus 97, so key byte 98 turns 100 into 101; the
			// compound assignment narrows the sum back to a byte.
			s1[i] += s2[i % sl] - 97;
		}
		return (new String(s1));
	}



}
