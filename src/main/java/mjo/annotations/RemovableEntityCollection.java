package mjo.annotations;

import java.util.Iterator;

import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.StandardEntityCollection;

/**
 * The annotation hotspots of a chart, in data coordinates. getEntity(x, y) finds the last added
 * entity whose area contains the point; entities can also be removed one by one.
 */
public class RemovableEntityCollection extends StandardEntityCollection {

  /**
   * Compares by identity, not equals, and removes only the first match; an entity not held is
   * ignored.
   */
  public void remove(ChartEntity entity) {
    Iterator i = iterator();
    while (i.hasNext()) {
      if (i.next() == entity) {
        i.remove();
        return;
      }
    }
  }
}
