/*
 * Shows a splash scene in which two logo actors fade in and out one after the other over a grey
 * VisualizerBackground that is kept on the shared SandBox. The constructor builds the stage and
 * camera and schedules every fade on one TweenManager. Each frame, render advances that manager,
 * draws the stage and adds up elapsed time. Once more than 3.5 seconds have passed, it opens the
 * settings screen if the user settings or music library file is missing, and the main menu
 * otherwise.
 */
package citrus.fruits.sandbox.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import citrus.fruits.sandbox.SandBox;
import citrus.fruits.sandbox.UserSettings;
import citrus.fruits.sandbox.actors.VisualizerBackground;
import citrus.fruits.sandbox.icons.Splash;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.Machine;
import citrus.fruits.sandbox.industry.MusicLibrary;
import citrus.fruits.sandbox.tweens.ActorAccessor;
import citrus.fruits.sandbox.tweens.VisualizerBackgroundAccessor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Splash screen that fades two logos in and out one after another, then moves on to the main menu, or to the
 * settings when the user settings or the music library are missing.
 * 
 */
public class SplashScreen implements Screen {

	/**
	 * Worked schedule with these values: the first logo fades in at 0.3 s and out at 1.3 s, ending
	 * at 1.6 s. The second fades in at 1.9 s and out at 3.2 s, ending at 3.5 s, which matches the
	 * 3.5 s switch in render.
	 */
	private static final float DELAY_INITIAL = 0.3f;
	private static final float DELAY = 1f;
	private static final float TWEEN_DURATION = 0.3f;

	private SandBox _sandbox;
	private Stage _stage;
	private float _width;
	private float _height;

	private TweenManager _manager;

	private float _elapsedTime;

	public SplashScreen( SandBox sandbox ) {

		_sandbox = sandbox;
		_stage = new Stage();

		// Create an orthographic camera
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		// The viewport is Library.STAGE_WIDTH wide, and its height follows the screen's aspect
		// ratio. The translate moves the camera by half of each size, so that world point (0, 0)
		// sits at the bottom-left corner.
		OrthographicCamera camera = new OrthographicCamera( Library.STAGE_WIDTH, Library.STAGE_WIDTH * h / w );
		camera.translate( Library.STAGE_WIDTH / 2, Library.STAGE_WIDTH * h / w / 2 );
		_stage.setCamera( camera );

		_width = Library.getDims().x;
		_height = Library.getDims().y;

		// Tweening
		_manager = new TweenManager();

		// Both logos are placed at the origin.
		Splash tSplash = new Splash( 0, 0, Library.TextureAtlases.splash.findRegion( "tangelo" ) );
		Splash lSplash = new Splash( 0, 0, Library.TextureAtlases.splash.findRegion( "libgdx" ) );

		// Alpha starts at zero, so the logo stays hidden until its fade-in tween begins.
		tSplash.setColor( 1, 1, 1, 0 );

		// Without this accessor, the ALPHA tweens below could not drive Splash actors.
		Tween.registerAccessor( Splash.class, new ActorAccessor() );

		// Fade in
		Tween.to( tSplash, ActorAccessor.ALPHA, TWEEN_DURATION ).target( 1 ).ease( Quad.IN ).start( _manager ).delay( DELAY_INITIAL );
		// Fade out
		Tween.to( tSplash, ActorAccessor.ALPHA, TWEEN_DURATION ).target( 0 ).ease( Quad.IN ).start( _manager ).delay( DELAY + DELAY_INITIAL );

		lSplash.setColor( 1, 1, 1, 0 );

		// Fade in
		Tween.to( lSplash, ActorAccessor.ALPHA, TWEEN_DURATION ).target( 1 ).ease( Quad.IN ).start( _manager ).delay( DELAY_INITIAL + TWEEN_DURATION + DELAY + TWEEN_DURATION );
		// Fade out
		Tween.to( lSplash, ActorAccessor.ALPHA, TWEEN_DURATION ).target( 0 ).ease( Quad.IN ).start( _manager ).delay( DELAY_INITIAL + DELAY + TWEEN_DURATION + TWEEN_DURATION + TWEEN_DURATION + DELAY );

		// Splash background
		if( sandbox.background == null ) {
			// Both colours use zero saturation, so they are greys of value 0.6 and 0.8.
			sandbox.background = new VisualizerBackground( Machine.hsv2rgb( 0, 0, 0.6f ), Machine.hsv2rgb( 0, 0, 0.8f ) );
			Gdx.gl.glClearColor( 0.7f, 0.7f, 0.7f, 1 );
		} else {
			// Fade the existing background to grey.
			Color c1 = Machine.hsv2rgb( 0, 0, 0.6f );
			Color c2 = Machine.hsv2rgb( 0, 0, 0.8f );
			_stage.addActor( sandbox.background );
			sandbox.background.setOffset( new Vector2( _width / 2, _height / 2 ) );
			Tween.registerAccessor( VisualizerBackground.class, new VisualizerBackgroundAccessor() );
			// An existing background fades to the same two greys that a new one gets. This fade
			// uses the Library.ScreenTiming duration and delay, not this screen's constants.
			Tween.to( sandbox.background, VisualizerBackgroundAccessor.COLOR_1, Library.ScreenTiming.TWEEN_DURATION ).target( c1.r, c1.g, c1.b ).ease( Quad.IN ).start( _manager ).delay( Library.ScreenTiming.TWEEN_DELAY );
			Tween.registerAccessor( VisualizerBackground.class, new VisualizerBackgroundAccessor() );
			Tween.to( sandbox.background, VisualizerBackgroundAccessor.COLOR_2, Library.ScreenTiming.TWEEN_DURATION ).target( c2.r, c2.g, c2.b ).ease( Quad.IN ).start( _manager ).delay( Library.ScreenTiming.TWEEN_DELAY );
		}
		// Centres the background offset on half of Library.getDims.
		sandbox.background.setOffset( new Vector2( _width / 2, _height / 2 ) );
		// End of setting background.

		_stage.addActor( sandbox.background );
		_stage.addActor( tSplash );
		_stage.addActor( lSplash );

		// The stage receives all input while the splash is shown.
		Gdx.input.setInputProcessor( _stage );

		// Set up timer
		_elapsedTime = 0;
	}

	@Override
	public void render( float delta ) {
		// The manager is updated before the stage is drawn, so this frame shows the current alpha
		// values.
		_manager.update( delta );
		Gdx.gl.glClear( GL10.GL_COLOR_BUFFER_BIT );
		// Always draw the stage.
		_stage.act( delta );
		_stage.draw();
		_elapsedTime += delta;
		// Time to display the next Screen?
		if( _elapsedTime > 3.5f ) {
			// The settings screen gets true when either file is absent.
			if( !UserSettings.getFileExists() || !MusicLibrary.getFileExists() ) {
				_sandbox.setScreen( new SettingsScreen( _sandbox, true ) );
			} else {
				_sandbox.setScreen( new MainMenuScreen( _sandbox ) );
			}
		}
	}

	@Override
	public void resize( int width, int height ) {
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
		_stage.clear();
		// Besides removing the actors, this disposes of the sprite batch owned by the stage.
		_stage.getSpriteBatch().dispose();
	}
}
