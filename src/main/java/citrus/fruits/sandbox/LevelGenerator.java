package citrus.fruits.sandbox;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.mpatric.mp3agic.Mp3File;

import java.util.concurrent.ArrayBlockingQueue;

public class LevelGenerator {
  private static int _numFrames;
  private static float _songLength;
  private static volatile float _percentLoaded;

  public static float getPercentLoaded(){
    return _percentLoaded;
  }
  /**
   * Returns a level
   * @param path Specifies which file to parse.
   * @param name Name of the song.
   * @param difficulty Number of decoded frames between two beat picks.
   * @param speedModifier Speed modifier passed on to the level.
   * @return Level: the decoding keeps running in its own thread; this method returns once the beat queue is full or decoding has finished.
   */
  public static Level generateLevel(String path, String name, int difficulty, float speedModifier){
    FileHandle externalFile = Gdx.files.absolute(path);

    //Get frame Length
    try {
      Mp3File fi = new Mp3File(path);
      _songLength = fi.getLengthInMilliseconds()/1000f;
      //assuming there is 12.5%(1/8) padding added by the bitrate in mpg123 decoder
      _numFrames = (int)(fi.getFrameCount()*1.125);
    } catch (Exception e) {
      e.printStackTrace();
    }

    //divide length by total frames
    float frameLength = (_songLength/_numFrames);
    DecoderFFT d = new DecoderFFT(externalFile, difficulty, frameLength);
    new Thread(d).start();
    // wait until the queue is full or the decoder is done
    while (DecoderFFT.beatQueue.remainingCapacity() != 0 && !d.finished);

    ArrayBlockingQueue<Beat> beatQueue = DecoderFFT.beatQueue;
    // Song length modulo 100, scaled to [0,1): 245 s gives 0.45.
    float hue = ((_songLength)%100f)/100f;
    //Create level
    //Return the new Level
    LevelData data = new LevelData(beatQueue);
    // Set to 100 even though decoding may still be running.
    _percentLoaded = 100;
    return new Level(path, name, _songLength, data, hue, speedModifier);
  }
}
