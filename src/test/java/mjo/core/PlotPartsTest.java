/*
 * Checks chart parts without a window: each test either builds a chart from one small data file
 * through FloatLegendChart.createMjoChart or makes an axis directly. It then draws on an
 * off-screen image and inspects axis bounds, legend blocks, pixel colours or entity hits. The
 * chart and draw helpers share this setup; drawing first is what gives the legend its layout
 * before it is measured.
 */
package mjo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import mjo.annotations.AnnotationEntity;
import mjo.annotations.RemovableEntityCollection;
import mjo.components.equation.EquationDrawer;
import mjo.core.data.MjoDataset;
import mjo.core.plot.TickClippedNumberAxis;
import mjo.core.plot.ZoomLogarithmicAxis;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.block.BlockContainer;
import org.jfree.chart.block.LabelBlock;
import org.jfree.chart.block.RectangleConstraint;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.Range;
import org.jfree.ui.RectangleEdge;
import org.junit.Test;

public class PlotPartsTest extends GraphTestBase {

    /**
     * Builds a one-series dataset from the given text, written to d.dat, and wraps it in the chart
     * the application itself uses.
     */
    private JFreeChart chart(String data) throws Exception {
        MjoDataset ds = new MjoDataset();
        ds.addSeries(write("d.dat", data));
        return FloatLegendChart.createMjoChart(ds);
    }

    /**
     * Paints the whole chart into a 400 by 400 image and returns its graphics, so callers measure
     * text with the same font metrics the layout used.
     */
    private static Graphics2D draw(JFreeChart chart) {
        Graphics2D g2 = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).createGraphics();
        chart.draw(g2, new Rectangle2D.Double(0, 0, 400, 400));
        return g2;
    }

    @Test
    public void logAxisZoomsInLogSpace() throws Exception {
        XYPlot plot = chart("1 1\n10000 2\n").getXYPlot();
        ZoomLogarithmicAxis axis = new ZoomLogarithmicAxis();
        plot.setDomainAxis(axis);
        axis.setRange(1, 10000);
        // In log10 terms 1..10000 is 0..4, with centre 2 and half width 2; a factor of 0.5 gives
        // 1..3, that is 10..1000.
        plot.zoomDomainAxes(0.5, null, null);
        assertEquals(10, axis.getLowerBound(), 1e-9);
        assertEquals(1000, axis.getUpperBound(), 1e-9);
        // Starting from log10 1..3, with centre 2 and half width 1, a factor of 4 gives -2..6,
        // that is 0.01..1e6, so the lower bound stays positive.
        plot.zoomDomainAxes(4, null, null);
        assertEquals(0.01, axis.getLowerBound(), 1e-12);
        assertEquals(1e6, axis.getUpperBound(), 1e-6);
    }

    @Test
    public void legendMeasuresAndDrawsEquationLabels() throws Exception {
        JFreeChart chart = chart("1 1\n2 2\n");
        ((MjoDataset) chart.getXYPlot().getDataset()).getSeries(0).setKey("x_1^2");
        LegendTitle legend = chart.getLegend();
        legend.setItemFont(new Font("SansSerif", Font.PLAIN, 20));
        Graphics2D g2 = draw(chart);
        // The path goes through the first legend item, its inner container, and block 1 of that
        // container, which is the text label.
        BlockContainer item = (BlockContainer) legend.getItemContainer().getBlocks().get(0);
        LabelBlock label = (LabelBlock) ((BlockContainer) item.getBlocks().get(0)).getBlocks().get(1);
        assertEquals(20, label.getFont().getSize());
        // The label's own arrange gives its width with equation drawing; a plain LabelBlock with
        // the same text, font and padding is the baseline.
        double equationWidth = label.arrange(g2, RectangleConstraint.NONE).getWidth();
        LabelBlock plain = new LabelBlock("x_1^2", label.getFont());
        plain.setPadding(label.getPadding());
        // the markers are not drawn, so three of five characters are measured
        assertTrue(equationWidth < plain.arrange(g2, RectangleConstraint.NONE).getWidth() * 0.8);
        // an empty legend text has no width
        assertEquals(0, EquationDrawer.calculateDimensions("", g2).getWidth(), 0);
    }

    @Test
    public void tickMarksStayOffTheFrame() {
        // Ticks at 0, 5 and 10 over the data area x 50..150 fall at x 50, 100 and 150; with labels
        // and the axis line hidden, only tick marks can darken pixels.
        TickClippedNumberAxis axis = new TickClippedNumberAxis();
        axis.setRange(new Range(0, 10));
        axis.setTickUnit(new NumberTickUnit(5));
        axis.setTickLabelsVisible(false);
        axis.setAxisLineVisible(false);
        axis.setTickMarkInsideLength(5f);
        axis.setTickMarkPaint(Color.black);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, 200, 200);
        Rectangle2D dataArea = new Rectangle2D.Double(50, 50, 100, 100);
        axis.draw(g2, 150, new Rectangle2D.Double(0, 0, 200, 200), dataArea, RectangleEdge.BOTTOM,
                null);
        // Row 147 lies within the five-pixel inward tick that rises from the axis at y 150, so
        // black there means a tick was drawn and white means none.
        assertEquals(0, image.getRGB(100, 147) & 0xffffff); // 5, in the middle
        assertEquals(0xffffff, image.getRGB(50, 147) & 0xffffff); // 0, on the left frame
        assertEquals(0xffffff, image.getRGB(149, 147) & 0xffffff); // 10, on the right frame
        assertEquals(0xffffff, image.getRGB(150, 147) & 0xffffff);
    }

    @Test
    public void entitiesAreHitLastAddedFirstAndRemoved() throws Exception {
        FloatLegendChart chart = (FloatLegendChart) chart("0 0\n100 100\n");
        XYPlot plot = chart.getXYPlot();
        // Fixed 0..100 ranges keep the entity hit tests below independent of the auto range.
        plot.getDomainAxis().setRange(0, 100);
        plot.getRangeAxis().setRange(0, 100);
        RemovableEntityCollection ec = chart.getEntityCollection();
        XYLineAnnotation an = new XYLineAnnotation(0, 0, 10, 10);
        // Only the line entity is given the plot.
        AnnotationEntity line = new AnnotationEntity(an, new Line2D.Double(0, 0, 10, 10), plot);
        AnnotationEntity box = new AnnotationEntity(an, new Rectangle2D.Double(4, 4, 4, 4));
        ec.add(line);
        ec.add(box);
        // (5, 5.4) is inside the box 4..8 and also 0.4 from the line y = x; the box, added last,
        // is returned first.
        assertSame(box, ec.getEntity(5, 5.4));
        ec.remove(box);
        // a line is hit within a hundredth of each axis range
        assertSame(line, ec.getEntity(5, 5.4));
        // (5, 7) is 2 from the line, beyond 1, a hundredth of the 0..100 range, so nothing is hit.
        assertNull(ec.getEntity(5, 7));
        ec.remove(line);
        // Once both entities are removed, even a point exactly on the line hits nothing.
        assertNull(ec.getEntity(5, 5));
    }
}
