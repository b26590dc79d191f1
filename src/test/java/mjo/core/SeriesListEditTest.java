/*
 * Exercises the data list's editing paths on a launched MjoGraph: importing one file through the
 * import handler, importing a dropped file list, and reordering rows by permutate or by a drag and
 * drop sent through DnDPermList's own listener methods. After each edit the tests compare the list
 * rows, reduced to file names by rows, with the dataset order and the renderer's per-series paint
 * and line flags. They also check that undo and redo restore all of these.
 */
package mjo.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;

import mjo.components.DnDPermList;
import mjo.core.data.MjoXYSeries;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.junit.Test;

public class SeriesListEditTest extends GraphTestBase {

    /**
     * Leaves row 0 ("#ALL#") as it is and shortens each series path to its file name, so
     * assertions do not depend on the folder the files were written to.
     */
    private static Object[] rows(MjoGraph mg) {
        Object[] rows = ((DefaultListModel) mg.dataList.getModel()).toArray();
        for (int i = 1; i < rows.length; i++) rows[i] = new File((String) rows[i]).getName();
        return rows;
    }

    @Test
    public void addSeriesIsUndoableAndReusesTheColourAndMark() throws IOException {
        MjoGraph mg = launch(write("a.dat", "1 1\n2 2\n"));
        File b = write("b.dat", "1 5\n2 -3\n3 4\n");
        // importFile appends b as series 1; the renderer paint must equal the series' own colour,
        // and the domain axis is refitted to include x = 3.
        mg.importHandler.importFile(mg.dataList, b);
        assertArrayEquals(new Object[] { "#ALL#", "a", "b" }, rows(mg));
        MjoXYSeries added = mg.mjodataset.getSeries(1);
        assertEquals(3, added.getItemCount());
        assertEquals(added.getColor(), mg.mjoxyplot.getRenderer().getSeriesPaint(1));
        assertTrue(mg.mjoxyplot.getDomainAxis().getRange().contains(3)); // fitted
        undo(mg);
        assertEquals(1, mg.mjodataset.getSeriesCount());
        assertArrayEquals(new Object[] { "#ALL#", "a" }, rows(mg));
        // Redo must bring back series 1 with the colour and mark it had before undo, not new ones.
        redo(mg);
        assertEquals(added.getColor(), mg.mjodataset.getSeries(1).getColor());
        assertEquals(added.getMarkType(), mg.mjodataset.getSeries(1).getMarkType());

        // with Log-Y on, the new data loses its non-positive points
        mg.logY.doClick();
        mg.importHandler.importFile(mg.dataList, b);
        // Under Log-Y, b's point (2,-3) drops out, leaving 2 of 3; the redone series 1 is still
        // present, so this import becomes series 2.
        assertEquals(2, mg.mjodataset.getSeries(2).getItemCount());
    }

    @Test
    public void droppedFilesAreImported() throws Exception {
        MjoGraph mg = launch(write("a.dat", "1 1\n"));
        final File b = write("b.dat", "1 2\n");
        final File c = write("c.dat", "1 3\n");
        // A file-list transferable of the kind a desktop drop delivers; the test expects
        // importData to add its files in list order.
        Transferable files = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { DataFlavor.javaFileListFlavor };
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return Arrays.asList(new File[] { b, c });
            }
        };
        assertTrue(mg.importHandler.importData(mg.dataList, files));
        assertArrayEquals(new Object[] { "#ALL#", "a", "b", "c" }, rows(mg));
    }

    @Test
    public void draggedRowMovesItsSeriesWithItsStyle() throws IOException {
        MjoGraph mg = launch(write("a.dat", "1 1\n"), write("b.dat", "1 2\n"),
                write("c.dat", "1 3\n"));
        // Keeping c's colour shows after the move whether paint travelled with the series or
        // stayed at its index.
        Color c = mg.mjodataset.getSeries(2).getColor();
        mg.dataList.setSelectedIndex(3);
        mg.lineCheck.doClick(); // c loses its line
        // Moving row 3 to row 1 puts c first: series 2 becomes series 0, a and b each move up one
        // index, and the selection follows to row 1.
        mg.importHandler.permutate(mg.dataList, 3, 1);
        assertArrayEquals(new Object[] { "#ALL#", "c", "a", "b" }, rows(mg));
        assertEquals(1, mg.dataList.getSelectedIndex());
        XYLineAndShapeRenderer r = (XYLineAndShapeRenderer) mg.mjoxyplot.getRenderer();
        assertEquals(c, r.getSeriesPaint(0));
        assertEquals(Boolean.FALSE, r.getSeriesLinesVisible(0));
        // b, now series 2, still draws its line, so line flags moved with their series rather than
        // staying by index.
        assertEquals(Boolean.TRUE, r.getSeriesLinesVisible(2));
        undo(mg);
        assertArrayEquals(new Object[] { "#ALL#", "a", "b", "c" }, rows(mg));
        assertEquals(c, r.getSeriesPaint(2));

        // dropped below the last row
        mg.importHandler.permutate(mg.dataList, 1, 4);
        assertArrayEquals(new Object[] { "#ALL#", "b", "c", "a" }, rows(mg));
        // The dataset order follows the list, so series 2 is a.
        assertEquals("a", new File((String) mg.mjodataset.getSeriesKey(2)).getName());

        // dragged through the list's own listeners: row 3 onto row 1, and the drop completes once
        final DnDPermList list = mg.dataList;
        Point from = list.getCellBounds(3, 3).getLocation();
        Point to = list.getCellBounds(1, 1).getLocation();
        // Empty listener hooks let the recognizer be built for the gesture event without
        // registering any real mouse listeners.
        DragGestureRecognizer dgr = new DragGestureRecognizer(DragSource.getDefaultDragSource(),
                list) {
            protected void registerListeners() {
            }

            protected void unregisterListeners() {
            }
        };
        list.setSelectedIndex(3);
        // startDrag does nothing here, so only the list's own handling of the gesture runs, with
        // row 3 selected as the dragged row.
        list.dragGestureRecognized(new DragGestureEvent(dgr, DnDConstants.ACTION_MOVE, from,
                Collections.singletonList(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0,
                        from.x, from.y, 1, false))) {
            public void startDrag(Cursor c, Transferable t, DragSourceListener l) {
            }
        });
        DropTargetContext context = new DropTarget().getDropTargetContext();
        int move = DnDConstants.ACTION_MOVE;
        // The drag event offers the list's own flavors, as a drag starting from the list itself
        // would.
        list.dragOver(new DropTargetDragEvent(context, to, move, move) {
            public DataFlavor[] getCurrentDataFlavors() {
                return list.getTransferDataFlavors();
            }
        });
        final List<Boolean> completed = new ArrayList<Boolean>();
        // The list itself is the transferable; dropComplete calls are recorded so the test can
        // check for exactly one call, with true.
        list.drop(new DropTargetDropEvent(context, to, move, move) {
            public Transferable getTransferable() {
                return list;
            }

            public void dropComplete(boolean success) {
                completed.add(success);
            }
        });
        // After the source side ends the drag, a (row 3) sits at row 1, giving back the order a,
        // b, c.
        list.dragDropEnd(null);
        assertEquals(Collections.singletonList(true), completed);
        assertArrayEquals(new Object[] { "#ALL#", "a", "b", "c" }, rows(mg));
    }
}
