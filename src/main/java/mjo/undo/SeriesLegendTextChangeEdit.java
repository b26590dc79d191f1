package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.MjoXYPlot;

import org.jfree.chart.JFreeChart;

/**
 * This class represents an undoable command for changing series
 * legend text in a plot.
 *
 */

public class SeriesLegendTextChangeEdit extends SeriesAttributeChangeEdit {
    private final String[] olds;
    /** The name to assign the series. This string is final
     * and immutable.
     */
    private final String shin;
    private final JFreeChart jfc;   // nonnull
    
    /**
     * Constructor.
     * @param ch the chart to adjust
     * @param da The dataset for the index. Nonnull.
     * @param plot  The plot to adjust
     * @param l	The JList with the series indices. nonnull
     * @param selIndices Series to adjust;
     * will be adjusted +1 when stored.
     * @param text The new legend name. Nonnull. Stored immutably.
     */
    public SeriesLegendTextChangeEdit(JFreeChart ch, MjoDataset da,
            MjoXYPlot plot, JList l, int[] selIndices, String text) {
        super(da, plot, l, selIndices);
        jfc = ch;
        shin = text;
        olds = new String[indices.length];
        for (int i = 0; i < olds.length; i++) {
            // Old keys are cast to String, so the dataset's series keys must be strings.
            olds[i] = (String) da.getSeriesKey(indices[i] - 1);
        }
    }
    
    /** {@inheritDoc} */
    public void onceUndo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries mseries = targetDataset.getSeries(indices[i] - 1);
            // Undo gives each series back its own former name, while onceDo sets one shared name.
            mseries.setKey(olds[i]);
        }
        // The chart is redrawn because setKey alone changes no plot renderer state.
        jfc.fireChartChanged();
    }
    
    /** {@inheritDoc} */
    public void onceDo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries mseries = targetDataset.getSeries(indices[i] - 1);
            // All selected series get the same legend title.
            mseries.setKey(shin);
        }
        jfc.fireChartChanged();
    }
    
    public String getPresentationName() {
        return "change series legend title";
    }
}
