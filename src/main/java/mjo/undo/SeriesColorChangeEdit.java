package mjo.undo;

import java.awt.Color;

import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.core.plot.MjoXYPlot;

/**
 * This class represents an undoable command for changing series
 * color in a plot
 *
 */

public class SeriesColorChangeEdit extends SeriesAttributeChangeEdit {
    private final Color[] oldColors;
    private final Color newColor;
    
    /**
     * Constructor.
     * @param da The dataset for the index. Nonnull.
     * @param plot  The plot to adjust
     * @param c The new color to use
     * @param l	The JList with the series indices. nonnull
     * @param selIndices Series to adjust;
     * will be cloned before storage and adjusted +1
     */
    public SeriesColorChangeEdit(MjoDataset da,
            MjoXYPlot plot, Color c, JList l, int[] selIndices) {
        super(da, plot, l, selIndices);
        newColor = c;
        oldColors = new Color[indices.length];
        for (int i = 0; i < oldColors.length; i++) {
            // Stored values are one higher than series indices, so index 3 reads series 2 here.
            // Old colors are captured in the same order as indices.
            oldColors[i] = da.getSeries(indices[i] - 1).getColor();
        }
    }
    
    /** {@inheritDoc} */
    public void onceUndo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries mseries = targetDataset.getSeries(indices[i] - 1);
            mseries.setColor(oldColors[i]);
            // The series model and the plot renderer both need the update, or the display and the
            // stored data drift apart.
            targetPlot.setPaint(indices[i] - 1, oldColors[i]);
        }
    }
    
    /** {@inheritDoc} */
    public void onceDo() {
        for (int i = 0; i < indices.length; i++) {
            MjoXYSeries mseries = targetDataset.getSeries(indices[i] - 1);
            mseries.setColor(newColor);	// update series data
            // The same paired update applies when the new color goes in.
            targetPlot.setPaint(indices[i] - 1, newColor); // update display
        }
    }
    
    public String getPresentationName() {
        return "change series color";
    }

}
