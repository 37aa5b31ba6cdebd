/*
 * Plays an MP3 song on a background thread and keeps its latest FFT spectrum for the render
 * thread, which folds it into mirrored bar values. The constructor copies the song to an external
 * file and opens a decoder and audio device on it. createLevel may then scan the whole song for
 * per-bar peaks, start launches playback, and dispose stops the thread before freeing the decoder,
 * device and file. The playback thread writes _samples and _spectrum while draw reads _spectrum,
 * and the thread polls _playing and _disposed.
 */
package citrus.fruits.sandbox.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.analysis.KissFFT;
import com.badlogic.gdx.audio.io.Mpg123Decoder;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.TimeUtils;

public class VisualizerPlayer extends Actor {

	volatile boolean _playing = false;
	volatile boolean _disposed = false;
	boolean _started = false;
	Thread _playbackThread;
	short[] _samples = new short[2048];
	float[] _spectrum = new float[2048];
	float[] _topValues = new float[2048];



	int NB_BARS = 10;
	int NB_SUB_BARS = 3;
	float FALLING_SPEED = .25f;

	KissFFT _fft = new KissFFT(2048);
	BackgroundColorNode[][] _backgroundBeats;

	Mpg123Decoder _decoder;
	AudioDevice _device;

	public VisualizerPlayer (String songName) {
		for (int i=0; i<_topValues.length; i++)
			_topValues[i] = 0;
		// create the nodes
		_backgroundBeats = new BackgroundColorNode[NB_BARS][NB_SUB_BARS];
		float range = 0.2f;
		float base = 0.7f;
		for (int i=0; i < NB_BARS; i++) {
			for (int j=0; j<NB_SUB_BARS; j++) {
				// The third value grows with i*j, from 0.7 when i or j is 0 up to 0.7 + 18*0.2/30
				// = 0.82 for i = 9, j = 2.
				_backgroundBeats[i][j] = new BackgroundColorNode(0, 0, base+(i*j*range)/(NB_BARS*NB_SUB_BARS));
			}
		}

		FileHandle externalFile = Gdx.files.external("audio-spectrum.mp3");
		Gdx.files.internal("data/music/"+songName+".mp3").copyTo(externalFile);

		_decoder = new Mpg123Decoder(externalFile);
		// Mono output is chosen only when the decoder reports one channel; otherwise the device is
		// stereo.
		_device = Gdx.audio.newAudioDevice(_decoder.getRate(), _decoder.getChannels() == 1);
	}

	public void createLevel() {

		/*
		 * Record the maximum value reached by each bar over the whole song.
		 */

		int nb, histoX;
		// Reads the decoder to its end, then opens the song again for start() to play.
		while (_decoder.readSamples(_samples, 0, _samples.length) > 0) {
			_fft.spectrum(_samples, _spectrum);

			for (int i=0; i<NB_BARS; i++) {

				// Bars mirror around the middle: i = 0..4 map to 5..1 and i = 5..9 map to 0..4, so
				// only _topValues[0..5] are used.
				if (i<NB_BARS/2)
					histoX = NB_BARS/2-i;
				else
					histoX = i-NB_BARS/2;

				// 2048 / 10 / 2 in integer arithmetic gives 102 bins per average.
				nb = _samples.length/NB_BARS/2;
				if (avg(histoX, nb) > _topValues[histoX])
					_topValues[histoX] = avg(histoX, nb);
			}

		}
		_decoder.dispose();
		_decoder = new Mpg123Decoder(Gdx.files.external("audio-spectrum.mp3"));
	}

	public void start() {
		Thread playbackThread = new Thread(new Runnable() {
			@Override
			public void run () {
				int readSamples;
				while (!_disposed && (readSamples = _decoder.readSamples(_samples, 0, _samples.length)) > 0) {
					_fft.spectrum(_samples, _spectrum);
					_device.writeSamples(_samples, 0, readSamples);

					lastUpdateTime = TimeUtils.millis();

					// pause holds playback here until resume or dispose.
					while (!_playing && !_disposed) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}
		});
		// A daemon thread does not keep the JVM alive if dispose is never called.
		playbackThread.setDaemon(true);
		playbackThread.start();
		_playbackThread = playbackThread;

		_started = true;
		_playing = true;
	}

	public void dispose() {
		_playing = false;
		_disposed = true;
		// The playback thread ends before the decoder and device it uses are freed.
		if (_playbackThread != null) {
			try {
				_playbackThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		_device.dispose();
		_decoder.dispose();
		// Removes the external copy made by the constructor.
		Gdx.files.external("audio-spectrum.mp3").delete();
	}
	long lastUpdateTime;

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		int nb, histoX;
		for (int i=0; i<NB_BARS; i++) {

			if (i<NB_BARS/2)
				histoX = NB_BARS/2-i;
			else
				histoX = i-NB_BARS/2;

			nb = _samples.length/NB_BARS/2;
			if (avg(histoX, nb) > _topValues[histoX]) {
				_topValues[histoX] = avg(histoX, nb);
			}
			// Peaks decay by 0.1% each frame; with no new peak, a value falls to about 0.37 of
			// itself after 1000 frames.
			_topValues[histoX] *= 0.999f;

			for (int j=0; j<NB_SUB_BARS; j++) {

				_backgroundBeats[i][j].act(0);
				_backgroundBeats[i][j].draw(batch, 0);

			}
		}
	}

	/**
	 * Averages nb consecutive spectrum bins starting at pos; with pos up to 5 and nb = 102, the
	 * highest index read is 106.
	 */
	private float avg(int pos, int nb) {
		float sum = 0;
		for (int i=0; i < nb; i++) {
			sum += _spectrum[pos + i];
		}
		return sum / nb;
	}
	
	/**
	 * The playback thread sees this only after writing its current chunk, then polls every 10 ms.
	 */
	public void pause() {
		_playing = false;
	}
	
	public void resume() {
		_playing = true;
	}
	
	public boolean hasStarted() {
		return _started;
	}
	
	public boolean isPlaying() {
		return _playing;
	}

}
