/*
 * Turns a rubber slider's position into a zoom factor for the chart, for either the vertical or
 * the horizontal axis. While the slider moves, stateChanged only reports the factor in the status
 * bar. On mouse release, the slider's last value sets the panel's zoom factor and that axis is
 * zoomed. The axis ranges captured just before the zoom are then registered as an undoable edit.
 */
package mjo.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mjo.components.RubberSilder;
import mjo.undo.OnceDoEdit;
import mjo.undo.ViewChangeEdit;

import org.jfree.data.Range;

/**
 * ラバースライダーによる、グラフの拡大縮小指定を担当します。
 *
 */
class Zoomer extends MouseAdapter implements ChangeListener,
        DomainAndRangeManageable {
    protected MjoGraph mg;
    /**
     * MANAGE_RANGE selects the vertical (range) slider and axis; any other value selects the
     * horizontal (domain) one.
     */
    protected int domainOrRange;
    protected static final DecimalFormat df =
            new DecimalFormat("0.0");

    Zoomer(MjoGraph graph, int manageDirection) {
        mg = graph;
        domainOrRange = manageDirection;
    }

    public void mouseReleased(MouseEvent e) {
        RubberSilder rs;
        if (domainOrRange == MANAGE_RANGE) {
            rs = mg.zsY;
        }
        else {
            rs = mg.zsX;
        }
        double factor = calc_factor(rs.getLastValue());
        mg.cPanel.setZoomInFactor(factor);
        // Both ranges are read before zooming so that the registered edit holds the view as it
        // was.
        Range xo = mg.mjoxyplot.getDomainAxis().getRange();
        Range yo = mg.mjoxyplot.getRangeAxis().getRange();
        if (domainOrRange == MANAGE_RANGE) {
            mg.cPanel.zoomInRange(0, 0);
        }
        else {
            mg.cPanel.zoomInDomain(0, 0);
        }
        OnceDoEdit ue = new ViewChangeEdit(xo, yo, mg.mjoxyplot);
        mg.undoer.register(ue);
    }

    public void stateChanged(ChangeEvent e) {
        RubberSilder rs;
        if (domainOrRange == MANAGE_RANGE) {
            rs = mg.zsY;
        }
        else {
            rs = mg.zsX;
        }
        double factor = calc_factor(rs.getValue());
        // A factor above 1 is reported as zoom out; otherwise the reciprocal is shown, so a factor
        // of 0.5 reads "Zoom in 2.0" and slider value 0 reads "Zoom in 1.0".
        if (factor > 1) {
            mg.status.setText("Zoom out " + df.format(factor));
        }
        else {
            mg.status.setText("Zoom in " + df.format(1.0 / factor));
        }
    }

    private double calc_factor(double val) {
        // Exponential mapping in which every 10 slider units double the factor: 10 gives 2, -10
        // gives 0.5, and 5 gives about 1.41.
        return Math.pow(2, val / 10.0);
    }
}
