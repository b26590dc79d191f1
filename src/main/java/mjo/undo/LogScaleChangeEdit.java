package mjo.undo;

import javax.swing.JCheckBox;
import javax.swing.undo.CannotRedoException;

import mjo.core.plot.MjoXYPlot;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.Range;

/**
 * This class represents an undoable command for changing axis
 * logarithmic scale.
 *
 */

public class LogScaleChangeEdit extends OnceDoEdit {
    private final MjoXYPlot xyplot; // nonnull
    private final JCheckBox check;  // nonnull
    private final boolean forRange;
    private final ValueAxis newOne; // nonnull
    private final ValueAxis oldOne; // nonnull
    private final Range oldRange;   // nonnull
    
    /**
     * Constructor.
     * @param xy    The plot which will have an altered range
     * @param va    The replacement axis
     * @param r When true, the range axis will be altered.
     * When false, the domain axis will be changed.
     * @param c   The checkbox that will be toggled
     * 
     * @see MjoXYPlot#setRangeAxis(ValueAxis)
     * @see MjoXYPlot#toggleLogY()
     * @see MjoXYPlot#toggleLogX()
     */
    public LogScaleChangeEdit(MjoXYPlot xy, ValueAxis va,
            boolean r, JCheckBox c) {
        xyplot = xy;
        newOne = va;
        check = c;
        forRange = r;
        // The displaced axis and its range are captured here, before onceDo runs, so undo can put
        // back that exact axis object and its extent.
        if (r) oldOne = xy.getRangeAxis();
        else oldOne = xy.getDomainAxis();
        // The range is copied out now because the axis may be rescaled while it is off the plot or
        // after it returns.
        oldRange = oldOne.getRange();
    }
    
    /** {@inheritDoc} */
    public void onceDo() {
        if (forRange) {
            xyplot.setRangeAxis(newOne);
            xyplot.toggleLogY();
        } else {
            xyplot.setDomainAxis(newOne);
            xyplot.toggleLogX();
        }
    }
    
    /** {@inheritDoc} */
    public void redo() throws CannotRedoException {
        // Redo flips the checkbox but the first do does not, since the user's own click has
        // already toggled it.
        super.redo();
        check.setSelected(!check.isSelected());
    }
    
    /** {@inheritDoc} */
    public void onceUndo() {
        if (forRange) {
            xyplot.setRangeAxis(oldOne);
            xyplot.toggleLogY();
        } else {
            xyplot.setDomainAxis(oldOne);
            xyplot.toggleLogX();
        }
        // Reapplying the saved range after the axis is back on the plot restores the view the user
        // had before the toggle.
        oldOne.setRange(oldRange);
        // Every undo flips the checkbox so it tracks the log state shown on the plot.
        check.setSelected(!check.isSelected());
    }
    
    public String getPresentationName() {
        return "toggle logarithmic scale";
    }
}
