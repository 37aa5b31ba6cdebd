/*
 * Lets the player pick one of three difficulty values for a chosen song, then hands off to level
 * loading. The constructor builds a Stage and loads a skin, and on displays 720 pixels tall or
 * less it also sets a fixed-width camera. It then lays out a full-size table with a title bar from
 * addTitleBar, a row of three equal-width difficulty buttons and a back button. Each click handler
 * disposes this screen's stage and skin before calling setScreen, so nothing here may be used
 * after a click.
 */
package citrus.fruits.sandbox.screens;

import citrus.fruits.sandbox.ButtonTiledBackground;
import citrus.fruits.sandbox.SandBox;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.MusicLibrary;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SelectDifficultyScreen implements Screen {
	/**
	 * These values are passed as the last argument of LevelLoadingScreen; easy gets the largest
	 * and hard the smallest.
	 */
	private final static int EASY_DIFFICULTY = 20;
	private final static int MEDIUM_DIFFICULTY = 14;
	private final static int HARD_DIFFICULTY = 10;
	
	private SandBox _sandbox;
	private Stage _stage;
	private Skin _skin;
	private float _width;
	private float _height;
	private Table container;
	
	public SelectDifficultyScreen(SandBox sandbox, final MusicLibrary.SongInfo info) {
		_sandbox = sandbox;
		_stage = new Stage();
				
		// On short displays the camera is STAGE_WIDTH wide and keeps the window's aspect, e.g.
		// 1280x720 gives a height of STAGE_WIDTH*720/1280 = 0.5625*STAGE_WIDTH; translating by
		// half of each puts the world origin at the lower-left corner, and layout sizes come from
		// Library.getDims instead of pixels.
		if(Gdx.graphics.getHeight() <= 720){
			float w = Gdx.graphics.getWidth();
	        float h = Gdx.graphics.getHeight();
	        OrthographicCamera camera = new OrthographicCamera(Library.STAGE_WIDTH, Library.STAGE_WIDTH * h / w);
	        camera.translate(Library.STAGE_WIDTH/2, Library.STAGE_WIDTH * h / w / 2f);
	        _stage.setCamera(camera);
	        
	        _width = Library.getDims().x;
            _height = Library.getDims().y;
		} else {
            _width = Gdx.graphics.getWidth();
            _height = Gdx.graphics.getHeight();
		}

		// The skin is kept in _skin so dispose can free it.
		Skin skin = _skin = new Skin(Gdx.files.internal("data/skins/level-select.json"));
		// Without this the stage gets no input and no button reacts.
		Gdx.input.setInputProcessor(_stage);
		
		// The shared background is added before the table so it draws behind it.
		if (sandbox.background != null) {
			_stage.addActor(sandbox.background);
		}
		
		// container must exist before addTitleBar runs, because that method adds rows to it.
		this.container = new Table(skin);
		_stage.addActor(container);
		
		// Title Bar
		addTitleBar(skin, info);
		
		ButtonTiledBackground difficulties = new ButtonTiledBackground(skin, "reactionless");
		// Each column takes a third of the layout width, so the three buttons split the row
		// evenly.
		difficulties.columnDefaults(0).width(_width/3f);
		difficulties.columnDefaults(1).width(_width/3f);
		difficulties.columnDefaults(2).width(_width/3f);
		
		Button easy = new Button(skin);
		easy.add(new Label("Easy", skin, "large-no-outline"));
		// The song info travels in ClickListenerWithData and is read back from data with a cast;
		// only its path and title are used.
		easy.addListener(new ClickListenerWithData(info){
		@Override
		public void clicked(InputEvent event, float x, float y) {
				// Frees this stage and skin before the next screen is built.
				dispose();
				_sandbox.setScreen(new LevelLoadingScreen(_sandbox, ((MusicLibrary.SongInfo)data).path, ((MusicLibrary.SongInfo)data).title, EASY_DIFFICULTY)); 
			}
		});
		
		Button medium = new Button(skin);
		medium.add(new Label("Medium", skin, "large-no-outline"));
		medium.addListener(new ClickListenerWithData(info){
		@Override
		public void clicked(InputEvent event, float x, float y) {
				dispose();
				_sandbox.setScreen(new LevelLoadingScreen(_sandbox, ((MusicLibrary.SongInfo)data).path, ((MusicLibrary.SongInfo)data).title, MEDIUM_DIFFICULTY)); 
			}
		});
		
		Button hard = new Button(skin);
		hard.add(new Label("Hard", skin, "large-no-outline"));
		hard.addListener(new ClickListenerWithData(info){
		@Override
		public void clicked(InputEvent event, float x, float y) {
				dispose();
				_sandbox.setScreen(new LevelLoadingScreen(_sandbox, ((MusicLibrary.SongInfo)data).path, ((MusicLibrary.SongInfo)data).title, HARD_DIFFICULTY)); 
			}
		});
		
		difficulties.add(easy).expandY().fillY();
		difficulties.add(medium).expandY().fillY();
		difficulties.add(hard).expandY().fillY();
		
		// expandY with fillY lets the difficulty row take the height left between the title bar
		// and the back button.
		container.add(difficulties).expandY().fillY();
		container.row();

		// The container is placed and sized by hand to cover the whole layout area.
		container.setX(0);
		container.setY(0);
		container.setWidth(_width);
		container.setHeight(_height);
		
		ButtonTiledBackground back = new ButtonTiledBackground(skin, "back-button");
		back.add("Back");
		back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				dispose();
				_sandbox.setScreen(new LevelSelectorScreen(_sandbox));
			}
		});
		container.row();
		container.add(back).align(Align.bottom);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		_stage.act(Gdx.graphics.getDeltaTime());		
		_stage.draw();
		Table.drawDebug(_stage); // This is optional, but enables debug	  
	
	}
	
	/**
	 * Appends a row to container holding an empty expanding cell, the "Select Difficulty" label
	 * and an expanding HS button, so the label stays centred. Clicking HS disposes this screen and
	 * opens the high-score screen for the same song. Setting container's column 0 width to _width
	 * also applies to every later row. The container must already exist when this is called.
	 */
	public void addTitleBar(Skin skin, MusicLibrary.SongInfo songInfo){ 
		final ButtonTiledBackground hsButton = new ButtonTiledBackground(skin, "title");
		hsButton.setWidth(_width);
		hsButton.addListener(new ClickListenerWithData(songInfo){
		@Override
		public void clicked(InputEvent event, float x, float y) {
				MusicLibrary.SongInfo songInfo = (MusicLibrary.SongInfo) data;
				dispose();
				// Any exception while building HighScoreScreen is printed, and the main menu opens.
				try {
				_sandbox.setScreen(new HighScoreScreen(_sandbox, songInfo));
				} catch (Exception e) {
					e.printStackTrace();
					_sandbox.setScreen(new MainMenuScreen(_sandbox));
				}
			}
		});	
		
		ButtonTiledBackground titleBar = new ButtonTiledBackground(skin, "title-static");
		titleBar.pad(0, 0, 5, 0);
		container.row();	
		hsButton.add(new Label("HS", skin, "outline"));
		titleBar.add("").align(Align.left).expandX();
		titleBar.add(new Label("Select Difficulty", skin, "outline"));
		titleBar.add(hsButton).align(Align.right).expandX();
		container.columnDefaults(0).width(_width);
		container.add(titleBar);
		container.row();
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
		// Called from every click handler before setScreen, so the screen can't be shown again
		// afterwards.
		_stage.dispose();
		_skin.dispose();
	}

}
