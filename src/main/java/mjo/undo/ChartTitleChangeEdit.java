package mjo.undo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

import javax.swing.JTextField;

import mjo.components.ColorMonitor;
import mjo.core.FloatLegendChart;
import mjo.core.MjoGraph;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;

/**
 * This class represents an undoable command for changing the
 * chart title: its text, colour and font, the colour (and
 * optionally the font) of the legend items, and the window title.
 *
 */

public class ChartTitleChangeEdit extends OnceDoEdit {
    private final FloatLegendChart jfc;  // nonnull
    private final MjoGraph mg;  // nonnull
    private final JTextField titleField;    // nonnull
    private final ColorMonitor titleColorMonitor;   // nonnull
    private final String newText, oldText;
    private final Paint newPaint, oldPaint, oldLegendPaint;
    private final Font newFont, oldFont, oldLegendFont;
    /** null keeps the legend font */
    private final Font newLegendFont;

    /**
     * Constructor.
     * @param chart The chart whose title changes
     * @param graph The frame, whose window title follows the chart title
     * @param text  The new title text
     * @param color The new paint of the title and the legend items
     * @param font  The new title font
     * @param tField    The dialog's title field, reset on undo
     * @param tColor    The dialog's title colour monitor, reset on undo
     * @param legendFont    The new legend item font, or null to keep it
     */
    public ChartTitleChangeEdit(JFreeChart chart, MjoGraph graph, String text,
            Paint color, Font font, JTextField tField, ColorMonitor tColor,
            Font legendFont) {
        // The chart has to be a FloatLegendChart, or this cast throws ClassCastException.
        jfc = (FloatLegendChart) chart;
        mg = graph;
        titleField = tField;
        titleColorMonitor = tColor;
        newText = text;
        newPaint = color;
        newFont = font;
        newLegendFont = legendFont;
        // The old title and legend state is read when the edit is built, so the edit has to exist
        // before the chart changes.
        TextTitle title = chart.getTitle();
        oldText = title.getText();
        oldPaint = title.getPaint();
        oldFont = title.getFont();
        oldLegendPaint = chart.getLegend().getItemPaint();
        oldLegendFont = chart.getLegend().getItemFont();
    }

    /**
     * Sets the title text, paint and font, the legend item paint and font, and the window title,
     * so do and undo cannot fall out of step.
     */
    private void apply(String text, Paint paint, Font font, Paint legendPaint,
            Font legendFont) {
        jfc.setTitle(text);
        // Paint and font are set after setTitle, so they land on whatever title setTitle leaves in
        // place.
        jfc.getTitle().setPaint(paint);
        jfc.getTitle().setFont(font);
        LegendTitle legend = jfc.getLegend();
        legend.setItemPaint(legendPaint);
        // A null font leaves the legend font as it is, so only the paint changes.
        if (legendFont != null) legend.setItemFont(legendFont);
        // The window title follows the chart title text.
        mg.setTitle(text);
    }

    /** {@inheritDoc} */
    public void onceDo() {
        // The legend items take the same paint as the title.
        apply(newText, newPaint, newFont, newPaint, newLegendFont);
    }

    /** {@inheritDoc} */
    public void onceUndo() {
        apply(oldText, oldPaint, oldFont, oldLegendPaint, oldLegendFont);
        // the dialog shows what the graph shows
        titleField.setText(oldText);
        titleColorMonitor.setColor((Color) oldPaint);
    }

    public String getPresentationName() {
        return "change chart title";
    }
}
