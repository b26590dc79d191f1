package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.MjoXYPlot;

import org.jfree.chart.JFreeChart;

/**
 * This class represents an undoable command for changing series
 * displayed state in a plot.
 *
 */

public class SeriesHiddenChangeEdit extends SeriesAttributeChangeEdit {
    /**
     * Covers every series, not only the selected ones, since the edit can change the unselected
     * series too.
     */
    private final boolean[] wasHidden;	// length = DS. count
    private final boolean[] isHidden;
    private final JFreeChart jfc;	// nonnull
    
    /**
     * Constructor.
     * @param ch The chart being adjusted. Nonnull.
     * @param da The dataset for the index. Nonnull.
     * @param plot  The plot to adjust
     * @param l	The JList with the series indices. nonnull
     * @param selIndices Series to adjust as typically given
     * by a JList, in ascending order.
     * @param hide When true, items will be made invisible
     * (if not already invisible)
     * @param targetIsThisSeries When true, series not selected keep
     * their current state. When false, series not selected
     * get the opposite state.
     */
    public SeriesHiddenChangeEdit(JFreeChart ch, MjoDataset da,
            MjoXYPlot plot, JList l, int[] selIndices,
            boolean hide, boolean targetIsThisSeries) {
        super(da, plot, l, selIndices);
        MjoXYSeries mseries;
        jfc = ch;
        // Built from the raw selIndices, not the +1 indices, so the loops compare series numbers
        // directly.
        isHidden = new boolean[da.getSeriesCount()];
        int j = 0;
        int i;
        if (targetIsThisSeries) {
            for (i = 0; i < isHidden.length; i++) {
                // The walk through selIndices assumes they ascend. For 4 series with selection
                // {1,3}, j advances at i=1 and i=3 only. An unsorted array would skip entries.
                if ((j < selIndices.length) && (i == selIndices[j])) {
                    j++;
                    isHidden[i] = hide;
                } else {
                    mseries = da.getSeries(i);
                    // With targetIsThisSeries, an unselected series keeps its current visibility.
                    isHidden[i] = !mseries.isDisplayed();
                }
            }
        } else {	// all other series get the opposite state
            for (i = 0; i < isHidden.length; i++) {
                if ((j < selIndices.length) && (i == selIndices[j])) {
                    j++;
                    isHidden[i] = hide;
                } else {
                    // Otherwise an unselected series gets the opposite of hide, for example
                    // showing only the selection.
                    isHidden[i] = !hide;
                }
            }
        }
        
        // now record the current states
        wasHidden = new boolean[targetDataset.getSeriesCount()];
        for (i = 0; i < wasHidden.length; i++) {
            // Taken after isHidden is computed but before any change, so it holds the state before
            // the edit.
            wasHidden[i] = !targetDataset.getSeries(i).isDisplayed();
        }
    }
    
    /** {@inheritDoc} */
    public void onceUndo() {
        MjoXYSeries mseries;
        // The loop uses the live series count, so it relies on the count matching the arrays built
        // in the constructor.
        for (int i = 0; i < targetDataset.getSeriesCount(); i++) {
            mseries = targetDataset.getSeries(i);
            mseries.setDisplayed(!wasHidden[i]);
        }
        jfc.fireChartChanged();
    }
    
    /** {@inheritDoc} */
    public void onceDo() {
        MjoXYSeries mseries;
        for (int i = 0; i < targetDataset.getSeriesCount(); i++) {
            mseries = targetDataset.getSeries(i);
            mseries.setDisplayed(!isHidden[i]);
        }
        jfc.fireChartChanged();
    }
    
    public String getPresentationName() {
        return "toggle series displayed state";
    }
}
