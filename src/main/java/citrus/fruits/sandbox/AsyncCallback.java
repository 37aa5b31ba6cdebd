package citrus.fruits.sandbox;

/**
 * Receives a single untyped result; implementers cast data to the expected type.
 */
public interface AsyncCallback {

  /**
   * Use data to do some action.
   */
  public void callBackAction(Object data);

}
