/*
 * Drives the appearance dialog and the style menus of a window opened on two small data files, and
 * checks that each change reaches the chart, plot, axes, legend or renderer. Most tests make
 * several changes and then click the dialog's own Undo once per change, expecting the earlier
 * values back, so the number of undo clicks must match the number of changes made. The fields mg
 * and chart are set only by open, which each test calls first.
 */
package mjo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.Axis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.renderer.xy.XYLine3DRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.junit.Test;

public class AppearanceTest extends GraphTestBase {

    private MjoGraph mg;
    private JFreeChart chart;

    /**
     * Opens a fresh window with two series and gives it a new appearance dialog on the same chart,
     * so each test starts from the window's default appearance.
     */
    private MjoAppearanceDialog open() throws IOException {
        mg = launch(write("a.dat", "1 1\n2 4\n"), write("b.dat", "1 2\n2 3\n"));
        chart = mg.cPanel.getChart();
        mg.aDialog = new MjoAppearanceDialog(mg, chart);
        return mg.aDialog;
    }

    /** the dialog's own Edit > Undo */
    private static void undoInDialog(MjoAppearanceDialog dialog) {
        // Relies on the menu layout: the first item of the first menu in the dialog's menu bar.
        dialog.getJMenuBar().getMenu(0).getItem(0).doClick();
    }

    private static JPanel tab(MjoAppearanceDialog dialog, int index) {
        // Relies on the content pane holding the tab pane as its first component; index 0 is the
        // graph tab and index 1 the axis tab.
        return (JPanel) ((JTabbedPane) dialog.getContentPane().getComponent(0)).getComponentAt(index);
    }

    @Test
    public void graphTabChangesTitleAndLegendUndoably() throws IOException {
        MjoAppearanceDialog dialog = open();
        LegendTitle legend = chart.getLegend();
        Font legendFont = legend.getItemFont();
        dialog.setTitleText("Result x^2");
        assertEquals("Result x^2", chart.getTitle().getText());
        // The window title is expected to follow the chart title.
        assertEquals("Result x^2", mg.getTitle());
        dialog.setTitleColor(Color.red);
        assertEquals(Color.red, chart.getTitle().getPaint());
        // A title colour is expected to colour the legend items too.
        assertEquals(Color.red, legend.getItemPaint());
        Font big = new Font("Serif", Font.BOLD, 20);
        dialog.setLegendFont(big);
        assertEquals(big, legend.getItemFont());
        // Two undos take back the legend font and then the colour, bringing back the black legend
        // paint; the third takes back the text, leaving the empty title a new window starts with.
        undoInDialog(dialog);
        undoInDialog(dialog);
        assertEquals(legendFont, legend.getItemFont());
        assertEquals(Color.black, legend.getItemPaint());
        undoInDialog(dialog);
        assertEquals("", chart.getTitle().getText());
    }

    @Test
    public void dropShadowAndFillMarks() throws IOException {
        JPanel graphTab = tab(open(), 0);
        // Relies on the graph tab ending with the check box for the drop shadow and then the one
        // for filled marks.
        int n = graphTab.getComponentCount();
        ((JCheckBox) graphTab.getComponent(n - 2)).doClick(); // Drop-shadow
        assertTrue(mg.mjoxyplot.getRenderer() instanceof XYLine3DRenderer);
        ((JCheckBox) graphTab.getComponent(n - 1)).doClick(); // Fill marks off
        assertFalse(((XYLineAndShapeRenderer) mg.mjoxyplot.getRenderer()).getItemShapeFilled(0, 0));
        // Filling is checked both per item on the renderer and on the plot's own flag.
        assertFalse(mg.mjoxyplot.getMarkFilled());
    }

    @Test
    public void axisTabChangesBothAxesUndoably() throws IOException {
        MjoAppearanceDialog dialog = open();
        ValueAxis x = chart.getXYPlot().getDomainAxis();
        ValueAxis y = chart.getXYPlot().getRangeAxis();
        JTextField xField = (JTextField) tab(dialog, 1).getComponent(1);
        xField.setText("time");
        // Fires the field's action listeners as pressing Enter would, which is how the label is
        // committed.
        xField.postActionEvent();
        assertEquals("time", x.getLabel());
        dialog.setAxisColor(Color.blue);
        // One axis colour is expected on both axes, for their labels and tick labels alike.
        assertEquals(Color.blue, y.getLabelPaint());
        assertEquals(Color.blue, y.getTickLabelPaint());
        Font f = new Font("Serif", Font.PLAIN, 8);
        dialog.setAxisFont(f);
        assertEquals(f, x.getTickLabelFont());
        ((JCheckBox) tab(dialog, 1).getComponent(6)).doClick();
        // The check box at component 6 of the axis tab is expected to hide the tick labels.
        assertFalse(y.isTickLabelsVisible());
        dialog.setXMin(1.5);
        assertEquals(1.5, x.getLowerBound(), 0);
        dialog.setYSpacing(0.5);
        assertEquals(0.5, ((NumberAxis) y).getTickUnit().getSize(), 0);
        // Six undos, one for each change above: label, colour, font, tick labels, lower bound and
        // tick spacing.
        for (int i = 0; i < 6; i++) undoInDialog(dialog);
        assertTrue(y.isTickLabelsVisible());
        assertEquals(Axis.DEFAULT_TICK_LABEL_FONT, x.getTickLabelFont());
        assertEquals(Axis.DEFAULT_AXIS_LABEL_PAINT, y.getLabelPaint());
        assertEquals("X", x.getLabel());
    }

    @Test
    public void backgroundTabChangesPlotColoursUndoably() throws IOException {
        MjoAppearanceDialog dialog = open();
        dialog.setPlotAreaColor(Color.yellow);
        dialog.setGridlineColor(Color.red);
        assertEquals(Color.yellow, chart.getXYPlot().getBackgroundPaint());
        assertEquals(Color.red, chart.getXYPlot().getDomainGridlinePaint());
        assertEquals(Color.red, chart.getXYPlot().getRangeGridlinePaint());
        // The gridline colour is expected on both gridlines and on the plot outline.
        assertEquals(Color.red, chart.getXYPlot().getOutlinePaint());
        undoInDialog(dialog);
        undoInDialog(dialog);
        assertEquals(Color.white, chart.getXYPlot().getBackgroundPaint());
        assertEquals(Color.gray, chart.getXYPlot().getOutlinePaint());
    }

    @Test
    public void fontStylesScaleTickLabelsAndLegend() throws IOException {
        open();
        // The fourth menu of the window's bar holds the style submenu as its second item; item 1
        // of it is the report style and item 0 the small one.
        JMenu styles = (JMenu) mg.getJMenuBar().getMenu(3).getItem(1);
        styles.getItem(1).doClick(); // report
        ValueAxis y = chart.getXYPlot().getRangeAxis();
        assertEquals(16, y.getLabelFont().getSize2D(), 0);
        // Tick labels and legend items take five sixths of the 16-point label size, about 13.33
        // points.
        assertEquals(16 * 5 / 6f, y.getTickLabelFont().getSize2D(), 1e-4);
        assertEquals(16 * 5 / 6f, chart.getLegend().getItemFont().getSize2D(), 1e-4);
        styles.getItem(0).doClick(); // small
        assertEquals(Axis.DEFAULT_TICK_LABEL_FONT.getSize2D(), y.getTickLabelFont().getSize2D(), 0);
    }

    @Test
    public void blackAndWhiteModeTurnsSeriesAxesAndTitleBlack() throws IOException {
        MjoAppearanceDialog dialog = open();
        // Axis and title are coloured first so the checks below show the mode overriding them.
        dialog.setAxisColor(Color.blue);
        dialog.setTitleColor(Color.red);
        mg.getJMenuBar().getMenu(3).getItem(0).doClick();
        // Both series of the window are checked, in the series model and in the renderer.
        for (int i = 0; i < 2; i++) {
            assertEquals(Color.black, mg.mjodataset.getSeries(i).getColor());
            assertEquals(Color.black, mg.mjoxyplot.getRenderer().getSeriesPaint(i));
        }
        assertEquals(Color.black, chart.getXYPlot().getDomainAxis().getLabelPaint());
        assertEquals(Color.black, chart.getXYPlot().getRangeAxis().getTickLabelPaint());
        assertEquals(Color.black, chart.getTitle().getPaint());
        assertEquals(Color.white, chart.getXYPlot().getBackgroundPaint());
        // The mode is expected to leave nothing to undo.
        assertFalse(mg.undoer.getUndoAction().isEnabled());
    }
}
