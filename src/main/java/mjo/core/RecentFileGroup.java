package mjo.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jfree.chart.JFreeChart;

/**
 * 最近使ったグラフアーカイブ。全フレームで共有し、Load と Open Recent からアーカイブを開く。
 */
class RecentFileGroup
{
  /**
   * how many files the list keeps.
   */
  static final int MAX_FILES = 10;

  /**
   * the recent files, newest first.
   */
  private final List files = new ArrayList();

  /**
   * the frame that last gained focus; failures are reported on its status line.
   */
  private MjoGraph mjo;

  void setMjo(MjoGraph m)
  {
    mjo = m;
  }

  /**
   * @return a new "Open Recent" submenu, one item per recent file.
   */
  JMenuItem createMenuItem()
  {
    JMenu menu = new JMenu("Open Recent");
    // Each item captures its own file through the final local.
    for (int i = 0; i < files.size(); i++)
    {
      final File f = (File) files.get(i);
      JMenuItem item = new JMenuItem(f.getName());
      item.setToolTipText(f.getPath());
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          openFile(f);
        }
      });
      menu.add(item);
    }
    return menu;
  }

  /**
   * Puts a file at the top of the list, without duplicates.
   */
  void add(File f)
  {
    // Removing by equals first keeps one entry per file and moves it to the top.
    files.remove(f);
    files.add(0, f);
    // An add can exceed the limit by one at most, so dropping index MAX_FILES is enough.
    if (files.size() > MAX_FILES) files.remove(MAX_FILES);
  }

  /**
   * Opens an archive written by Save in a new frame: the chart, then the Log-X, Log-Y and Rect
   * flags.
   */
  void openFile(File f)
  {
    JFreeChart chart;
    boolean logX, logY, rect;
    try
    {
      // Fields are read in the order Save writes them; changing one side means changing both.
      ObjectInputStream ois = new ObjectInputStream(new FileInputStream(f));
      try
      {
        chart = (JFreeChart) ois.readObject();
        logX = ois.readBoolean();
        logY = ois.readBoolean();
        rect = ois.readBoolean();
      }
      finally
      {
        ois.close();
      }
    }
    catch (IOException | ClassNotFoundException | ClassCastException e)
    {
      // mjo must already be set, since it is the frame the failure is reported on.
      mjo.status.setText("Failed to open \"" + f.getName() + "\".");
      return;
    }
    MjoGraph m = MjoGraph.launchNewFrame(chart);
    m.logX.setSelected(logX);
    m.logY.setSelected(logY);
    // Rect is only ever switched on here; when false, dim1 keeps the new frame's setting.
    if (rect) m.dim1.setSelected(true);
    m.graphDirectory = f.getParent();
    m.graphArchive = f.getName();
    m.setTitle(chart.getTitle().getText());

    // Listed only after a successful open.
    add(f);
    Iterator i = MjoGraph.frames.iterator();
    while (i.hasNext())
    {
      MjoGraph frame = (MjoGraph) i.next();
      // Index 4 of every frame's File menu must hold Open Recent; each frame gets a new submenu so
      // all list the same files.
      frame.fileMenu.remove(4);
      frame.fileMenu.add(createMenuItem(), 4);
    }
  }
}
