package mjo.undo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

import mjo.core.MjoGraph;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;

/**
 * This class represents an undoable command for changing the
 * labels, colours, tick-label font and tick visibility of
 * both axes.
 *
 */

public class AxisLabelChangeEdit extends OnceDoEdit {
    /**
     * In every array below, index 0 is the domain axis and index 1 the range axis.
     */
    private final ValueAxis[] axes; // domain, range
    private final String[] labels;
    private final Color color;
    private final Font font;
    private final boolean tickLabels;
    private final boolean tickMarks;

    private final String[] oldLabels;
    private final Paint[] oldLabelPaints;
    private final Paint[] oldTickLabelPaints;
    private final Font[] oldFonts;
    private final boolean[] oldTickLabels;
    private final boolean[] oldTickMarks;

    /**
     * Constructor.
     * @param chart The chart whose axes change
     * @param mg    The frame of the chart
     * @param xLabel    The new domain axis label
     * @param yLabel    The new range axis label
     * @param c The new label and tick-label colour
     * @param f The new tick-label font
     * @param tickLabelsVisible Whether tick labels are shown
     * @param tickMarksVisible  Whether tick marks are shown
     */
    public AxisLabelChangeEdit(JFreeChart chart, MjoGraph mg, String xLabel,
            String yLabel, Color c, Font f, boolean tickLabelsVisible,
            boolean tickMarksVisible) {
        XYPlot plot = chart.getXYPlot();
        // The axes are captured now; do and undo act on these instances even if the plot later
        // gets other axes.
        axes = new ValueAxis[] { plot.getDomainAxis(), plot.getRangeAxis() };
        labels = new String[] { xLabel, yLabel };
        color = c;
        font = f;
        tickLabels = tickLabelsVisible;
        tickMarks = tickMarksVisible;
        oldLabels = new String[2];
        oldLabelPaints = new Paint[2];
        oldTickLabelPaints = new Paint[2];
        oldFonts = new Font[2];
        oldTickLabels = new boolean[2];
        oldTickMarks = new boolean[2];
        // The old state is read here, so the edit must be built before anything changes the axes.
        for (int i = 0; i < 2; i++) {
            oldLabels[i] = axes[i].getLabel();
            oldLabelPaints[i] = axes[i].getLabelPaint();
            oldTickLabelPaints[i] = axes[i].getTickLabelPaint();
            oldFonts[i] = axes[i].getTickLabelFont();
            oldTickLabels[i] = axes[i].isTickLabelsVisible();
            oldTickMarks[i] = axes[i].isTickMarksVisible();
        }
    }

    /**
     * The font for tick labels and the legend that goes with an axis label font: the same family
     * and style at five sixths of the size, so 12 points give 10.
     * @param f The axis label font
     * @return  The scaled font
     */
    public static Font getScaledFont(Font f) {
        return f.deriveFont(f.getSize2D() * 5f / 6f);
    }

    private static void set(ValueAxis a, String label, Paint labelPaint,
            Paint tickLabelPaint, Font tickLabelFont, boolean tickLabelsVisible,
            boolean tickMarksVisible) {
        // Each call changes one property of the axis, so the order of the calls does not matter.
        a.setLabel(label);
        a.setLabelPaint(labelPaint);
        a.setTickLabelPaint(tickLabelPaint);
        a.setTickLabelFont(tickLabelFont);
        a.setTickLabelsVisible(tickLabelsVisible);
        a.setTickMarksVisible(tickMarksVisible);
    }

    /** {@inheritDoc} */
    public void onceDo() {
        // Both axes get one colour for label and tick labels, and the same font and visibility.
        for (int i = 0; i < 2; i++) {
            set(axes[i], labels[i], color, color, font, tickLabels, tickMarks);
        }
    }

    /** {@inheritDoc} */
    public void onceUndo() {
        // Restores each axis on its own, including label and tick-label paints that may have
        // differed.
        for (int i = 0; i < 2; i++) {
            set(axes[i], oldLabels[i], oldLabelPaints[i], oldTickLabelPaints[i],
                    oldFonts[i], oldTickLabels[i], oldTickMarks[i]);
        }
    }

    public String getPresentationName() {
        return "change axis labels";
    }
}
