/*
 * Runs a step-by-step tutorial as a scene2d group: lines of text come from a JSON script, and
 * Previous/Next buttons move an index through them. Each index change goes through updateLine,
 * which sets the label text and starts tweens on shared sprites (black overlays, a white highlight
 * box, four quarter boxes) in one TweenManager. Some steps also queue beats on the shooter or
 * pulse the wall. act advances that manager each frame and draw paints the sprites under the label
 * and buttons. Leaving the last line, or the first line when entered from settings, switches the
 * screen on the SandBox.
 */
package citrus.fruits.sandbox;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import citrus.fruits.sandbox.actors.Shooter;
import citrus.fruits.sandbox.actors.Wall;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.screens.MusicLibraryLoadingScreen;
import citrus.fruits.sandbox.screens.SettingsScreen;
import citrus.fruits.sandbox.tweens.SpriteAccessor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.Reader;

public class TutorialSlideShow extends Group{
	
	/**
	 * Vertical offset that decides how far the overlays slide toward the top and bottom edges when
	 * they open; see updateLine.
	 */
	public final static float MARGIN_Y = 125;
	private final static String SCRIPT_LOCATION = "data/tutorial-text.json";

	private Shooter _shooter;
	private Wall _wall;
	private SandBox _sandbox;
	private boolean _goBackToSettings;
	
	/**
	 * Index into _script.lines of the line on screen; only the button listeners change it, and
	 * they keep it within 0..lines.length-1.
	 */
	private int _index;
	
	private Script _script;
	
	/**
	 * Full-screen overlays: slot 0 is opaque black, slots 1 and 2 are half transparent; updateLine
	 * slides them apart to expose parts of the game.
	 */
	private Sprite[] _bg;
	
	private Vector2 _whiteBoxLoc1, _whiteBoxLoc2;
	private Vector2[] _quarterBoxLoc;
	private Sprite _whiteBox;
	private Sprite[] _quarterBox;
	
	private Label _line;
	private Button _previous, _next;
	private Table _buttonsHolder;
	
	private TweenManager _manager;
	
	public TutorialSlideShow(Shooter shooter, Wall wall, SandBox sandbox, boolean goBackToSettings){
		_shooter = shooter;
		_wall = wall;
		_sandbox = sandbox;
		_goBackToSettings = goBackToSettings;
		
		_index = 0;
		
		_script = loadScript();
		
		if(goBackToSettings){
			// When reached from settings, the first line drops its loading-screen phrase and ends
			// with a period instead; if the phrase is absent the text stays unchanged.
			_script.lines[0] = _script.lines[0].replace(" while your music library loads for the first time.", ".");
		}
		
		// create black backgrounds
		_bg = new Sprite[3];
		for(int i = 0; i < _bg.length; i++){
			switch(i){
			case 0:
				
				_bg[i] = new Sprite(Library.TextureAtlases.tutorial.findRegion("black-square"));
				
				break;
			case 1:
			case 2:
				
				_bg[i] = new Sprite(Library.TextureAtlases.tutorial.findRegion("black-square-half-transparent"));
				
				break;
			default:
				break;
			}
			
			// A Sprite scales about its centre origin, so placing its corner at minus half its
			// size centres it on the group origin, which the other positions here also use.
			_bg[i].setPosition(-_bg[i].getWidth() / 2, -_bg[i].getHeight() / 2);
			// Scaled size is 1.1 times the screen dimensions, so each overlay covers the whole
			// screen with a margin; e.g. a 480-wide screen gives a 528-wide overlay.
			_bg[i].setScale(Library.getDims().x / _bg[i].getWidth() * 1.1f, Library.getDims().y / _bg[i].getHeight() * 1.1f);
		}
		
		// Box x is fixed; loc1 sits 83 above the bottom edge, the height of the button row, and
		// loc2 sits on the bottom edge.
		_whiteBoxLoc1 = new Vector2(-95, -Library.getDims().y / 2 + 83);
		_whiteBoxLoc2 = new Vector2(-95, -Library.getDims().y / 2);
		_quarterBoxLoc = new Vector2[4];
		// Quarters in order top-left, top-right, bottom-right, bottom-left, the order in which
		// step 11 flashes them.
		_quarterBoxLoc[0] = new Vector2(-Library.getDims().x / 2, 0);
		_quarterBoxLoc[1] = new Vector2(0, 0);
		_quarterBoxLoc[2] = new Vector2(0, -Library.getDims().y / 2);
		_quarterBoxLoc[3] = new Vector2(-Library.getDims().x / 2, -Library.getDims().y / 2);
		
		_whiteBox = new Sprite(Library.TextureAtlases.tutorial.findRegion("white-box"));
		_whiteBox.setPosition(_whiteBoxLoc1.x, _whiteBoxLoc1.y);
		// Starts at alpha 0. The ALPHA tween, with targets 0 and 1, shows and hides this box and the
		// quarter boxes.
		_whiteBox.setColor(1, 1, 1, 0);
		
		_quarterBox = new Sprite[4];
		for(int i = 0; i < _quarterBox.length; i++){
			_quarterBox[i] = new Sprite(Library.TextureAtlases.tutorial.findRegion("white-box-quarter"));
			_quarterBox[i].setColor(1, 1, 1, 0);
			_quarterBox[i].setPosition(_quarterBoxLoc[i].x, _quarterBoxLoc[i].y);
		}
		
		Skin skin = new Skin(Gdx.files.internal("data/skins/level-select.json"));
		 
		_line = new Label(_script.lines[0], skin);
		_line.setWidth(Library.getDims().x);
		_line.setWrap(true);
		_line.setAlignment(Align.top, Align.top);
		// Label spans the full screen width and hangs 50 below the top edge; wrapping keeps long
		// lines inside it.
		_line.setPosition(-Library.getDims().x / 2, Library.getDims().y / 2 - 50);		
	
		_previous = new Button(skin);
		_next = new Button(skin);
		
		_previous.add("Previous");
		_next.add("Next");
		
		ClickListener prevListener = new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y){
				
				// On the first line Previous only leaves the tutorial when it was opened from
				// settings; on a first run the button is hidden.
				if(_index == 0){
					if(_goBackToSettings){
						_sandbox.setScreen(new SettingsScreen(_sandbox));						
					}
				}
				
				if(_index > 0){
					_index--;
					updateLine();
				}
			}
			
		};
		
		ClickListener nextListener = new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y){
				// Advances until the last line; pressing Next (shown as Finish) there leaves to
				// settings or to the music library loading screen.
				if(_index < _script.lines.length - 1){
					_index++;
					updateLine();
				} else {
					if(_goBackToSettings){
						_sandbox.setScreen(new SettingsScreen(_sandbox));
					} else {
						
						_sandbox.setScreen(new MusicLibraryLoadingScreen(_sandbox));
					}
				}
			}
		};
		
		_previous.addListener(prevListener);
		_next.addListener(nextListener);
		
		if(!_goBackToSettings){ // if first run
			_previous.setVisible(false);
		}
	
		_buttonsHolder = new Table();
		_buttonsHolder.setBounds(-Library.getDims().x / 2, 0, Library.getDims().x, -Library.getDims().y + 83);
		_buttonsHolder.add(_previous).align(Align.left).size(150 * 2, 83);
		// expandX lets the Next cell take the spare width, pushing that button to the right edge;
		// both buttons are 300 by 83.
		_buttonsHolder.add(_next).align(Align.right).expandX().size(150 * 2, 83);
		
		addActor(_buttonsHolder);
		
		_manager = new TweenManager();
	}
	
	@Override
	public void act(float delta){
		// Advances every tween started by updateLine by the frame time.
		_manager.update(delta);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha){
		
		// Drawn before the overlays so it only shows through where they have moved aside or
		// through the half-transparent ones; label and buttons come last so they stay on top.
		_whiteBox.draw(batch);
		
		for(Sprite s : _bg){
			s.draw(batch);
		}
		
		for(int i = 0; i < 4; i++){
			_quarterBox[i].draw(batch);
		}
		
		_line.draw(batch, parentAlpha);
		
		_buttonsHolder.draw(batch, parentAlpha);
	}
	
	/**
	 * Called after each index change. Both buttons are made visible first so each step starts from
	 * the same state, then the step's case hides or animates what it needs.
	 */
	public void updateLine(){
		_line.setText(_script.lines[_index]);

		_previous.setVisible(true);
		_next.setVisible(true);
		
		int padding = 100;
		
		// Indexes with no case (6, 7, 9, 10, 13, 14, 15) only change the text. Case 2 skips
		// registering the accessor because it can only be reached from index 1 or 3, both after
		// case 1 has run.
		switch(_index){
		case 0: // first line
		
			if(!_goBackToSettings){ // if first run
				_previous.setVisible(false);
			}
			
			// move background
			Tween.registerAccessor(Sprite.class, new SpriteAccessor());
			
			Tween.to(_bg[0], SpriteAccessor.POSITION, 1f).target(-_bg[0].getWidth() / 2, -_bg[0].getHeight() / 2).ease(Quad.IN).start(_manager);
			Tween.to(_bg[1], SpriteAccessor.POSITION, 1f).target(-_bg[1].getWidth() / 2, -_bg[1].getHeight() / 2).ease(Quad.IN).start(_manager);
			Tween.to(_bg[2], SpriteAccessor.POSITION, 1f).target(-_bg[2].getWidth() / 2, -_bg[2].getHeight() / 2).ease(Quad.IN).start(_manager);
			
			break;
		case 1: // 2nd line
		
			// move background
			Tween.registerAccessor(Sprite.class, new SpriteAccessor());
			
			// Opaque overlay slides up, the half-transparent ones down; e.g. with a screen height
			// of 800 the targets are y = 675 and y = -675.
			Tween.to(_bg[0], SpriteAccessor.POSITION, 1f).target(-_bg[0].getWidth() / 2, Library.getDims().y - MARGIN_Y).ease(Quad.IN).start(_manager);
			Tween.to(_bg[1], SpriteAccessor.POSITION, 1f).target(-_bg[1].getWidth() / 2, -Library.getDims().y + MARGIN_Y).ease(Quad.IN).start(_manager);
			Tween.to(_bg[2], SpriteAccessor.POSITION, 1f).target(-_bg[2].getWidth() / 2, -Library.getDims().y + MARGIN_Y).ease(Quad.IN).start(_manager);
			
			break;
		case 2: // 3rd line
			
			// Since scaled width is 1.1 times the screen width, bg[1] ends at x = -36 - 0.6 width
			// and bg[2] at x = 100 + 0.55 width; e.g. width 480 gives -324 and 364, opening a gap
			// between them.
			Tween.to(_bg[1], SpriteAccessor.POSITION, 1f).target(-padding + 64 - _bg[1].getWidth() * _bg[1].getScaleX() + Library.getDims().x / 2, -Library.getDims().y + MARGIN_Y).ease(Quad.IN).start(_manager);
			Tween.to(_bg[2], SpriteAccessor.POSITION, 1f).target(padding + (_bg[2].getWidth() * _bg[2].getScaleX() / 2), -Library.getDims().y + MARGIN_Y).ease(Quad.IN).start(_manager);
			
			Tween.to(_whiteBox, SpriteAccessor.ALPHA, 1).target(0).ease(Quad.IN).start(_manager);
			
			break;
		case 3: // 4th
			

			// Same targets as step 2, so stepping back from step 4 raises the overlays again.
			Tween.to(_bg[1], SpriteAccessor.POSITION, 0.75f).target(-padding + 64 - _bg[1].getWidth() * _bg[1].getScaleX() + Library.getDims().x / 2, -Library.getDims().y + MARGIN_Y).ease(Quad.IN).start(_manager);
			Tween.to(_bg[2], SpriteAccessor.POSITION, 0.75f).target(padding + (_bg[2].getWidth() * _bg[2].getScaleX() / 2), -Library.getDims().y + MARGIN_Y).ease(Quad.IN).start(_manager);
			
			Tween.to(_whiteBox, SpriteAccessor.ALPHA, 1).target(1).ease(Quad.IN).start(_manager);
			Tween.to(_whiteBox, SpriteAccessor.POSITION, 0.75f).target(_whiteBoxLoc1.x, _whiteBoxLoc1.y).ease(Quad.IN).start(_manager);
					
			break;
		case 4: // 5th
			
			// Overlays drop a further 83, the button-row height, while the white box moves down to
			// the bottom edge.
			Tween.to(_bg[1], SpriteAccessor.POSITION, 0.75f).target(-padding + 64 - _bg[1].getWidth() * _bg[1].getScaleX() + Library.getDims().x / 2, -Library.getDims().y + MARGIN_Y - 83).ease(Quad.IN).start(_manager);
			Tween.to(_bg[2], SpriteAccessor.POSITION, 0.75f).target(padding + (_bg[2].getWidth() * _bg[2].getScaleX() / 2), -Library.getDims().y + MARGIN_Y  - 83).ease(Quad.IN).start(_manager);
			
			Tween.to(_whiteBox, SpriteAccessor.ALPHA, 1).target(1).ease(Quad.IN).start(_manager);
			Tween.to(_whiteBox, SpriteAccessor.POSITION, 0.75f).target(_whiteBoxLoc2.x, _whiteBoxLoc2.y).ease(Quad.IN).start(_manager);	
			
			break;
		case 5: // 6th
			Tween.to(_whiteBox, SpriteAccessor.ALPHA, 1).target(0).ease(Quad.IN).start(_manager);		
			
			// add beats to shooter action queue
			for(int i = 0; i < 3; i++){
				// Queues three beats with arguments 1.0, 1.9 and 2.8.
				_shooter.addBeat(0.9f * i + 1f);
			}
			
			break;
		case 8: // 9th
			_wall.pulsate(0.7f, 3f);
			break;
			
		case 11: // 12th
			
			Tween.registerAccessor(Sprite.class, new SpriteAccessor());
			
			float delay = 0.5f;
			for(int i = 0; i < 4; i++){
				// Quarter i fades in from i*0.5 s and out from (i+1)*0.5 s, so each fade-out
				// overlaps the next quarter's fade-in; the whole flash lasts 2.5 s.
				Tween.to(_quarterBox[i], SpriteAccessor.ALPHA, delay).target(1).ease(Quad.IN).delay(i * delay).start(_manager);
				Tween.to(_quarterBox[i], SpriteAccessor.ALPHA, delay).target(0).ease(Quad.IN).delay((i + 1) * delay).start(_manager);
			}
			
			break;
			
		case 12: // 13th
			
			// add beats to shooter action queue
			for(int i = 0; i < 6; i++){
				// Queues six beats with arguments from 1.0 to 5.5 in steps of 0.9.
				_shooter.addBeat(0.9f * i + 1f);
			}
			
			break;
			
		case 16: // 17th
			
			// move background
			Tween.registerAccessor(Sprite.class, new SpriteAccessor());
			
			Tween.to(_bg[0], SpriteAccessor.POSITION, 1f).target(-_bg[0].getWidth() / 2, Library.getDims().y - MARGIN_Y).ease(Quad.IN).start(_manager);			
			Tween.to(_bg[1], SpriteAccessor.POSITION, 1f).target(-padding + 64 - _bg[1].getWidth() * _bg[1].getScaleX() + Library.getDims().x / 2, -Library.getDims().y + MARGIN_Y).ease(Quad.IN).start(_manager);
			Tween.to(_bg[2], SpriteAccessor.POSITION, 1f).target(padding + (_bg[2].getWidth() * _bg[2].getScaleX() / 2), -Library.getDims().y + MARGIN_Y).ease(Quad.IN).start(_manager);
			
			break;
		}
		
		// The Next button holds its caption as a child, so it is cleared and re-added on every
		// step; otherwise captions would pile up.
		_next.clearChildren();
		// Runs after the switch, so if the last index also has a case both sets of tweens start;
		// here every overlay returns to the centre and covers the screen.
		if(_index == _script.lines.length - 1){
			_next.add("Finish");
			
			// move background
			Tween.registerAccessor(Sprite.class, new SpriteAccessor());
			
			Tween.to(_bg[0], SpriteAccessor.POSITION, 1f).target(-_bg[0].getWidth() / 2, -_bg[0].getHeight() / 2).ease(Quad.IN).start(_manager);
			Tween.to(_bg[1], SpriteAccessor.POSITION, 1f).target(-_bg[1].getWidth() / 2, -_bg[1].getHeight() / 2).ease(Quad.IN).start(_manager);
			Tween.to(_bg[2], SpriteAccessor.POSITION, 1f).target(-_bg[2].getWidth() / 2, -_bg[2].getHeight() / 2).ease(Quad.IN).start(_manager);
			
		} else {
			_next.add("Next");
		}
	}
	
	private Script loadScript(){
		Gson gson = new Gson();
        Script data = null;
        try{
        	FileHandle scriptFile = Gdx.files.internal(SCRIPT_LOCATION);
        	// Lists and prints paths of entries under the script location.
        	for(FileHandle h : scriptFile.list()){
        		System.out.println(h.path());
        	}
        	
        	Reader reader = scriptFile.reader();
        	JsonReader r = new JsonReader(reader);
        	// Gson fills Script.lines from the JSON array named lines; any exception is printed
        	// and null is returned.
        	data = gson.fromJson(r, Script.class);
        	
        	if(r != null) {
            	r.close();
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
		
		return data;
	}
	
	/**
	 * Shape of the tutorial JSON: a single array of strings, one per step.
	 */
	public class Script{
		public String[] lines;
	}

}
