/*
 * Prepares a level from an MP3 file while showing the shared animated background, then hands the
 * finished level to GameplayScreen. The constructor reads the file's frame count and length to
 * derive a background hue and a speed modifier, sets up two color tweens, and starts a worker
 * thread that runs run() to generate the level. render drives the tweens by decoding progress
 * rather than by time, and switches screens once the generator reports 100 percent and the worker
 * has stored the level. _level and _levelLoaded are written by the worker and read on the render
 * thread.
 */
package citrus.fruits.sandbox.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import citrus.fruits.sandbox.DecoderFFT;
import citrus.fruits.sandbox.Level;
import citrus.fruits.sandbox.LevelGenerator;
import citrus.fruits.sandbox.SandBox;
import citrus.fruits.sandbox.SandStage;
import citrus.fruits.sandbox.actors.VisualizerBackground;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.Machine;
import citrus.fruits.sandbox.tweens.VisualizerBackgroundAccessor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.mpatric.mp3agic.Mp3File;

public class LevelLoadingScreen implements Screen, Runnable {
	private float _lastPercent;
	private volatile Level _level;
	private volatile boolean _levelLoaded;
	private String _songTitle; 	
	private SandBox _sandbox;
	private SandStage _stage;
	private TweenManager _manager;
	private boolean _failed;
	private float _speedModifier;
	private String _songPath;
	private int _difficulty;
	
	private Thread _thread;

	public LevelLoadingScreen(SandBox sandbox, String path,
			String songTitle, int difficulty) {
		_songTitle = songTitle;
		_sandbox = sandbox;
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		
		Camera camera = new OrthographicCamera(Library.STAGE_WIDTH,
				Library.STAGE_WIDTH * h / w);
		_stage = new SandStage();
		_stage.setCamera(camera);
		_stage.disableInput();
		
		_manager = new TweenManager();
		
		_failed = false;
		
		float frameCount;
		long lengthInMilliseconds;
		// Any failure while reading the MP3 sets _failed and returns before the worker starts. The
		// first render then switches to the main menu.
		try {
			Mp3File fileInfo = new Mp3File(path);
			frameCount = fileInfo.getFrameCount();
			lengthInMilliseconds = fileInfo.getLengthInMilliseconds();
		} catch (Exception e) {
			_failed = true;
			return;
		}
		
		// The hue cycles every 100 seconds of song. For example, a 185000 ms track gives 185 % 100
		// = 85, so the hue is 0.85.
		float hue = (lengthInMilliseconds/1000f % 100f) / 100f;
		//SpeedModifier
		_speedModifier = 0.75f + (0.25f * ( frameCount % 100f) / 100f );
		//frames % 100 (0 - 100) /100 (0-1) => (0 - 1) * .25 => (0 - .25) + 0.75
		
		System.out.println("SpeedModifier: " + _speedModifier);
		float spread = 0.15f;
		
		
	    if (sandbox.background != null) {
	    	// The two colors sit spread on either side of the hue, for example 0.70 and 1.00 for a
	    	// hue of 0.85.
	    	Color c1 = Machine.hsv2rgb(hue - spread, 1.0f, 1.0f);
	        Color c2 = Machine.hsv2rgb(hue + spread, 1.0f, 1.0f);
	        _stage.addActor(sandbox.background);
	        
	        Tween.registerAccessor(VisualizerBackground.class, new VisualizerBackgroundAccessor());
	        // Each tween lasts 1.0, which matches the full 0 to 1 range that render feeds in from
	        // loading progress.
	        Tween.to(_sandbox.background, VisualizerBackgroundAccessor.COLOR_1, 1.0f)
	        .target(c1.r, c1.g, c1.b)
	        .ease(Quad.IN)
	        .start(_manager);
	        
	        Tween.registerAccessor(VisualizerBackground.class, new VisualizerBackgroundAccessor());
	        Tween.to(_sandbox.background, VisualizerBackgroundAccessor.COLOR_2, 1.0f)
	        .target(c2.r, c2.g, c2.b)
	        .ease(Quad.IN)
	        .start(_manager);
	        
	        // A zero offset suits this camera, which is not translated, so world (0,0) is the
	        // center of the screen.
	        _sandbox.background.setOffset(new Vector2(0,0));
	        _stage.addActor(_sandbox.background);
        }
	    
	    _songPath = path;
	    _difficulty = difficulty;
	    
		_thread = new Thread(this);
		_thread.start();
	}

	@Override
	public void render(float delta) {
		System.out.println("3");
		if (!_failed) {
		    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		    
		    // Tweens advance with the loading progress instead of time
		    _manager.update(0);
		    // Each tween moves by the progress gained since the last frame divided by 100. Loading
		    // from 40 to 55 percent advances it 0.15 of its 1.0 duration, so the fades finish as
		    // loading reaches 100.
		    for(BaseTween<?> tween : _manager.getObjects()){
		    	Gdx.app.log("percentLoaded ", "" + DecoderFFT.percentLoaded );
				Gdx.app.log("lastPercent ", "" + _lastPercent );
				Gdx.app.log("delta ", "" + ( (DecoderFFT.percentLoaded - _lastPercent)/ 100f ));
		    	tween.update((DecoderFFT.percentLoaded - _lastPercent) / 100f);
		    }
	
			SpriteBatch batch = _stage.getSpriteBatch();
			
			
			_stage.act(delta);
			_stage.draw();
			
			batch.begin();
			batch.end();
	
			// Both conditions are checked because percentLoaded alone does not show that run() has
			// stored _level. The stage is disposed before GameplayScreen is built.
			if (LevelGenerator.getPercentLoaded() == 100f && _levelLoaded ) {
				dispose();
				_sandbox.setScreen(new GameplayScreen(_sandbox, _level));
			}
	
			// The stored value makes the next frame's tween step equal to the progress made since
			// this frame.
			_lastPercent = DecoderFFT.percentLoaded;
		} else {
			dispose();
			_sandbox.setScreen(new MainMenuScreen(_sandbox));
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		_stage.dispose();
	}

	@Override
	public void run() {
		// This runs on the worker thread. _level is written before the volatile _levelLoaded flag,
		// so once render sees the flag true it also sees the level.
		_level = LevelGenerator.generateLevel(_songPath, _songTitle,
				_difficulty, _speedModifier);
		_levelLoaded = true;
			
	}

}
