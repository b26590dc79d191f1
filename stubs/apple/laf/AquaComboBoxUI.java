/*
 * Stand-in for macOS's Aqua look-and-feel combo box UI (apple.laf.AquaComboBoxUI), which no
 * registry serves. MarkIconComboBox sets it only when MjoGraph.osx is true; elsewhere it is never
 * created. It is the plain Swing combo box UI.
 */
package apple.laf;

import javax.swing.plaf.basic.BasicComboBoxUI;

public class AquaComboBoxUI extends BasicComboBoxUI {
}
