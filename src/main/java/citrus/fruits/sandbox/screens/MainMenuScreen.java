package citrus.fruits.sandbox.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import citrus.fruits.sandbox.SandBox;
import citrus.fruits.sandbox.actors.VisualizerBackground;
import citrus.fruits.sandbox.icons.AboutIcon;
import citrus.fruits.sandbox.icons.BeatBarrageIcon;
import citrus.fruits.sandbox.icons.PlayIcon;
import citrus.fruits.sandbox.icons.SettingsIcon;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.Machine;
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
 * This screen displays the main menu of the game with the following options:
 * <i>Play</i>, <i>About</i> and <i>Settings</i>, over a visualizer background.
 * <p>If there is no background yet, one is created.
 *
 */
public class MainMenuScreen implements Screen {
	private static final float X_OFFSET = 150;
	private static final float BB_PADDING = 20;
	private PlayIcon _play;
	// A TweenManager to move visual elements on screen over time
	private TweenManager _manager;
	private Stage _stage;
	// Constants concerning tweens
	private static final float TRAVEL_DISTANCE = 500;
	private static final float TWEEN_DURATION = 0.7f;
	private static final float DELAY = 0.6f;
	
	/**
	 * Constructor
	 * 
	 * @param sandbox - the game creating the screen 
	 */
	public MainMenuScreen(SandBox sandbox) {
		// Configure the viewport
		final float H = Library.STAGE_WIDTH * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
		// This camera is always used here, whatever the display height. For example, 1920x1080
		// gives H = 720.
		OrthographicCamera camera = new OrthographicCamera(Library.STAGE_WIDTH, H);
		camera.translate(Library.STAGE_WIDTH/2,H/2);
		
		// Allocate options
		SettingsIcon settings = new SettingsIcon(1080,-500,sandbox);
		_play = new PlayIcon(160,-485,sandbox);
		AboutIcon about = new AboutIcon(640,-485,sandbox);
		// Set up tweens
		_manager = new TweenManager();
		Tween.registerAccessor(SettingsIcon.class, new ActorAccessor());
		// After a 0.6 s delay each icon moves to its target with a POSITION tween over 0.7 s. Play
		// takes 0.6 s.
		Tween.to(settings, ActorAccessor.POSITION, TWEEN_DURATION).target(930, -15).ease(Quad.IN).start(_manager).delay(DELAY);
		Tween.registerAccessor(PlayIcon.class, new ActorAccessor());
		Tween.to(_play, ActorAccessor.POSITION, TWEEN_DURATION-0.1f).target(10, 25).ease(Quad.IN).start(_manager).delay(DELAY);
		Tween.registerAccessor(AboutIcon.class, new ActorAccessor());
		Tween.to(about, ActorAccessor.POSITION, TWEEN_DURATION).target(490, 10).ease(Quad.IN).start(_manager).delay(DELAY);			
		
		// Set up the Stage
		_stage = new Stage();
		_stage.setCamera(camera);
		
		// Set up the Visualizer 
		if(sandbox.background == null) {
			sandbox.background = new VisualizerBackground(Machine.hsv2rgb(0,0,0f),Machine.hsv2rgb(0,0,.1f));
		} else {
			Color c1 = Machine.hsv2rgb(0,0,0f),c2 = Machine.hsv2rgb(0,0,.1f);
			// Add the background to the stage
			_stage.addActor(sandbox.background);
			// Set up the Visualizer background
			sandbox.background.setOffset(new Vector2(Library.getDims().x/2,Library.getDims().y/2));
			// Tween the background's colors
			Tween.registerAccessor(VisualizerBackground.class, new VisualizerBackgroundAccessor());
			Tween.to(sandbox.background, VisualizerBackgroundAccessor.COLOR_1, Library.ScreenTiming.TWEEN_DURATION).target(c1.r, c1.g, c1.b).ease(Quad.IN).start(_manager).delay(Library.ScreenTiming.TWEEN_DELAY);
			Tween.registerAccessor(VisualizerBackground.class, new VisualizerBackgroundAccessor());
			Tween.to(sandbox.background, VisualizerBackgroundAccessor.COLOR_2, Library.ScreenTiming.TWEEN_DURATION).target(c2.r, c2.g, c2.b).ease(Quad.IN).start(_manager).delay(Library.ScreenTiming.TWEEN_DELAY);
		}			
		
		// Set the background's offset
		sandbox.background.setOffset(new Vector2(Library.getDims().x/2,Library.getDims().y/2));
		// Add the background to the stage
		_stage.addActor(sandbox.background);
		// Placed from the top edge, e.g. H = 720 gives y = 720 - 143 - 20 = 557.
		BeatBarrageIcon bb = new BeatBarrageIcon(862,H - 143 - BB_PADDING);
		_stage.addActor(bb);
		// Actors draw in the order they are added, so the background added earlier stays behind
		// the icons.
		_stage.addActor(settings);
		_stage.addActor(_play);
		_stage.addActor(about);		
		
		// Provide input modularity through the Stage
		Gdx.input.setInputProcessor(_stage);

		// Set the black background
		Gdx.gl.glClearColor(0,0,0,1);
	}

	@Override
	public void render(float delta) {
		_manager.update(delta);
		// Clear the colors
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// Draw the stage to the frame
		_stage.act(delta);
		_stage.draw();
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
		_play.dispose();
		_stage.clear();
		_stage.getSpriteBatch().dispose();
	}
}
