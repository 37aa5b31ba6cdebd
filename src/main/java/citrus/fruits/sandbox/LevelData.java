package citrus.fruits.sandbox;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Holds the decoder's beat queue object as passed in, not a copy.
 */
class LevelData {

  public ArrayBlockingQueue<Beat> beatQueue;

  public LevelData(ArrayBlockingQueue<Beat> Beats){
    beatQueue=Beats;
  }
}
