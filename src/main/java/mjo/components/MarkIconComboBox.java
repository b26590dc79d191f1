/*
 * A combo box of marker shapes that shows each entry as its shape's outline instead of text. It
 * acts as its own cell renderer: it wraps the default renderer and swaps in the icon for each
 * index. When MjoGraph.osx is set, it installs the Aqua combo UI.
 */
package mjo.components;

import apple.laf.AquaComboBoxUI;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import mjo.core.MjoGraph;

public class MarkIconComboBox extends JComboBox implements ListCellRenderer {
  private MarkIcon[] mIcons;

  private ListCellRenderer superRenderer;

  public class MarkIcon implements Icon {
    private Shape s;

    public MarkIcon(Shape sh) {
      this.s = sh;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      Graphics2D g2 = (Graphics2D) g;
      g2.translate(x + 8, y + 4);
      g2.draw(this.s);
    }

    public int getIconHeight() {
      return 10;
    }

    public int getIconWidth() {
      return 8;
    }
  }

  public MarkIconComboBox(Shape[] shapes) {
    super(shapes);
    if (MjoGraph.osx) this.setUI(new AquaComboBoxUI());
    // Must capture the default renderer before setRenderer(this) replaces it.
    this.superRenderer = this.renderer;
    this.setRenderer(this);

    this.mIcons = new MarkIcon[shapes.length];
    for (int i = 0; i < shapes.length; i++) {
      this.mIcons[i] = new MarkIcon(shapes[i]);
    }
  }

  public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {

    // Passes null as the value so the label carries no text, only the icon set below.
    JLabel item = (JLabel) this.superRenderer.getListCellRendererComponent(
        list, null, index, isSelected, cellHasFocus);

    // index -1 is the combo box's own display area
    if (index == -1) {

      // Icons run parallel to the shapes array, so the selected index picks the matching outline.
      item.setIcon(this.mIcons[this.getSelectedIndex()]);

    } else
      item.setIcon(this.mIcons[index]);

    return item;

  }
}
