/*
 * Shows a level's high scores, either after submitting a new score or just by fetching the
 * existing ones, and moves to another screen when its button is clicked. The constructor starts
 * the score request with itself as the callback, then builds a placeholder table titled Loading...
 * with a Skip or Back button. ScoreWrangler later calls callBackAction. A String result starts a
 * second fetch for that level name, and an array of score records replaces the placeholder with a
 * scrolling list. Whether song info was given decides the button text and its target: with none
 * the button leads to the main menu, otherwise to difficulty selection for that song.
 */
package citrus.fruits.sandbox.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import citrus.fruits.sandbox.AsyncCallback;
import citrus.fruits.sandbox.ButtonTiledBackground;
import citrus.fruits.sandbox.SandBox;
import citrus.fruits.sandbox.actors.VisualizerBackground;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.Machine;
import citrus.fruits.sandbox.industry.MusicLibrary;
import citrus.fruits.sandbox.industry.ScoreWrangler;
import citrus.fruits.sandbox.industry.StyleFactory;
import citrus.fruits.sandbox.tweens.VisualizerBackgroundAccessor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class HighScoreScreen implements Screen, AsyncCallback {
	private final MusicLibrary.SongInfo _songInfo;
	private SandBox _sandbox;
	private Stage _stage;
	private float _width;
	private float _height;
	private Skin _skin;
    private TweenManager _manager;

    private Table container;
	/**
	 * Browsing entry point. A score of -1 makes the main constructor only fetch scores, and the
	 * song title serves as the level name.
	 */
	public HighScoreScreen(SandBox sandbox, MusicLibrary.SongInfo songInfo) throws Exception {
		this(sandbox, songInfo.title, "", -1, songInfo);	
	}
	
	/**
	 * Post-game entry point. With no song info, both of the screen's buttons lead back to the main
	 * menu.
	 */
	public HighScoreScreen(SandBox sandbox, String levelname, String username, int score) throws Exception {
		this(sandbox, levelname, username, score, null);
	
	}
	public HighScoreScreen(SandBox sandbox, String levelname, String username, int score, MusicLibrary.SongInfo songInfo) throws Exception {
        Gdx.app.log("Levelname", levelname);
		_songInfo = songInfo;
		_sandbox = sandbox;
		// A negative score means there is nothing to submit. Zero or more is submitted through
		// createScore, and its callback arrives in callBackAction.
		if(score >= 0)
			ScoreWrangler.createScore(this, levelname, username, score);
		else 
			ScoreWrangler.getScores(this, levelname);
		_stage = new Stage();

		// On screens up to 720 pixels tall, the stage uses a virtual camera STAGE_WIDTH wide with
		// the window's aspect ratio. It is shifted by half its size so world (0,0) is the
		// bottom-left corner, and layout sizes then come from Library.getDims(). Taller screens
		// lay out in raw pixel sizes with the stage's own camera.
		if (Gdx.graphics.getHeight() <= 720) {
			float w = Gdx.graphics.getWidth();
			float h = Gdx.graphics.getHeight();
	        OrthographicCamera camera = new OrthographicCamera(Library.STAGE_WIDTH, Library.STAGE_WIDTH * h / w);
	        camera.translate(Library.STAGE_WIDTH/2 ,Library.STAGE_WIDTH  * h / w / 2);
			_stage.setCamera(camera);
			
			_width = Library.getDims().x;
			_height = Library.getDims().y;
		} else {
			_width = Gdx.graphics.getWidth();
			_height = Gdx.graphics.getHeight();
		}
		_skin = new Skin(Gdx.files.internal("data/skins/level-select.json"));
		Gdx.input.setInputProcessor(_stage);
		
		_manager = new TweenManager();
        if (sandbox.background != null) {
        	Color c1 = Machine.hsv2rgb(0, 0, 0);
            Color c2 = Machine.hsv2rgb(0, 0, 1);
            _stage.addActor(sandbox.background);
            sandbox.background.setOffset(new Vector2(_width / 2, _height/2)); //Command centers the background
            
            // Both tweens move the background's two colors toward the zero-saturation colors for
            // value 0 and value 1, over TWEEN_DURATION after TWEEN_DELAY. They only advance when
            // render updates _manager.
            Tween.registerAccessor(VisualizerBackground.class, new VisualizerBackgroundAccessor());
            Tween.to(_sandbox.background, VisualizerBackgroundAccessor.COLOR_1, Library.ScreenTiming.TWEEN_DURATION)
            .target(c1.r, c1.g, c1.b)
            .ease(Quad.IN)
            .start(_manager)
            .delay(Library.ScreenTiming.TWEEN_DELAY);
            
            Tween.registerAccessor(VisualizerBackground.class, new VisualizerBackgroundAccessor());
            Tween.to(_sandbox.background, VisualizerBackgroundAccessor.COLOR_2, Library.ScreenTiming.TWEEN_DURATION)
            .target(c2.r, c2.g, c2.b)
            .ease(Quad.IN)
            .start(_manager)
            .delay(Library.ScreenTiming.TWEEN_DELAY);
        }
        
        
        container = new Table(_skin);
        _stage.addActor(container);
        container.setFillParent(false);
        
        StyleFactory.makeTitleBar(container, _skin, "Loading...", _width);
        
        container.add().align(Align.top).expandY();
        container.row();
        

        ButtonTiledBackground back = new  ButtonTiledBackground(_skin, "back-button");

        // No song info means the screen was reached after a game, so the button reads Skip.
        if(_songInfo == null){
        	back.add("Skip").align(Align.left);
        } else {
        	back.add("Back").align(Align.left);
        }

        // data holds this screen, so the listener can dispose it before handing control to the
        // next screen.
        back.addListener(new ClickListenerWithData(this){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((HighScoreScreen)data).dispose();
                if(_songInfo == null){
                	_sandbox.setScreen(new MainMenuScreen(_sandbox));
                } else {
                	_sandbox.setScreen(new SelectDifficultyScreen(_sandbox, _songInfo));
                }
            }
        });
        
        container.add(back).align(Align.right);
    
        
        container.setX(0);
        container.setY(0);
        container.setWidth(_width);
        container.setHeight(_height);

	}

	@Override
	public void render(float deltaTime) {
        // The tween manager must be updated every frame, or the background color fades never
        // progress.
        _manager.update(deltaTime);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        _stage.act(Gdx.graphics.getDeltaTime());
        _stage.draw();
        Table.drawDebug(_stage);

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void dispose() {
        _stage.dispose();
        _skin.dispose();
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
	public void callBackAction(Object result) {
		// A String result is taken as a level name, and a fresh fetch starts for it. The result of
		// that fetch comes back to this method.
		if(result instanceof String) {
			ScoreWrangler.getScores(this, (String)result);
		} else {
			
	        // The replacement table is built before the result is checked. On a null, non-array,
	        // empty or non-score result the method returns here, and the Loading... table stays
	        // shown.
	        Table newContainer = new Table(_skin);
	        newContainer.setFillParent(false);
	        StyleFactory.makeTitleBar(newContainer, _skin, "High Scores", _width);

	        newContainer.setX(0);
	        newContainer.setY(0);
	        newContainer.setWidth(_width);
	        newContainer.setHeight(_height);
			
			if(result == null || !result.getClass().isArray())
				return;
			Object []objs = (Object[])result;
			if(objs.length == 0 || !(objs[0] instanceof ScoreWrangler.ScoreData))
				return;
			
			ScoreWrangler.ScoreData []scores = (ScoreWrangler.ScoreData[])result;
			Table table = new Table();

			// The list sits in a ScrollPane that scrolls only vertically, with overscroll off in
			// both directions.
			ScrollPane scroll = new ScrollPane(table, _skin);
			scroll.setOverscroll(false, false);
			scroll.setScrollingDisabled(true, false);
			table.pad(1).defaults().expandX();
			// Each record adds a nested table to the inner table, with the username aligned left
			// and the score aligned right.
			for(int i = 0; i < scores.length; i++) {
				table.row().align(Align.top);
			    table.row().setWidgetHeight( 400 );

				Table t = new Table(_skin);
				t.add(scores[i].Player.username).align(Align.left).expandX();
				t.add(scores[i].Score.score + "").align(Align.right).expandX();
				table.add(t).fillX().align(Align.top);
			}
			table.row();
			// A trailing empty cell expands vertically, which keeps the score rows at the top of
			// the pane.
			table.add().fillX().align(Align.top).expandY();
			
		    newContainer.row();
		    newContainer.add(scroll).fill().expandX().align(Align.top).expandY();
		    newContainer.row();
	        
	        ButtonTiledBackground back = new  ButtonTiledBackground(_skin, "back-button");

	        // After a game the text here is Continue rather than Skip. It leads to the same
	        // screens as the constructor's button.
	        if(_songInfo == null){
	        	back.add("Continue").align(Align.left);
	        } else {
	        	back.add("Back").align(Align.left);
	        }

	        back.addListener(new ClickListenerWithData(this){
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	                ((HighScoreScreen)data).dispose();
	                if(_songInfo == null){
	                	_sandbox.setScreen(new MainMenuScreen(_sandbox));
	                } else {
	                	_sandbox.setScreen(new SelectDifficultyScreen(_sandbox, _songInfo));
	                }
	            }
	        });
	        newContainer.add(back).align(Align.right);
	        
			// The old table is emptied and the new one is added to the stage, so the title, list
			// and button shown now all come from newContainer.
			container.clear();
			container = newContainer;
			_stage.addActor(container);
		}
	}

}
