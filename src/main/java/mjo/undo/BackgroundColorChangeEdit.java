package mjo.undo;

import java.awt.Color;
import java.awt.Paint;

import javax.swing.JSlider;

import mjo.components.ColorMonitor;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

/**
 * This class represents an undoable command for changing the
 * plot area colour, the grid and outline colour and the
 * background image alpha, as the colour monitors and the
 * alpha slider show them.
 *
 */

public class BackgroundColorChangeEdit extends OnceDoEdit {
    private final XYPlot plot;  // nonnull
    private final ColorMonitor gridMonitor; // nonnull
    private final ColorMonitor plotMonitor; // nonnull
    private final JSlider alphaSlider;  // nonnull
    private final Color newBackground, newGrid;
    private final float newAlpha;
    private final Paint oldBackground, oldDomainGrid, oldRangeGrid, oldOutline;
    private final float oldAlpha;

    /**
     * Constructor.
     * @param chart The chart whose plot changes
     * @param grid  The monitor of the grid and outline colour
     * @param plotColor The monitor of the plot area colour
     * @param bgAlphaSlider The slider of the background image alpha, 0 to 100
     */
    public BackgroundColorChangeEdit(JFreeChart chart, ColorMonitor grid,
            ColorMonitor plotColor, JSlider bgAlphaSlider) {
        plot = chart.getXYPlot();
        gridMonitor = grid;
        plotMonitor = plotColor;
        alphaSlider = bgAlphaSlider;
        newBackground = plotColor.getColor();
        newGrid = grid.getColor();
        // The slider runs 0 to 100 and the plot takes 0.0 to 1.0, so a value of 75 becomes an
        // alpha of 0.75.
        newAlpha = bgAlphaSlider.getValue() / 100.0f;
        // The old state is read when the edit is built, so the edit has to be built before the
        // plot is changed.
        oldBackground = plot.getBackgroundPaint();
        oldDomainGrid = plot.getDomainGridlinePaint();
        oldRangeGrid = plot.getRangeGridlinePaint();
        oldOutline = plot.getOutlinePaint();
        oldAlpha = plot.getBackgroundImageAlpha();
    }

    /** {@inheritDoc} */
    public void onceDo() {
        plot.setBackgroundPaint(newBackground);
        plot.setDomainGridlinePaint(newGrid);
        plot.setRangeGridlinePaint(newGrid);
        // The outline takes the grid colour too, so one monitor covers gridlines and outline.
        plot.setOutlinePaint(newGrid);
        plot.setBackgroundImageAlpha(newAlpha);
    }

    /** {@inheritDoc} */
    public void onceUndo() {
        plot.setBackgroundPaint(oldBackground);
        plot.setDomainGridlinePaint(oldDomainGrid);
        plot.setRangeGridlinePaint(oldRangeGrid);
        plot.setOutlinePaint(oldOutline);
        plot.setBackgroundImageAlpha(oldAlpha);
        // the dialog shows what the plot shows
        plotMonitor.setColor((Color) oldBackground);
        // The grid monitor is reset from the outline paint, because a do sets the outline and both
        // gridlines to one colour.
        gridMonitor.setColor((Color) oldOutline);
        // The cast truncates, so an alpha of 0.5 shows as 50, and a float just under a whole
        // percent drops by one.
        alphaSlider.setValue((int) (oldAlpha * 100.0f));
    }

    public String getPresentationName() {
        return "change background colors";
    }
}
