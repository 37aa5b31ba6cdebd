package citrus.fruits.sandbox;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.analysis.KissFFT;
import com.badlogic.gdx.audio.io.Mpg123Decoder;
import com.badlogic.gdx.files.FileHandle;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Decodes the MP3 in 2048-sample chunks and runs an FFT on each one. It puts at most one beat per
 * _difficulty chunks into the static beatQueue.
 */
public class DecoderFFT implements Runnable {
  private static final float FALLING_SPEED = 0.99f;
  private static final float VOLUME_THRESHOLD = 5;
  public static final int NB_BARS = 16;

  private static final int BUFFER_SIZE = 2048;
  public static float percentLoaded;

  private float _spectrum[] = new float[BUFFER_SIZE];
  private float _spectrumOld[] = new float[BUFFER_SIZE];
  private float _topValues[] = new float[BUFFER_SIZE];

  private int _difficulty;

  private static final int QUEUE_CAPACITY = 10;

  public static ArrayBlockingQueue<Beat> beatQueue;

  private KissFFT _fft;
  private short _samples[] = new short[BUFFER_SIZE];
  private boolean _playSamples;
  private AudioDevice _device;
  private Mpg123Decoder _decoder;
  private float _frameLength;

  FileHandle _externalFile;

  public volatile boolean finished;

  public DecoderFFT(FileHandle externalFile, int difficulty, float frameLength){
    _frameLength = frameLength;
    _fft = new KissFFT(BUFFER_SIZE);
    // beatQueue is static and replaced on every construction, so DecoderFFT.beatQueue always
    // refers to the newest decoder's queue.
    beatQueue = new ArrayBlockingQueue<Beat>(QUEUE_CAPACITY);
    // A new song starts its own repeat tracking.
    lastBeat = null;
    lastMoveCount = 0;
    _decoder = new Mpg123Decoder(externalFile);

    _difficulty = difficulty;
  }

  public float[] getSpectrum() {
    return _spectrum;
  }

  public short[] getSamples() {
    return _samples;
  }

  public void playSamples() {
    _playSamples = true;
    _device = Gdx.audio.newAudioDevice(_decoder.getRate(), _decoder.getChannels() == 1);
  }

  @Override
  public void run() {
    int count = 0;
    float maxVolume = -5000;
    int indexMaxVolume = -1;
    int countAtMaxVolume = 0;
    percentLoaded = 0;

    float volume;
    while (true) {
      int readSamples = _decoder.readSamples(_samples, 0, _samples.length);
      if (readSamples <= 0)
        break;

      _fft.spectrum(_samples, _spectrum);

      for (int j = 0; j < NB_BARS; ++j) {
        int freqIndex;
        // Bars mirror around the middle: j=0 gives 8, j=7 gives 1, j=8 gives 0, j=15 gives 7. So
        // freqIndex stays within 0..8.
        if (j < NB_BARS/2)
          freqIndex = NB_BARS/2 - j;
        else
          freqIndex = j - NB_BARS/2;

        // 2048 / 16 / 2 = 64 bins are averaged per bar, starting at freqIndex.
        int nb = _samples.length / NB_BARS / 2;
        volume = avg(freqIndex, nb, _spectrum);

        // A tap needs a bar louder than its decaying peak and above the threshold, yet quieter
        // than the same bins in the previous chunk.
        if (volume > _topValues[freqIndex] && volume>VOLUME_THRESHOLD && volume < avg(freqIndex, nb, _spectrumOld)) {
          // tap !
          _topValues[freqIndex] = volume;
          if (_topValues[freqIndex] > maxVolume) {
            indexMaxVolume = j;
            maxVolume = _topValues[freqIndex];
            countAtMaxVolume = count;
          }
        }

        // Each peak decays by 1% per chunk, so later taps can exceed it again.
        _topValues[freqIndex] *= FALLING_SPEED;
      }
      // A _difficulty of zero throws ArithmeticException here.
      if (count % _difficulty == 0){
        // Reports how full the queue is, e.g. 4 of 10 beats gives 40.
        percentLoaded = ((beatQueue.size()/(float)QUEUE_CAPACITY)*100);
        if (indexMaxVolume >= 0) {
          Beat temp = createBeat(indexMaxVolume, maxVolume, countAtMaxVolume);
          // The same move less than MIN_SEPARATION seconds after the last queued beat pushes that
          // beat's start forward instead of queueing a new one.
          if (lastBeat != null && temp.moveId == lastBeat.moveId &&
              !(temp.startTime - lastBeat.startTime > MIN_SEPARATION)) {
            lastBeat.startTime = temp.startTime;

            System.out.println("Diff:\t" + (temp.startTime - lastBeat.startTime));
          } else {
            try {
              // put blocks while the queue holds 10 beats, so decoding pauses until a consumer
              // takes one.
              beatQueue.put(temp);
              lastBeat = temp;
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        }

        maxVolume = -5000;
        indexMaxVolume = -1;
      }

      if (_playSamples)
        _device.writeSamples(_samples, 0, readSamples);

      count++;
      // Copied because _fft.spectrum writes into _spectrum in place; sharing the array would
      // compare a chunk with itself.
      _spectrumOld = Arrays.copyOf(_spectrum, _spectrum.length);
    }

    Gdx.app.log("Trace", "loop ended");
    _decoder.dispose();
    if (_device != null)
      _device.dispose();
    finished = true;
  }

  /**
   * Static; the constructor resets them, so repeat tracking starts anew with each decoder.
   */
  private static Beat lastBeat;
  private static int lastMoveCount;


  /**
   * Creates beat given frequency and volume and index
   * @param freqIndex fft range index
   * @param volume intensity corresponds how strong the beat is
   * @param startTime frame count at which the beat occurs
   * @return The returned beat is used in level.getBeats()
   */
  private Beat createBeat(int freqIndex, float volume, float startTime){
    Beat temp = new Beat(freqIndex, startTime);
    temp.single = true;
    temp.extended = false;
    temp.volume = volume;

    // Converts the chunk count into seconds.
    temp.startTime *= _frameLength;
        /* Movement order:
         *  0
         *3   1
         *  2
         * */
    temp.moveId = freqIndex % 4;

    // Counts consecutive repeats; the third identical move in a row is rotated.
    if (lastBeat != null && temp.moveId == lastBeat.moveId)
      lastMoveCount++;
    else
      lastMoveCount = 0;
    // too many repeats of the same move: rotate to the next one
    if (lastMoveCount > 1){
      // Rotates clockwise to the next move, wrapping 3 to 0.
      switch (freqIndex % 4) {
        case 0:
          temp.moveId = 1;
          break;
        case 1:
          temp.moveId = 2;
          break;
        case 2:
          temp.moveId = 3;
          break;
        case 3:
          temp.moveId = 0;
          break;
        default:
          break;
      }
    }
    return temp;
  }
  private static final float MIN_SEPARATION = .1f;
  /**
   * sum is an int, so every addition truncates and the division is integer, giving whole-number
   * averages.
   */
  private static float avg(int pos, int nb, float mySpectrum[]) {
    int sum = 0;
    for (int i = 0; i < nb; ++i) {
      sum += mySpectrum[pos + i];
    }

    return sum / nb;
  }
}
