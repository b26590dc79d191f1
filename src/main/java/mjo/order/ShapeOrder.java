package mjo.order;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Hands out mark types in turn and builds their shapes. The types are numbered as in the mark
 * combo box: 0 circle, 1 square, 2 triangle-up, 3 diamond, 4 triangle-down, 5 star, 6 cross.
 */
public class ShapeOrder implements ObjectOrder {
  private static final int TYPE_COUNT = 7;

  /**
   * Mark type handed out next.
   */
  private int next = 0;

  public Object getNext() {
    // Boxed to fit getNext's Object return type.
    Integer type = Integer.valueOf(next);
    next = (next + 1) % TYPE_COUNT;
    return type;
  }

  public int getNextShapeType() {
    return ((Integer) getNext()).intValue();
  }

  /**
   * Steps back one, so the type handed out last comes again.
   */
  public void takeBack() {
    next = (next + TYPE_COUNT - 1) % TYPE_COUNT;
  }

  /**
   * Creates a mark centred on (0,0); size is its half-width.
   */
  public static Shape createShape(int type, float size) {
    float s = size;
    switch (type) {
      case 0:
        return new Ellipse2D.Float(-s, -s, 2 * s, 2 * s);
      case 1:
        return new Rectangle2D.Float(-s, -s, 2 * s, 2 * s);
      case 2:
        // Java2D y grows downward, so -s is the top and this triangle points up.
        return polygon(new float[] { 0, s, -s }, new float[] { -s, s, s });
      case 3:
        return polygon(new float[] { 0, s, 0, -s }, new float[] { -s, 0, s, 0 });
      case 4:
        // The apex is at +s, the bottom.
        return polygon(new float[] { -s, s, 0 }, new float[] { -s, -s, s });
      case 5: {
        // five points on the outer radius, alternating with five on an inner radius
        float[] xs = new float[10];
        float[] ys = new float[10];
        for (int i = 0; i < 10; i++) {
          // Even points lie on the outer radius s, odd ones on an inner radius of 0.4 s.
          double r = (i % 2 == 0) ? s : s * 0.4;
          // Steps of 36 degrees starting at -90, so point 0 points straight up.
          double angle = Math.PI * i / 5 - Math.PI / 2;
          xs[i] = (float) (r * Math.cos(angle));
          ys[i] = (float) (r * Math.sin(angle));
        }
        return polygon(xs, ys);
      }
      case 6: {
        // Each arm is 2s/3 wide: with s of 3, an arm spans -1..1.
        float t = s / 3;
        return polygon(new float[] { -t, t, t, s, s, t, t, -t, -t, -s, -s, -t },
            new float[] { -s, -s, -t, -t, t, t, s, s, t, t, -t, -t });
      }
      default:
        throw new IllegalArgumentException();
    }
  }

  /**
   * The arrays must be the same length and not empty.
   */
  private static Shape polygon(float[] xs, float[] ys) {
    GeneralPath p = new GeneralPath();
    p.moveTo(xs[0], ys[0]);
    for (int i = 1; i < xs.length; i++) {
      p.lineTo(xs[i], ys[i]);
    }
    p.closePath();
    return p;
  }

  /**
   * One shape of each type, in type order, for the mark combo box.
   */
  public static Shape[] getShapeList() {
    Shape[] shapes = new Shape[TYPE_COUNT];
    for (int i = 0; i < TYPE_COUNT; i++) {
      // A half-width of 4 gives marks 8 units across.
      shapes[i] = createShape(i, 4f);
    }
    return shapes;
  }
}
