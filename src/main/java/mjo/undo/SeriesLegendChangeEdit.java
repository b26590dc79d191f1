package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.MjoXYPlot;

import org.jfree.chart.JFreeChart;

/**
 * This class represents an undoable command for changing series
 * legend check state in a plot.
 *
 */

public class SeriesLegendChangeEdit extends SeriesAttributeChangeEdit {
    private final boolean[] hadLegends;	// length = indices.length
    private final boolean hasLegend;
    private final JFreeChart jfc;	// nonnull
    
    /**
     * Constructor.
     * @param ch The chart being adjusted. Nonnull.
     * @param da The dataset for the index. Nonnull.
     * @param plot  The plot to adjust
     * @param l	The JList with the series indices. nonnull
     * @param selIndices Series to adjust;
     * will be adjusted +1 when stored.
     * @param b The new legend state
     */
    public SeriesLegendChangeEdit(JFreeChart ch, MjoDataset da,
            MjoXYPlot plot, JList l, int[] selIndices, boolean b) {
        super(da, plot, l, selIndices);
        jfc = ch;
        hasLegend = b;
        hadLegends = new boolean[indices.length];
        for (int i = 0; i < indices.length; i++) {
            // The old legend flags line up with indices, and the -1 maps each one back to its
            // series number.
            hadLegends[i] = da.getSeries(indices[i] - 1).isLegendShown();
        }
    }
    
    /** {@inheritDoc} */
    public void onceUndo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries mseries = targetDataset.getSeries(indices[i] - 1);
            mseries.setLegendShown(hadLegends[i]);
        }
        // The chart is redrawn by hand because the change is made on the series directly, not
        // through the plot.
        jfc.fireChartChanged();
    }
    
    /** {@inheritDoc} */
    public void onceDo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries mseries = targetDataset.getSeries(indices[i] - 1);
            mseries.setLegendShown(hasLegend);
        }
        // The redraw is needed here too, or the legend would stay stale until the next repaint.
        jfc.fireChartChanged();
    }
    
    public String getPresentationName() {
        return "toggle series legend check";
    }
}
