/*
 * A modal dialog for choosing a paint from two colour swatches. The solid button takes the first
 * colour; the blend button builds a cyclic gradient between both colours across the preview. The
 * preview fills itself with the current paint. Callers read getGradientPaint once the dialog
 * closes, and it stays null until one of the buttons is pressed.
 */
package mjo.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import mjo.core.MjoGraph;

public class GradientPaintChooser extends JDialog {

  private ColorMonitor col1, col2;

  /**
   * Null means nothing has been chosen yet; Preview then draws nothing.
   */
  private Paint gp = null;

  private Preview preview;


  private class Preview extends JPanel {
    /**
     * Overrides paint, not paintComponent, so neither borders nor children are drawn.
     */
    public void paint(Graphics g) {
      if (gp == null)
        return;

      Graphics2D g2 = (Graphics2D) g;
      Dimension dim = getSize();
      g2.setPaint(gp);
      g2.fill(new Rectangle(dim));

    }
  }

  public GradientPaintChooser(Dialog parent) {
    super(parent, "gradient color", true);
    
    Dimension monitorSize = new Dimension(20, 20);

    JButton solid = new JButton("solid color");
    solid.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        makeSolidColor();
        preview.repaint();
      }
    });
    JButton blend = new JButton("blend");
    blend.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        blendGradientPaint();
        preview.repaint();
      }
    });

    col1 = new ColorMonitor(monitorSize, 1, Color.white);
    col2 = new ColorMonitor(monitorSize, 1, Color.blue);
    JPanel panel = new JPanel();

    preview = new Preview();

    Container contentPane = getContentPane();
    preview.setPreferredSize(new Dimension(400, 400));

    panel.add(solid);
    panel.add(col1);
    panel.add(col2);
    panel.add(blend);

    contentPane.add(panel, BorderLayout.NORTH);

    contentPane.add(preview, BorderLayout.CENTER);

  }

  private void blendGradientPaint() {
    Dimension dim = this.preview.getSize();

    // Runs from the preview's top-left to its bottom-right in preview pixels, so the gradient's
    // scale depends on the preview size when blend is pressed. The cyclic flag makes it repeat
    // beyond that span.
    this.gp = new GradientPaint(0, 0, col1.getColor(), dim.width, dim.height,
        col2.getColor(), true);
  }

  private void makeSolidColor() {
    // A Color is itself a Paint, so a solid choice fits the same field.
    this.gp = col1.getColor();
  }

  public Paint getGradientPaint() {
    return this.gp;
  }

  public Color getColor1() {
    return this.col1.getColor();
  }

  public Color getColor2() {
    return this.col2.getColor();
  }
  
  /**
   * Renders a paint into an image of the fixed size MjoGraph.PREFERRED_DIM2, e.g. for use as a
   * swatch.
   */
  public static Image makePaintImage(Paint paint){
    Dimension d=MjoGraph.PREFERRED_DIM2;
    // TYPE_INT_RGB has no alpha, and a new image starts black, so translucent paints are composed
    // over black.
    BufferedImage bg=new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2= bg.createGraphics();
    g2.setPaint(paint);
    g2.fill(new Rectangle(d));
    return bg;
  }
}
