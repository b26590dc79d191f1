package mjo.undo;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;

/**
 * Object for supporting undo and redo in the chart, as described in {@link javax.swing.undo}.
 */
public class ViewChangeEdit extends OnceDoEdit {


    private final XYPlot xyplot;
    private final Range newX;
    private final Range newY;
    private final Range oldX;
    private final Range oldY;


    /**
     * The plot's current axis ranges become the old ones; the given ranges are the new ones.
     */
    public ViewChangeEdit(final XYPlot xy, final Range nx, final Range ny) {
        super();
        this.newX = nx;
        this.newY = ny;
        this.xyplot = xy;
        // In an XYPlot the range axis is vertical, so its range is kept as Y; the domain axis
        // gives X.
        ValueAxis va = this.xyplot.getRangeAxis();
        this.oldY = va.getRange();
        va = this.xyplot.getDomainAxis();
        this.oldX = va.getRange();
    }


    /**
     * The given ranges are the old ones; the plot's current axis ranges become the new ones.
     */
    public ViewChangeEdit(final Range ox, final Range oy, final XYPlot xy) {
        super(true);
        this.oldX = ox;
        this.oldY = oy;
        this.xyplot = xy;
        // Must run after the plot already shows the new view, since the current axes become the
        // redo target.
        ValueAxis va = this.xyplot.getRangeAxis();
        this.newY = va.getRange();
        va = this.xyplot.getDomainAxis();
        this.newX = va.getRange();
    }


    public ViewChangeEdit(final Range ox, final Range oy, final Range nx, final Range ny,
            final XYPlot xy) {
        super(true);
        this.xyplot = xy;
        this.oldX = ox;
        this.oldY = oy;
        this.newX = nx;
        this.newY = ny;
    }


    @Override
    public void onceDo() {
        // setRange also turns off auto-range, so the restored view stays fixed after redo or undo.
        ValueAxis va = this.xyplot.getRangeAxis();
        va.setRange(this.newY);
        va = this.xyplot.getDomainAxis();
        va.setRange(this.newX);
    }


    @Override
    public void onceUndo() {
        ValueAxis va = this.xyplot.getRangeAxis();
        // A null stored range makes setRange throw here.
        va.setRange(this.oldY);
        va = this.xyplot.getDomainAxis();
        va.setRange(this.oldX);

    }

    @Override
    public String getPresentationName() {
        return "change view port";
    }


}
