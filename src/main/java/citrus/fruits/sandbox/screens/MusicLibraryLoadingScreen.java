package citrus.fruits.sandbox.screens;

import citrus.fruits.sandbox.SandBox;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.MusicLibrary;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.text.DecimalFormat;

/**
 * This class is responsible for displaying the progress of scanning
 * the user's root directory containing files (e.g. music).
 *
 */
public class MusicLibraryLoadingScreen implements Screen, Runnable {
	private SandBox _sandbox;
	private Stage _stage;
	private float _width, _height;
	private BitmapFont _font;
	private DecimalFormat _one;
	private FileHandle _root;
	private Thread _thread;
	
	/**
	 *  Constructor
	 *  
	 *  @param sandbox - the reference link to the SandBox game
	 */
	public MusicLibraryLoadingScreen(SandBox sandbox) {
		// Set up the Stage, the context in which the Actors are drawn
		_sandbox = sandbox;
		_stage = new Stage();
		// Set up up scalable dimensions for the desired viewport
		if(Gdx.graphics.getHeight() <= 720) {
			OrthographicCamera camera = new OrthographicCamera(Library.STAGE_WIDTH, Library.STAGE_WIDTH * Gdx.graphics.getHeight() / Gdx.graphics.getWidth());
			camera.translate(Library.STAGE_WIDTH/2, Library.STAGE_WIDTH * Gdx.graphics.getHeight()/ Gdx.graphics.getWidth() / 2);
			_stage.setCamera(camera);
			_width = Library.getDims().x;
			_height = Library.getDims().y;
		} else {
			_width = Gdx.graphics.getWidth();
			_height = Gdx.graphics.getHeight();
		}
				
		// Initialize class fields
		_font = Library.Fonts.sanidana;
		// The "0" pattern formats the percentage as a whole number, e.g. 42.6 becomes "43".
		_one = new DecimalFormat("0");
	}
	
	/**
	 * Constructor
	 * 
	 * @param sandbox - the SandBox game
	 * @param root - the root FileHandle to scan for audio files
	 */
	public MusicLibraryLoadingScreen(SandBox sandbox, FileHandle root) {
		// Only this constructor starts the scan thread. The one-argument form leaves _root null
		// and starts nothing.
		this(sandbox);
		_root = root;
		MusicLibrary.beginBuild();
		_thread = new Thread(this);
		_thread.start();
	}
	
	@Override
	public void render(float delta) {
		// Clear the colors
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// Draw the stage to the frame
		_stage.act();
		_stage.draw();	
		
		// Display a message stating the level of completion
		final String msg = _one.format(MusicLibrary.getPercentCompleted()) + " percent completed",
				msg_2 = "Building Library...";
		SpriteBatch batch = _stage.getSpriteBatch();
		batch.begin();
		// Both lines are centred horizontally. "Building Library..." sits 80 units above the
		// percentage line at mid-height.
		_font.draw(batch, msg_2,-_font.getBounds(msg_2).width/2 + _width/2 ,80 + _font.getBounds(msg_2).height/2+ _height/2);
		_font.draw(batch, msg,-_font.getBounds(msg).width/2 + _width/2 ,_font.getBounds(msg).height/2+ _height/2);
		batch.end();		
		
		// Go to the main menu if the library has been fully constructed
		if(MusicLibrary.getPercentCompleted() == 100) {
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
		// Runs on the scan thread. The root path is saved before the library build begins.
		Library.userInfo.root = _root.path();
		Library.userInfo.saveInfo();
		MusicLibrary.buildLibrary(_root);
	}
}
