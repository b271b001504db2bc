/*
 * Runs the on-screen scientific calculator: it draws a keypad image with the focused key
 * highlighted, moves focus with direction keys or taps, and turns the focused key's label into
 * text added to an expression. Two strings are kept in step: inputText is what the evaluator
 * parses, while fullText is the displayed form, in which sqrt and cbrt are single font glyphs, and
 * expressionLine is the visible tail of fullText. Pressing = or the star key evaluates inputText
 * in the chosen angle mode and stores the formatted result as the new input, so later keys can
 * continue from it. All pixel positions are scaled from a 240 by 320 layout.
 */
package base;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ExpressionEvaluator;

public final class CalculatorCanvas extends Canvas {
	private Image baseImage;

	private Image selectedImage;

	private Image checkedImage;

	private Image checkedSelectedImage;

	/**
	 * Static, so the mode is shared by all instances. It is passed to the evaluator and is true
	 * when the rad key is checked.
	 */
	private static boolean radMode;

	private String expressionLine;

	private String resultLine;

	/**
	 * Text handed to the evaluator, with function names written in full.
	 */
	private String inputText;

	/**
	 * Displayed form of the whole expression; scrollOffset is the index in it where the visible
	 * expressionLine starts.
	 */
	private String fullText;

	private ExpressionEvaluator evaluator;

	/**
	 * Set after an evaluation, so the next key either starts over or continues from the result.
	 */
	private boolean resultShown;

	private int screenWidth;

	private int screenHeight;

	private int maxTextRight;

	private int leftMargin;

	private int textX;

	private int line1Y;

	private int line2Y;

	private int scrollOffset;

	/**
	 * Together with digitTyped, this allows one decimal point per number, and only after a digit
	 * has begun that number.
	 */
	private boolean decimalTyped;

	private boolean digitTyped;

	/**
	 * keyRow and keyCol select the focused key in a grid of 5 rows by 6 columns, index rowY and
	 * colX, and are turned into a label by keyLabel.
	 */
	private int keyRow;

	private int keyCol;

	private int[] rowY;

	private int[] colX;

	private int keyWidth;

	/**
	 * Index 0 is one key's height; index 1 spans two rows and is used for the = key, which covers
	 * rows 2 and 3. equalsHighlight picks between them.
	 */
	private int[] keyHeight;

	private int equalsHighlight;

	/**
	 * Indexed by the alt state: 0 for the normal layout, 1 for the alternate one.
	 */
	public static Image[] normalKeyImages = new Image[2];

	public static Image[] selectedKeyImages = new Image[2];

	/**
	 * Toggled by the alt key. It selects both the key images and, in keyLabel, the labels of the
	 * lower-left block.
	 */
	public static boolean alt = false;

	private QuickScientificCalculator calculator;
	
	public CalculatorCanvas(QuickScientificCalculator midlet) {
		this.calculator = midlet;
		this.setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		try {
			// Both scaled sets are kept so the alt key can swap baseImage and selectedImage
			// without reloading.
			normalKeyImages[0] = Image
					.createImage("/images/Calculator.png");
			normalKeyImages[1] = Image
					.createImage("/images/Calculator1.png");
			selectedKeyImages[0] = Image
					.createImage("/images/CalculatorSelected.png");
			selectedKeyImages[1] = Image
					.createImage("/images/CalculatorSelected1.png");
			normalKeyImages[0] = ImageScaler.scale(normalKeyImages[0],
					screenWidth, screenHeight, false);
			normalKeyImages[1] = ImageScaler.scale(normalKeyImages[1],
					screenWidth, screenHeight, false);
			selectedKeyImages[0] = ImageScaler.scale(
					selectedKeyImages[0], screenWidth, screenHeight, false);
			selectedKeyImages[1] = ImageScaler.scale(
					selectedKeyImages[1], screenWidth, screenHeight, false);
			baseImage = Image.createImage("/images/Calculator.png");
			selectedImage = Image
					.createImage("/images/CalculatorSelected.png");
			checkedImage = Image.createImage("/images/CalculatorChecked.png");
			checkedSelectedImage = Image
					.createImage("/images/CalculatorCheckedSelected.png");
			baseImage = ImageScaler.scale(baseImage, screenWidth, screenHeight,
					false);
			selectedImage = ImageScaler.scale(selectedImage, screenWidth,
					screenHeight, false);
			checkedImage = ImageScaler.scale(checkedImage, screenWidth,
					screenHeight, false);
			checkedSelectedImage = ImageScaler.scale(checkedSelectedImage,
					screenWidth, screenHeight, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Layout values are fractions of a 240 by 320 design, and integer division rounds down,
		// e.g. on a 176-pixel-wide screen leftMargin is 176*27/240 = 19.
		leftMargin = screenWidth * 27 / 240;
		textX = screenWidth * 25 / 240;
		line1Y = screenHeight * 30 / 320;
		line2Y = screenHeight * 48 / 320;
		// The expression may use maxTextRight - leftMargin pixels, which is 187 on a 240-wide
		// screen.
		maxTextRight = screenWidth * 214 / 240;
		expressionLine = "";
		fullText = "";
		resultLine = "";
		inputText = "";
		evaluator = new ExpressionEvaluator();
		resultShown = false;
		radMode = true;
		scrollOffset = 0;
		digitTyped = false;
		decimalTyped = false;
		keyRow = 0;
		// Focus starts on row 0, column 5, the C key.
		keyCol = 5;
		this.rowY = new int[5];
		rowY[0] = screenHeight * 98 / 320;
		rowY[1] = screenHeight * 136 / 320;
		rowY[2] = screenHeight * 176 / 320;
		rowY[3] = screenHeight * 214 / 320;
		rowY[4] = screenHeight * 252 / 320;
		this.colX = new int[6];
		colX[0] = screenWidth * 4 / 240;
		colX[1] = screenWidth * 40 / 240;
		colX[2] = screenWidth * 80 / 240;
		colX[3] = screenWidth * 118 / 240;
		colX[4] = screenWidth * 158 / 240;
		colX[5] = screenWidth * 196 / 240;
		// keyWidth equals the 40-pixel column spacing, so each clip rectangle covers one key.
		keyWidth = screenWidth * 40 / 240;
		keyHeight = new int[2];
		keyHeight[0] = screenHeight * 40 / 320;
		keyHeight[1] = screenHeight * 78 / 320;
		equalsHighlight = 0;
	}

	/**
	 * Unlike clear, this also resets the angle mode to radians and clears the decimal flags. Focus
	 * and alt are left as they are.
	 */
	public final void reset() {
		expressionLine = "";
		fullText = "";
		resultLine = "";
		inputText = "";
		resultShown = false;
		radMode = true;
		scrollOffset = 0;
		digitTyped = false;
		decimalTyped = false;
	}

	public final void paint(Graphics g) {
		// The plain keypad is drawn first. The highlighted image is then drawn through a clip of
		// the focused key's rectangle, so only that key appears selected.
		g.drawImage(baseImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		g.setClip(colX[keyCol], rowY[keyRow], keyWidth, keyHeight[equalsHighlight]);
		g.drawImage(selectedImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		// The checked image marks the active angle mode on the rad or deg key, and its selected
		// variant is used when that key also has focus.
		if (radMode) {
			g.setClip(colX[0], rowY[0],
					keyWidth, keyHeight[0]);
			if (keyLabel().equals("rad")) {
				g.drawImage(checkedSelectedImage, 0, 0,
						Graphics.LEFT | Graphics.TOP);
			} else {
				g.drawImage(checkedImage, 0, 0,
						Graphics.LEFT | Graphics.TOP);
			}
		} else {
			g.setClip(colX[1], rowY[0],
					keyWidth, keyHeight[0]);
			if (keyLabel().equals("deg")) {
				g.drawImage(checkedSelectedImage, 0, 0,
						Graphics.LEFT | Graphics.TOP);
			} else {
				g.drawImage(checkedImage, 0, 0, Graphics.LEFT
						| Graphics.TOP);
			}

		}
		this.calculator.font.drawString(g, expressionLine, textX, line1Y);
		this.calculator.font.drawString(g, resultLine, textX, line2Y);
	}

	/**
	 * Clears the expression and result but keeps digitTyped and decimalTyped; the callers reset
	 * those where needed.
	 */
	private void clear() {
		resultShown = false;
		expressionLine = "";
		resultLine = "";
		fullText = "";
		inputText = "";
		scrollOffset = 0;
	}

	// sqrt and cbrt are shown as the single font glyphs \u007f and \u0081
	private void appendToken(String token) {
		// When the text already overflows, the view moves right by the characters being added.
		// That is one for sqrt and cbrt, which become one glyph, and the token length otherwise.
		// It moves back one for the empty token that backspace passes after removing a character.
		if (this.calculator.font.stringWidth(fullText) > maxTextRight - leftMargin) {
			if (token.length() > 0) {
				if (!token.equals("sqrt") && !token.equals("cbrt")) {
					scrollOffset += token.length();
				} else {
					scrollOffset++;
				}
			} else {
				scrollOffset--;
			}
			if (token.equals("sqrt")) {
				fullText = fullText + "\u007f";
			} else if (token.equals("cbrt")) {
				fullText = fullText + "\u0081";
			} else {
				fullText = fullText + token;
			}
			expressionLine = fullText.substring(scrollOffset);
		}
		else {
			// While the text fits, the whole of it is shown from the start.
			scrollOffset = 0;
			if (token.equals("sqrt")) {
				fullText = fullText + "\u007f";
			} else if (token.equals("cbrt")) {
				fullText = fullText + "\u0081";
			} else {
				fullText = fullText + token;
			}
			expressionLine = fullText;
		}
		// Drops leading characters until the visible tail fits, since glyph widths vary and a
		// character count alone may not be enough.
		while (this.calculator.font.stringWidth(expressionLine) > maxTextRight - leftMargin) {
			scrollOffset++;
			expressionLine = fullText.substring(scrollOffset);
		}
		// While the whole text overflows, bring hidden characters back for as long as there is
		// spare width, so the line stays filled. The last one brought back may not fit, and is
		// hidden again.
		if (this.calculator.font.stringWidth(fullText) > maxTextRight - leftMargin) {
			int rw = maxTextRight - leftMargin;
			int tw = this.calculator.font.stringWidth(expressionLine);
			while (tw < rw) {
				scrollOffset--;
				expressionLine = fullText.substring(scrollOffset);
				tw = this.calculator.font.stringWidth(expressionLine);
			}
			if (tw > rw) {
				scrollOffset++;
				expressionLine = fullText.substring(scrollOffset);
			}
		}
	}

	/**
	 * Number keys, # and * act directly. Any other key is read as a game action, either moving
	 * focus or pressing the focused key.
	 */
	protected final void keyPressed(int keyCode) {
		boolean handled = false;
		int gameAction = this.getGameAction(keyCode);
		switch (keyCode) {
		// numbers
		case KEY_NUM0:
			// A digit typed after a result starts a new expression.
			if (resultShown)
				clear();
			inputText = inputText + 0;
			appendToken("0");
			handled = true;
			digitTyped = true;
			break;
		case KEY_NUM1:
			if (resultShown)
				clear();
			inputText = inputText + 1;
			appendToken("1");
			handled = true;
			digitTyped = true;
			break;
		case KEY_NUM2:
			if (resultShown)
				clear();
			inputText = inputText + 2;
			appendToken("2");
			handled = true;
			digitTyped = true;
			break;
		case KEY_NUM3:
			if (resultShown)
				clear();
			inputText = inputText + 3;
			appendToken("3");
			handled = true;
			digitTyped = true;
			break;
		case KEY_NUM4:
			if (resultShown)
				clear();
			inputText = inputText + 4;
			appendToken("4");
			handled = true;
			digitTyped = true;
			break;
		case KEY_NUM5:
			if (resultShown)
				clear();
			inputText = inputText + 5;
			appendToken("5");
			handled = true;
			digitTyped = true;
			break;
		case KEY_NUM6:
			if (resultShown)
				clear();
			inputText = inputText + 6;
			appendToken("6");
			handled = true;
			digitTyped = true;
			break;
		case KEY_NUM7:
			if (resultShown)
				clear();
			inputText = inputText + 7;
			appendToken("7");
			handled = true;
			digitTyped = true;
			break;
		case KEY_NUM8:
			if (resultShown)
				clear();
			inputText = inputText + 8;
			appendToken("8");
			handled = true;
			digitTyped = true;
			break;
		case KEY_NUM9:
			if (resultShown)
				clear();
			inputText = inputText + 9;
			appendToken("9");
			handled = true;
			digitTyped = true;
			break;
		// # is the decimal point; it is accepted only after a digit and once per number.
		case KEY_POUND:
			if (resultShown)
				clear();
			if (digitTyped && !decimalTyped) {
				inputText = inputText + ".";
				appendToken(".");
				decimalTyped = true;
			}
			handled = true;
			break;
		// * evaluates like the = key, and empty input is ignored.
		case KEY_STAR:
			if (inputText.length() > 0) {
				evaluator.setExpression(inputText);
				// pi and e are set before each evaluation, so the expression can refer to them by
				// name.
				evaluator.setVariable("pi", 3.141592653589);
				evaluator.setVariable("e", 2.718281828459);
				resultLine = "= " + NumberFormatter.format(""
						+ evaluator.evaluate(radMode), 8);
				// A failed evaluation is recognised by the formatted text "= null": the input is
				// emptied and the two lines show an error message. Otherwise the result without
				// its "= " prefix becomes the new input, so it can be extended.
				if (resultLine.equals("= null")) {
					inputText = "";
					fullText = "";
					expressionLine = "The expression";
					resultLine = "contains an error!";
				} else {
					inputText = resultLine.substring(2);
				}
				resultShown = true;
				digitTyped = false;
				decimalTyped = false;
			}
			handled = true;
			break;
		}
		if (handled) {
			repaint();
			return;
		}
		// The = key covers rows 2 and 3 in column 5. Moving down from it jumps to row 4, and
		// moving up from row 4 returns to it.
		if (gameAction == Canvas.DOWN) {
			if ((keyRow == 2) && (keyCol == 5))
				keyRow = 4;
			else if (keyRow < 4)
				keyRow++;
		} else if (gameAction == Canvas.UP) {
			if ((keyRow == 4) && (keyCol == 5))
				keyRow = 2;
			else if (keyRow > 0)
				keyRow--;
		} else if (gameAction == Canvas.RIGHT) {
			// Moving right from row 3, column 4 lands on the = key, whose row index is 2.
			if ((keyRow == 3) && (keyCol == 4))
				keyRow = 2;
			if (keyCol < 5)
				keyCol++;
			repaint();
		} else if (gameAction == Canvas.LEFT) {
			if (keyCol > 0)
				keyCol--;
		} else if (gameAction == Canvas.FIRE) {
			// Fire acts on the label of the focused key.
			String input = keyLabel();
			if (input.equals("menu")) {
				this.calculator.gotoMenu();
				return;		// get out of here.
			} else if (input.equals("deg")) {
				radMode = false;
				return;
			} else if (input.equals("rad")) {
				radMode = true;
				return;
			} else if (input.equals("bksp")) {
				if (inputText.length() > 0) {
					// After a result the input is the result, so backspace edits the result, shown on
					// the first line.
					if (resultShown) {
						resultShown = false;
						resultLine = "";
						fullText = inputText;
					}
					// Removing a decimal point allows another one to be typed.
					if (fullText.charAt(fullText.length() - 1) == '.') {
						decimalTyped = false;
					}
					// sqrt and cbrt are four characters in inputText but one glyph in fullText, so
					// each string is shortened by its own amount, e.g. inputText "2+sqrt" becomes
					// "2+" while fullText loses one character. The empty token then re-runs the
					// scroll logic.
					if (fullText.charAt(fullText.length() - 1) == '\u007f'
							|| fullText.charAt(fullText.length() - 1) == '\u0081') {
						inputText = inputText.substring(0, inputText.length() - 4);
						fullText = fullText.substring(0, fullText.length() - 1);
						appendToken("");
						return;
					} else {
						inputText = inputText.substring(0, inputText.length() - 1);
						fullText = fullText.substring(0, fullText.length() - 1);
						appendToken("");
						return;
					}
				}
			} else if (input.equals("=")) {
				// Same evaluation and error handling as the star key.
				if (inputText.length() > 0) {
					evaluator.setExpression(inputText);
					evaluator.setVariable("pi", 3.141592653589);
					evaluator.setVariable("e", 2.718281828459);
					resultLine = "= " + NumberFormatter.format(""
							+ evaluator.evaluate(radMode), 8);
					if (resultLine.equals("= null")) {
						inputText = "";
						fullText = "";
						expressionLine = "The expression";
						resultLine = "contains an error!";
					} else {
						inputText = resultLine.substring(2);
					}
					resultShown = true;
					digitTyped = false;
					decimalTyped = false;
				}
			} else if (input.equals("C")) {
				clear();
				digitTyped = false;
				decimalTyped = false;
			} else {
				// After a result, an operator or function continues from it. The result is wrapped
				// in parentheses so the key applies to the whole value, e.g. result 4 then sqrt
				// gives input "sqrt(4)". alt is a mode key and is handled below. A digit key starts a
				// new expression, as the phone's digit keys do.
				if (resultShown && Character.isDigit(input.charAt(0))) {
					clear();
				}
				if (resultShown && !input.equals("alt")) {
					inputText = "(" + inputText + ")";
					// After an error inputText was empty, so the expression is cleared and the
					// pressed key is dropped.
					if (expressionLine.equals("The expression")) {
						clear();
					}
					if (resultShown) {
						// Function keys put their name before the parenthesised result and replace
						// the display with it, e.g. result 0.5 and sin give "sin(0.5)".
						if (input.equals("sin") || input.equals("cos")
								|| input.equals("tan") || input.equals("arcs")
								|| input.equals("arcc") || input.equals("arct")
								|| input.equals("exp") || input.equals("sqrt")
								|| input.equals("cbrt") || input.equals("log")
								|| input.equals("lg")) {

							fullText = "";
							expressionLine = "";
							scrollOffset = 0;
							resultLine = "";
							if (input.equals("sqrt")) {
								fullText = "\u007f" + inputText;
							} else if (input.equals("cbrt")) {
								fullText = "\u0081" + inputText;
							} else {
								fullText = input + inputText;
							}
							expressionLine = fullText;
							inputText = input + inputText;
							resultShown = false;
							resultLine = "";
							repaint();
							return;
						} else {
							// Other keys, such as operators, are appended after the parenthesised
							// result, e.g. result 4 and + give "(4)+". The display is then set to
							// inputText.
							inputText += input;
							appendToken(input);
						}
					}
					resultShown = false;
					expressionLine = inputText;
					fullText = inputText;
					resultLine = "";
					repaint();
					return;
				}

				if (input.equals(".")) {
					if (digitTyped && !decimalTyped) {
						decimalTyped = true;
						inputText += input;
						appendToken(input);
					}
				} else {
					if (input.equals("alt")) {
						alt = !alt;
						// Swapping baseImage and selectedImage shows the alternate key faces, and
						// keyLabel reads alt for the matching labels.
						int imgs = alt ? 1 : 0;
						baseImage = normalKeyImages[imgs];
						selectedImage = selectedKeyImages[imgs];
						repaint();
						return;
					} else {
						// A digit key continues the number; any other key ends it.
						digitTyped = Character.isDigit(input.charAt(0));
						decimalTyped = digitTyped && decimalTyped;
						inputText += input;
						appendToken(input);
					}
				}
			}
			repaint();
		}
		// A tall clip is used while focus is on the = key.
		if ((keyRow == 2) && (keyCol == 5)) {
			equalsHighlight = 1;
		} else {
			equalsHighlight = 0;
		}
		repaint();
	}

	/**
	 * Only fire releases trigger a repaint.
	 */
	protected final void keyReleased(int keyCode) {
		int gameAction = this.getGameAction(keyCode);
		if (gameAction == Canvas.FIRE) {
			repaint();
			return;
		}
	}

	/**
	 * Maps the focused cell to a label; row 2, column 4 is always alt. Without alt, columns 0 to 2
	 * of rows 2 to 4 are the digits 7-9, 4-6 and 1-3, and column 3 of those rows gives sqrt, 00
	 * and 0. In every other case the tables below apply, and a cell with no entry, such as row 3,
	 * column 5, gives the empty string.
	 */
	private String keyLabel() {
		String label = "";
		if ((keyCol == 4) && (keyRow == 2))
			return "alt";
		if (!(alt) && (keyCol < 3) && (keyRow > 1)) {
			String[] keys = new String[3];
			keys[0] = "789";
			keys[1] = "456";
			keys[2] = "123";
			// keyRow - 2 picks the row string and keyCol the character within it, e.g. row 3,
			// column 1 gives "5".
			label = String.valueOf(keys[keyRow - 2].charAt(keyCol));
		}
		else if ((!(alt)) && (keyCol == 3) && (keyRow > 1)) {
			String[] keys = new String[3];
			keys[0] = "sqrt";
			keys[1] = "00";
			keys[2] = "0";
			label = keys[keyRow - 2];
		}
		else {
			switch (keyRow) {
			case 0:
				switch (keyCol) {
				case 0:
					label = "rad";
					break;
				case 1:
					label = "deg";
					break;
				case 2:
					label = "bksp";
					break;
				case 3:
					label = "pi";
					break;
				case 4:
					label = "e";
					break;
				case 5:
					label = "C";
					break;
				}
				break;
			case 1:
				switch (keyCol) {
				case 0:
					label = "(";
					break;
				case 1:
					label = ")";
					break;
				case 2:
					label = "/";
					break;
				case 3:
					label = "*";
					break;
				case 4:
					label = "-";
					break;
				case 5:
					label = "+";
					break;
				}
				break;
			case 2:
				switch (keyCol) {
				case 0:
					label = "sin";
					break;
				case 1:
					label = "cos";
					break;
				case 2:
					label = "tan";
					break;
				case 3:
					label = "cbrt";
					break;
				case 4:
					label = "sqrt";
					break;
				case 5:
					label = "=";
					break;
				}
				break;
			case 3:
				switch (keyCol) {
				case 0:
					label = "arcs";
					break;
				case 1:
					label = "arcc";
					break;
				case 2:
					label = "arct";
					break;
				case 3:
					label = "^";
					break;
				case 4:
					label = "^2";
					break;
				}
				break;
			case 4:
				switch (keyCol) {
				case 0:
					label = "exp";
					break;
				case 1:
					label = "log";
					break;
				case 2:
					label = "lg";
					break;
				case 3:
					label = "!";
					break;
				case 4:
					label = ".";
					break;
				case 5:
					label = "menu";
					break;
				}
				break;
			default:
				break;
			}
		}
		return label;
	}

	/**
	 * Converts a tap to grid indices by counting the column and row starts that the point lies
	 * beyond, then presses the key under it.
	 */
	public final synchronized void pointerPressed(int x, int y) {
		int col = -1;
		int row = -1;
		// e.g. x = 100 on a 240-wide screen passes 4, 40 and 80 but not 118, so col is 2. A tap
		// left of every start leaves col at -1 and the column unchanged.
		for (int j = 0; j < 6; ++j) {
			if (x > colX[j])
				col++;
			else
				break;
		}
		if (col != -1)
			keyCol = col;
		for (int i = 0; i < 5; ++i) {
			if (y > rowY[i])
				row++;
			else
				break;
		}
		if (row != -1)
			keyRow = row;
		// The lower half of the = key maps to its row 2 index.
		if ((keyCol == 5) && (keyRow == 3))
			keyRow = 2;
		// The press goes through keyPressed with code -5, so it reaches the fire branch only if
		// getGameAction maps that code to FIRE.
		if ((row != -1) && (col != -1)) {
			keyPressed(-5);
			repaint();
		}
	}
}
