/*
 * A bordered, opaque swatch panel that shows one colour. Clicking it while enabled opens a modal
 * colour chooser seeded with the current colour. The chosen colour replaces both the stored value
 * and the background.
 */
package mjo.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

public class ColorMonitor extends JPanel implements MouseListener{
  private Color color;

  /**
   * Leaves the colour null until setColor is called, so getColor returns null for panels made with
   * this constructor alone.
   */
  public ColorMonitor(Dimension d, int thickness){
    this.setOpaque(true);
    this.setPreferredSize(d);
    this.setBorder(BorderFactory.createLineBorder(Color.black, thickness));
    this.addMouseListener(this);
  }

  public ColorMonitor(Dimension d, int thickness, Color initColor){
    this(d, thickness);
    this.setColor(initColor);
  }

  public void setColor(Color c){
    this.color=c;
    this.setBackground(c);
  }

  public Color getColor(){
    return this.color;
  }

  public void openColorChooser(){ // always modal
    Color chosenColor=JColorChooser.showDialog(this, "color", this.color);
    // Cancelling the dialog returns null, which keeps the current colour.
    if(chosenColor==null) return;
    this.setColor(chosenColor);
  }

  // implement mouseListener
  public void mouseClicked(MouseEvent e){
    if(this.isEnabled()) this.openColorChooser();
  }

  public void mouseEntered(MouseEvent e){

  }
  public void mouseExited(MouseEvent e){

  }
  public void mousePressed(MouseEvent e){

  }
  public void mouseReleased(MouseEvent e){

  }
}
