/*
 * Drives the calculator screen through TestMidlet. Each test starts a new midlet and opens the
 * calculator from the menu with FIRE. Keys go straight to the canvas: phone keys with type, and
 * on-screen keys with press, which first walks the cursor to the top-left key. lines paints the
 * canvas on a 240x320 image and returns the first two strings that the midlet's font recorded.
 * pixel then samples that image to check what is marked or laid out.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The calculator as the menu opens it, with MicroEmulator's key codes. */
public class CalculatorTest {

  static final int UP = -1;
  static final int DOWN = -2;
  static final int LEFT = -3;
  static final int RIGHT = -4;
  static final int FIRE = -5;

  // On-screen keys as {row, column}; the alt layout puts functions where the digits are.
  static final int[] RAD = {0, 0};
  static final int[] DEG = {0, 1};
  static final int[] BKSP = {0, 2};
  static final int[] C = {0, 5};
  static final int[] OPEN = {1, 0};
  static final int[] MINUS = {1, 4};
  static final int[] PLUS = {1, 5};
  static final int[] SEVEN_OR_SIN = {2, 0};
  static final int[] NINE = {2, 2};
  static final int[] SQRT_OR_CBRT = {2, 3};
  static final int[] ALT = {2, 4};
  static final int[] EQUALS = {2, 5};
  static final int[] FOUR_OR_ARCS = {3, 0};
  static final int[] SQUARE = {3, 4};
  static final int[] POINT = {4, 4};
  static final int[] MENU = {4, 5};

  private TestMidlet midlet;
  private CalculatorCanvas calculator;
  private Image screen;

  @Before
  public void open() throws Exception {
    // alt is static, so a test that ends in the function layout would carry it into the next test
    // unless it is cleared before the midlet starts.
    CalculatorCanvas.alt = false;
    midlet = TestMidlet.start();
    ((MenuCanvas) midlet.shows(MenuCanvas.class)).keyPressed(FIRE);
    // shows polls up to 100 times, 20 ms apart, and fails if the calculator is still not current.
    calculator = (CalculatorCanvas) midlet.shows(CalculatorCanvas.class);
  }

  /** Types on the phone keys: digits, # and *. */
  private void type(String keys) {
    for (int i = 0; i < keys.length(); i++) {
      // A char is passed as the key code because MIDP number, # and * key codes equal their
      // character codes.
      calculator.keyPressed(keys.charAt(i));
      calculator.keyReleased(keys.charAt(i));
    }
  }

  private void arrow(int code, int times) {
    for (int i = 0; i < times; i++) {
      calculator.keyPressed(code);
    }
  }

  /** Moves the cursor with the arrow keys to an on-screen key and presses it with FIRE. */
  private void press(int[] key) {
    // Four UPs and five LEFTs are the most moves the five-row, six-column grid allows. The walk
    // therefore relies on the cursor stopping at the edges. Example: SQUARE {3,4} then takes 4
    // RIGHTs and 3 DOWNs before FIRE.
    arrow(UP, 4);
    arrow(LEFT, 5);
    arrow(RIGHT, key[1]);
    arrow(DOWN, key[0]);
    calculator.keyPressed(FIRE);
    calculator.keyReleased(FIRE);
  }

  /** The two lines that the screen shows, painted with the MIDlet's font. */
  private String lines() {
    // A new image for each paint means pixel sees only this paint.
    screen = Image.createImage(240, 320);
    calculator.paint(midlet.frame(screen));
    // An empty second line leaves nothing after the bar, as in "1.5|".
    return midlet.drawn.elementAt(0) + "|" + midlet.drawn.elementAt(1);
  }

  private int pixel(int x, int y) {
    int[] rgb = new int[1];
    // Reads one ARGB pixel of the image painted by the last lines call, so lines must run first.
    screen.getRGB(rgb, 0, 1, x, y, 1, 1);
    return rgb[0];
  }

  @Test
  public void phoneKeysTypeDigitsAPointAndEvaluate() {
    // The leading # and the third # are dropped: a point needs a digit before it, and a number
    // takes only one point.
    type("#1#5#");
    assertEquals("1.5|", lines());
    type("*");
    assertEquals("1.5|= 1.5", lines());
    // Digits typed after a result start a new expression instead of extending "1.5".
    type("2#5*");
    assertEquals("2.5|= 2.5", lines());
  }

  @Test
  public void onScreenKeysReachedWithTheArrows() {
    press(NINE);
    press(MINUS);
    press(FOUR_OR_ARCS);
    press(SQUARE);
    // RIGHT from "^2" lands on the tall "=".
    calculator.keyPressed(RIGHT);
    calculator.keyPressed(FIRE);
    // The square binds tighter than the minus: 9 - 16 = -7.
    assertEquals("9-4^2|= -7", lines());
  }

  @Test
  public void onScreenDigitsTakeOnePointAndStartAnewAfterAResult() {
    press(NINE);
    press(POINT);
    press(NINE);
    press(POINT);
    press(PLUS);
    press(NINE);
    press(POINT);
    press(NINE);
    assertEquals("9.9+9.9|", lines());
    press(EQUALS);
    press(NINE);
    assertEquals("9|", lines());
  }

  @Test
  public void angleUnitSetsDegreesOrRadiansAndIsChecked() {
    press(DEG);
    press(ALT);
    press(SEVEN_OR_SIN);
    type("30");
    press(EQUALS);
    assertEquals("sin30|= 0.5", lines());
    // These two samples differ while degrees are set. After RAD they swap, which shows that the
    // mark moved between the two keys.
    int checked = pixel(45, 103);
    int unchecked = pixel(9, 103);
    assertFalse(checked == unchecked);
    press(RAD);
    press(C);
    press(FOUR_OR_ARCS);
    type("1");
    press(EQUALS);
    // arcs of 1 in radians is 1.5707963267948966, shown to 8 digits as 1.57079633.
    assertEquals("arcs1|= 1.57079633", lines());
    assertEquals(checked, pixel(9, 103));
    assertEquals(unchecked, pixel(45, 103));
  }

  @Test
  public void altSwapsTheLayoutAlsoRightAfterAResult() {
    lines();
    int digitLayout = pixel(120, 5);
    press(ALT);
    press(SEVEN_OR_SIN);
    assertEquals("sin|", lines());
    // This sample changes with the layout and returns when alt is pressed again.
    assertFalse(digitLayout == pixel(120, 5));
    press(ALT);
    press(SEVEN_OR_SIN);
    assertEquals("sin7|", lines());
    assertEquals(digitLayout, pixel(120, 5));
    press(C);
    type("8*");
    press(ALT);
    press(SQRT_OR_CBRT);
    // A function pressed right after a result wraps the result in parentheses.
    assertEquals("\u0081(8)|", lines());
    press(EQUALS);
    assertEquals("\u0081(8)|= 2", lines());
  }

  @Test
  public void backspaceTakesBackARootGlyphWholeEditsAResultAndCClears() {
    press(SQRT_OR_CBRT);
    type("9");
    assertEquals("\u007f9|", lines());
    press(BKSP);
    press(BKSP);
    assertEquals("|", lines());
    press(SQRT_OR_CBRT);
    type("2*");
    assertEquals("\u007f2|= 1.41421356", lines());
    press(BKSP);
    press(BKSP);
    press(BKSP);
    // Each backspace removes one character of the result text: "1.41421356" loses "356".
    assertEquals("1.41421|", lines());
    type("*");
    assertEquals("1.41421|= 1.41421", lines());
    press(C);
    assertEquals("|", lines());
  }

  @Test
  public void errorIsShownAndTheNextKeyStartsAfresh() {
    press(OPEN);
    press(EQUALS);
    assertEquals("The expression|contains an error!", lines());
    press(PLUS);
    // The key after an error clears the screen even when it is an operator, and is not kept.
    assertEquals("|", lines());
    type("2*");
    assertEquals("2|= 2", lines());
  }

  @Test
  public void resultContinuesWithAnOperatorAFunctionOrStartsAnew() {
    type("4*");
    press(PLUS);
    type("1*");
    // An operator after a result continues from the result in parentheses.
    assertEquals("(4)+1|= 5", lines());
    type("4*");
    press(SQRT_OR_CBRT);
    press(EQUALS);
    assertEquals("\u007f(4)|= 2", lines());
    type("7");
    assertEquals("7|", lines());
  }

  @Test
  public void menuKeyReturnsAndTheNextVisitStartsEmpty() throws Exception {
    type("5*");
    press(MENU);
    ((MenuCanvas) midlet.shows(MenuCanvas.class)).keyPressed(FIRE);
    midlet.shows(CalculatorCanvas.class);
    assertEquals("|", lines());
  }

  @Test
  public void tapPressesTheKeyUnderIt() throws Exception {
    midlet.tap(20, 190);
    assertEquals("7|", lines());
    midlet.tap(216, 272);
    // Tapping the menu key's spot returns to the menu.
    midlet.shows(MenuCanvas.class);
  }
}
