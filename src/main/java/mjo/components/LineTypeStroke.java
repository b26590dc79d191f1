/*
 * A Stroke that delegates to a BasicStroke, rebuilt from a width and one of five line-type codes
 * whenever either of them changes. The dashed types use butt caps, miter joins and fixed dash
 * arrays in user-space units, so dash lengths do not grow with the width. The static makeStroke
 * returns the same BasicStroke without the wrapper.
 */
package mjo.components;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;

public class LineTypeStroke implements Stroke {
  public static final int SOLID = 0;

  public static final int DOTTED = 1;

  public static final int DASHED = 2;

  public static final int D3 = 3;

  public static final int D4 = 4;

  protected static float[] DASH_PATTERN = { 2.75f, 1.5f };

  protected static float[] DOT_PATTERN = { 1.25f, 1.25f };

  /**
   * With an odd length, on and off swap roles each cycle: 5 on, 1 off, 2 on, then 5 off, 1 on, 2
   * off.
   */
  protected static float[] D3_PATTERN = { 5f, 1f, 2f };
  
  protected static float[] D4_PATTERN = { 3f,1.25f,1.25f,2.25f };

  private BasicStroke stroke;

  private float width;

  private int type;

  public LineTypeStroke(float w, int lineType) {
    this.width = w;
    this.type = lineType;

    makeStroke();
  }

  public float getLineWidth() {
    return this.width;
  }

  public int getLineType() {
    return this.type;
  }

  /**
   * Takes an int, so fractional widths can only come from the constructor.
   */
  public void setLineWidth(int w) {
    this.width = w;
    makeStroke();
  }

  public void setLineType(int t) {
    this.type = t;
    makeStroke();
  }

  protected void makeStroke() {
    switch (this.type) {
      case SOLID:
        // Uses BasicStroke's default square caps and miter joins, unlike the butt caps of the
        // dashed types.
        this.stroke = new BasicStroke(this.width);
        break;

      case DOTTED: {
        this.stroke = new BasicStroke(this.width, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 10.0f, LineTypeStroke.DOT_PATTERN, 0.0f);
        break;
      }
      case DASHED: {
        this.stroke = new BasicStroke(this.width, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 10.0f, LineTypeStroke.DASH_PATTERN, 0.0f);
        break;
      }
      case D3: {
        this.stroke = new BasicStroke(this.width, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 10.0f, LineTypeStroke.D3_PATTERN, 0.0f);
        break;
      }
      case D4: {
        this.stroke = new BasicStroke(this.width, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 10.0f, LineTypeStroke.D4_PATTERN, 0.0f);
        break;
      }
      default:
        // Any code outside 0 to 4 throws, whether it comes from the constructor or a setter.
        throw new IllegalArgumentException();
    }
  }

  /**
   * Builds the same strokes as makeStroke() without creating a LineTypeStroke.
   */
  public static Stroke makeStroke(float lineWidth, int lineType) {
    switch (lineType) {
      case SOLID:
        return new BasicStroke(lineWidth);

      case DOTTED: {
        return new BasicStroke(lineWidth, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 10.0f, LineTypeStroke.DOT_PATTERN, 0.0f);
      }
      case DASHED: {
        return new BasicStroke(lineWidth, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 10.0f, LineTypeStroke.DASH_PATTERN, 0.0f);
      }
      case D3: {
        return new BasicStroke(lineWidth, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 10.0f, LineTypeStroke.D3_PATTERN, 0.0f);
      }
      case D4: {
        return new BasicStroke(lineWidth, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 10.0f, LineTypeStroke.D4_PATTERN, 0.0f);
      }
      default:
        throw new IllegalArgumentException();
    }

  }

  public Shape createStrokedShape(Shape p) {
    // Stroke declares only this method, so the wrapped BasicStroke does all the work.
    return this.stroke.createStrokedShape(p);
  }

}
