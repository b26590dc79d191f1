package mjo.undo;

import mjo.annotations.RemovableEntityCollection;

import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.plot.XYPlot;

/**
 * This class represents an undoable addition of an
 * XYAnnotation to a plot, together with its hotspot entity.
 *
 */

public class AddAnnotationEdit extends OnceDoEdit {
    private final XYAnnotation annotation;  // nonnull
    private final ChartEntity entity;   // may be null
    private final XYPlot plot;  // nonnull
    private final RemovableEntityCollection entities;   // nonnull

    /**
     * Constructor.
     * @param anno  An annotation to add
     * @param chartEntity   The entity relating to anno. May be null.
     * @param p The associated plot.
     * @param rec The associated entity collection.
     */
    public AddAnnotationEdit(XYAnnotation anno, ChartEntity chartEntity,
            XYPlot p, RemovableEntityCollection rec) {
        annotation = anno;
        entity = chartEntity;
        plot = p;
        entities = rec;
    }

    /** {@inheritDoc} */
    public void onceDo() {
        // The hotspot is skipped when null, so an annotation can be added without one.
        plot.addAnnotation(annotation);
        if (entity != null) entities.add(entity);
    }

    /** {@inheritDoc} */
    public void onceUndo() {
        plot.removeAnnotation(annotation);
        // The collection removes by identity, so this must be the very entity that was added.
        if (entity != null) entities.remove(entity);
    }

    public String getPresentationName() {
        return "added an object";
    }
}
