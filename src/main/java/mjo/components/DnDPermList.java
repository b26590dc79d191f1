/*
 * A list whose entries are reordered by dragging one entry onto a gap between entries. The list is
 * both the drag source and the transferred object, and the move itself is delegated to the
 * ImportHandler's permutate with the dragged index and the target gap. Its drop target sits on a
 * dummy label and is attached to the list only while one of its own drags runs. When the drag
 * ends, the import handler is reinstalled as the transfer handler. Entry 0 can't start a drag, and
 * gap 0 refuses drops.
 */
package mjo.components;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.geom.Rectangle2D;
import java.util.TooManyListenersException;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;

import mjo.core.ImportHandler;

public class DnDPermList extends JList implements DragGestureListener,
    DragSourceListener, Transferable, DropTargetListener {
  private static final String MIME = "SERIES";

  /**
   * A same-JVM object-reference flavor; isDataFlavorSupported recognises it only by its
   * presentable name MIME.
   */
  private static final DataFlavor FLAVOR = new DataFlavor(
      "application/x-java-jvm-local-objectref", MIME);

  private static final Color lineColor = Color.black;

  /**
   * Shared by all instances. Parking the drop target here keeps the list from acting as a drop
   * target outside its own drags.
   */
  private static final JLabel switchLabel = new JLabel("sw"); // dummy component
                                                              // for
                                                              // DropTarget

  private DragSource dragSource;

  private DropTarget dropTarget;

  /**
   * Index under the drag origin, set when a drag starts and read by drop.
   */
  private int draggedIndex = -1;

  protected ImportHandler importHandler;

  private DefaultListModel model;

  public DnDPermList(DefaultListModel lm) {
    super(lm);
    this.model = lm;

    this.dropTarget = new DropTarget();
    this.dropTarget.setComponent(switchLabel);
    try {
      this.dropTarget.addDropTargetListener(this);
    } catch (TooManyListenersException tmle) {
      System.out.println("error");
      System.exit(0);
    }
    this.dragSource = new DragSource();
    this.dragSource.createDefaultDragGestureRecognizer(this,
        DnDConstants.ACTION_COPY_OR_MOVE, this);
  }

  public void setImportHandler(ImportHandler ih) {
    this.importHandler = ih;
  }

  public void dragEnter(DragSourceDragEvent e) {
  }

  public void dragOver(DragSourceDragEvent e) {
  }

  public void dragExit(DragSourceEvent e) {
  }

  public void dropActionChanged(DragSourceDragEvent e) {
  }

  /**
   * Runs after every drag that actually started, whether dropped or not. It parks the drop target
   * again, reinstalls the import handler, and ends the selection adjustment begun at drag start.
   */
  public void dragDropEnd(DragSourceDropEvent e) {
    this.dropTarget.setComponent(switchLabel);
    this.setTransferHandler(this.importHandler);
    this.setValueIsAdjusting(false);
  }

  // DragGestureListener
  public void dragGestureRecognized(DragGestureEvent e) {
    // Only single-entry drags are allowed.
    if (this.getSelectedIndices().length > 1) {
      return;
    }
    if(this.getSelectedIndex()==0) return; // domain axis
    this.draggedIndex = this.locationToIndex(e.getDragOrigin());
    if (this.draggedIndex < 0) {
      return;
    }
    try {
      // After a failed start the list stays idle, since dragDropEnd will not run.
      e.startDrag(DragSource.DefaultMoveDrop, this, this);
    } catch (InvalidDnDOperationException idoe) {
      return;
    }
    // From here until dragDropEnd the list itself receives drop events, and selection changes are
    // flagged as adjusting.
    this.dropTarget.setComponent(this);
    this.setValueIsAdjusting(true);
  }

  // Transferable
  public Object getTransferData(DataFlavor f) {
    // The list itself is the payload; drop takes the indices from fields, not from this data.
    return this;
  }

  public DataFlavor[] getTransferDataFlavors() {
    DataFlavor[] f = new DataFlavor[1];
    f[0] = FLAVOR;
    return f;
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    // Matches on the presentable name only, so any flavor named SERIES passes.
    if (flavor.getHumanPresentableName().equals(MIME)) {
      return true;
    }
    return false;
  }

  // DropTargetListener
  public void dragEnter(DropTargetDragEvent e) {
    if (isDragAcceptable(e)) {
      e.acceptDrag(e.getDropAction());
    } else {
      e.rejectDrag();
    }
  }

  public void dragExit(DropTargetEvent e) {
    this.repaint();
  }

  public void dropActionChanged(DropTargetDragEvent e) {
  }

  /**
   * Gap last marked by dragOver. Gap i lies above entry i and gap size() lies after the last
   * entry; it resets to -1 after each drop.
   */
  private int targetIndex = -1;

  private Rectangle2D raCueLine = new Rectangle2D.Float();

  private Rectangle2D midArea = new Rectangle2D.Float();

  public void dragOver(DropTargetDragEvent e) {
    if (isDragAcceptable(e)) {
      e.acceptDrag(e.getDropAction());

      // Draws the cue straight onto the component's graphics outside paint, which is why dragExit
      // repaints to clear it.
      Graphics2D g2 = (Graphics2D) this.getGraphics();

      // Entry 0's bounds stand for every row, so rows are taken as equal in height.
      int cellHeight = (int) this.getCellBounds(0, 0).getHeight();
      int cellWidth = (int) this.getCellBounds(0, 0).getWidth();

      boolean flag = false;
      // Walks size()+1 gaps. Each gap's hot band is one cell tall and centred on the boundary y =
      // i*cellHeight; with cellHeight 20, gap 2 covers y 30 to 50. The boundary's 2-pixel cue is
      // painted black if the pointer is in its band, otherwise it is erased with the background
      // colour.
      for (int i = 0; i <= model.getSize(); i++) {
        this.midArea.setRect(0, cellHeight * i - cellHeight / 2, cellWidth,
            cellHeight);

        if (this.midArea.contains(e.getLocation())) {
          flag = true;
          this.targetIndex = i;

          g2.setColor(lineColor);
        } else
          g2.setColor(this.getBackground());

        this.raCueLine.setRect(0, i * cellHeight, cellWidth, 2);
        g2.fill(this.raCueLine);
      }
      // A pointer outside every band targets the end gap.
      if (!flag) { // in the case of putting to the end
        this.targetIndex = model.getSize();

        this.raCueLine.setRect(0, this.targetIndex * cellHeight, cellWidth, 2);
        g2.setColor(lineColor);
        g2.fill(this.raCueLine);
      }
      g2.dispose();
    } else {
      e.rejectDrag();
    }
  }

  public void drop(DropTargetDropEvent e) {
    // Dropping above the domain axis entry is refused.
    if (this.targetIndex == 0) {
      e.rejectDrop();
      this.targetIndex = -1;
      return;
    } // domainAxis
    if (this.isDropAcceptable(e)) {
      // permutate gets this list, the source entry index and the target gap index.
      this.importHandler.permutate(this, this.draggedIndex, this.targetIndex);
      e.dropComplete(true);
    } else {
      e.dropComplete(false);
    }
    this.targetIndex = -1;
  }

  public boolean isDragAcceptable(DropTargetDragEvent e) {
    DataFlavor[] f = e.getCurrentDataFlavors();
    // Only the first offered flavor is examined.
    if (isDataFlavorSupported(f[0])) {
      return true;
    }
    return false;
  }

  public boolean isDropAcceptable(DropTargetDropEvent e) {
    Transferable t = e.getTransferable();

    DataFlavor[] f = t.getTransferDataFlavors();
    if (isDataFlavorSupported(f[0])) {
      return true;
    }
    return false;
  }

}
