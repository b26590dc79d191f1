package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.MjoXYPlot;

/**
 * This class represents an undoable command for changing series
 * line and mark size in a plot
 *
 */

public class SeriesSizeChangeEdit extends SeriesAttributeChangeEdit {
    private final float[] oldSizes; // length = indices.length
    private final float newSize;

    /**
     * Constructor.
     * @param da The dataset for the index. Nonnull.
     * @param plot  The plot to adjust
     * @param l	The JList with the series indices. nonnull
     * @param selIndices Series to adjust;
     * will be adjusted +1 when stored.
     * @param s The new width of the series lines and marks
     */
    public SeriesSizeChangeEdit(MjoDataset da,
            MjoXYPlot plot, JList l, int[] selIndices, float s) {
        super(da, plot, l, selIndices);
        newSize = s;
        oldSizes = new float[indices.length];
        for (int i = 0; i < oldSizes.length; i++) {
           // One width is recorded per series, and it sets both line and mark size.
           oldSizes[i] = da.getSeries(indices[i] - 1).getLineWidth();
        }
    }

    /** {@inheritDoc} */
    public void onceUndo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries mseries = targetDataset.getSeries(indices[i] - 1);
            mseries.setLineWidth(oldSizes[i]);
            // Line and mark types are read from the series so that only the size changes.
            targetPlot.setLineAndMarkSize(indices[i] - 1, oldSizes[i],
                    mseries.getLineType(), mseries.getMarkType());
        }
    }

    /** {@inheritDoc} */
    public void onceDo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries mseries = targetDataset.getSeries(indices[i] - 1);
            // The width is stored on the series before the renderer reads the types back.
            mseries.setLineWidth(newSize);
            targetPlot.setLineAndMarkSize(indices[i] - 1, newSize,
                    mseries.getLineType(), mseries.getMarkType());
        }
    }

    public String getPresentationName() {
        return "change series size";
    }
}
