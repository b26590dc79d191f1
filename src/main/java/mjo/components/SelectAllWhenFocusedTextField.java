/*
 * A JTextField that selects all its text whenever it gains focus, so typing replaces the old
 * content. Every constructor mirrors a JTextField one and then registers the field as its own
 * focus listener.
 */
package mjo.components;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class SelectAllWhenFocusedTextField extends JTextField implements FocusListener {
  public SelectAllWhenFocusedTextField() {
    super();
    this.addListener();
  }

  public SelectAllWhenFocusedTextField(Document doc, String text, int col) {
    super(doc, text, col);
    this.addListener();
  }

  public SelectAllWhenFocusedTextField(int col) {
    super(col);
    this.addListener();
  }

  public SelectAllWhenFocusedTextField(String s) {
    super(s);
    this.addListener();
  }

  public SelectAllWhenFocusedTextField(String s, int col) {
    super(s, col);
    this.addListener();
  }

  private void addListener() {
    this.addFocusListener(this);
  }

  public void focusGained(FocusEvent e) {
    this.selectAll();
  }

  public void focusLost(FocusEvent e) {

  }
}
