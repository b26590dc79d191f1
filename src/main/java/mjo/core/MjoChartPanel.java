package mjo.core;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import mjo.annotations.AnnotationEntity;
import mjo.annotations.Oval;
import mjo.annotations.RemovableEntityCollection;
import mjo.annotations.TextAnnotationEditField;
import mjo.undo.AddAnnotationEdit;
import mjo.undo.RemoveAnnotationEdit;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.annotations.XYShapeAnnotation;
import org.jfree.chart.plot.XYPlot;

/**
 * The chart panel of a MjoGraph frame: the mouse zooms (ChartPanel's drag-rectangle zoom) or
 * draws lines, ellipses and texts as annotations, and a right click removes an annotation.
 */
public class MjoChartPanel extends ChartPanel implements ChartPanelMouseModeConstants
{
  /**
   * the frame, for its undo system.
   */
  private MjoGraph mg;
  /**
   * the drawer of the current mode; null in ZOOM_MOVE.
   */
  private AnnotationDrawer drawer = null;

  public MjoChartPanel(JFreeChart chart, boolean properties, boolean save, boolean print,
                       boolean zoom, boolean tooltips)
  {
    super(chart, properties, save, print, zoom, tooltips);
    // text fields are placed by their own bounds
    setLayout(null);
  }

  public void setMjoGraph(MjoGraph graph)
  {
    mg = graph;
  }

  /**
   * @param mode ZOOM_MOVE, DRAW_LINE, DRAW_ELLIPSE or DRAW_TEXT
   */
  public void setEditMode(int mode)
  {
    // The old drawer's listeners are removed first, so it stops reacting once the mode changes.
    if (drawer != null)
    {
      removeMouseListener(drawer);
      removeMouseMotionListener(drawer);
    }
    switch (mode)
    {
    case DRAW_LINE:
      drawer = new LineDrawer();
      break;
    case DRAW_ELLIPSE:
      drawer = new EllipseDrawer();
      break;
    case DRAW_TEXT:
      drawer = new TextDrawer();
      break;
    default:
      // Any value not listed, ZOOM_MOVE included, leaves no drawer.
      drawer = null;
    }
    // the drag-rectangle zoom only in ZOOM_MOVE
    setDomainZoomable(drawer == null);
    setRangeZoomable(drawer == null);
    if (drawer != null)
    {
      addMouseListener(drawer);
      addMouseMotionListener(drawer);
    }
  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    // The drawer's preview is painted over the chart on every repaint.
    if (drawer != null) drawer.draw(g);
  }

  /**
   * Repaints so that a removed text field leaves no trace on the chart.
   */
  public void remove(Component c)
  {
    super.remove(c);
    repaint();
  }

  /**
   * Adds an annotation and its hotspot through the frame's undo system.
   */
  public void registerAddingAnnotation(XYAnnotation an, AnnotationEntity entity)
  {
    // The chart must be a FloatLegendChart, whose entity collection holds the removable hotspots;
    // otherwise the cast throws.
    FloatLegendChart chart = (FloatLegendChart) getChart();
    // mg must have been set through setMjoGraph before anything is added.
    mg.undoer.doAndRegister(new AddAnnotationEdit(an, entity, chart.getXYPlot(),
                                                  chart.getEntityCollection()));
  }

  /**
   * Removes every annotation and hotspot, and the undo history with them.
   */
  public void deleteAllAnnotations()
  {
    FloatLegendChart chart = (FloatLegendChart) getChart();
    // The edit history goes too, because its edits refer to annotations no longer on the plot.
    chart.getXYPlot().clearAnnotations();
    chart.getEntityCollection().clear();
    mg.undoer.discardEditHistory();
  }

  /**
   * A right click on an annotation removes it, undoably.
   */
  public void mouseClicked(MouseEvent e)
  {
    // ChartPanel handles the click first; only a right click goes on to removal.
    super.mouseClicked(e);
    if (!SwingUtilities.isRightMouseButton(e)) return;
    FloatLegendChart chart = (FloatLegendChart) getChart();
    RemovableEntityCollection ec = chart.getEntityCollection();
    Point2D p = toData(e.getPoint());
    // Of overlapping hotspots the last added wins, so the newest annotation is removed. Every
    // hotspot must be an AnnotationEntity, or the cast fails.
    AnnotationEntity entity = (AnnotationEntity) ec.getEntity(p.getX(), p.getY());
    if (entity != null)
    {
      mg.undoer.doAndRegister(new RemoveAnnotationEdit(entity.getAnnotation(), entity,
                                                       chart.getXYPlot(), ec));
    }
  }

  /**
   * Converts a point on the panel to data coordinates.
   */
  private Point2D toData(Point p)
  {
    XYPlot plot = getChart().getXYPlot();
    // Uses the screen data area, in the same panel coordinates as the mouse event.
    double x = plot.getDomainAxis().java2DToValue(p.getX(), getScreenDataArea(),
                                                  plot.getDomainAxisEdge());
    double y = plot.getRangeAxis().java2DToValue(p.getY(), getScreenDataArea(),
                                                 plot.getRangeAxisEdge());
    return new Point2D.Double(x, y);
  }

  /**
   * Draws a shape dragged with the left button; on release the shape becomes an annotation in
   * data coordinates. A click without a drag makes nothing.
   */
  private abstract class DragDrawer extends MouseInputAdapter implements AnnotationDrawer
  {
    Point start = null;
    Point end = null;

    public void mousePressed(MouseEvent e)
    {
      // Other buttons are ignored and start no shape.
      if (!SwingUtilities.isLeftMouseButton(e)) return;
      start = e.getPoint();
      // Cleared so that a press without a drag cannot reuse the previous drag's end point.
      end = null;
    }

    public void mouseDragged(MouseEvent e)
    {
      if (start == null) return;
      end = e.getPoint();
      repaint();
    }

    public void mouseReleased(MouseEvent e)
    {
      if (start != null && end != null)
      {
        Point2D p1 = toData(start);
        Point2D p2 = toData(end);
        annotate(p1, p2, getChart().getXYPlot());
      }
      // Reset on every release, so the preview disappears and the next drag starts fresh.
      start = null;
      end = null;
      repaint();
    }

    /**
     * Makes the annotation from the two corners in data coordinates.
     */
    abstract void annotate(Point2D p1, Point2D p2, XYPlot plot);
  }

  private class LineDrawer extends DragDrawer
  {
    public void draw(Graphics g)
    {
      if (start != null && end != null) g.drawLine(start.x, start.y, end.x, end.y);
    }

    void annotate(Point2D p1, Point2D p2, XYPlot plot)
    {
      XYLineAnnotation an = new XYLineAnnotation(p1.getX(), p1.getY(), p2.getX(), p2.getY());
      // The hotspot is the line itself, in data coordinates.
      registerAddingAnnotation(an, new AnnotationEntity(an, new Line2D.Double(p1, p2), plot));
    }
  }

  private class EllipseDrawer extends DragDrawer
  {
    public void draw(Graphics g)
    {
      if (start != null && end != null)
      {
        // Min and abs give a box of non-negative size whatever the drag direction.
        g.drawOval(Math.min(start.x, end.x), Math.min(start.y, end.y),
                   Math.abs(end.x - start.x), Math.abs(end.y - start.y));
      }
    }

    void annotate(Point2D p1, Point2D p2, XYPlot plot)
    {
      // Same normalisation in data coordinates, so Oval always gets a non-negative width and
      // height.
      Oval oval = new Oval(Math.min(p1.getX(), p2.getX()), Math.min(p1.getY(), p2.getY()),
                           Math.abs(p2.getX() - p1.getX()), Math.abs(p2.getY() - p1.getY()));
      XYShapeAnnotation an = new XYShapeAnnotation(oval);
      registerAddingAnnotation(an, new AnnotationEntity(an, oval, plot));
    }
  }

  /**
   * A left click opens a text field there; the field makes the annotation itself.
   */
  private class TextDrawer extends MouseInputAdapter implements AnnotationDrawer
  {
    public void draw(Graphics g)
    {
    }

    public void mouseClicked(MouseEvent e)
    {
      if (!SwingUtilities.isLeftMouseButton(e)) return;
      TextAnnotationEditField field = new TextAnnotationEditField(MjoChartPanel.this);
      // The field is 200 pixels wide and as high as its preferred height.
      field.setBoundsYCenter(e.getX(), e.getY(), 200, field.getPreferredSize().height);
      add(field);
      // Focus moves to the field so that typing starts at once.
      field.requestFocusInWindow();
      repaint();
    }
  }
}
