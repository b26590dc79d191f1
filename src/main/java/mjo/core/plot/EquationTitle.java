/*
 * A chart title whose horizontal text is drawn by EquationDrawer instead of as plain text, using
 * the title's font and paint. The text is anchored at the top centre of the given area with no
 * rotation.
 */
package mjo.core.plot;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import mjo.components.equation.EquationDrawer;

import org.jfree.chart.title.TextTitle;
import org.jfree.ui.TextAnchor;

/**
 * 方程式を使えるようにしたタイトルです。
 *
 */
public class EquationTitle extends TextTitle {
    public EquationTitle(String s, Font f) {
        super(s, f);
    }

    public EquationTitle(String s) {
        super(s);
    }

    protected void drawHorizontal(Graphics2D g2, Rectangle2D area) {
        Rectangle2D titleArea = (Rectangle2D) area.clone();
        g2.setFont(getFont());
        g2.setPaint(getPaint());
        TextAnchor anchor = TextAnchor.TOP_CENTER;

        // The centre of the top edge, matching the TOP_CENTER anchor passed below.
        float x = (float) titleArea.getCenterX();
        float y = (float) titleArea.getY();
        EquationDrawer.drawRotatedString(
                getText(), g2, x, y, anchor, 0.0);
    }
}
