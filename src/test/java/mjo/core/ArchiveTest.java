/*
 * Saves a window with a changed title, axis label, mark, annotation, log axis, legend position and
 * dimension setting to an archive, reopens it through the recent-files list and checks that each
 * setting came back. It then checks that Save rewrites the same file, that every window's Open
 * Recent menu lists it, and that a failed save, a file that is no archive and a missing file are
 * reported without opening a window.
 */
package mjo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import javax.swing.JMenu;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.plot.XYPlot;
import org.junit.Test;

public class ArchiveTest extends GraphTestBase {

    @Test
    public void savedGraphOpensInANewWindowAsItWas() throws IOException {
        MjoGraph mg = launch(write("a.dat", "1 1\n2 4\n"), write("b.dat", "1 2\n2 3\n"));
        JFreeChart chart = mg.cPanel.getChart();
        chart.setTitle("saved");
        chart.getXYPlot().getDomainAxis().setLabel("time");
        // Row 0 of the list is "#ALL#", so row 2 is the second series, which the mark check box
        // then marks.
        mg.dataList.setSelectedIndex(2);
        mg.markCheck.doClick();
        mg.cPanel.registerAddingAnnotation(new XYLineAnnotation(1, 1, 2, 2), null);
        mg.logX.doClick();
        mg.legendPosButtons[FloatLegendChart.BOTTOM_RIGHT].doClick();
        mg.dim1.doClick();
        // The directory and archive name are set directly so Save writes into the temporary folder
        // without a file dialog.
        mg.graphDirectory = folder.getRoot().getPath();
        mg.graphArchive = "g.mjo";
        mg.saveMenu.doClick();
        File archive = new File(folder.getRoot(), "g.mjo");
        assertTrue(archive.length() > 0);

        MjoGraph.recent.openFile(archive);
        // The reopened window is taken as the last entry of the frame list.
        MjoGraph opened = (MjoGraph) MjoGraph.frames.get(MjoGraph.frames.size() - 1);
        JFreeChart reopened = opened.cPanel.getChart();
        XYPlot plot = reopened.getXYPlot();
        assertEquals(2, opened.mjodataset.getSeriesCount());
        // Three rows: "#ALL#" and the two series.
        assertEquals(3, opened.dataList.getModel().getSize());
        assertTrue(opened.mjodataset.getSeries(1).hasMark());
        assertEquals(mg.mjodataset.getSeries(0).getColor(), plot.getRenderer().getSeriesPaint(0));
        assertEquals(1, plot.getAnnotations().size());
        assertEquals("saved", reopened.getTitle().getText());
        assertEquals("time", plot.getDomainAxis().getLabel());
        assertEquals(chart.getXYPlot().getDomainAxis().getRange(), plot.getDomainAxis().getRange());
        assertTrue(opened.logX.isSelected());
        assertTrue(opened.dim1.isSelected());
        assertEquals(FloatLegendChart.BOTTOM_RIGHT,
                ((FloatLegendChart) reopened).getFloatLegendPosition());
        // The window title joins the chart title and the archive name with a colon.
        assertEquals("saved:g.mjo", opened.getTitle());

        // Save writes back to the same file, and both windows list it under Open Recent
        archive.delete();
        // The archive was deleted just before, so its existing again shows that Save wrote it
        // anew.
        opened.saveMenu.doClick();
        assertTrue(archive.exists());
        for (MjoGraph m : new MjoGraph[] { mg, opened }) {
            // Item 4 of the File menu is expected to be the Open Recent submenu, with the newest
            // entry first.
            JMenu recentMenu = (JMenu) m.fileMenu.getItem(4);
            assertEquals("g.mjo", recentMenu.getItem(0).getText());
        }

        // a save that fails says so, and the window keeps no archive name
        opened.graphDirectory = new File(folder.getRoot(), "missing").getPath();
        // The directory set just before does not exist, so the write fails.
        opened.saveMenu.doClick();
        assertEquals("Failed to save \"g.mjo\".", opened.status.getText());
        assertNull(opened.graphArchive);
    }

    @Test
    public void aFileThatIsNoArchiveIsReported() throws IOException {
        MjoGraph mg = launch(write("a.dat", "1 1\n"));
        File text = write("a.txt", "not an archive\n");
        // Points the recent list at this window, whose status bar is then expected to carry the
        // failure.
        MjoGraph.recent.setMjo(mg);
        int frames = MjoGraph.frames.size();
        MjoGraph.recent.openFile(text);
        assertEquals(frames, MjoGraph.frames.size());
        assertTrue(mg.status.getText().startsWith("Failed to open"));
        // A missing file opens no window either.
        MjoGraph.recent.openFile(new File(folder.getRoot(), "missing.mjo"));
        assertEquals(frames, MjoGraph.frames.size());
    }
}
