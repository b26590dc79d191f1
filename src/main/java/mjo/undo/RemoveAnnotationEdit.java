package mjo.undo;

import mjo.annotations.RemovableEntityCollection;

import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.plot.XYPlot;

/**
 * This class represents an undoable removal of an
 * XYAnnotation from a plot.
 *
 */

public class RemoveAnnotationEdit extends AddAnnotationEdit {
    
    /**
     * Constructor.
     * @param anno  An annotation to remove
     * @param chartEntity   The entity relating to anno. May be null.
     * @param p The associated plot.
     * @param rec The associated entity collection.
     */
    public RemoveAnnotationEdit(XYAnnotation anno, ChartEntity chartEntity,
            XYPlot p, RemovableEntityCollection rec) {
        // Reuses the add edit's stored state, so the same fields serve both directions.
        super(anno, chartEntity, p, rec);
    }
    
    /** {@inheritDoc} */
    public void onceDo() {
        // Removal is the reverse of adding, so doing it runs the parent's undo.
        super.onceUndo();
    }
    
    /** {@inheritDoc} */
    public void onceUndo() {
        // Undoing a removal puts the annotation back, which is the parent's do step.
        super.onceDo();
    }
    
    public String getPresentationName() {
        return "removed an object";
    }
}
