/*
 * Drives a launched MjoGraph window through its public fields and controls, and checks that each
 * user action reaches the plot, dataset, list model and status line. Most tests write small
 * two-column data files, launch a frame on them, click or press a control, then read the chart's
 * renderer, axes or dataset back. Several tests call undo and redo to check that the action
 * reverts. One test runs the program in a separate JVM so that its end on a missing file does not
 * end the test run.
 */
package mjo.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JMenuItem;

import mjo.core.plot.ZoomLogarithmicAxis;

import org.freehep.graphicsbase.util.export.ExportFileType;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.junit.Test;

public class MjoGraphTest extends GraphTestBase {

    @Test
    public void startsWithEachFilePlottedAndListed() throws IOException {
        File a = write("a.dat", "1 1\n2 4\n");
        MjoGraph mg = launch(a, write("b.dat", "1 2\n2 3\n3 1\n"));
        // a series is named by its path as given, less ".dat"
        String dir = folder.getRoot().getPath() + File.separator;
        DefaultListModel model = (DefaultListModel) mg.dataList.getModel();
        // Row 0 is the "#ALL#" entry, so dataset series k sits at list row k+1; later tests rely
        // on this offset when they select rows.
        assertArrayEquals(new Object[] { "#ALL#", dir + "a", dir + "b" }, model.toArray());
        assertEquals(2, mg.mjoxyplot.getDataset().getSeriesCount());
        // Series 1 is b.dat, whose three lines give three items.
        assertEquals(3, mg.mjoxyplot.getDataset().getItemCount(1));
        assertTrue(mg.isVisible());
    }

    @Test
    public void missingFileEndsTheProgram() throws Exception {
        // Running the same Java and class path in a child process keeps the program's termination
        // out of this JVM; merging stderr lets the message be read from one stream.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "mjo.core.MjoGraph", "missing.dat")
                .redirectErrorStream(true).start();
        try (InputStream in = p.getInputStream()) {
            assertEquals("cannot open missing.dat", new String(in.readAllBytes()).trim());
        }
        // Exit status 0 is expected even though the file could not be opened.
        assertEquals(0, p.waitFor());
    }

    @Test
    public void styleControlsChangeTheSelectedSeriesUndoably() throws IOException {
        MjoGraph mg = launch(write("a.dat", "1 1\n2 4\n"), write("b.dat", "1 2\n2 3\n"));
        XYLineAndShapeRenderer r = (XYLineAndShapeRenderer) mg.mjoxyplot.getRenderer();
        // Row 2 is series 1 (b), so only that series may gain a mark.
        mg.dataList.setSelectedIndex(2);
        mg.markCheck.doClick();
        assertTrue(mg.mjodataset.getSeries(1).hasMark());
        assertFalse(mg.mjodataset.getSeries(0).hasMark());
        // The renderer's per-series shape flag must follow the series' mark state, both after the
        // click and after undo.
        assertEquals(Boolean.TRUE, r.getSeriesShapesVisible(1));
        undo(mg);
        assertFalse(mg.mjodataset.getSeries(1).hasMark());
        assertEquals(Boolean.FALSE, r.getSeriesShapesVisible(1));
    }

    @Test
    public void reloadReadsTheFileAgain() throws IOException {
        File a = write("a.dat", "1 1\n2 4\n");
        MjoGraph mg = launch(a);
        // Overwrites the same path with a third point; the dataset keeps two points until reload.
        write("a.dat", "1 1\n2 4\n3 9\n");
        mg.dataList.setSelectedIndex(1);
        mg.reloadButton.doClick();
        assertEquals(3, mg.mjodataset.getSeries(0).getItemCount());
    }

    @Test
    public void logScaleDiscardsNonPositiveValuesAndUndoes() throws IOException {
        // Neither -1 nor 0 can be shown on a log axis, so of four points only (3,9) and (4,16)
        // remain, giving the count of 2.
        MjoGraph mg = launch(write("a.dat", "1 -1\n2 0\n3 9\n4 16\n"));
        mg.logY.doClick();
        assertTrue(mg.mjoxyplot.getRangeAxis() instanceof ZoomLogarithmicAxis);
        assertEquals(2, mg.mjodataset.getSeries(0).getItemCount());
        assertTrue(mg.status.getText().startsWith("Warning"));
        undo(mg);
        assertFalse(mg.mjoxyplot.getRangeAxis() instanceof ZoomLogarithmicAxis);
        // Undo must clear the checkbox as well as restore the axis, so the control and the plot
        // stay in step.
        assertFalse(mg.logY.isSelected());
    }

    @Test
    public void gridLegendPositionAndSize() throws IOException {
        MjoGraph mg = launch(write("a.dat", "1 1\n2 4\n"));
        // Grid lines start visible, so one click hides both domain and range grid lines.
        mg.gridCheck.doClick();
        assertFalse(mg.mjoxyplot.isDomainGridlinesVisible());
        assertFalse(mg.mjoxyplot.isRangeGridlinesVisible());
        mg.legendPosButtons[FloatLegendChart.BOTTOM_LEFT].doClick();
        assertEquals(FloatLegendChart.BOTTOM_LEFT,
                ((FloatLegendChart) mg.cPanel.getChart()).getFloatLegendPosition());
        mg.dim1.doClick();
        assertEquals(MjoGraph.PREFERRED_DIM1, mg.cPanel.getPreferredSize());
        mg.dim2.doClick();
        assertEquals(MjoGraph.PREFERRED_DIM2, mg.cPanel.getPreferredSize());
    }

    @Test
    public void zoomSliderZoomsUndoablyAndFitRestores() throws IOException {
        MjoGraph mg = launch(write("a.dat", "0 0\n10 10\n"));
        Range before = mg.mjoxyplot.getDomainAxis().getRange();
        // The range is read only after the button release event, so both setting the value and
        // releasing are part of the gesture; -10 is expected to halve the domain length about its
        // centre.
        mg.zsX.setValue(-10);
        mouse(mg.zsX, MouseEvent.MOUSE_RELEASED, 5, 5, MouseEvent.BUTTON1);
        Range zoomed = mg.mjoxyplot.getDomainAxis().getRange();
        assertEquals(before.getLength() / 2, zoomed.getLength(), 1e-9);
        assertEquals(before.getCentralValue(), zoomed.getCentralValue(), 1e-9);
        undo(mg);
        assertEquals(before, mg.mjoxyplot.getDomainAxis().getRange());
        // Redo makes the range zoomed again, so reFit has to bring the original range back from a
        // zoomed state.
        redo(mg);
        mg.reFit();
        assertEquals(before, mg.mjoxyplot.getDomainAxis().getRange());
    }

    @Test
    public void pointerAndClickOnAPoint() throws IOException {
        MjoGraph mg = launch(write("a.dat", "1 1\n2 4\n"), write("b.dat", "1 3\n2 2\n"));
        Rectangle2D area = mg.cPanel.getScreenDataArea();
        // Across both series x spans 1..2 and y spans 1..4, so the centre of the data area is near
        // (1.5, 2.5); the pattern accepts 1.4x or 1.5x and 2.4x or 2.5x to allow for pixel
        // rounding.
        mouse(mg.cPanel, MouseEvent.MOUSE_MOVED, (int) area.getCenterX(), (int) area.getCenterY(), 0);
        assertTrue(mg.status.getText().matches("\\(1\\.[45]\\d*, 2\\.[45]\\d*\\)"));

        XYItemEntity entity = null;
        // The loop keeps the last item entity of series 1, so the click lands on a point of b.
        Iterator i = mg.cPanel.getChartRenderingInfo().getEntityCollection().iterator();
        while (i.hasNext()) {
            Object e = i.next();
            if (e instanceof XYItemEntity && ((XYItemEntity) e).getSeriesIndex() == 1) {
                entity = (XYItemEntity) e;
            }
        }
        assertNotNull(entity);
        Rectangle2D hit = entity.getArea().getBounds2D();
        mouse(mg.cPanel, MouseEvent.MOUSE_CLICKED, (int) hit.getCenterX(), (int) hit.getCenterY(),
                MouseEvent.BUTTON1);
        // Clicking a point of series 1 selects list row 2, one past the series index.
        assertEquals(2, mg.dataList.getSelectedIndex());
        // The ordinal is one digit followed by "th", then the quoted series name ending in b.
        assertTrue(mg.status.getText().matches("\\dth point of \".*b\" .*"));
    }

    @Test
    public void newFrameOpensAndClosesAWindow() {
        // numFrame counts open frames: launching adds one and dispose takes it away again.
        int before = MjoGraph.numFrame;
        MjoGraph.launchNewFrame();
        MjoGraph mg = (MjoGraph) MjoGraph.frames.get(MjoGraph.frames.size() - 1);
        assertEquals(before + 1, MjoGraph.numFrame);
        // A fresh frame lists only the "#ALL#" row.
        assertEquals(1, mg.dataList.getModel().getSize());
        mg.dispose();
        assertEquals(before, MjoGraph.numFrame);
        assertFalse(mg.isDisplayable());
    }

    @Test
    public void exportWritesEncapsulatedPostScript() throws IOException {
        MjoGraph mg = launch(write("a.dat", "1 1\n2 4\n"));
        // Exports the chart panel to an in-memory stream and checks the EPS header; exactly one
        // type may claim the "ps" extension.
        ExportFileType eps = (ExportFileType) ExportFileType.getExportFileTypes("eps").get(0);
        assertEquals(1, ExportFileType.getExportFileTypes("ps").size());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        eps.exportToFile(out, mg.cPanel, mg, new Properties(), "graph");
        assertTrue(out.toString().startsWith("%!PS-Adobe-3.0 EPSF"));
    }

    @Test
    public void editDataFileIsOnlyForMacOS() throws IOException {
        MjoGraph mg = launch(write("a.dat", "1 1\n"));
        // Menu 2, item 3 is the edit entry, enabled exactly when MjoGraph.osx is true.
        JMenuItem editData = mg.getJMenuBar().getMenu(2).getItem(3);
        assertEquals("Edit data file..", editData.getText());
        assertEquals(MjoGraph.osx, editData.isEnabled());
    }
}
