package mjo.undo;

import java.io.File;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import mjo.core.MjoGraph;
import mjo.core.data.MjoDataset;
import mjo.core.plot.MjoXYPlot;

import org.jfree.chart.JFreeChart;

/**
 * This class represents an undoable import of data files,
 * each added as a series at the end of the dataset and the list.
 *
 */

public class ImportFileEdit extends OnceDoEdit {
    private final JFreeChart jfc;   // nonnull
    private final MjoGraph mg;  // nonnull
    private final MjoDataset dataset;   // nonnull
    private final MjoXYPlot xyplot; // nonnull
    private final JList list;   // nonnull
    private final List files;   // of File, nonnull

    /**
     * Constructor.
     * @param chart The chart to redraw
     * @param graph The frame, for its log state and its Fit
     * @param ds    The dataset to add the series to
     * @param plot  The plot whose renderer is updated
     * @param l The list that shows the series names after "#ALL#"
     * @param fileList  The files to import
     */
    public ImportFileEdit(JFreeChart chart, MjoGraph graph, MjoDataset ds,
            MjoXYPlot plot, JList l, List fileList) {
        jfc = chart;
        mg = graph;
        dataset = ds;
        xyplot = plot;
        list = l;
        files = fileList;
    }

    /** {@inheritDoc} */
    public void onceDo() {
        DefaultListModel model = (DefaultListModel) list.getModel();
        // An empty file list adds nothing, but the renderer is still updated and the chart
        // refitted.
        for (int i = 0; i < files.size(); i++) {
            dataset.addSeries((File) files.get(i));
            // The series just added is the last one, at index count - 1; its list row is one
            // further on because row 0 is "#ALL#".
            model.addElement(dataset.getSeriesDisplayedName(dataset.getSeriesCount() - 1));
        }
        xyplot.updateRenderer(dataset);
        // the new data is validated for the log axes as Reload does
        if (mg.isLogX()) dataset.validateLogX();
        if (mg.isLogY()) dataset.validateLogY();
        jfc.fireChartChanged();
        mg.reFit();
    }

    /** {@inheritDoc} */
    public void onceUndo() {
        DefaultListModel model = (DefaultListModel) list.getModel();
        for (int i = 0; i < files.size(); i++) {
            // This removes from the end, one per file, so the imported series have to still be the
            // last ones when the edit is undone.
            dataset.deleteSeries(dataset.getSeriesCount() - 1);
            model.remove(model.getSize() - 1);
        }
        dataset.takeBackOrder(files.size());
        // The renderer is updated only after the removals, so it matches the shortened dataset.
        xyplot.updateRenderer(dataset);
        jfc.fireChartChanged();
    }

    public String getPresentationName() {
        return "import data files";
    }
}
