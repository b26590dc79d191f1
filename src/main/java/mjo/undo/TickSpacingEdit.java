package mjo.undo;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;

/**
 * This class represents an undoable command for tick spacing.
 *
 */

public class TickSpacingEdit extends OnceDoEdit {
    private final NumberAxis xa;
    private final NumberAxis ya;
    private final double newX;
    private final double newY;
    private final double oldX;
    private final double oldY;
    
    /**
     * Constructor.
     * @param xAxis The X target
     * @param yAxis The Y target
     * @param targetX The newly desired X size. Zero or less means automatic size.
     * @param targetY The newly desired Y size. Zero or less means automatic size.
     */
    public TickSpacingEdit(NumberAxis xAxis, NumberAxis yAxis, double targetX, double targetY) {
        xa = xAxis;
        ya = yAxis;
        // -1 stands for automatic selection at the time of capture, which undo treats as any value
        // of zero or less.
        if (xa.isAutoTickUnitSelection()) oldX = -1;
        else oldX = xa.getTickUnit().getSize();
        if (ya.isAutoTickUnitSelection()) oldY = -1;
        else oldY = ya.getTickUnit().getSize();
        newX = targetX;
        newY = targetY;
    }
    
    /** {@inheritDoc} */
    public void onceDo() {
        // Zero or less turns automatic tick units back on, so a manual size is dropped.
        if (newX <= 0) xa.setAutoTickUnitSelection(true);
        else xa.setTickUnit(new NumberTickUnit(newX));
        if (newY <= 0) ya.setAutoTickUnitSelection(true);
        else ya.setTickUnit(new NumberTickUnit(newY));
    }
    
    /** {@inheritDoc} */
    public void onceUndo() {
        // The old spacing is restored with the same rule, giving the automatic or manual state
        // that held before.
        if (oldX <= 0)  xa.setAutoTickUnitSelection(true);
        else xa.setTickUnit(new NumberTickUnit(oldX));
        if (oldY <= 0)  ya.setAutoTickUnitSelection(true);
        else ya.setTickUnit(new NumberTickUnit(oldY));
    }
    
    public String getPresentationName() {
        return "change tick spacings";
    }
}
