package mjo.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mjo.components.RubberSilder;
import mjo.undo.OnceDoEdit;
import mjo.undo.ViewChangeEdit;

import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.Range;

/**
 * ラバースライダーによる、グラフの表示位置の移動を担当します。
 *
 */
class Mover extends MouseAdapter implements ChangeListener,
        DomainAndRangeManageable {
    /**
     * Graph whose scroll sliders, plot, status bar and undo list this mover drives.
     */
    protected MjoGraph mg;
    /**
     * MANAGE_RANGE selects the vertical (range) slider and axis; any other value selects the
     * horizontal (domain) one.
     */
    protected int domainOrRange;
    protected static final DecimalFormat df =
            new DecimalFormat("0");

    Mover(MjoGraph graph, int manageDirection) {
        mg = graph;
        domainOrRange = manageDirection;
    }

    private RubberSilder slider() {
        return domainOrRange == MANAGE_RANGE ? mg.msY : mg.msX;
    }

    /**
     * The shift happens only on release, using the slider's last value.
     */
    public void mouseReleased(MouseEvent e) {
        double share = calc_share(slider().getLastValue());
        ValueAxis axis;
        if (domainOrRange == MANAGE_RANGE) {
            axis = mg.mjoxyplot.getRangeAxis();
        }
        else {
            axis = mg.mjoxyplot.getDomainAxis();
        }
        // Both ranges are taken before the shift, since the edit restores them on undo.
        Range xo = mg.mjoxyplot.getDomainAxis().getRange();
        Range yo = mg.mjoxyplot.getRangeAxis().getRange();
        Range r = axis.getRange();
        if (axis instanceof LogarithmicAxis) {
            // the same share of the log range, so the bounds stay positive
            double lower = Math.log10(r.getLowerBound());
            double upper = Math.log10(r.getUpperBound());
            // On 1..100 at share 0.5 the log bounds 0..2 move by 1, giving 10..1000.
            double shift = (upper - lower) * share;
            axis.setRange(Math.pow(10, lower + shift), Math.pow(10, upper + shift));
        }
        else {
            // A share of 0.5 on 0..10 gives 5..15.
            axis.setRange(Range.shift(r, r.getLength() * share));
        }
        OnceDoEdit ue = new ViewChangeEdit(xo, yo, mg.mjoxyplot);
        // Registered after the axis has already been changed.
        mg.undoer.register(ue);
    }

    public void stateChanged(ChangeEvent e) {
        // This only previews the share on the status line; the axis moves on release.
        double share = calc_share(slider().getValue());
        mg.status.setText("Move " + (domainOrRange == MANAGE_RANGE ? "Y" : "X") + " by "
                + df.format(share * 100) + "% of the view");
    }

    /**
     * A value of 10 gives 0.5; a value of -4 gives -0.2.
     */
    private double calc_share(double val) {
        // The slider runs from -10 to 10; its end moves the view by half its length.
        return val / 20.0;
    }
}
