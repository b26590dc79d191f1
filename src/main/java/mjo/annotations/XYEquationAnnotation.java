/*
 * Makes a text annotation draw through EquationDrawer. draw maps the annotation's data x and y to
 * Java2D points in the data area, sets the annotation's font and paint on g2, and then hands the
 * text, text anchor and rotation angle to EquationDrawer.
 */
package mjo.annotations;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import mjo.components.equation.EquationDrawer;

import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/**
 * A text annotation whose text may hold equation markup, drawn with EquationDrawer at its data
 * point.
 */
public class XYEquationAnnotation extends XYTextAnnotation {

  public XYEquationAnnotation(String text, double x, double y) {
    super(text, x, y);
  }

  public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis,
      ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info) {
    // Each axis edge comes from the plot's axis location combined with its orientation, so the
    // mapping follows the plot's layout.
    float anchorX = (float) domainAxis.valueToJava2D(getX(), dataArea,
        Plot.resolveDomainAxisLocation(plot.getDomainAxisLocation(), plot.getOrientation()));
    float anchorY = (float) rangeAxis.valueToJava2D(getY(), dataArea,
        Plot.resolveRangeAxisLocation(plot.getRangeAxisLocation(), plot.getOrientation()));
    g2.setFont(getFont());
    g2.setPaint(getPaint());
    EquationDrawer.drawRotatedString(getText(), g2, anchorX, anchorY, getTextAnchor(),
        getRotationAngle());
  }
}
