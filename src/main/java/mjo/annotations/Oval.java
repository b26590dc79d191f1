/*
 * An Ellipse2D.Double built from its top-left corner, width and height, and declared Serializable.
 */
package mjo.annotations;

import java.awt.geom.Ellipse2D;
import java.io.Serializable;

public class Oval extends Ellipse2D.Double implements Serializable {

  protected static final double deltaSq = 1.0;

  public Oval(double xx, double yy, double w, double h) {
    super(xx, yy, w, h);
  }
}
