package mjo.undo;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * <p>This class is a simple extension of Swing's base
 * AbstractUndoableEdit. It provides simplified methods
 * <code>onceDo</code> and <code>onceUndo</code> and keeps track of
 * whether the edit is currently done, so that it can only be
 * undone or redone alternately.</p>
 */

public abstract class OnceDoEdit extends AbstractUndoableEdit {
    /**
     * True only between a do or redo and the next undo, so the two calls must alternate.
     */
    private boolean hasBeenDone = false;
    
    /**
     * Lets a subclass create an edit that is already applied, for work done before the edit is
     * built.
     */
    protected OnceDoEdit(boolean flag) {
        hasBeenDone = flag;
    }
    
    protected OnceDoEdit() {
        this.hasBeenDone = false;
    }
    
    /**
     * Code to perform the do operation
     */
    public abstract void onceDo();
    
    /**
     * Code to undo the operation
     */
    public abstract void onceUndo();
    
    /** {@inheritDoc}
     */
    public void undo()
        throws CannotUndoException
    {
        onceUndo();
        hasBeenDone = false;
    }
    
    /**
     * Perform the operation for the first time
     */
    public void firstdo() {
        // Separate from redo so subclasses can act differently on the first application and on
        // later ones.
        onceDo();
        hasBeenDone = true;
    }
    
    /** {@inheritDoc}
     */
    public void redo()
        throws CannotRedoException
    {
        onceDo();
        hasBeenDone = true;
    }
    
    /**
     * Final so subclasses cannot break the alternation that canRedo depends on.
     */
    public final boolean canUndo() {
        return hasBeenDone;
    }
    
    public final boolean canRedo() {
        return !hasBeenDone;
    }
}
