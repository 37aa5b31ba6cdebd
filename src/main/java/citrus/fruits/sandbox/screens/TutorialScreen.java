package citrus.fruits.sandbox.screens;

import citrus.fruits.sandbox.SandBox;
import citrus.fruits.sandbox.SandStage;
import citrus.fruits.sandbox.Stats;
import citrus.fruits.sandbox.TutorialSlideShow;
import citrus.fruits.sandbox.actors.Queen;
import citrus.fruits.sandbox.actors.Shooter;
import citrus.fruits.sandbox.actors.UiOverlay;
import citrus.fruits.sandbox.actors.VisualizerBackground;
import citrus.fruits.sandbox.actors.Wall;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.Machine;
import citrus.fruits.sandbox.industry.MusicLibraryLoadingManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Gameplay-like scene with a Queen, a Shooter and a Wall, driven by a TutorialSlideShow.
 * 
 */
public class TutorialScreen implements Screen {

	/**
	 * LEVEL_HUE colours the Queen, the Wall and the clear colour alike.
	 */
	private static final float LEVEL_LENGTH = 9999;
	private static final float LEVEL_HUE = 0.5f;

	private OrthographicCamera _camera;

	private SandStage _stage;
	private Color _clearColor;

	/**
	 * The two constructors differ only in the background library load and the last
	 * TutorialSlideShow argument.
	 */
	public TutorialScreen( SandBox sandBox ) {

		Library.init();

		// Create an orthographic camera
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		// Unlike SplashScreen, the camera is not translated, so world (0,0), where the Queen is
		// placed, is the centre of the view.
		_camera = new OrthographicCamera( Library.STAGE_WIDTH, Library.STAGE_WIDTH * h / w );
		_stage = new SandStage();
		_stage.setCamera( _camera );

		// Set up the scene.
		Stats.init();

		// Set the input processor to our stage.
		Gdx.input.setInputProcessor( _stage );

		_stage.addActor( new VisualizerBackground( 0.35f, 0.65f ) );

		Shooter shooter = new Shooter();

		// Stored in GameplayScreen's static fields. Wall must be assigned before setWall and
		// TutorialSlideShow receive it, and dispose clears both again.
		GameplayScreen.Queen = new Queen( 0, 0, LEVEL_LENGTH, LEVEL_HUE );
		_stage.addActor( GameplayScreen.Queen );
		_stage.addActor( shooter );
		_stage.addActor( new UiOverlay() );

		GameplayScreen.Wall = new Wall( LEVEL_HUE );
		_stage.addActor( GameplayScreen.Wall );
		_stage.setWall( GameplayScreen.Wall );

		_clearColor = Machine.hsv2rgb( LEVEL_HUE, 1, 1 );
		Gdx.gl.glClearColor( _clearColor.r, _clearColor.g, _clearColor.b, 1 );

		// Jam in TutorialSlideShow.
		_stage.addActor( new TutorialSlideShow( shooter, GameplayScreen.Wall, sandBox, true ) );
	}

	public TutorialScreen( SandBox sandBox, FileHandle root ) {

		// Load the music library from root on a background thread.
		MusicLibraryLoadingManager mng = new MusicLibraryLoadingManager( root );
		// The loader runs on its own thread and nothing here waits for it, so the scene is built
		// while loading continues.
		Thread thread = new Thread( mng );
		thread.start();

		Library.init();

		// Create an orthographic camera
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		_camera = new OrthographicCamera( Library.STAGE_WIDTH, Library.STAGE_WIDTH * h / w );
		_stage = new SandStage();
		_stage.setCamera( _camera );

		// Set up the scene.
		Stats.init();

		// Set the input processor to our stage.
		Gdx.input.setInputProcessor( _stage );

		_stage.addActor( new VisualizerBackground( 0.35f, 0.65f ) );

		Shooter shooter = new Shooter();

		GameplayScreen.Queen = new Queen( 0, 0, LEVEL_LENGTH, LEVEL_HUE );
		_stage.addActor( GameplayScreen.Queen );
		_stage.addActor( shooter );
		_stage.addActor( new UiOverlay() );

		GameplayScreen.Wall = new Wall( LEVEL_HUE );
		_stage.addActor( GameplayScreen.Wall );
		_stage.setWall( GameplayScreen.Wall );

		_clearColor = Machine.hsv2rgb( LEVEL_HUE, 1, 1 );
		Gdx.gl.glClearColor( _clearColor.r, _clearColor.g, _clearColor.b, 1 );

		// Jam in TutorialSlideShow.
		_stage.addActor( new TutorialSlideShow( shooter, GameplayScreen.Wall, sandBox, false ) );
	}

	/**
	 * Scale is 1 + charges / 50, e.g. 25 mega charges give 1.5 times the size.
	 */
	@Override
	public void render( float delta ) {
		// The Queen grows with the collected mega charges.
		GameplayScreen.Queen.setScale( ( 1f + Stats.getMegaCharges() / Stats.MAX_CHARGES ) );
		// We set the vel. of the Queen to two if we are running in MEGA mode.
		if( Stats.isMegaModeActivated() ) {
			GameplayScreen.Queen.setVelocityMultiplier( 2 );
		} else {
			GameplayScreen.Queen.setVelocityMultiplier( 1 );
		}
		// Re-applied every frame, and again on resume, so a clear colour set by another screen
		// does not stay in effect.
		Gdx.gl.glClearColor( _clearColor.r, _clearColor.g, _clearColor.b, 1 );
		// Clear the screen.
		Gdx.gl.glClear( GL10.GL_COLOR_BUFFER_BIT );
		_stage.act( delta );
		Stats.act( delta );
		// Always draw the stage.
		_stage.draw();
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
		Gdx.gl.glClearColor( _clearColor.r, _clearColor.g, _clearColor.b, 1 );
	}

	/**
	 * Nulls the shared statics so GameplayScreen no longer holds this scene's Queen and Wall.
	 */
	@Override
	public void dispose() {
		// Release the instance references once we are done with them.
		GameplayScreen.Queen = null;
		GameplayScreen.Wall = null;
		_stage.dispose();
	}
}
