package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.MjoXYPlot;

/**
 * This class represents an undoable command for changing series
 * mark check in a plot
 *
 */

public class SeriesMarkChangeEdit extends SeriesAttributeChangeEdit {
    private boolean[] hadMarks;	// length = indices.length
    private boolean hasMark;
    
    /**
     * Constructor.
     * @param da The dataset for the index. Nonnull.
     * @param plot  The plot to adjust
     * @param l	The JList with the series indices. nonnull
     * @param selIndices Series to adjust;
     * will be adjusted +1 when stored.
     * @param b The new check state on mark showing for the series
     */
    public SeriesMarkChangeEdit(MjoDataset da,
            MjoXYPlot plot, JList l, int[] selIndices, boolean b) {
        super(da, plot, l, selIndices);
        hasMark = b;
        hadMarks = new boolean[indices.length];
        for (int i = 0; i < indices.length; i++) {
            // The mark flag is captured per series because selected series may differ before the
            // change.
            hadMarks[i] = da.getSeries(indices[i] - 1).hasMark();
        }
    }
    /** {@inheritDoc} */
    public void onceUndo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries mseries = targetDataset.getSeries(indices[i] - 1);
            mseries.setMark(hadMarks[i]);
            // Both model and plot renderer are updated together to keep them consistent.
            targetPlot.setMark(indices[i] - 1, hadMarks[i]);
        }
    }
    /** {@inheritDoc} */
    public void onceDo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries mseries = targetDataset.getSeries(indices[i] - 1);
            mseries.setMark(hasMark);
            // The same pairing is needed when the new mark state is applied.
            targetPlot.setMark(indices[i] - 1, hasMark);
        }
    }
    public String getPresentationName() {
        return "toggle series mark check";
    }
}
