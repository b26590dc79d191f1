/*
 * A borderless text field laid over the chart panel for typing a label. Enter moves focus to the
 * panel, and losing focus turns any non-empty text into an equation annotation at the field's
 * spot, then removes the field. Screen positions become data coordinates through the plot's axes
 * and the panel's screen data area.
 */
package mjo.annotations;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JTextField;

import mjo.components.equation.EquationDrawer;
import mjo.core.FloatLegendChart;
import mjo.core.MjoChartPanel;

import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.TextAnchor;

public class TextAnnotationEditField extends JTextField implements
    ActionListener, FocusListener {

  private final MjoChartPanel parent;

  public static final Font DEFAULT_FONT = new Font("SansSerif", Font.PLAIN, 16);

  public TextAnnotationEditField(MjoChartPanel parent_) {

    this.parent = parent_;
    this.setBorder(null);
    this.setFont(DEFAULT_FONT);

    this.addActionListener(this);
    this.addFocusListener(this);
  }

  public void setBoundsYCenter(int x, int yCenter, int w, int h) {
    this.setBounds(x, yCenter - h / 2, w, h);
  }

  public void actionPerformed(ActionEvent ae) {
    // Moving focus away fires focusLost, which builds the annotation, so Enter needs nothing else.
    this.parent.grabFocus();
  }

  public void focusLost(FocusEvent fe) {
    this.makeAnnotation();
  }

  public void focusGained(FocusEvent fe) {

  }

  // turns the entered text into an annotation and removes this field
  protected void makeAnnotation() {
    String anText = this.getText();
    if (!anText.equals("")) {

      FloatLegendChart chart = (FloatLegendChart) this.parent.getChart();
      XYPlot plot = chart.getXYPlot();

      // restore 2pixels shift to middle
      double halfShift = this.getHeight() / 2 - 2;

      Point p = this.getLocation();
      Dimension size = this.getPreferredSize();

      // Scales the preferred width by EquationDrawer.effectiveLength over the raw character count,
      // so the hit box follows the rendered width rather than the typed characters.
      size.setSize(size.getWidth() * EquationDrawer.effectiveLength(anText)
          / anText.length(), size.getHeight());

      double x = plot.getDomainAxis().java2DToValue(p.getX(),
          this.parent.getScreenDataArea(), plot.getDomainAxisEdge());
      double xx = plot.getDomainAxis().java2DToValue(p.getX() + size.getWidth(),
          this.parent.getScreenDataArea(), plot.getDomainAxisEdge());
      double y = plot.getRangeAxis().java2DToValue(p.getY() + halfShift,
          this.parent.getScreenDataArea(), plot.getRangeAxisEdge());
      double yNotHalf = plot.getRangeAxis().java2DToValue(p.getY() - halfShift,
          this.parent.getScreenDataArea(), plot.getRangeAxisEdge());
      double yy = plot.getRangeAxis().java2DToValue(p.getY() + size.getHeight(),
          this.parent.getScreenDataArea(), plot.getRangeAxisEdge());

      // On a range axis that is not inverted, a larger screen y gives a smaller value. That makes
      // yy the bottom edge and yNotHalf - yy a positive height.
      Rectangle2D bounds = new Rectangle2D.Double(x, yy, xx - x, yNotHalf - yy);

      XYTextAnnotation an = new XYEquationAnnotation(anText, x, y);

      an.setTextAnchor(TextAnchor.HALF_ASCENT_LEFT);

      an.setFont(DEFAULT_FONT);

      // The entity gets the data-space bounds, not screen pixels, as its hotspot.
      this.parent.registerAddingAnnotation(an, new AnnotationEntity(an, bounds));
    }
    // This also runs for empty text, so the field is discarded either way.
    this.parent.remove(this);

  }
}
