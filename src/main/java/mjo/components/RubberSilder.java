/*
 * A JSlider that reports where the user released it through getLastValue. Its own value returns to
 * a resting value fixed at construction, and no method here changes that resting value.
 */
package mjo.components;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;

// the slider snaps back on release; the released position is kept as the last value
public class RubberSilder extends JSlider implements MouseListener {

  protected int lastValue;

  protected int backValue;

  public RubberSilder(int initialValue) {
    this.constructorHelp(initialValue);
  }

  /**
   * The given initialValue overrides the model's current value through setValue.
   */
  public RubberSilder(BoundedRangeModel b, int initialValue) {
    super(b);
    this.constructorHelp(initialValue);
  }

  public RubberSilder(int orientation, int initialValue) {
    super(orientation);
    this.constructorHelp(initialValue);
  }

  public RubberSilder(int min, int max, int initialValue) {
    super(min, max, initialValue);
    this.constructorHelp(initialValue);
  }

  public RubberSilder(int orientation, int min, int max, int initialValue) {
    super(orientation, min, max, initialValue);
    this.constructorHelp(initialValue);
  }

  private void constructorHelp(int initialValue) {
    this.addMouseListener(this);
    this.setValue(initialValue);
    this.lastValue = initialValue;
    this.backValue = initialValue;
  }

  public int getLastValue() {
    return this.lastValue;
  }

  // implements mouseListener
  public void mouseReleased(MouseEvent e) {
    // Read before resetting. Keyboard changes fire no mouse release, so they never update
    // lastValue.
    this.lastValue = this.getValue();
    // setValue fires change events for the snap back too, so change listeners see both the drag
    // and the return.
    this.setValue(this.backValue);
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {

  }

  public void mouseExited(MouseEvent e) {

  }

  public void mousePressed(MouseEvent e) {

  }
}
