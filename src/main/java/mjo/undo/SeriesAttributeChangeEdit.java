package mjo.undo;

import javax.swing.JList;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import mjo.core.data.MjoDataset;
import mjo.core.plot.MjoXYPlot;

/**
 * <p>This class represents an undoable command for changing some
 * attribute of an MjoXYSeries. It serves as a convenience superclass
 * for the various attribute change edits.</p>
 *
 */

public abstract class SeriesAttributeChangeEdit extends OnceDoEdit {
    protected final MjoDataset targetDataset;  //nonnull
    protected final MjoXYPlot targetPlot;	//nonnull
    /**
     * Each value is a series index plus one, so a stored 0 stands for series -1.
     */
    protected final int[] indices;	// series indices +1. nonnull
    protected final JList list;	// nonnull
    
    /**
     * Constructor.
     * @param da    A nonnull dataset containing the series to change
     * @param plot  The plot to adjust
     * @param l	The JList with the series indices. nonnull
     * @param selIndices Series to adjust.
     * Will be cloned before storage and adjusted +1
     */
    protected SeriesAttributeChangeEdit(MjoDataset da, MjoXYPlot plot,
            JList l, int[] selIndices) {
        targetDataset = da;
        targetPlot = plot;
        list = l;
        // Cloned so later changes to the caller's array cannot alter the history.
        indices = (int[]) selIndices.clone();
        // adjust from series index to stored index
        for (int i = 0; i < indices.length; i++) indices[i]++;
    }
    
    /**
     * Re-set the list selection to contain the stored
     * adjustment indices.
     */
    protected void resetListSelection() {
        list.setSelectedIndices(indices);
    }
    
    /** {@inheritDoc} */
    public void undo()
        throws CannotUndoException
    {
        super.undo();
        // Reselecting the edited series after undo shows the user which series changed.
        resetListSelection();
    }
    
    /** {@inheritDoc} */
    public void redo()
        throws CannotRedoException
    {
        super.redo();
        // The same reselection follows a redo.
        resetListSelection();
    }
}
