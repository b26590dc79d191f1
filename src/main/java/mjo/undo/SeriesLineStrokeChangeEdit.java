package mjo.undo;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.MjoXYPlot;

/**
 * This class represents an undoable command for changing series
 * line stroke.
 *
 */

public class SeriesLineStrokeChangeEdit
        extends SeriesAttributeChangeEdit {
    private final int[] olds;
    private final int shin;
    
    /**
     * Constructor.
     * @param da The dataset for the index. Nonnull.
     * @param plot  The plot to adjust
     * @param l	The JList with the series indices. nonnull
     * @param selIndices Series to adjust;
     * will be adjusted +1 when stored.
     * @param newType The new type of the series line stroke (see MjoXYSeries)
     */
    public SeriesLineStrokeChangeEdit(MjoDataset da, MjoXYPlot plot,
            JList l, int[] selIndices, int newType) {
        super(da, plot, l, selIndices);
        shin = newType;
        olds = new int[indices.length];
        for (int i = 0; i < olds.length; i++) {
            // The line type is captured per series, while the current width is reused at apply
            // time.
            olds[i] = da.getSeries(indices[i] - 1).getLineType();
        }
    }
    /** {@inheritDoc} */
    public void onceUndo() {
        MjoXYSeries mseries;
        for (int i = 0; i < indices.length; i++) {
            mseries = targetDataset.getSeries(indices[i] - 1);
            mseries.setLineType(olds[i]);
            // The stroke is rebuilt from the series' current width, so width changes made later
            // are kept.
            targetPlot.setLineStroke(indices[i] - 1, mseries.getLineWidth(), olds[i]);
        }
    }
    /** {@inheritDoc} */
    public void onceDo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries mseries = targetDataset.getSeries(indices[i] - 1);
            // The type is set on the series before the stroke is rebuilt, so that it reads a
            // consistent series state.
            mseries.setLineType(shin);
            // the same type value is passed to the series and the plot
            targetPlot.setLineStroke(indices[i] - 1, mseries.getLineWidth(), shin);
        }
    }
    public String getPresentationName() {
        return "change series line stroke";
    }
}
