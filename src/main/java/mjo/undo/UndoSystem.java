package mjo.undo;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * 
 * UndoSystem is a simple yet convenient undo and redo manager
 * which allows editing behaviours to be added and tracked.
 * This class also contains a pair of actions for undo and redo.
 * 
 */

public class UndoSystem {
    private final EditHistoryManager undoManager;	// nonnull
    private final UndoableEditSupport undoSupport;	// nonnull
    
    private final UndoAction undoAction;	// nonnull
    private final RedoAction redoAction;	// nonnull
    
    /**
     * UndoSystem default constructor.
     */
    
    public UndoSystem() {
        // Edits pass from the support through the adapter into this manager, so the manager holds
        // all history.
        undoManager = new EditHistoryManager();
        undoSupport = new UndoableEditSupport();
        // Without this listener, posted edits would never reach the manager and nothing could be
        // undone.
        undoSupport.addUndoableEditListener(new UndoAdapter());
        undoAction = new UndoAction();
        redoAction = new RedoAction();
        // Both actions start disabled because the history is empty.
        undoAction.setEnabled(false);
        redoAction.setEnabled(false);
        // Only the most recent 15 edits are kept, and older ones are dropped.
        undoManager.setLimit(15);
    }
    
    /**
     * Perform an operation and then register it.
     * @param once An undoable action
     */
    public void doAndRegister(OnceDoEdit once) {
        // The edit is applied before it is registered, so a failure in firstdo leaves no entry in
        // the history.
        once.firstdo();
        register(once);
    }
    
    /**
     * Register an edit with the UndoSystem. For example,
     * you may wish to do several things, and then register
     * a single edit meaning all of them.
     * @param ue    An undoable edit to be registered
     */
    public void register(UndoableEdit ue) {
        undoSupport.postEdit(ue);
        // The actions are refreshed after each change so the buttons match the manager state.
        updateActions();
    }
    
    /**
     * Erase all of the stored undo history
     */
    public void discardEditHistory() {
        undoManager.discardAllEdits();
        updateActions();
    }
    
    /**
     * Access the undo action for use with buttons
     * @return  The undo action
     */
    public Action getUndoAction() { return undoAction; }
    
    /**
     * Access the redo action for use with buttons
     * @return  The redo action
     */
    public Action getRedoAction() { return redoAction; }
    
    private class UndoAction extends AbstractAction {
        public void actionPerformed(ActionEvent evt) {
            // UndoManager.undo throws CannotUndoException when nothing can be undone, so this
            // relies on the action being disabled then.
            undoManager.undo();
            updateActions();
        }
    }
    private class RedoAction extends AbstractAction {
        public void actionPerformed(ActionEvent evt) {
            // Redo likewise throws CannotRedoException, and the enabled state guards this call.
            undoManager.redo();
            updateActions();
        }
    }
    
    /**
     * UndoAdapter sends undoable edits posted to the
     * undo support on to the undo manager.
     */
    
    private class UndoAdapter implements UndoableEditListener {
        public void undoableEditHappened(UndoableEditEvent evt) {
            UndoableEdit edit = evt.getEdit();
            // Adding an edit drops any edits that could still have been redone.
            undoManager.addEdit(edit);
        }
    }
    
    /**
     * The updateActions() method reconfigures the
     * undo and redo actions to be in the proper
     * state (enabled or disabled)
     */
    
    private void updateActions() {
        undoAction.setEnabled(undoManager.canUndo());
        redoAction.setEnabled(undoManager.canRedo());
    }
    
    /**
     * An UndoManager which exposes its protected
     * UndoManager.edits structure.
     */
    private class EditHistoryManager extends UndoManager {
        /**
         * Return a list of all edits which are stored, indexed
         * from 0 to size()-1
         * @return  The list
         */
        public List getEdits() { return edits; }
    }
}
