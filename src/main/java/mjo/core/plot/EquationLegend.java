/*
 * Replaces each legend item's plain label with one that EquationDrawer measures and draws.
 * createLegendItemBlock lets LegendTitle build the item, then rebuilds its inner container from
 * the same graphic and an EquationLabelBlock. That block holds the item's text with the plain
 * label's font and paint. It sizes itself from EquationDrawer's dimensions plus its margin, border
 * and padding, and draws from the top-left of the area left after trimming them.
 */
package mjo.core.plot;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import mjo.components.equation.EquationDrawer;

import org.jfree.chart.LegendItem;
import org.jfree.chart.block.Block;
import org.jfree.chart.block.BlockContainer;
import org.jfree.chart.block.LabelBlock;
import org.jfree.chart.block.RectangleConstraint;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.ui.Size2D;
import org.jfree.ui.TextAnchor;

/**
 * A legend whose item labels may hold equation markup (^ _ ; @), measured and drawn with
 * EquationDrawer as EquationTitle does for the title.
 */
public class EquationLegend extends LegendTitle {

  public EquationLegend(Plot plot) {
    super(plot);
  }

  /**
   * Builds the item as LegendTitle does, then puts an equation label in place of its label.
   */
  protected Block createLegendItemBlock(LegendItem item) {
    BlockContainer result = (BlockContainer) super.createLegendItemBlock(item);
    // This relies on the inner item container being the wrapper's first block, with the graphic at
    // index 0 and the label at index 1.
    BlockContainer legendItem = (BlockContainer) result.getBlocks().get(0);
    // The blocks are copied because clear() below empties the container they come from.
    List blocks = new ArrayList(legendItem.getBlocks());
    LabelBlock plainLabel = (LabelBlock) blocks.get(1);
    LabelBlock label = new EquationLabelBlock(item.getLabel(), plainLabel.getFont(),
        plainLabel.getPaint());
    label.setPadding(getItemLabelPadding());
    legendItem.clear();
    legendItem.add((Block) blocks.get(0), getLegendItemGraphicEdge());
    legendItem.add(label);
    return result;
  }

  /**
   * A label block drawn with EquationDrawer.
   */
  static class EquationLabelBlock extends LabelBlock {
    private final String text;

    EquationLabelBlock(String text, Font font, Paint paint) {
      super(text, font, paint);
      this.text = text;
    }

    public Size2D arrange(Graphics2D g2, RectangleConstraint constraint) {
      g2.setFont(getFont());
      Size2D s = EquationDrawer.calculateDimensions(this.text, g2);
      return new Size2D(calculateTotalWidth(s.getWidth()), calculateTotalHeight(s.getHeight()));
    }

    public Object draw(Graphics2D g2, Rectangle2D area, Object params) {
      // Removing the margin, border and padding here undoes the widths that arrange added around
      // the text.
      area = trimPadding(trimBorder(trimMargin(area)));
      g2.setPaint(getPaint());
      g2.setFont(getFont());
      EquationDrawer.drawRotatedString(this.text, g2, (float) area.getX(), (float) area.getY(),
          TextAnchor.TOP_LEFT, 0.0);
      return null;
    }
  }
}
