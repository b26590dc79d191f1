/*
 * A line segment whose point test checks a small data-space box around the point, because a line
 * has no interior to contain anything. The box size comes from the plot's current axis ranges,
 * read on every call, so it follows zooming.
 */
package mjo.annotations;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;

public class StraightLine extends Line2D.Double implements Serializable {
  private final XYPlot plot; // necessary for contains

  public StraightLine(double xx1, double yy1, double xx2, double yy2, XYPlot p) {
    super(xx1, yy1, xx2, yy2);
    this.plot = p;
  }

  public StraightLine(Line2D line, XYPlot p) {
    this(line.getX1(), line.getY1(), line.getX2(), line.getY2(), p);
  }

  public boolean contains(double x, double y) {
    return this.contains(new Point2D.Double(x, y));
  }

  public boolean contains(Point2D p) {
    ValueAxis xa = this.plot.getDomainAxis();
    ValueAxis ya = this.plot.getRangeAxis();

    double x = p.getX();
    double y = p.getY();

    double l;
    double w;

    if (xa instanceof LogarithmicAxis) {
      Range r = xa.getRange();

      // On a log axis the box runs from the point divided to the point multiplied by the 50th root
      // of upper/lower; range 1 to 100 gives xd about 1.096, so x=10 spans about 9.12 to 10.96.
      double xd = Math.pow(r.getUpperBound() / r.getLowerBound(), 0.02);

      l = x / xd;
      w = x * xd - l;
    } else {
      // On a linear axis the box is one hundredth of the axis length, centred on the point; range
      // 0 to 200 gives width 2, so x=50 spans 49 to 51.
      double xd = xa.getRange().getLength() / 100.0;
      l = x - xd / 2.0;
      w = xd;
    }

    double t;
    double h;

    if (ya instanceof LogarithmicAxis) {
      Range r = ya.getRange();
      double yd = Math.pow(r.getUpperBound() / r.getLowerBound(), 0.02);

      t = y / yd;
      h = y * yd - t;
    } else {
      double yd = ya.getRange().getLength() / 100.0;
      t = y - yd / 2.0;
      h = yd;
    }

    // small box around the point, tested against the line
    Rectangle2D r = new Rectangle2D.Double(l, t, w, h);
    return this.intersects(r);
  }

}
