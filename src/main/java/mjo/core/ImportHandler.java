package mjo.core;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

import mjo.undo.ImportFileEdit;
import mjo.undo.ListPermutateEdit;
import mjo.undo.OnceDoEdit;

/**
 * ファイルからのインポートを担当する
 */
public class ImportHandler extends TransferHandler
{
  private DataFlavor fileFlavor;
  private MjoGraph mg;
  
  /**
   * メイン渡し
   * @param m
   */
  public ImportHandler(MjoGraph m)
  {
    mg = m;
    fileFlavor = DataFlavor.javaFileListFlavor;
  }

  /**
   * チャンネルの並び替え
   * @param dataList 対象リスト
   * @param sourceIndex 元の位置
   * @param destIndex 順番
   */
  public void permutate(JList dataList, int sourceIndex, int destIndex)
  {
    // Equal indices return early so no undo entry is recorded for a move that does nothing.
    if(sourceIndex == destIndex) return;//アンドゥストアの意味もあるので、イベント発生時に抑制
    
    OnceDoEdit ue = new ListPermutateEdit(mg.mjodataset,
            mg.mjoxyplot, dataList, sourceIndex, destIndex);
    mg.undoer.doAndRegister(ue);
  }

  /**
   * データの削除
   * @param dataList
   * @param indices
   */
  public void deleteSeries(JList dataList, int[] indices)
  {
    DefaultListModel model = (DefaultListModel)dataList.getModel();
    for (int i=0; i<indices.length; i++)
    {
      // Each earlier deletion shifts later indices down by one, so i is subtracted. Example:
      // indices {2,5} delete 2, then 4. This holds only if the indices are ascending.
      mg.mjodataset.deleteSeries(indices[i]-i);
      // The list model is one ahead of the dataset, so list row n+1 matches series n.
      model.remove(indices[i]+1-i);
    }
    mg.mjoxyplot.updateRenderer(mg.mjodataset);
    mg.cPanel.getChart().fireChartChanged();

    //オプション
    dataList.setSelectedIndex(0);//最初を選ぼう

    //Implicit Edit
    mg.undoer.discardEditHistory();
  }

  /**
   * ドロップで一ファイルをインポート。
   * @param dataList 対象
   * @param f ファイル
   */
  public void importFile(JList dataList, File f)
  {
    // Wraps the single file in a list so both entry points share one undoable ImportFileEdit.
    List l = new ArrayList(1);
    l.add(f);
    importFile(dataList, l);
  }

  /**
   * ドロップでファイルをインポート。
   * @param dataList 対象
   * @param files ファイルリスト
   */
  public void importFile(JList dataList, List files)
  {
    OnceDoEdit ue = new ImportFileEdit(mg.cPanel.getChart(),
            mg, mg.mjodataset, mg.mjoxyplot, dataList, files);
    mg.undoer.doAndRegister(ue);
  }
  
  /**
   * JListにデータを転送
   * @param c 対象
   * @param t 転送データ
   * @return 成功したか
   */
  @Override
  public boolean importData(JComponent c, Transferable t)
  {
    if (!canImport(c, t.getTransferDataFlavors()))
    {
      return false;
    }
    
    try
    {
      // Assumes the handler is installed only on a JList; another component would throw
      // ClassCastException.
      JList dataList = (JList)c;
      importFile(dataList, (List)t.getTransferData(fileFlavor));
      return true;
    }
    catch (UnsupportedFlavorException ufe)
    {
    }
    catch (IOException ioe)
    {
    }
    // Reached when the flavor is missing or reading the data fails; the drop is then reported as
    // not imported.
    return false;
  }

  /**
   * CanImport tells whether or not the proposed transfer flavor
   * is accepted.
   * 転送を受け付けるかどうかの判断
   * @param c 判断の対象となるコンポーネント
   * @param flavors 受け入れるフレイバーのちぇっく
   * @return 成功/失敗
   */
  @Override
  public boolean canImport(JComponent c, DataFlavor[] flavors)
  {
    if (hasFileFlavor(flavors))
    {
      return true;
    }
    return false;
  }
  
  /**
   * fileがあるかの判断
   * @param flavors フレイバー
   * @return 成功/失敗
   */
  private boolean hasFileFlavor(DataFlavor[] flavors)
  {
    // Accepts the transfer only if the file-list flavor is among those offered.
    for (int i=0; i<flavors.length; i++)
    {
      if (fileFlavor.equals(flavors[i]))
      {
        return true;
      }
    }
    return false;
  }
}
