package mjo.core;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import mjo.annotations.RemovableEntityCollection;
import mjo.components.GradientPaintChooser;
import mjo.core.data.MjoDataset;
import mjo.core.plot.EquationLegend;
import mjo.core.plot.EquationTitle;
import mjo.core.plot.MjoXYPlot;
import mjo.core.plot.TickClippedNumberAxis;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.event.ChartProgressEvent;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.title.Title;
import org.jfree.ui.Align;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.VerticalAlignment;

/**
 * <b>FloatLegendChart</b> is a new class of <b>JFreeChart</b> to provide arbitrarily positionable legend.
 * A new constructor of <code>FloatLegendChart</code> takes an integer as the argument.
 * It specifies position of the legend and then the chart layouts legend position.<br>
 */
public class FloatLegendChart extends JFreeChart
{
  /**
   * Legend position constants.
   */
  static public final int TOP_LEFT = 0;
  /**
   * The constants are switch keys in setFloatLegendPosition; any other value there throws
   * IllegalArgumentException.
   */
  static public final int TOP_RIGHT = 1;
  static public final int BOTTOM_LEFT = 2;
  static public final int BOTTOM_RIGHT = 3;
  /**
   * The default alpha of the legend background.
   */
  static public final int DEFAULT_ALPHA = 160;
  /**
   * The default margin between border of the plot and the box of legend.
   */
  static public final double DEFAULT_MARGIN = 10;

  /**
   * Holds the last position constant accepted by setFloatLegendPosition, so it is always one of
   * the four constants.
   */
  private int legendPos;
  /**
   * When true, draw paints a background image built from the background paint instead of filling
   * with the paint.
   */
  private boolean useImage = false;

  /**
   * Final and created once in the constructor, so getEntityCollection always returns the same
   * instance.
   */
  private final RemovableEntityCollection ec;
  
  public static JFreeChart createMjoChart(MjoDataset ds)
  {
    final NumberAxis xAxis = new TickClippedNumberAxis("X");
    // Autorange is left free of zero so data far from the origin fills the plot.
    xAxis.setAutoRangeIncludesZero(false);
    xAxis.setAxisLineVisible(false);
    xAxis.setTickMarkInsideLength(5F);
    // A negative outside length makes ticks point inward only, together with the inside length of
    // 5.
    xAxis.setTickMarkOutsideLength(-0.5F);

    final NumberAxis yAxis = new TickClippedNumberAxis("Y");
    yAxis.setAutoRangeIncludesZero(false);
    yAxis.setAxisLineVisible(false);
    yAxis.setTickMarkInsideLength(5F);
    yAxis.setTickMarkOutsideLength(-0.5F);

    final XYPlot plot = new MjoXYPlot(ds, xAxis, yAxis);

    plot.setOrientation(PlotOrientation.VERTICAL);
    
    plot.setOutlineStroke(new BasicStroke(1.5f));
    
    String title = "";
    
    // The title is an empty string, not null, so an EquationTitle is always created.
    final JFreeChart jfc = new FloatLegendChart(title, JFreeChart.DEFAULT_TITLE_FONT,
                                                plot, FloatLegendChart.TOP_RIGHT);

    jfc.setBackgroundPaint(Color.white);
    
    return jfc;
  }

  /**
   * Creates a <b>FloatLegendChart</b> and specifies legend position.<br>
   * @param t <p>the chart title (<code>null</code> permitted).</p>
   * @param f <p>the chart title font (<code>null</code> permitted).</p>
   * @param p <p>the plot.</p>
   * @param posConstant <p>Legend position. use constants defined in <b>FloatLegendChart</b></p>
   * @see org.jfree.chart.JFreeChart#JFreeChart(java.lang.String, java.awt.Font, org.jfree.chart.plot.Plot, boolean)
   */
  public FloatLegendChart(String t, Font f, Plot p,int posConstant)
  {
    // Passing null for the title and false for the legend keeps the superclass from creating
    // either; both are added below as EquationTitle and EquationLegend.
    super(null, f, p, false);

    final LegendTitle legend = new EquationLegend(p);
    legend.setMargin(new RectangleInsets(DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_MARGIN));
    // Alpha 160 of 255 keeps the floating legend partly see-through over the plot.
    legend.setBackgroundPaint(new Color(255, 255, 255, DEFAULT_ALPHA));
    addLegend(legend);
    // The legend must be added before this call, because setFloatLegendPosition reads it back with
    // getLegend.
    setFloatLegendPosition(posConstant);
    
    ec = new RemovableEntityCollection();
    
    // Set after the legend so the title is an EquationTitle; t may be null.
    setTitle(new  EquationTitle(t,f));
  }

  public RemovableEntityCollection getEntityCollection()
  {
    return ec;
  }
  
  /**
   * Sets legend position.
   * @param posConstant
   * <font face="Courier New, Courier, mono">.setPosition(RectangleEdge.LEFT );
         .setVerticalAlignment(VerticalAlignment.TOP)</font>;<pre>
   </pre>
   * Previous setting is discarded.
   */
  public void setFloatLegendPosition(int posConstant)
  {
    final LegendTitle legend = getLegend();
    switch(posConstant)
    {
    case TOP_LEFT:
      legend.setPosition(RectangleEdge.LEFT );
      legend.setVerticalAlignment(VerticalAlignment.TOP);
      break;
      
    case TOP_RIGHT:
      legend.setPosition(RectangleEdge.RIGHT );
      legend.setVerticalAlignment(VerticalAlignment.TOP);
      break;
      
    case BOTTOM_LEFT:
      legend.setPosition(RectangleEdge.LEFT );
      legend.setVerticalAlignment(VerticalAlignment.BOTTOM);
      break;
      
    case BOTTOM_RIGHT:
      legend.setPosition(RectangleEdge.RIGHT );
      legend.setVerticalAlignment(VerticalAlignment.BOTTOM);
      break;
      
    default:
      // Rejects unknown constants before legendPos changes, so the stored position stays valid.
      throw new IllegalArgumentException();
    }
    legendPos = posConstant;
    // Fired after legendPos is updated so listeners redraw with the new position.
    fireChartChanged();
  }

  /**
   * Get current legend position.
   * @return legendPosition constant.
   */
  public int getFloatLegendPosition()
  {
    return legendPos;
  }


  
  /**
   * <p>Draws the chart on a Java 2D graphics device (such as the screen or a 
   * printer).</p>
   * <p>First the background (paint or image) and the border are drawn. Then the title,
   * the subtitles other than the legend and the plot are drawn. The legend is drawn last,
   * with margins adjusted by the axis space so that it floats inside the plot area.</p>
   *
   * @param g2  The graphics device for drawing on.
   * @param chartArea  The area within which the chart should be drawn.
   * @param anchor  The anchor point passed to the plot.
   * @param info  Collects chart drawing information (null permitted).
   */
  public void draw(Graphics2D g2, Rectangle2D chartArea, Point2D anchor,
                   ChartRenderingInfo info)
  {

    // record the chart area in the chart rendering info (if not null)...
    notifyListeners(new ChartProgressEvent(this, this, ChartProgressEvent.DRAWING_STARTED, 0));

    // info may be null; every later use of info or entities is guarded on it.
    if (info != null) {
      info.clear();
      info.setChartArea(chartArea);
    }

    //クリップを保存、新しいクリップ設定
    Shape savedClip = g2.getClip();
    // Intersects with the caller's clip; the saved clip is restored at the end of draw.
    g2.clip(chartArea);

    // draw the chart background...
    g2.addRenderingHints(getRenderingHints());
    
    //背景を画像で描くかどうか
    if(useImage)
    {
      Image backgroundImage = getBackgroundImage();
      if(backgroundImage == null)
      {
        // No image exists yet, so one is built from the current background paint; the null check
        // below still covers a failed build.
        makeBackgroundGradientPaint();
        backgroundImage = getBackgroundImage();
      }
      if(backgroundImage != null)
      {
        Rectangle2D dest = new Rectangle2D.Double(0, 0, backgroundImage.getWidth(null), 
                                                  backgroundImage.getHeight(null));
        // The image keeps its own size and is only positioned inside chartArea by the alignment.
        Align.align(dest, chartArea, getBackgroundImageAlignment());
        g2.drawImage(backgroundImage, (int)dest.getX(), (int)dest.getY(), 
                     (int)dest.getWidth(), (int)dest.getHeight(), null);
      } 
    }
    else
    {
      Paint bgPaint = getBackgroundPaint();
      if (bgPaint != null)
      {
        g2.setPaint(bgPaint);
        g2.fill(chartArea);
      }
      
    }

    // draw a border around the chart...
    if (isBorderVisible()) {
      Paint paint = getBorderPaint();
      Stroke stroke = getBorderStroke();
      if (paint != null && stroke != null) {
        // Width and height shrink by 1 so the right and bottom edges of the stroke stay inside the
        // clip.
        Rectangle2D borderArea = new Rectangle2D.Double(chartArea.getX(),
                chartArea.getY(), chartArea.getWidth() - 1.0, 
                chartArea.getHeight() - 1.0);
        g2.setPaint(paint);
        g2.setStroke(stroke);
        g2.draw(borderArea);
      }
    }

    // set the plot area...
    Rectangle2D nonTitleArea = new Rectangle2D.Double();
    nonTitleArea.setRect(chartArea);

    RectangleInsets padding = getPadding();
    // padding.trim changes nonTitleArea in place.
    padding.trim(nonTitleArea);

    EntityCollection entities = null;
    if (info != null) {
      entities = info.getEntityCollection();
    }

    TextTitle tt = getTitle();
    if (tt != null) {
      // entities.addAll runs only when e is non-null, which drawTitle gives only when entities
      // were requested, so entities is non-null there.
      EntityCollection e = drawTitle(tt, g2, nonTitleArea, (entities != null));
      if (e != null) {
        entities.addAll(e);
      }
    }

    //Legendの処理順序を遅らせる
    
    LegendTitle afterProceed = null;
    //注意　最後に描くべきLegendを記録しておく
    // draw subtitle(s), if any...
    Iterator iterator = getSubtitles().iterator();
    while (iterator.hasNext()) {
      Title currentTitle = (Title) iterator.next();
      // Only the last LegendTitle among the subtitles is kept and drawn after the plot; any
      // earlier ones are not drawn.
      if (currentTitle instanceof LegendTitle) {
        afterProceed = (LegendTitle) currentTitle;
      }
      else {
        EntityCollection e = drawTitle(currentTitle, g2, nonTitleArea, 
                (entities != null));
        if (e != null) {
          entities.addAll(e);
        }
      }
    }
    
    // nonTitleAreaはそのまま
    Rectangle2D plotArea = nonTitleArea;
    PlotRenderingInfo plotInfo = null;
    MjoXYPlot mjoxyplot = (MjoXYPlot)getPlot();
    if (info != null) {
      plotInfo = info.getPlotInfo();
    }
    // The plot is drawn before the legend so the legend sits over it.
    mjoxyplot.draw(g2, plotArea, anchor, null, plotInfo);

    // Default 10-pixel margins; left and bottom grow below by the axis space so the legend stays
    // clear of the axis labels.
    double t  = DEFAULT_MARGIN;
    double l  = DEFAULT_MARGIN;
    double b  = DEFAULT_MARGIN;
    double r  = DEFAULT_MARGIN;
    //Legend処理　これだけ最後にまで溜める
    if(afterProceed != null)
    {
      //軸の領域を避けて、プロットの内側に凡例を置く
      if(afterProceed.getPosition().equals(RectangleEdge.LEFT))
      {
        AxisSpace as = mjoxyplot.calculateRangeAxisSpace(g2, plotArea);
        // Example: a 40-pixel range axis gives a left margin of 50, putting the legend 10 pixels
        // inside the plot edge.
        l =  as.getLeft() + DEFAULT_MARGIN;
      }
      
      if(afterProceed.getVerticalAlignment().equals(VerticalAlignment.BOTTOM))
      {
        AxisSpace as = mjoxyplot.calculateDomainAxisSpace(g2, plotArea);
        // The bottom margin clears the domain axis in the same way, only when the legend is
        // bottom-aligned.
        b = as.getBottom() + DEFAULT_MARGIN;
      }
      
      // Overwrites the margin set in the constructor each time the chart is drawn.
      afterProceed.setMargin(new RectangleInsets(t,l,b,r));

      // nonTitleArea is not used after this, so shrinking it while drawing the legend has no
      // effect on the plot.
      EntityCollection e = drawTitle(afterProceed, g2, nonTitleArea, (entities != null));
      if (e != null) {
        entities.addAll(e);
      }
    }

    
    g2.setClip(savedClip);
    notifyListeners(new ChartProgressEvent(this, this, ChartProgressEvent.DRAWING_FINISHED, 100));   
  }

  /**
   * Draws the legend without reserving the area used for it,
   * so that <code>area</code> is left unchanged.
   *
   * @param t  the title.
   * @param g2  the graphics device.
   * @param area  the chart area.
   * @param entities  store entities?
   *
   * @return The title entity collection.
   */
  protected EntityCollection drawFloatLegend(LegendTitle t, 
          Graphics2D g2, Rectangle2D area, boolean entities)
  {
    // Copy taken because super.drawTitle shrinks area by the space the title reserves.
    Rectangle2D areaMem = (Rectangle2D)area.clone();//エリアのレクトを保存
    EntityCollection ec = super.drawTitle(t, g2, area, entities);
    // Restores the caller's rectangle so the legend reserves no room.
    area.setRect(areaMem);
    return ec;
  }

  @Override
  public void setBackgroundPaint(Paint p)
  {
    super.setBackgroundPaint(p);

    //画像描画が選ばれている場合は画像を再レンダリング
    if(useImage)
    {
      // Rebuilt on each paint change while images are used, so the image matches the new paint.
      makeBackgroundGradientPaint();
    }
  }

  
  private void makeBackgroundGradientPaint()
  {
    setBackgroundImage(GradientPaintChooser.
                       makePaintImage(getBackgroundPaint())); 
  }

  /**
   * 背景画像をを使うかどうか
   * @param b
   */
  public void setUseImage(boolean b)
  {
    // The background image is not rebuilt here; draw builds it only if none exists yet.
    useImage = b;
  }

  /**
   * 背景画像をを使うかどうかの確認
   * @return 使う場合はtrue
   */
  public boolean getUseImage()
  {
    return useImage;
  }

  public void setTitle(String text)
  {
    if (text != null)
    {
      // With no title yet, a new EquationTitle is made with the default font; otherwise only the
      // text changes and the font is kept.
      if (getTitle() == null)
        setTitle(new EquationTitle(text,DEFAULT_TITLE_FONT));
      else
      {
        getTitle().setText(text);
      }
    }
    else
      setTitle((TextTitle) null);
  }




}
