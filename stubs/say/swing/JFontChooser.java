/*
 * Stand-in for the say.swing font chooser, which no registry serves. It keeps only what
 * MjoAppearanceDialog calls and hands the choosing on to org.drjekyll.fontchooser.FontChooser,
 * shown in a modal OK/Cancel dialog.
 */
package say.swing;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JOptionPane;

import org.drjekyll.fontchooser.FontChooser;

public class JFontChooser {
    public static final int APPROVE_OPTION = 0;
    private static final int CANCEL_OPTION = 1;

    private final FontChooser chooser = new FontChooser();

    public void setSelectedFont(Font font) {
        chooser.setSelectedFont(font);
    }

    public Font getSelectedFont() {
        return chooser.getSelectedFont();
    }

    /** Blocks until OK, Cancel or close; only OK gives APPROVE_OPTION. */
    public int showDialog(Component parent) {
        int answer = JOptionPane.showConfirmDialog(parent, chooser, "Select Font",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        return answer == JOptionPane.OK_OPTION ? APPROVE_OPTION : CANCEL_OPTION;
    }
}
