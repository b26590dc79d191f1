package mjo.core.plot;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueTick;
import org.jfree.ui.RectangleEdge;

/**
 * A linear axis that draws a tick mark only where it falls strictly inside the data area, so no
 * mark lands on the plot's frame. Tick labels are drawn as by NumberAxis.
 */
public class TickClippedNumberAxis extends NumberAxis {
  /**
   * True while NumberAxis draws the labels, so that it draws no tick marks itself.
   */
  private transient boolean drawingLabelsOnly = false;

  public TickClippedNumberAxis() {
    super();
  }

  public TickClippedNumberAxis(String label) {
    super(label);
  }

  /**
   * False while the flag is set, which keeps NumberAxis from drawing its own marks.
   */
  public boolean isTickMarksVisible() {
    return !this.drawingLabelsOnly && super.isTickMarksVisible();
  }

  protected AxisState drawTickMarksAndLabels(Graphics2D g2, double cursor, Rectangle2D plotArea,
      Rectangle2D dataArea, RectangleEdge edge) {
    AxisState state;
    // Reset in finally, so an exception while drawing labels still leaves tick marks visible
    // afterwards.
    this.drawingLabelsOnly = true;
    try {
      state = super.drawTickMarksAndLabels(g2, cursor, plotArea, dataArea, edge);
    } finally {
      this.drawingLabelsOnly = false;
    }
    // Read after the flag is cleared, so this reflects the axis setting.
    if (!isTickMarksVisible()) {
      return state;
    }
    double ol = getTickMarkOutsideLength();
    double il = getTickMarkInsideLength();
    g2.setStroke(getTickMarkStroke());
    g2.setPaint(getTickMarkPaint());
    boolean vertical = RectangleEdge.isLeftOrRight(edge);
    double min = vertical ? dataArea.getMinY() : dataArea.getMinX();
    double max = vertical ? dataArea.getMaxY() : dataArea.getMaxX();
    Iterator iterator = state.getTicks().iterator();
    while (iterator.hasNext()) {
      ValueTick tick = (ValueTick) iterator.next();
      double xx = valueToJava2D(tick.getValue(), dataArea, edge);
      // Marks on either edge of the data area, or beyond it, are skipped.
      if (xx <= min || xx >= max) {
        continue;
      }
      if (edge == RectangleEdge.LEFT) {
        g2.draw(new Line2D.Double(cursor - ol, xx, cursor + il, xx));
      } else if (edge == RectangleEdge.RIGHT) {
        // On RIGHT and on the bottom edge, outside lies toward larger coordinates, so the signs
        // flip.
        g2.draw(new Line2D.Double(cursor + ol, xx, cursor - il, xx));
      } else if (edge == RectangleEdge.TOP) {
        g2.draw(new Line2D.Double(xx, cursor - ol, xx, cursor + il));
      } else {
        g2.draw(new Line2D.Double(xx, cursor + ol, xx, cursor - il));
      }
    }
    return state;
  }
}
