/*
 * Lists the subdirectories and .mp3 files of one directory so the user can choose a music folder.
 * Each navigation disposes this screen and constructs a new FileBrowserScreen for the target path,
 * so an instance shows one directory, and initialSetup passes through unchanged. Select sends the
 * current directory to TutorialScreen during initial setup or to MusicLibraryLoadingScreen
 * otherwise. Back opens the parent directory, or SettingsScreen at the filesystem root. The camera
 * and layout choice match the other menu screens, and the shared background's two colours are
 * tweened to black and white.
 */
package citrus.fruits.sandbox.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import citrus.fruits.sandbox.ButtonTiledBackground;
import citrus.fruits.sandbox.SandBox;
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
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class FileBrowserScreen implements Screen
{
	private SandBox _sandbox;
	private Stage _stage;
	private float _width;
	private float _height;
	private TweenManager _manager;
	Skin _skin;

	private FileHandle _root;
	public FileHandle getRoot() { return _root; }
	private Table container;

	public FileBrowserScreen(SandBox sandbox, String rootPath, final boolean initialSetup)
	{
		Gdx.app.log("initialSetup", String.valueOf(initialSetup));
		_sandbox = sandbox;
		_stage = new Stage();

		if (Gdx.graphics.getHeight() <= 720) {
			float w = Gdx.graphics.getWidth();
			float h = Gdx.graphics.getHeight();
			OrthographicCamera camera = new OrthographicCamera(Library.STAGE_WIDTH, Library.STAGE_WIDTH*h/w);
			camera.translate(Library.STAGE_WIDTH/2, Library.STAGE_WIDTH*h/w/2);
			_stage.setCamera(camera);

			_width = Library.getDims().x;
			_height = Library.getDims().y;
		} else {
			_width = Gdx.graphics.getWidth();
			_height = Gdx.graphics.getHeight();
		}

		_manager = new TweenManager();

		if (sandbox.background != null) {
			Color c1 = Machine.hsv2rgb(0, 0, 0);
			Color c2 = Machine.hsv2rgb(0, 0, 1);

			_stage.addActor(sandbox.background);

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

		_skin = new Skin(Gdx.files.internal("data/skins/level-select.json"));

		Gdx.input.setInputProcessor(_stage);

		Gdx.app.log("path", Gdx.files.getExternalStoragePath() +rootPath);

		// In the first branch the start directory depends on platform: the filesystem root on
		// Android, otherwise the external storage path; in the else branch rootPath is opened as
		// an absolute path.
		if (rootPath == "") { 

			_root = Gdx.files.absolute("/");
			if (Library.platform.equals("android")) { 
				_root = Gdx.files.absolute("/");
			} else {
				_root = Gdx.files.absolute(Gdx.files.getExternalStoragePath());
			}

		} else { 
			_root = Gdx.files.absolute(rootPath); 
		}

		Table table = new Table();
		ScrollPane scroll = new ScrollPane(table, _skin);
		scroll.setOverscroll(false, false);
		scroll.setScrollingDisabled(true, false);

		Library.init();

		table.pad(1).defaults().expandX();

		// Directories come first in the list, each as a button that opens a new browser on that
		// folder.
		FileHandle[] entries = _root.list();

		// hidden directories are skipped
		for (final FileHandle h : entries) {

			if (h.isDirectory() && !h.name().substring(0, 1).equals(".")) {
				table.row().align(Align.top);
				final ButtonTiledBackground button = new ButtonTiledBackground(_skin);
				button.add(h.name()).align(Align.left).expandX();
				table.add(button).fillX().align(Align.top);
				button.addListener(new ClickListenerWithData(h) {
					public void clicked(InputEvent event, float x, float y)
					{
						FileHandle handle = (FileHandle) data;
						// The screen disposes its stage and skin before the next screen is built,
						// and initialSetup is passed on so the final destination stays the same.
						dispose();
						_sandbox.setScreen(new FileBrowserScreen(_sandbox, handle.path(), initialSetup));
					}
				});
			}
		}

		// list(suffix) keeps only entries whose names end in .mp3; these rows are plain tables, so
		// files are shown but cannot be clicked.
		entries = _root.list(".mp3");

		for (final FileHandle h : entries) {
			table.row().align(Align.top);
			final Table temp = new Table(_skin);
			temp.add(h.name()).align(Align.left).expandX();
			table.add(temp).fillX().align(Align.top);
		}

		ButtonTiledBackground back = new ButtonTiledBackground(_skin, "back-button");

		back.add("Back").align(Align.left);
		// at the filesystem root the back button leads to the settings screen
		String data;
		// The parent of the root directory is the root itself, which is how the root is detected.
		if (_root.parent().path().equals(_root.path())) {
			data = "home";
		} else {
			data = _root.parent().path();
		}
		back.addListener(new ClickListenerWithData(data) {
			public void clicked(InputEvent event, float x, float y)
			{
				if (((String) this.data).equals("home")) {
					dispose();
					_sandbox.setScreen(new SettingsScreen(_sandbox, initialSetup));
				} else {
					dispose();
					_sandbox.setScreen(new FileBrowserScreen(_sandbox, (String) this.data, initialSetup));
				}
			}
		});

		ButtonTiledBackground select = new ButtonTiledBackground(_skin, "back-button");

		select.add("Select").align(Align.right);
		// Select hands over the directory on display, not any entry in it.
		select.addListener(new ClickListenerWithData(_root) {
			public void clicked(InputEvent event, float x, float y)
			{
				dispose();
				if (initialSetup) {
					// During initial setup the chosen folder goes to the tutorial; otherwise it
					// goes straight to loading the music library.
					_sandbox.setScreen(new TutorialScreen(_sandbox, (FileHandle) this.data));
				} else {
					_sandbox.setScreen(new MusicLibraryLoadingScreen(_sandbox, (FileHandle) this.data));
				}
			}
		});

		container = new Table(_skin);

		// Placed by hand at the origin and sized to the layout area, like the other menu screens.
		container.setX(0);
		container.setY(0);
		container.setWidth(_width);
		container.setHeight(_height);

		_stage.addActor(container);
		container.setFillParent(false);
		StyleFactory.makeTitleBar(container, _skin, "Choose the Default Music Directory", _width);

		container.row();
		container.add(scroll).fill().expandX();

		container.row();
		// An empty cell that expands vertically pushes the button row to the bottom.
		container.add(new Table()).expandY();
		container.row();

		Table temp = new Table();
		// Back and Select share the bottom row, each expanding to half its width.
		temp.add(back).align(Align.left).expandX().fillX();
		temp.add(select).align(Align.right).expandX().fillX();
		container.add(temp).fillX();
	}

	@Override
	public void render(float delta)
	{

		// Tweens advance before the stage acts so the background draws with this frame's colours.
		_manager.update(delta);

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		_stage.act(Gdx.graphics.getDeltaTime());
		_stage.draw();

		Table.drawDebug(_stage);

	}

	@Override
	public void resize(int width, int height)
	{

	}

	@Override
	public void show()
	{

	}

	@Override
	public void hide()
	{

	}

	@Override
	public void pause()
	{

	}

	@Override
	public void resume()
	{

	}

	@Override
	public void dispose()
	{
		// Called from each click handler before switching screens, so this stage and skin are
		// released.
		_stage.dispose();
		_skin.dispose();
	}

	public void setDefaultDirectory()
	{

	}

}
