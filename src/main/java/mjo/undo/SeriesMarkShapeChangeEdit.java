package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.MjoXYPlot;

/**
 * This class represents an undoable command for changing series
 * mark shape in a plot
 *
 */

public class SeriesMarkShapeChangeEdit extends SeriesAttributeChangeEdit {
    private final int[] olds;
    private final int shin;
    
    /**
     * Constructor.
     * @param da The dataset for the index. Nonnull.
     * @param plot  The plot to adjust
     * @param l	The JList with the series indices. nonnull
     * @param selIndices Series to adjust;
     * will be adjusted +1 when stored.
     * @param newType The new type of marks (see MjoXYSeries)
     */
    public SeriesMarkShapeChangeEdit(MjoDataset da,
            MjoXYPlot plot, JList l, int[] selIndices, int newType) {
        super(da, plot, l, selIndices);
        shin = newType;
        olds = new int[indices.length];
        for (int i = 0; i < olds.length; i++) {
            // The mark type is captured per series, and the line width also sizes the shape.
            olds[i] = da.getSeries(indices[i] - 1).getMarkType();
        }
    }
    /** {@inheritDoc} */
    public void onceUndo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries mseries = targetDataset.getSeries(indices[i] - 1);
            mseries.setMarkType(olds[i]);
            // The shape is built from the current line width, so marks follow the series size.
            targetPlot.setShape(indices[i] - 1, mseries.getLineWidth(), olds[i]);
        }
    }
    /** {@inheritDoc} */
    public void onceDo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries mseries = targetDataset.getSeries(indices[i] - 1);
            mseries.setMarkType(shin);
            // The series' mark type is set first so the model matches the new shape.
            targetPlot.setShape(indices[i] - 1, mseries.getLineWidth(), shin);
        }
    }
    public String getPresentationName() {
        return "change series mark shape";
    }
}
