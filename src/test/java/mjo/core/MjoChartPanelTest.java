/*
 * Drives the chart panel's edit modes with synthetic mouse and focus events on a window showing
 * one series from (0,0) to (100,100): drawing lines, ovals and equation text as annotations,
 * removing one by a right-click, zooming by a drag, deleting all annotations and moving the view
 * with the scroll sliders. Each test checks the plot's annotation list, the chart's entity count,
 * which is expected to hold one entity per drawn annotation, and undo and redo through the
 * window's undoer.
 */
package mjo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.List;

import mjo.annotations.TextAnnotationEditField;
import mjo.annotations.XYEquationAnnotation;

import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.annotations.XYShapeAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.junit.Test;

public class MjoChartPanelTest extends GraphTestBase {

    private MjoGraph open() throws IOException {
        // Two points, so both axes span about 0 to 100.
        return launch(write("a.dat", "0 0\n100 100\n"));
    }

    private static List annotations(MjoGraph mg) {
        return mg.mjoxyplot.getAnnotations();
    }

    /**
     * Press, one drag to the midpoint, one to the end, then release, all with the first button.
     */
    private static void drag(MjoGraph mg, int x1, int y1, int x2, int y2) {
        mouse(mg.cPanel, MouseEvent.MOUSE_PRESSED, x1, y1, MouseEvent.BUTTON1);
        mouse(mg.cPanel, MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, MouseEvent.BUTTON1);
        mouse(mg.cPanel, MouseEvent.MOUSE_DRAGGED, x2, y2, MouseEvent.BUTTON1);
        mouse(mg.cPanel, MouseEvent.MOUSE_RELEASED, x2, y2, MouseEvent.BUTTON1);
    }

    private static int entityCount(MjoGraph mg) {
        return ((FloatLegendChart) mg.cPanel.getChart()).getEntityCollection().getEntityCount();
    }

    @Test
    public void lineModeDrawsAnUndoableLineInDataCoordinates() throws IOException {
        MjoGraph mg = open();
        Rectangle2D area = mg.cPanel.getScreenDataArea();
        mg.cPanel.setEditMode(MjoChartPanel.DRAW_LINE);
        Range before = mg.mjoxyplot.getDomainAxis().getRange();
        // Drags from the lower left corner of the data area to its centre.
        drag(mg, (int) area.getMinX(), (int) area.getMaxY(), (int) area.getCenterX(),
                (int) area.getCenterY());
        assertEquals(before, mg.mjoxyplot.getDomainAxis().getRange()); // no zoom
        assertTrue(annotations(mg).get(0) instanceof XYLineAnnotation);
        // The drawn line's entity area is expected in data coordinates, not pixels.
        Line2D line = (Line2D) ((FloatLegendChart) mg.cPanel.getChart()).getEntityCollection()
                .getEntity(0).getArea();
        ValueAxis x = mg.mjoxyplot.getDomainAxis();
        // A tolerance of 1% of the axis length absorbs the rounding of pixel positions: the start
        // lies at the lower bound, the end at the centre.
        assertEquals(x.getLowerBound(), line.getX1(), x.getRange().getLength() / 100);
        assertEquals(x.getRange().getCentralValue(), line.getX2(), x.getRange().getLength() / 100);
        assertEquals(1, entityCount(mg));
        undo(mg);
        assertTrue(annotations(mg).isEmpty());
        assertEquals(0, entityCount(mg));
        redo(mg);
        assertEquals(1, annotations(mg).size());

        // a click without a drag draws nothing
        mouse(mg.cPanel, MouseEvent.MOUSE_PRESSED, 200, 200, MouseEvent.BUTTON1);
        // With no drag between press and release, line mode is expected to draw nothing.
        mouse(mg.cPanel, MouseEvent.MOUSE_RELEASED, 200, 200, MouseEvent.BUTTON1);
        assertEquals(1, annotations(mg).size());
    }

    @Test
    public void ellipseModeDrawsAnOvalThatARightClickRemoves() throws IOException {
        MjoGraph mg = open();
        mg.cPanel.setEditMode(MjoChartPanel.DRAW_ELLIPSE);
        // The drag box spans 150 to 250 across and 150 to 200 down, so its centre is (200,175).
        drag(mg, 150, 150, 250, 200);
        XYShapeAnnotation oval = (XYShapeAnnotation) annotations(mg).get(0);
        // Painted again so that the right-click can find the oval on screen.
        paint(mg);
        // Well outside the oval.
        mouse(mg.cPanel, MouseEvent.MOUSE_CLICKED, 300, 300, MouseEvent.BUTTON3);
        assertEquals(1, annotations(mg).size()); // outside: nothing removed
        // The centre of the drag box, inside the oval.
        mouse(mg.cPanel, MouseEvent.MOUSE_CLICKED, 200, 175, MouseEvent.BUTTON3);
        assertTrue(annotations(mg).isEmpty());
        assertEquals(0, entityCount(mg));
        undo(mg);
        // Undo brings back an annotation equal to the removed one, and its entity.
        assertEquals(oval, annotations(mg).get(0));
        assertEquals(1, entityCount(mg));
    }

    @Test
    public void textModeMakesAnEquationAnnotationFromTheField() throws IOException {
        MjoGraph mg = open();
        mg.cPanel.setEditMode(MjoChartPanel.DRAW_TEXT);
        mouse(mg.cPanel, MouseEvent.MOUSE_CLICKED, 120, 130, MouseEvent.BUTTON1);
        // A click in text mode is expected to place an edit field as the panel's first child.
        TextAnnotationEditField field = (TextAnnotationEditField) mg.cPanel.getComponent(0);
        field.setText("x_1^2");
        // Losing focus commits the field: it is removed and its text becomes an equation
        // annotation.
        field.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        assertEquals(0, mg.cPanel.getComponentCount());
        XYEquationAnnotation text = (XYEquationAnnotation) annotations(mg).get(0);
        assertEquals("x_1^2", text.getText());
        paint(mg);
        undo(mg);
        assertTrue(annotations(mg).isEmpty());

        // an empty field just goes away
        mouse(mg.cPanel, MouseEvent.MOUSE_CLICKED, 120, 130, MouseEvent.BUTTON1);
        // A second click opens a fresh field that loses focus while empty; it is expected to go
        // away without adding an annotation.
        TextAnnotationEditField empty = (TextAnnotationEditField) mg.cPanel.getComponent(0);
        empty.focusLost(new FocusEvent(empty, FocusEvent.FOCUS_LOST));
        assertEquals(0, mg.cPanel.getComponentCount());
        assertTrue(annotations(mg).isEmpty());
    }

    @Test
    public void zoomModeKeepsTheDragZoom() throws IOException {
        MjoGraph mg = open();
        mg.cPanel.setEditMode(MjoChartPanel.DRAW_LINE);
        // Switching to line mode and back checks that zoom mode works again after another mode.
        mg.cPanel.setEditMode(MjoChartPanel.ZOOM_MOVE);
        Range before = mg.mjoxyplot.getDomainAxis().getRange();
        drag(mg, 150, 150, 250, 250);
        assertTrue(annotations(mg).isEmpty());
        // A drag over 100 pixels each way is expected to cut the visible range to less than half.
        assertTrue(mg.mjoxyplot.getDomainAxis().getRange().getLength() < before.getLength() / 2);
    }

    @Test
    public void deleteAllAnnotationsEmptiesThePlotAndTheHistory() throws IOException {
        MjoGraph mg = open();
        mg.cPanel.setEditMode(MjoChartPanel.DRAW_LINE);
        drag(mg, 100, 100, 200, 200);
        drag(mg, 100, 200, 200, 100);
        mg.cPanel.deleteAllAnnotations();
        assertTrue(annotations(mg).isEmpty());
        assertEquals(0, entityCount(mg));
        // Deleting all annotations is expected to leave nothing to undo.
        assertFalse(mg.undoer.getUndoAction().isEnabled());
    }

    @Test
    public void scrollSliderMovesTheViewUndoably() throws IOException {
        MjoGraph mg = open();
        XYPlot plot = mg.mjoxyplot;
        Range before = plot.getDomainAxis().getRange();
        // The slider value 10 is expected to be shown as a move of half the view, and the view to
        // move only on mouse release.
        mg.msX.setValue(10);
        assertEquals("Move X by 50% of the view", mg.status.getText());
        mouse(mg.msX, MouseEvent.MOUSE_RELEASED, 5, 5, MouseEvent.BUTTON1);
        assertEquals(Range.shift(before, before.getLength() / 2), plot.getDomainAxis().getRange());
        undo(mg);
        assertEquals(before, plot.getDomainAxis().getRange());

        // on a log axis the bounds stay positive
        mg.logY.doClick();
        // On a log axis from 1 to 100, two decades, half the view is one decade, so moving down by
        // it gives 0.1 to 10, both still positive.
        plot.getRangeAxis().setRange(1, 100);
        mg.msY.setValue(-10);
        mouse(mg.msY, MouseEvent.MOUSE_RELEASED, 5, 5, MouseEvent.BUTTON1);
        assertEquals(0.1, plot.getRangeAxis().getLowerBound(), 1e-9);
        assertEquals(10, plot.getRangeAxis().getUpperBound(), 1e-9);
    }
}
