package citrus.fruits.sandbox.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import citrus.fruits.sandbox.ButtonTiledBackground;
import citrus.fruits.sandbox.SandBox;
import citrus.fruits.sandbox.actors.VisualizerBackground;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.Machine;
import citrus.fruits.sandbox.industry.MusicLibrary;
import citrus.fruits.sandbox.tweens.VisualizerBackgroundAccessor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.List;

/**
 * This is the main screen for selecting songs to play.  It can browse by Artist, Album, and Song.
 *
 */
public class LevelSelectorScreen implements Screen {
	/* The LittleMusicLibrary for going through scans of users's music */
	private MusicLibrary.LittleMusicLibrary _lml;
	/* The screen's Stage upon which all the Actors of this screen are placed */
	private Stage _stage;
	/* The Skin holding all UI definitions for the screen */
	private Skin _skin;
	/* A container for all Table structures on the screen */
	private Table container;
	/* A TweenManager to incorporate Tween animations in the screen's design */
	private TweenManager _manager;
	/* The SandBox game class for changing screens and such */
	private SandBox _sandbox;
	/* The width and height of the screen */
	private float _width,_height;
	
	/**
	 * Constructor
	 * 
	 * @param sandbox - the main SandBox class
	 */
	public LevelSelectorScreen(SandBox sandbox) {
		// Set up the Stage, the context in which the Actors are drawn
		_sandbox = sandbox;
		_stage = new Stage();
		// Set up up scalable dimensions for the desired viewport
		if(Gdx.graphics.getHeight() <= 720) {
			// The camera is 1280 units wide and its height follows the display's aspect ratio,
			// e.g. an 800x480 display gives 1280 x 768.
			OrthographicCamera camera = new OrthographicCamera(Library.STAGE_WIDTH, Library.STAGE_WIDTH * Gdx.graphics.getHeight() / Gdx.graphics.getWidth());
			// Moving the camera by half its size puts the world origin at the bottom-left corner
			// instead of the centre.
			camera.translate(Library.STAGE_WIDTH/2, Library.STAGE_WIDTH * Gdx.graphics.getHeight()/ Gdx.graphics.getWidth() / 2);
			_stage.setCamera(camera);
			// On displays at most 720 pixels high, layout size comes from Library.getDims(); on
			// taller ones it is the raw pixel size.
			_width = Library.getDims().x;
			_height = Library.getDims().y;
		} else {
			_width = Gdx.graphics.getWidth();
			_height = Gdx.graphics.getHeight();
		}
		// Set up the Skin
		_skin = new Skin(Gdx.files.internal("data/skins/level-select.json"));
				
		// Configure the container
		container = new Table(_skin);
		// Column 0 is fixed to the layout width so the title bar, list and back button rows line
		// up.
		container.columnDefaults(0).width(_width);
		
		// Provide input processing for the touch events
		Gdx.input.setInputProcessor(_stage);
		
		// Acquire the scan results
		_lml = MusicLibrary.getLibrary();
		// Instantiate a TweenManager for children Actors to tween themselves
		_manager = new TweenManager();
		// Set up the background
		if(sandbox.background != null) {
			// c1 and c2 are the end colours for the two background colour tweens below.
			Color c1 = Machine.hsv2rgb(0,0,0f),c2 = Machine.hsv2rgb(0,0,1f);
			// Add the background to the stage
			_stage.addActor(sandbox.background);
			// Tween the background's colors
			Tween.registerAccessor(VisualizerBackground.class, new VisualizerBackgroundAccessor());
			// Both colour tweens last 2.5 s and only advance while render() updates _manager.
			Tween.to(_sandbox.background, VisualizerBackgroundAccessor.COLOR_1, Library.ScreenTiming.TWEEN_DURATION).target(c1.r, c1.g, c1.b).ease(Quad.IN).start(_manager).delay(Library.ScreenTiming.TWEEN_DELAY);
			Tween.registerAccessor(VisualizerBackground.class, new VisualizerBackgroundAccessor());
			Tween.to(_sandbox.background, VisualizerBackgroundAccessor.COLOR_2, Library.ScreenTiming.TWEEN_DURATION).target(c2.r, c2.g, c2.b).ease(Quad.IN).start(_manager).delay(Library.ScreenTiming.TWEEN_DELAY);
		}
		_stage.addActor(container);
		// The screen opens on every song with returnHome true, so Back from this first view goes
		// to the main menu.
		this.displaySongs(_lml.songs,null,true);
	}

	@Override
	public void render(float delta) {
		// Clear the colors
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// Tweens are updated before act and draw so each frame shows the current colours.
		_manager.update(delta);
		_stage.act(delta);
		_stage.draw();
		
		// Draw images on top of the stage
		_stage.getSpriteBatch().begin();
		_stage.getSpriteBatch().end();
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
		// The stage's dispose also frees its sprite batch.
		_stage.dispose();
		_skin.dispose();
	}
	
	/**
	 * Displays a list of Songs upon the screen
	 * 
	 * @param songs - the list of songs
	 * @param containingArtist - the Artist that contains the series of songs
	 * @param returnHome - if the user is returning to the main menu
	 */
	public void displaySongs(List<MusicLibrary.SongInfo> songs, final MusicLibrary.Artist containingArtist, final boolean returnHome) {
		// Each display method empties the container and rebuilds three rows: the title bar, the
		// scrolling list, then Back.
		container.clear();
		addTitleBar(SONGS);
		// Display all Songs
		final Table table = new Table();
		ScrollPane scroll = new ScrollPane(table,_skin);
		// Overscroll is off and only vertical scrolling is allowed. An empty list still shows the
		// title bar and Back.
		scroll.setOverscroll(false, false);
		scroll.setScrollingDisabled(true, false);
		table.columnDefaults(0).width(_width);
		for(MusicLibrary.SongInfo songInfo : songs) {
			table.row().align(Align.top);
			ButtonTiledBackground button = new ButtonTiledBackground(_skin);
			button.pad(0,10,0,10);
			button.setWidth(Library.getDims().x);
			button.add(songInfo.title).align(Align.left).expandX();
			ButtonTiledBackground highScoreButton = new ButtonTiledBackground(_skin);
			highScoreButton.add("H");
			highScoreButton.row();
			highScoreButton.add("S");
			// The song's cell leaves room for its high-score button at the right edge.
			table.add(button).width(_width - highScoreButton.getPrefWidth()).fill().align(Align.top);
			table.add(highScoreButton).fill().align(Align.top);
			// The song travels in the listener's data field and is cast back when clicked.
			button.addListener(new ClickListenerWithData(songInfo){
				public void clicked(InputEvent event, float x, float y) {
					MusicLibrary.SongInfo songInfo = (MusicLibrary.SongInfo)this.data;
					// The screen is disposed before the switch, so it cannot be shown again and a
					// new one must be built.
					dispose();
					_sandbox.setScreen(new SelectDifficultyScreen(_sandbox,songInfo));
				}
			});
			highScoreButton.addListener(new ClickListenerWithData(songInfo) {
				public void clicked(InputEvent event, float x, float y) {
					MusicLibrary.SongInfo songInfo = (MusicLibrary.SongInfo)this.data;
					dispose();
					// Any exception while building the high-score screen is printed, and the main menu
					// opens.
					try {
						_sandbox.setScreen(new HighScoreScreen(_sandbox,songInfo));
					} catch (Exception e) {
						e.printStackTrace();
						_sandbox.setScreen(new MainMenuScreen(_sandbox));
					}
				}
			});
		}
		container.row();
		container.add(scroll).expandX();
		container.setWidth(_width);
		container.setHeight(_height);
		ButtonTiledBackground back = new ButtonTiledBackground(_skin,"back-button");
		back.add("Back");
		// Back order: returnHome wins. Otherwise a null artist shows all albums, and an artist
		// shows only that artist's albums.
		back.addListener(new ClickListenerWithData(containingArtist) {
			public void clicked(InputEvent event, float x, float y) {
				if(returnHome) {
					dispose();
					_sandbox.setScreen(new MainMenuScreen(_sandbox));
					System.out.println("One");
				} else if(data == null) {
					System.out.println("Two");
					displayAlbums(_lml.albums,null);
				} else {
					System.out.println("Three");
					MusicLibrary.Artist artist = (MusicLibrary.Artist)data;
					displayAlbums(artist.albums,artist);
				}
			}
		});
		container.row();
		container.add(back).align(Align.bottom).expandY();
	}
	
	/**
	 * Displays a list of Artists on the screen
	 * 
	 * @param artists - the list of Artists
	 */
	public void displayArtists(List<MusicLibrary.Artist> artists) {
		container.clear();		
		addTitleBar(ARTISTS);	
		// Display all Artists
		final Table table = new Table();
		ScrollPane scroll = new ScrollPane(table,_skin);
		scroll.setOverscroll(false, false);
		scroll.setScrollingDisabled(true, false);
		Library.init();
		// One unit of padding, and every cell expands horizontally.
		table.pad(1).defaults().expandX();
		table.columnDefaults(0).width(_width);
		for(MusicLibrary.Artist artist : artists) {
			table.row().align(Align.top);
			ButtonTiledBackground button = new ButtonTiledBackground(_skin);
			button.pad(0,10,0,10);
			button.add(artist.name).align(Align.left).expandX();
			table.add(button).fill().align(Align.top);
			button.addListener(new ClickListenerWithData(artist) {
				public void clicked(InputEvent event, float x, float y) {
					MusicLibrary.Artist artist = (MusicLibrary.Artist)this.data;
					displayAlbums(artist.albums,artist);
				}
			});
		}
		container.row();
		container.add(scroll).fill().expandX();
		container.setX(0);
		container.setY(0);
		container.setWidth(_width);
		container.setHeight(_height);
		ButtonTiledBackground back = new ButtonTiledBackground(_skin,"back-button");
		back.add("Back").align(Align.bottom).expandY();
		back.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				dispose();
				_sandbox.setScreen(new MainMenuScreen(_sandbox));
			}
		});
		container.row();
		container.add(back).align(Align.bottom).expandY();
	}
	
	/**
	 * Display a list of Albums on the screen
	 * 
	 * @param albums - the list of Albums
	 */
	public void displayAlbums(List<MusicLibrary.Album> albums, final MusicLibrary.Artist containingArtist) {
		container.clear();
		addTitleBar(ALBUMS);
		// Display all Albums
		final Table table = new Table();
		ScrollPane scroll = new ScrollPane(table,_skin);
		scroll.setOverscroll(false, false);
		scroll.setScrollingDisabled(true, false);
		table.columnDefaults(0).width(_width);
		for(MusicLibrary.Album album : albums) {
			table.row().align(Align.top);
			ButtonTiledBackground button = new ButtonTiledBackground(_skin);
			button.setWidth(Library.getDims().x);
			button.add(album.title).align(Align.left).expandX();
			table.add(button).fill().align(Align.top);
			button.addListener(new ClickListenerWithData(album) {
				public void clicked(InputEvent event, float x, float y) {
					MusicLibrary.Album album = (MusicLibrary.Album)this.data;
					// The song list keeps containingArtist with returnHome false, so Back leads to
					// the album list it came from.
					displaySongs(album.songs, containingArtist,false);
				}
			});
		}
		container.row();
		container.add(scroll).align(Align.top).expandY();
		container.setX(0);
		container.setY(0);
		container.setWidth(_width);
		container.setHeight(_height);
		ButtonTiledBackground back = new ButtonTiledBackground(_skin,"back-button");
		back.add("Back").align(Align.bottom).expandY();
		// Determine where the back button takes the user based on the value of containingArtist 
		back.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// With no artist, Back goes to the main menu. With one, it shows the full artist
				// list, not just that artist.
				if(containingArtist == null) {
					dispose();
					_sandbox.setScreen(new MainMenuScreen(_sandbox));
				}
				else									displayArtists(_lml.artists);
			}
		});
		container.row();
		container.add(back).align(Align.bottom).expandY();
	}
	
	/**
	 * These values choose which category addTitleBar shows large and in the middle.
	 */
	private static final int ARTISTS = 2;
	private static final int ALBUMS = 1;
	private static final int SONGS = 0;
	
	/**
	 * Adds a new row to the container, so call it right after container.clear() so the title bar
	 * is the top row. The middle word uses the "large" label style and the other two use
	 * "outline". Any other value leaves the title bar empty.
	 */
	public void addTitleBar(int middleWord) {
		// Create Buttons for: 'Artists', 'Albums', and 'Songs'
		Button artistsButton = new Button(_skin,"title");
		artistsButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				displayArtists(_lml.artists);
			}
		});
		Button albumsButton = new Button(_skin,"title");
		albumsButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				displayAlbums(_lml.albums, null);
			}
		});
		Button songsButton = new Button(_skin,"title");
		songsButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				displaySongs(_lml.songs,null,true);
			}
		});
			
		// Set up a title bar with the desired category in the middle
		ButtonTiledBackground titleBar = new ButtonTiledBackground(_skin, "title-static");
		titleBar.pad(0,0,5,0);
		container.row();
		// The neighbours rotate with the choice: Artists gives Albums | Artists | Songs, Albums
		// gives Songs | Albums | Artists, and Songs gives Artists | Songs | Albums.
		switch(middleWord) {
		case ARTISTS:
			artistsButton.add(new Label("Artists",_skin,"large"));
			albumsButton.add(new Label("Albums",_skin,"outline"));
			songsButton.add(new Label("Songs",_skin,"outline"));
			titleBar.add(albumsButton).align(Align.left).expandX();
			titleBar.add(artistsButton);
			titleBar.add(songsButton).align(Align.right).expandX();
			break;
		case ALBUMS:
			artistsButton.add(new Label("Artists",_skin,"outline"));
			albumsButton.add(new Label("Albums",_skin,"large"));
			songsButton.add(new Label("Songs",_skin,"outline"));
			titleBar.add(songsButton).align(Align.left).expandX();
			titleBar.add(albumsButton);
			titleBar.add(artistsButton).align(Align.right).expandX();
			break;
		case SONGS:
			artistsButton.add(new Label("Artists",_skin,"outline"));
			albumsButton.add(new Label("Albums",_skin,"outline"));
			songsButton.add(new Label("Songs",_skin,"large"));
			titleBar.add(artistsButton).align(Align.left).expandX();
			titleBar.add(songsButton);
			titleBar.add(albumsButton).align(Align.right).expandX();
			break;
		}
		container.add(titleBar);
	}
}
