package mjo.undo;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import mjo.core.data.MjoDataset;
import mjo.core.plot.MjoXYPlot;

/**
 * This class represents an undoable move of one series to
 * another place in the series order.
 *
 */

public class ListPermutateEdit extends OnceDoEdit {
    private final MjoDataset dataset;   // nonnull
    private final MjoXYPlot xyplot; // nonnull
    private final JList list;   // nonnull
    private final int sourceRow;
    /**
     * The row the series stands at after the move.
     */
    private final int destRow;

    /**
     * Constructor.
     * @param ds    The dataset holding the series
     * @param plot  The plot whose renderer follows the order
     * @param l The list; row 0 is "#ALL#", so series = row - 1
     * @param sourceIndex   The row to move
     * @param destIndex The gap the row is dropped into, as in MjoDataset.permutate
     */
    public ListPermutateEdit(MjoDataset ds, MjoXYPlot plot, JList l,
            int sourceIndex, int destIndex) {
        dataset = ds;
        xyplot = plot;
        list = l;
        sourceRow = sourceIndex;
        // removing the source row shifts a later gap up by one
        destRow = sourceIndex < destIndex ? destIndex - 1 : destIndex;
    }

    /**
     * Moves the series at row "from" so that it stands at row "to".
     */
    private void move(int from, int to) {
        // This turns a target row back into a gap, e.g. moving row 2 to row 4 gives gap 5, the
        // same gap the user chose.
        int gap = to > from ? to + 1 : to;
        // The dataset index is one below the list row, because row 0 is "#ALL#".
        dataset.permutate(from - 1, gap - 1);
        DefaultListModel model = (DefaultListModel) list.getModel();
        // Removing first and then adding at "to" in the shortened list leaves the row at "to".
        model.add(to, model.remove(from));
        // colours, lines and marks are set by index, so they are set again for the new order
        xyplot.updateRenderer(dataset);
        // The selection follows the moved row.
        list.setSelectedIndex(to);
    }

    /** {@inheritDoc} */
    public void onceDo() {
        move(sourceRow, destRow);
    }

    /** {@inheritDoc} */
    public void onceUndo() {
        move(destRow, sourceRow);
    }

    public String getPresentationName() {
        return "reorder series";
    }
}
