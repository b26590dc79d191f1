/*
 * Wraps an XYAnnotation in a chart entity whose hit area is its hotspot shape. A line hotspot is
 * returned as a StraightLine bound to the plot, so point tests get a small tolerance box instead
 * of needing an exact hit.
 */
package mjo.annotations;

import java.awt.Shape;
import java.awt.geom.Line2D;

import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.plot.XYPlot;

public class AnnotationEntity extends ChartEntity {
  private XYAnnotation annotation;
  /**
   * Handed to every StraightLine built in getArea, which reads this plot's axes to size the
   * tolerance.
   */
  private final XYPlot plot;
  public AnnotationEntity(XYAnnotation xyan, Shape hotspot) {
    this(xyan, hotspot, null);
  }
  public AnnotationEntity(XYAnnotation xyan, Shape hotspot, XYPlot p) {
    super(hotspot);
    this.annotation = xyan;
    this.plot = p;
  }

  public XYAnnotation getAnnotation() {
    return this.annotation;
  }

  // lines are wrapped so that hit tests allow a tolerance around them
  public Shape getArea() {
    Shape a = super.getArea();

    if (a instanceof Line2D) {
      return new StraightLine((Line2D) a, this.plot);
    } else {
      return a;
    }
  }
}
