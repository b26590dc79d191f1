/*
 * Serializable contract whose implementations yield Objects through getNext and support takeBack.
 */
package mjo.order;

import java.io.Serializable;

public interface ObjectOrder extends Serializable {
  public Object getNext();
  public void takeBack();    

}
