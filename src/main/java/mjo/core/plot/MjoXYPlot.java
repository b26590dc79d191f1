package mjo.core.plot;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Toolkit;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mjo.components.LineTypeStroke;
import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.order.ShapeOrder;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.axis.ValueTick;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLine3DRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Align;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

/**
 * MjoXYPlot is the main class for drawing a picture.
 * It adds features like Log-X/Y formatting of tool tips and
 * provides various methods to control the plot.
 */
public class MjoXYPlot extends XYPlot implements XYToolTipGenerator, ImageObserver
{
    protected boolean line;
    protected boolean tickMark;

    private static final Line2D NICE_LEGEND_LINE = new Line2D.Double(0, 0, 30, 0 );

    protected static final DecimalFormat logFormat = new DecimalFormat("#.###E0");
    protected static final DecimalFormat linearFormat = new DecimalFormat("#.###");

    //the following flags select how the X/Y values are formatted.
    private boolean logX;
    private boolean logY;

    private boolean markFilled;

    //if the image are ready to be drawn, this flag is set true.
    private transient boolean bgPrepared = false;

    private transient JFreeChart chart;

    /**
     * If you want to use the background image(url should be stored here),
     * you must call the setImageURL(url) method. The image is loaded lazily
     * from this URL when the background is drawn.
     */
    private URL imageURL;

    /**
     * Constructor, calls the parent constructor with a null renderer
     * and installs a renderer configured from the dataset series.
     */
    public MjoXYPlot(MjoDataset dataset, ValueAxis domainAxis, ValueAxis rangeAxis)
    {
      // A null renderer is passed so the one configured below can be installed once all its
      // per-series settings are in place.
      super(dataset, domainAxis, rangeAxis, null);
      logX = false;
      logY = false;
      markFilled = true;
      XYLineAndShapeRenderer xyr = new XYLineAndShapeRenderer();

        //we need to set line stroke for each series.
        for(int i=0; i < dataset.getSeriesCount(); i++)
        {
            MjoXYSeries mseries = dataset.getSeries(i);
            xyr.setSeriesStroke(i, LineTypeStroke.makeStroke( mseries.getLineWidth(), mseries.getLineType()) );

            // The false flag suppresses change events during construction, when no listener yet
            // depends on the renderer.
            xyr.setSeriesPaint(i, mseries.getColor(), false);//no need notification

            xyr.setSeriesLinesVisible(i, mseries.hasLine());
            xyr.setSeriesShapesVisible(i, mseries.hasMark());
            xyr.setSeriesShape(i, mseries.getMarkShape());
        }

        xyr.setLegendLine(NICE_LEGEND_LINE);
        xyr.setDrawSeriesLineAsPath(true);
        setRenderer(xyr);

        xyr.setToolTipGenerator(this);
        // Full opacity means the background image is drawn without any transparency by default.
        setBackgroundImageAlpha(1.0f);
        imageURL = null;
    }

    /**
     *
     * @param b boolean
     */
    public void setMarkFilled(boolean b)
    {
        XYLineAndShapeRenderer xyr = (XYLineAndShapeRenderer)getRenderer();
        markFilled = b;
        xyr.setBaseShapesFilled(b);
    }

    /**
     *
     * @return boolean
     */
    public boolean getMarkFilled()
    {
        // Reads the fill setting from the renderer's base setting, not from the markFilled field.
        XYLineAndShapeRenderer r = (XYLineAndShapeRenderer) getRenderer();
        return r.getBaseShapesFilled();
    }

    /**
     * Reapplies the stroke, paint, shape and visibility of each series to the renderer.
     */
    public void updateRenderer(MjoDataset dataset)
    {
        if( getRenderer() == null ) return;

        XYLineAndShapeRenderer xyr = (XYLineAndShapeRenderer)getRenderer();
        //we need to set line stroke for each series.
        for(int i=0; i < dataset.getSeriesCount(); i++)
        {
            MjoXYSeries mseries = dataset.getSeries(i);
            xyr.setSeriesStroke(i, LineTypeStroke.makeStroke( mseries.getLineWidth(), mseries.getLineType()), false );

            xyr.setSeriesPaint(i, mseries.getColor(), false);//no need notification

            xyr.setSeriesShape(i, mseries.getMarkShape());
            xyr.setSeriesLinesVisible(i, mseries.hasLine());
            xyr.setSeriesShapesVisible(i, mseries.hasMark());
        }
    }

    /**
     * Replaces the renderer with a 3D or 2D one, configured from the dataset.
     *
     * @param b boolean:if 3d is true otherwise false.
     */
    public void set3DEffect(MjoDataset dataset, boolean b)
    {
        // Does nothing until a renderer exists, so this cannot install the first one.
        if( getRenderer() == null ) return;

        // The 3D renderer is a subclass of XYLineAndShapeRenderer, so the same per-series setup
        // applies to both.
        XYLineAndShapeRenderer xyr;
        if(b)
            xyr = new XYLine3DRenderer();
        else
            xyr = new XYLineAndShapeRenderer();

        //we need to set line stroke for each series.
        for(int i=0; i < dataset.getSeriesCount(); i++)
        {
            MjoXYSeries mseries = dataset.getSeries(i);
            xyr.setSeriesStroke(i, LineTypeStroke.makeStroke( mseries.getLineWidth(), mseries.getLineType()), false );

            xyr.setSeriesPaint(i, mseries.getColor(), false);//no need notification

            xyr.setSeriesShape(i, mseries.getMarkShape());
            xyr.setSeriesLinesVisible(i, mseries.hasLine());
            xyr.setSeriesShapesVisible(i, mseries.hasMark());
        }

        if(b){
            XYLine3DRenderer x3 = (XYLine3DRenderer) xyr;
            // Offsets are in pixels and set the apparent depth of the 3D lines.
            x3.setXOffset(3);
            x3.setYOffset(3);
        }

        // Carries the stored fill setting over, because the new renderer starts with its own
        // default.
        xyr.setBaseShapesFilled(markFilled);
        xyr.setLegendLine(NICE_LEGEND_LINE);
        xyr.setDrawSeriesLineAsPath(true);

        setRenderer( xyr );
        xyr.setToolTipGenerator(this);
    }

    /**
     * Update wrapper.
     *
     * @param s int
     * @param w float
     * @param lt int
     * @param mt int
     */
    public void setLineAndMarkSize(int s, float w, int lt, int mt)
    {
        XYLineAndShapeRenderer r = (XYLineAndShapeRenderer) getRenderer();
        //notification not needed
        r.setSeriesStroke(s, LineTypeStroke.makeStroke(w, lt), false);
        // The mark size is derived from the line width, so thicker lines get larger marks.
        r.setSeriesShape(s, ShapeOrder.createShape(mt, MjoXYSeries.calcShapeSize(w)));

    }

    public void setLineStroke(int s, float w, int t){
        XYLineAndShapeRenderer r = (XYLineAndShapeRenderer) getRenderer();
        r.setSeriesStroke(s, LineTypeStroke.makeStroke(w, t));
    }

    public void setLine(int s, boolean hasLine){
        XYLineAndShapeRenderer r = (XYLineAndShapeRenderer) getRenderer();
        r.setSeriesLinesVisible(s, hasLine);
    }

    /**
     *
     *
     * @param s int
     * @param b boolean
     */
    public void setMark(int s, boolean b)
    {
        XYLineAndShapeRenderer r = (XYLineAndShapeRenderer) getRenderer();
        r.setSeriesShapesVisible(s, b);
    }

    /**
     * @param s int
     * @param p Paint
     */
    public void setPaint(int s, Paint p)
    {
        XYItemRenderer renderer = getRenderer();
        renderer.setSeriesPaint(s, p);
    }

    /**
     * Uses ShapeOrder to make the shape.
     * @param s int
     * @param w float
     * @param t int
     */
    public void setShape(int s, float w, int t)
    {
        XYItemRenderer renderer = getRenderer();
        renderer.setSeriesShape(s, ShapeOrder.createShape(t, MjoXYSeries.calcShapeSize(w)));
    }

    /**
     * Draws only the series that are marked as displayed.
     */
    public boolean render(Graphics2D g2, Rectangle2D dataArea, int index, PlotRenderingInfo info, CrosshairState crosshairState)
    {
        boolean foundData = false;
        MjoDataset dataset = (MjoDataset) getDataset(index);
        if (!DatasetUtilities.isEmptyOrNull(dataset))
        {
            foundData = true;
            ValueAxis xAxis = getDomainAxisForDataset(index);
            ValueAxis yAxis = getRangeAxisForDataset(index);

            XYItemRenderer renderer = getRenderer(index);
                // Falls back to the primary renderer when this dataset index has none of its own.
                if (renderer == null) renderer = getRenderer();

            XYItemRendererState state = renderer.initialise(g2, dataArea, this, dataset, info);
            int passCount = renderer.getPassCount();
            // Series are always drawn in ascending index order whatever rendering order is set.
            for (int pass = 0; pass < passCount; pass++)
            {
                int seriesCount = dataset.getSeriesCount();
                for(int s=0; s<seriesCount; s++)
                {
                    MjoXYSeries series = dataset.getSeries(s);
                    // Hidden series are skipped here rather than in the renderer, so they still
                    // count toward the renderer state and axis ranges but draw no items.
                    if( series.isDisplayed() )
                    {
                        int itemCount = dataset.getItemCount(s);
                        for(int i=0; i<itemCount; i++)
                        {
                            renderer.drawItem(g2, state, dataArea, info, this, xAxis, yAxis, dataset, s, i, crosshairState, pass);
                        }//itemCount
                    }// if is displayed series
                }//seriesCount
            }//passCount
        }//dataset is not null
        return foundData;
    }

    /**
     * Returns a collection of legend items for the displayed series
     * whose legend is shown.
     *
     * @return A collection of legend items.
     */
    @Override
    public LegendItemCollection getLegendItems()
    {
        LegendItemCollection superLic = super.getLegendItems();
        LegendItemCollection hiddenLic = new LegendItemCollection();

        MjoDataset dataset = (MjoDataset)getDataset();
        for(int i=0; i<superLic.getItemCount(); i++)
        {
            // Assumes legend items come back one per series in series order, so index i of the
            // collection matches series i of the primary dataset; a renderer that skips items
            // would misalign this.
            if( dataset.getSeries(i).isDisplayed() && dataset.getSeries(i).isLegendShown() )
                hiddenLic.add(superLic.get(i));
        }
        return hiddenLic;
    }

    /**
     * Draws the domain axis at the bottom and the range axis at the left,
     * and mirrors their tick marks on the top and right edges.
     */
    protected java.util.Map drawAxes(Graphics2D g2, Rectangle2D plotArea, Rectangle2D dataArea, PlotRenderingInfo plotState)
    {
        RectangleInsets axisOffset = getAxisOffset();
        Map axisStateMap = new HashMap();

        double x1 = dataArea.getX();
        double y1 = dataArea.getY();
        double x2 = x1 + dataArea.getWidth();
        double y2 = y1 + dataArea.getHeight();

        ValueAxis axis = getDomainAxis();
        double cursor = dataArea.getMaxY() - axisOffset.calculateBottomOutset(dataArea.getHeight());
        AxisState info = axis.draw(g2, cursor, plotArea, dataArea, RectangleEdge.BOTTOM, plotState);
        cursor = info.getCursor();
        axisStateMap.put(axis, info);

        axis = getRangeAxis();
        cursor = dataArea.getMinX() - axisOffset.calculateLeftOutset(dataArea.getWidth());
        info = axis.draw(g2, cursor, plotArea, dataArea, RectangleEdge.LEFT, plotState);
        cursor = info.getCursor();
        axisStateMap.put(axis, info);

        // Mirrored marks use the range axis tick settings for both the top and right edges; the
        // domain axis tick settings are not consulted.
        if( axis.isTickMarksVisible() )
        {
            double ol = axis.getTickMarkOutsideLength();
            double il = axis.getTickMarkInsideLength();
            g2.setStroke(axis.getTickMarkStroke());
            g2.setPaint(axis.getTickMarkPaint());

            axis = getDomainAxis();
            // The top edge reuses the bottom axis ticks so the mirrored marks line up with the
            // labelled ones below.
            cursor = dataArea.getMinY() - axisOffset.calculateTopOutset(dataArea.getHeight());
            AxisState state = new AxisState(cursor);
            List ticks = axis.refreshTicks(g2, state, dataArea, RectangleEdge.TOP);
            Iterator iterator = ticks.iterator();
            while( iterator.hasNext() )
            {
                ValueTick tick = (ValueTick) iterator.next();
                float xx = (float)axis.valueToJava2D(tick.getValue(), dataArea, RectangleEdge.TOP);

                // Outside length goes up and inside length goes down, the mirror image of the
                // bottom axis.
                Line2D mark = new Line2D.Double(xx, cursor-ol, xx, cursor+il);
                // Strict bounds keep marks that fall exactly on the data area corners from being
                // drawn over the frame.
                if( xx > x1 && xx < x2 )
                    g2.draw(mark);
            }

            axis = getRangeAxis();
            cursor = dataArea.getMaxX() - axisOffset.calculateRightOutset(dataArea.getWidth());
            state = new AxisState(cursor);
            ticks = axis.refreshTicks(g2, state, dataArea, RectangleEdge.RIGHT);
            iterator = ticks.iterator();
            while( iterator.hasNext() )
            {
                ValueTick tick = (ValueTick) iterator.next();
                float xx = (float)axis.valueToJava2D(tick.getValue(), dataArea, RectangleEdge.RIGHT);

                // On the right edge outside is +x, so the roles of ol and il are swapped relative
                // to the left axis.
                Line2D mark = new Line2D.Double(cursor+ol, xx, cursor-il, xx);
                if( xx > y1 && xx < y2 )
                    g2.draw(mark);
            }
        }
        return axisStateMap;
    }

    /**
     * Calculates the axis space without a previously reserved space.
     * @param g2 Graphics2D
     * @param area Rectangle2D
     * @return AxisSpace
     */
    public AxisSpace calculateDomainAxisSpace(Graphics2D g2, Rectangle2D area)
    {
        // Passing null means no space is reserved in advance and the whole requirement is computed
        // from the axis.
        return super.calculateDomainAxisSpace(g2, area, null);
    }

    public AxisSpace calculateRangeAxisSpace(Graphics2D g2, Rectangle2D area)
    {
        return super.calculateRangeAxisSpace(g2, area, null);
    }

    public void toggleLogX(){ logX = !logX; }
    public void toggleLogY(){ logY = !logY; }
    public void setLogX(boolean b){ logX = b; }
    public void setLogY(boolean b){ logY = b; }

    /**
     * Both format only at most three decimal digits; the log form shows scientific notation, for
     * example 12345.6 gives 1.235E4.
     */
    public String formatX(double x)
    {
        if(logX)
            return logFormat.format( x );
        else
            return linearFormat.format( x );
    }

    public String formatY(double y)
    {
        if(logY)
            return logFormat.format( y );
        else
            return linearFormat.format( y );
    }

    /**
     * Returns the series name, the item index and the formatted values.
     *
     * @param d XYDataset
     * @param s int
     * @param i int
     * @return String
     */
    public String generateToolTip( XYDataset d, int s, int i)
    {
        // The series key is cast to String; a series keyed by any other Comparable throws
        // ClassCastException here.
        return (String)d.getSeriesKey(s)+" " + i + "th data: (" + formatX(d.getXValue(s, i))+ ", " + formatY(d.getYValue(s, i)) +")";
    }

    /**
     * Draws the background image, loading it from imageURL first if needed.
     *
     */
    protected void drawBackgroundImage(Graphics2D g2, Rectangle2D area)
    {
        Image bgImage = getBackgroundImage();

        // The first draw after setImageURL only starts loading the image and draws nothing; the
        // image appears on a later repaint, which imageUpdate triggers through the chart.
        if( imageURL != null && bgImage == null ){
            loadImage();
            return;
        }

        if (bgImage!=null)
        {
            Composite originalComposite = g2.getComposite();
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getBackgroundImageAlpha()));
            // Until the image has loaded, getWidth and getHeight may return -1, so the destination
            // rectangle can be negative in size on early draws.
            Rectangle2D dest = new Rectangle2D.Double( 0.0, 0.0, bgImage.getWidth(null), bgImage.getHeight(null) );
            Align.align(dest, area, getBackgroundImageAlignment());

            // Once the image is fully loaded no observer is passed, so redraws no longer call back
            // into imageUpdate and fire further chart changes.
            if (bgPrepared)
                g2.drawImage(bgImage, (int) dest.getX(), (int)dest.getY(), (int)dest.getWidth()+1, (int)dest.getHeight()+1, null);
            else
            //this will be executed the first time
                g2.drawImage(bgImage, (int) dest.getX(), (int)dest.getY(), (int)dest.getWidth()+1, (int)dest.getHeight()+1, this);

            g2.setComposite(originalComposite);
        }
    }

    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height){
        // Tests for equality, not a bit set: a call whose flags carry ALLBITS together with other
        // bits does not mark the image ready or trigger a redraw.
        if( infoflags == ImageObserver.ALLBITS ){
            bgPrepared = true;
            // Precondition: setChart must have been called first, otherwise this throws
            // NullPointerException once the image finishes loading. The chart change event
            // triggers the repaint that draws the now-complete image.
            chart.fireChartChanged();
        }

        if( (infoflags & ImageObserver.ERROR) == ImageObserver.ERROR ){
            System.out.println("cannno find image file");
            imageURL = null;
            // Clearing both the URL and the image stops drawBackgroundImage from retrying the
            // failed load on every repaint.
            setBackgroundImage(null);
        }
        return true;
    }

    public void setChart(JFreeChart c){ chart = c; }

    @Override
    public void setBackgroundImage(Image i){
        super.setBackgroundImage(i);
        // Any new image, including null, must be observed again before it counts as ready.
        bgPrepared = false;
    }

    public void setImageURL(java.net.URL url) { imageURL = url; }

    protected void loadImage(){
        Image im = Toolkit.getDefaultToolkit().getImage(imageURL);
        setBackgroundImage(im);
    }
}
