/*
 * Swaps one plot axis between a logarithmic and a linear scale when a check box fires an action.
 * Each instance is bound to one axis by MANAGE_DOMAIN or MANAGE_RANGE, and reads the current axis
 * from the shared plot of the MjoGraph. Turning log on first has the dataset validate that
 * coordinate and may post a warning to the status bar. The new axis then copies the old axis's
 * label and tick styling, and the replacement is handed to the graph's undo manager as an edit.
 */
package mjo.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import mjo.core.data.MjoDataset;
import mjo.core.plot.TickClippedNumberAxis;
import mjo.core.plot.ZoomLogarithmicAxis;
import mjo.undo.LogScaleChangeEdit;
import mjo.undo.OnceDoEdit;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;

/**
 * 対数を設定する
 */
class LogChanger implements DomainAndRangeManageable, ActionListener
{
  private MjoGraph mg;
  /**
   * Any value other than MANAGE_RANGE is treated as the domain axis.
   */
  private int domainOrRange;
  
  /**
   * メイン渡し
   * @param graph
   * @param manageDirection 処理対象（MANAGE_DOMAIN または MANAGE_RANGE）
   */
  LogChanger(MjoGraph graph, int manageDirection)
  {
    mg = graph;
    domainOrRange = manageDirection;
  }

  /**
   * クリックされたらログスケールの取り替え
   * @param ae イベント
   */
  public void actionPerformed(ActionEvent ae)
  {
    boolean logarithm = false;
    NumberAxis newAxis;
    ValueAxis oldAxis;
    
    if(domainOrRange == MANAGE_RANGE)
      oldAxis = mg.mjoxyplot.getRangeAxis();
    else
      oldAxis = mg.mjoxyplot.getDomainAxis();

    JCheckBox logC = (JCheckBox)ae.getSource();
    // The check box state is read after the click, so selected means switch to a log axis and
    // cleared means return to a linear one.
    if(logC.isSelected())
    {
      newAxis = new ZoomLogarithmicAxis();
      logarithm = true;

      MjoDataset mjodataset = (MjoDataset)mg.mjoxyplot.getDataset();
      boolean deleted = false;
      if(domainOrRange == MANAGE_RANGE)
        deleted = mjodataset.validateLogY();
      else
        deleted = mjodataset.validateLogX();

      if(deleted)
        mg.status.setText("Warning: minus values were discarded. click \"reload\" to restore them.");
    }
    else
    {
      newAxis = new TickClippedNumberAxis();
    }

    //プロパティコピー
    newAxis.setLabel(oldAxis.getLabel());
    newAxis.setAxisLineVisible(oldAxis.isAxisLineVisible());
    newAxis.setTickMarksVisible(oldAxis.isTickMarksVisible());
    newAxis.setTickLabelsVisible(oldAxis.isTickLabelsVisible());
    // This is forced to false instead of copied, the same as the axes built in
    // FloatLegendChart.createMjoChart.
    newAxis.setAutoRangeIncludesZero(false);
    newAxis.setLabelPaint(oldAxis.getLabelPaint());
    newAxis.setLabelFont(oldAxis.getLabelFont());
    newAxis.setTickLabelPaint(oldAxis.getTickLabelPaint());
    newAxis.setTickLabelFont(oldAxis.getTickLabelFont());
    newAxis.setTickMarkPaint(oldAxis.getTickMarkPaint());
    newAxis.setTickMarkInsideLength(oldAxis.getTickMarkInsideLength());
    newAxis.setTickMarkOutsideLength(oldAxis.getTickMarkOutsideLength());
    
    // The axis is not set on the plot here; the edit gets the new axis, a flag saying which axis
    // to replace, and the check box.
    OnceDoEdit ue = new LogScaleChangeEdit(mg.mjoxyplot, 
            newAxis, domainOrRange==MANAGE_RANGE, logC);
    mg.undoer.doAndRegister(ue);
  }
}
