package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.MjoXYPlot;

/**
 * This class represents an undoable command for changing series
 * line check state.
 *
 */

public class SeriesLineChangeEdit extends SeriesAttributeChangeEdit {
    private boolean[] hadLines;	// length = indices.length
    private boolean hasLine;
    
    /**
     * Constructor.
     * @param da The dataset for the index. Nonnull.
     * @param plot  The plot to adjust
     * @param l	The JList with the series indices. nonnull
     * @param selIndices Series to adjust;
     * will be adjusted +1 when stored.
     * @param b The new check state for the lines
     */
    public SeriesLineChangeEdit(MjoDataset da, MjoXYPlot plot, JList l,
            int[] selIndices, boolean b) {
        super(da, plot, l, selIndices);
        hasLine = b;
        hadLines = new boolean[indices.length];
        for (int i = 0; i < indices.length; i++) {
            // The old line flags are taken per selected series so that undo can restore mixed
            // states.
            hadLines[i] = da.getSeries(indices[i] - 1).hasLine();
        }
    }
    /** {@inheritDoc} */
    public void onceUndo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries mseries = targetDataset.getSeries(indices[i] - 1);
            mseries.setLine(hadLines[i]);
            // Both the series and the plot renderer are set, so the flag stays in step with the
            // display.
            targetPlot.setLine(indices[i] - 1, hadLines[i]);
        }
    }
    /** {@inheritDoc} */
    public void onceDo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries mseries = targetDataset.getSeries(indices[i] - 1);
            mseries.setLine(hasLine);
            // The new flag is applied to both in the same pairing.
            targetPlot.setLine(indices[i] - 1, hasLine);
        }
    }
    public String getPresentationName() {
        return "toggle series line check";
    }
}
