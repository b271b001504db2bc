/*
 * Checks NumberFormatter.format at 8 digits: rounding up and down, keeping an exponent, and
 * returning non-numbers unchanged.
 */
package base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberFormatterTest {

  @Test
  public void roundsKeepsTheExponentAndLeavesNonNumbers() {
    assertEquals("0.5", NumberFormatter.format("0.49999999999999994", 8));
    assertEquals("-2", NumberFormatter.format("-2.0000000001", 8));
    assertEquals("1.5E-12", NumberFormatter.format("1.5000000000000002E-12", 8));
    assertEquals("null", NumberFormatter.format("null", 8));
    assertEquals("Infinity", NumberFormatter.format("Infinity", 8));
  }
}
