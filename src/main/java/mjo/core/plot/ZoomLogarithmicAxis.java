package mjo.core.plot;

import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.data.Range;

/**
 * A logarithmic axis that the zoom sliders and Fit can zoom: resizing works in log space, so both
 * bounds stay positive.
 */
public class ZoomLogarithmicAxis extends LogarithmicAxis {

  public ZoomLogarithmicAxis() {
    // The axis has no label.
    super(null);
  }

  /**
   * Scales the range about its centre in log space: 1..10000 at 0.5 gives 10..1000. A percent of
   * zero or less turns auto range on, as in ValueAxis.
   */
  public void resizeRange(double percent) {
    if (percent <= 0.0) {
      setAutoRange(true);
      return;
    }
    Range r = getRange();
    // Both bounds must be positive; log10 of zero is negative infinity, and of a negative number
    // NaN.
    double lower = Math.log10(r.getLowerBound());
    double upper = Math.log10(r.getUpperBound());
    double center = (lower + upper) / 2;
    double halfLength = (upper - lower) * percent / 2;
    setRange(new Range(Math.pow(10, center - halfLength), Math.pow(10, center + halfLength)));
  }
}
