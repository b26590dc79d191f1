package mjo.order;

import java.awt.Color;

/**
 * Hands out series colours from a fixed cycle of distinct colours that stand out on white.
 */
public class ColorOrder implements ObjectOrder {
  private static final Color[] COLORS = { Color.red, Color.blue, new Color(0, 150, 0),
      Color.magenta, new Color(0, 150, 170), new Color(230, 120, 0), new Color(120, 0, 160),
      Color.black };

  /**
   * Index of the colour handed out next.
   */
  private int next = 0;

  public Object getNext() {
    Color c = COLORS[next];
    // Wraps after the eighth colour, so the ninth series is red again.
    next = (next + 1) % COLORS.length;
    return c;
  }

  public Color getNextColor() {
    return (Color) getNext();
  }

  /**
   * Steps back one, so the colour handed out last comes again.
   */
  public void takeBack() {
    // Adding the length before the modulo keeps the index non-negative: from 0 it goes to 7.
    next = (next + COLORS.length - 1) % COLORS.length;
  }
}
