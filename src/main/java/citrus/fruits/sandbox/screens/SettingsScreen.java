/*
 * Shows and edits the user's settings (username, FPS display, effects quality and music
 * directory), kept in the shared Library.userInfo and written with saveInfo. The constructor loads
 * the saved settings, falling back to a new UserSettings, and starts two colour tweens on the
 * shared background. It then builds a scrollable two-column form with one bottom button. The
 * initialSetup flag chooses between a Continue button that leads to the file browser, and a Back
 * button plus music-directory, refresh and tutorial rows. Every handler that leaves the screen
 * copies the username field into the settings, saves, disposes, then switches screen.
 */
package citrus.fruits.sandbox.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import citrus.fruits.sandbox.ButtonTiledBackground;
import citrus.fruits.sandbox.SandBox;
import citrus.fruits.sandbox.UserSettings;
import citrus.fruits.sandbox.actors.VisualizerBackground;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.Machine;
import citrus.fruits.sandbox.industry.StyleFactory;
import citrus.fruits.sandbox.tweens.VisualizerBackgroundAccessor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SettingsScreen implements Screen {
	private SandBox _sandbox;
	private Stage _stage;
	private float _width;
	private float _height;
	private TweenManager _manager;
	private Skin _skin;
	private Table container;
	
	private TextField _usernameField;
	private CheckBox _highCheckBox;
	private CheckBox _medCheckBox;
	private CheckBox _lowCheckBox;
	private Button _musicLibraryField;
	
	/**
	 * Normal editing mode; the same as passing false for initialSetup.
	 */
	public SettingsScreen(SandBox sandbox) {
		this(sandbox,false);
	}
	
	public SettingsScreen(SandBox sandbox, boolean initialSetup) {		
		_sandbox = sandbox;	
		_stage = new Stage();

		// On short displays the camera is fixed to STAGE_WIDTH with the window's aspect and layout
		// sizes come from Library.getDims; otherwise raw pixel sizes are used.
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
		// loadInfo is called up to twice; a null result gives a fresh default UserSettings.
		if (UserSettings.loadInfo() == null) {
			Library.userInfo = new UserSettings();
		} else {
			Library.userInfo = UserSettings.loadInfo();
		}
		// After this line Library.userInfo is non-null, which later code here relies on.
		if (Library.userInfo == null) Library.userInfo = new UserSettings();
		
		_manager = new TweenManager();	
		
		// Background	
		if (sandbox.background != null) {
			// These colours have zero saturation, with value 0 and value 1. Both tweens run for
			// 2.5 s on _manager, and the accessor decides how COLOR_1 and COLOR_2 apply them.
			Color c1 = Machine.hsv2rgb(0, 0, 0f);
			Color c2 = Machine.hsv2rgb(0, 0, 1f);
			
			_stage.addActor(sandbox.background);
			Tween.registerAccessor(VisualizerBackground.class, new VisualizerBackgroundAccessor());
			// The tween only moves when render calls _manager.update, and it starts after
			// TWEEN_DELAY.
			Tween.to(_sandbox.background, VisualizerBackgroundAccessor.COLOR_1, Library.ScreenTiming.TWEEN_DURATION).target(c1.r, c1.g, c1.b)
				.ease(Quad.IN).start(_manager).delay(Library.ScreenTiming.TWEEN_DELAY);
			
			Tween.registerAccessor(VisualizerBackground.class, new VisualizerBackgroundAccessor());
			Tween.to(_sandbox.background, VisualizerBackgroundAccessor.COLOR_2, Library.ScreenTiming.TWEEN_DURATION).target(c2.r, c2.g, c2.b)
				.ease(Quad.IN).start(_manager).delay(Library.ScreenTiming.TWEEN_DELAY);
		}
		
		// The skin must exist before the container and widgets that use it; dispose frees it.
		_skin = new Skin(Gdx.files.internal("data/skins/level-select.json"));
		Gdx.input.setInputProcessor(_stage);
			
		container = new Table(_skin);
		// Title Bar
		StyleFactory.makeTitleBar(container, _skin, "Settings", _width);		
		
		_stage.addActor(container);

		
		// Back
		ButtonTiledBackground backButton = new ButtonTiledBackground(_skin, "back-button");
		backButton.add("Back").align(Align.left);
		// _usernameField is assigned later in the constructor, but this handler only runs on a
		// click, after construction has finished.
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Library.userInfo.username = _usernameField.getText();
				Library.userInfo.saveInfo();
				dispose();
				_sandbox.setScreen(new MainMenuScreen(_sandbox));
			}
		});
		
		// Save
		ButtonTiledBackground saveButton = new ButtonTiledBackground(_skin, "back-button");
		// Only initial setup gets Continue, which opens the file browser with true; otherwise
		// saveButton is never added.
		if (initialSetup) {
			saveButton.add("Continue").align(Align.left);
			saveButton.addListener(new ClickListenerWithData(0) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Library.userInfo.username = _usernameField.getText();
					Library.userInfo.saveInfo();
					dispose();
					_sandbox.setScreen(new FileBrowserScreen(_sandbox, "", true));
						
				}
			});
		}
		
		// Options
		ButtonTiledBackground vars;
		
		// Labels get 35% and controls 65% of the width, less 10 each; e.g. a width of 1280 gives
		// 438 and 822.
		vars = new ButtonTiledBackground(_skin, "reactionless");
		vars.columnDefaults(0).width(_width * 0.35f - 10);
		vars.columnDefaults(1).width(_width * 0.65f - 10);
		
		// Username
		_usernameField = new TextField(Library.userInfo.username, _skin);
		vars.add(new Label("Username", _skin)).align(Align.left).expandX().align(Align.top).pad(10,10,10,10);
		vars.add(_usernameField).align(Align.left).expandX().align(Align.top).pad(10,10,10,10);
	
		vars.row();
		
		// Show FPS
		final CheckBox fpsCheckBox = new CheckBox("", _skin);
		fpsCheckBox.setChecked(Library.userInfo.showFps);		
		// Reloads saved settings if any, flips the stored flag instead of reading the checkbox,
		// copies the username and saves; the box was set from that same flag above.
		fpsCheckBox.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (UserSettings.loadInfo() != null) {
					Library.userInfo = UserSettings.loadInfo();
				}
				Library.userInfo.showFps = !Library.userInfo.showFps;
				Library.userInfo.username = _usernameField.getText();
				Library.userInfo.saveInfo();
			}
		});			
		Table fpsCheckBoxHolder = new Table();
		vars.add(new Label("Show FPS", _skin)).align(Align.left).expandX().align(Align.top).pad(0,0,5,0);
		// The empty expanding table pushes the checkbox to the right edge of its cell.
		fpsCheckBoxHolder.add(new Table()).expandX();		
		fpsCheckBoxHolder.add(fpsCheckBox).align(Align.right).pad(0,5,5,5);
		vars.add(fpsCheckBoxHolder).align(Align.top).pad(10,10,10,10);
		vars.row();

		
		_highCheckBox = new CheckBox("", _skin);		
		_medCheckBox = new CheckBox("", _skin);
		_lowCheckBox = new CheckBox("", _skin);
		Table _checkHolder1 = new Table();
		Table _checkHolder2 = new Table();
		Table _checkHolder3 = new Table();
		
		_checkHolder1.add(new Label("High", _skin)).align(Align.right).expandX();
		_checkHolder2.add(new Label("Medium", _skin)).align(Align.right).expandX();
		_checkHolder3.add(new Label("Low", _skin)).align(Align.right).expandX();
		
		_checkHolder1.add(_highCheckBox).align(Align.right).pad(0,5,5,5);
		_checkHolder2.add(_medCheckBox).align(Align.right).pad(0,5,5,5);
		_checkHolder3.add(_lowCheckBox).align(Align.right).pad(0,5,5,5);	
		
		// With a max check count of 1, at most one quality box can be checked at a time.
		ButtonGroup effects = new ButtonGroup();
		effects.setMaxCheckCount(1);
		effects.add(_highCheckBox);
		effects.add(_medCheckBox);
		effects.add(_lowCheckBox);
		
		// Checks the box for the saved quality; if no quality is saved, High is checked.
		if (Library.userInfo != null && Library.userInfo.quality != null) { 
			switch (Library.userInfo.quality) {
				case LOW:
					_lowCheckBox.setChecked(true);
					break;
				case MEDIUM:
					_medCheckBox.setChecked(true);
					break;
				case HIGH:
					_highCheckBox.setChecked(true);
					break;
			}
		} else _highCheckBox.setChecked(true);
		
		// One listener serves all three boxes; each click recomputes the quality from the box
		// states in updateChecks.
		ClickListener checkListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				updateChecks();
			}			
		};
		_highCheckBox.addListener(checkListener);
		_medCheckBox.addListener(checkListener);
		_lowCheckBox.addListener(checkListener);
		
		vars.add(new Label("Effects Quality", _skin)).align(Align.left).expandX().align(Align.top).pad(10,10,10,10);
		vars.row();
		// The empty first cell leaves the label column blank so the quality boxes line up under
		// the controls.
		vars.add(new Table());
		vars.add(_checkHolder1).align(Align.top).pad(10,10,10,10);
		vars.row();
		vars.add(new Table());
		vars.add(_checkHolder2).align(Align.top).pad(10,10,10,10);
		vars.row();
		vars.add(new Table());
		vars.add(_checkHolder3).align(Align.top).pad(10,10,10,10);
		
		// Music Library
		if(!initialSetup){
			vars.row();
			Label text1 = new Label(Library.userInfo.root, _skin);
			_musicLibraryField = new Button(_skin,  "text-field-look-alike");
			_musicLibraryField.add(text1).align(Align.left).expandX(); 
			// Clipping keeps a long path inside the button's bounds.
			_musicLibraryField.setClip(true);
			
			// The 0 passed as data is never read here.
			_musicLibraryField.addListener(new ClickListenerWithData(0){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (Library.userInfo == null) Library.userInfo = new UserSettings();
					Library.userInfo.username = _usernameField.getText();
					Library.userInfo.saveInfo();
					dispose();
					_sandbox.setScreen(new FileBrowserScreen(_sandbox, "", false));					
				}
			});
			
			Table musicDirectoryTable = new Table();
			musicDirectoryTable.add(new Label("Music Directory", _skin)).align(Align.left).align(Align.top).pad(0,0,5,0);
			
			Button refreshButton = new Button(_skin,  "refresh");
			musicDirectoryTable.add(refreshButton).align(Align.right).expandX().pad(0,0,5,20);
			refreshButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					dispose();
					// Rescans the directory stored in Library.userInfo.root, wrapped in a
					// FileHandle.
					_sandbox.setScreen(new MusicLibraryLoadingScreen(_sandbox, new FileHandle(Library.userInfo.root)));
				}
			});
			
			vars.add(musicDirectoryTable);
			vars.add(_musicLibraryField).align(Align.left).expandX().align(Align.top).pad(10,10,10,10);		
			vars.row();
			
			//tutorial button
			Button tutorialButton= new Button(_skin, "pause");
			tutorialButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					dispose();
					_sandbox.setScreen(new TutorialScreen(_sandbox));
				}
			});
			tutorialButton.add("Tutorial");
					
			vars.add("");
			vars.add(tutorialButton).width(300).pad(10,10,0,10).align(Align.right).expandX();
			
		}
		vars.row();

		// A blank label with expandY takes the leftover height so the rows stay at the top.
		vars.add(new Label(" ", _skin)).align(Align.top).expandY();
		
		// Horizontal scrolling is disabled and vertical scrolling allowed, with no overscroll
		// either way.
		ScrollPane scroll = new ScrollPane(vars);
		scroll.setOverscroll(false, false);
		scroll.setScrollingDisabled(true, false);
		container.add(scroll).expandY().fillY().align(Align.top);
		container.row();
		
		// Buttons
		Table buttonsTable = new Table(_skin);
		// The button row spans the full layout width.
		buttonsTable.columnDefaults(0).width(_width);
		if(!initialSetup)buttonsTable.add(backButton);
		else buttonsTable.add(saveButton);
		container.add(buttonsTable).align(Align.bottom);
		
		container.setX(0);
		container.setY(0);
		container.setWidth(_width);
		container.setHeight(_height);
	}
	
	/**
	 * Reloads the saved settings if any exist, copies the username and saves. It then sets the
	 * quality from the first checked box in high, medium, low order, leaving it unchanged if none
	 * is checked. Next it re-initialises the particles and puts a new black VisualizerBackground
	 * in sandbox.background, which screens that add sandbox.background, such as
	 * SelectDifficultyScreen, will pick up. A second save stores the new quality.
	 */
	private void updateChecks() {
		if (UserSettings.loadInfo() != null) {
			Library.userInfo = UserSettings.loadInfo();
		}
		Library.userInfo.username = _usernameField.getText();
		Library.userInfo.saveInfo();
		if (_highCheckBox.isChecked()) {
			Library.userInfo.quality = Library.EffectsQuality.HIGH;
		} else if (_medCheckBox.isChecked()) {
			Library.userInfo.quality = Library.EffectsQuality.MEDIUM;
		} else if (_lowCheckBox.isChecked()) {
			Library.userInfo.quality = Library.EffectsQuality.LOW;
		}		
		System.out.println("Quality" + Library.userInfo.quality);		
		Library.initParticles();
		_sandbox.background = new VisualizerBackground(new Color(0, 0, 0, 1f), new Color(0, 0, 0, 1f));		
		Library.userInfo.saveInfo();
	}

	@Override
	public void render(float delta) {
		// Advances the background tweens with the given delta; without this call they never move.
		_manager.update(delta);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		_stage.act(Gdx.graphics.getDeltaTime());		
		_stage.draw();
		Table.drawDebug(_stage); // This is optional, but enables debug	  		
	}	

	public boolean needsGL20() {
		return false;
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
		// Each navigation handler calls this before setScreen, so the screen isn't reused
		// afterwards.
		_stage.dispose();
		_skin.dispose();
	}

}
