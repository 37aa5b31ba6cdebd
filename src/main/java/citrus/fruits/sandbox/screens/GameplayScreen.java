package citrus.fruits.sandbox.screens;

import citrus.fruits.sandbox.Level;
import citrus.fruits.sandbox.SandBox;
import citrus.fruits.sandbox.SandStage;
import citrus.fruits.sandbox.Stats;
import citrus.fruits.sandbox.actors.Queen;
import citrus.fruits.sandbox.actors.Shooter;
import citrus.fruits.sandbox.actors.UiOverlay;
import citrus.fruits.sandbox.actors.Wall;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.Machine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Runs one level. The gameplay stage and a separate pause stage share one camera. The static
 * Queen, Wall and sandbox fields are replaced each time a screen is built.
 */
public class GameplayScreen implements Screen {
	public static Queen Queen;
	public static Wall Wall;
    public static SandBox sandbox;
    private Button _continueButton;
    private Button _exitToMenu;
    private Label _pauseTitle;
	private Stage _stagePaused;
    private OrthographicCamera _camera;
    private SandStage _stage;
    private Level _level;
    private Skin _pauseSkin;
    Color _clearColor;

    public  GameplayScreen(SandBox sandBox, Level level) {
        sandbox = sandBox;
        Library.init();

        // Set up the camera
        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();
        // The view is 1280 units wide, and its height follows the window's aspect ratio. For
        // example, a 1920x1080 window gives a 1280x720 view centred on the origin.
        _camera = new OrthographicCamera(Library.STAGE_WIDTH, Library.STAGE_WIDTH * h / w);

        // Set up the stage and stats
        _stage = new SandStage();
        _stage.setCamera(_camera);
        Stats.init();
        // Input starts on the gameplay stage. Render moves it to the pause stage while paused, and
        // Continue moves it back.
        Gdx.input.setInputProcessor(_stage);

        _level = level;
        _level.load();

        if (sandBox.background != null) {
        	_stage.addActor(sandBox.background);
        }
        // Create the queen position needs to be set
        Queen = new Queen(0, 0, level.getLength(), level.getHue());
        _stage.addActor(Queen);

        _stage.addActor(new Shooter(_level.getBeats(), _level.getSong(), level.getSpeedModifier()));
        _stage.addActor(new UiOverlay());

        Wall = new Wall(level.getHue());
        _stage.addActor(Wall);
        _stage.setWall(Wall);

        // Set background color to hue
        _clearColor = Machine.hsv2rgb(level.getHue(), 1.0f, 1.0f);
        // Specifies the RGB values used to clear the color buffer
        Gdx.gl.glClearColor(_clearColor.r, _clearColor.g, _clearColor.b, 1.0f); // set the bg to the level color
        
        // The song must be playing before the first render, because render treats a song that is
        // not playing as the end of the level.
        _level.getSong().play();
        _stage.setSong(_level.getSong());

        makePauseScreenStuff();
    }
    
    public void makePauseScreenStuff(){

		// Set up the skin and the styles
		Skin skin = _pauseSkin = new Skin(Gdx.files.internal("data/skins/level-select.json"));

		_pauseTitle = new Label("Paused", skin,"sanidana-160");
		// Centres the title horizontally on x = 0, which is the middle of the view.
		_pauseTitle.setPosition(-_pauseTitle.getWidth()/2, 0);

		
		
		//exitToMenu
		_exitToMenu = new Button(skin, "pause");
		_exitToMenu.add(new Label("Quit", skin,"large")).align(Align.left);
		_exitToMenu.setWidth(400);
		_exitToMenu.setHeight(80);
		// Both buttons are 400 wide and offset by 220 from centre. Quit spans -420..-20 and
		// Continue spans 20..420, leaving a gap of 40 around x = 0.
		_exitToMenu.setPosition( -_exitToMenu.getWidth()/2 - 220, -100);

		_exitToMenu.addListener( new ClickListener()
		{
			@Override
			public void clicked( InputEvent event, float x, float y )
			{
				GameplayScreen.this.dispose();
				sandbox.setScreen( new MainMenuScreen( sandbox ) );
				// In the free version, quitting uses up a play, just as finishing or losing does.
				if (Library.FREE_VERSION) Library.userInfo.decreasePlayCount();
			}
		});

		//Continue
		_continueButton = new Button(skin, "pause");
		_continueButton.add(new Label("Continue", skin,"large")).align(Align.left);
		_continueButton.setWidth(400);
		_continueButton.setHeight(80);
		_continueButton.setPosition( -_exitToMenu.getWidth()/2 + 220, -100);

		_continueButton.addListener( new ClickListener()
		{
			@Override
			public void clicked( InputEvent event, float x, float y )
			{
				// Once paused is false, render stops handing input to the pause stage, so
				// resetting the input processor here sticks.
				_stage.paused = false;
				// The release of P or Menu reached the pause stage, so the game stage re-arms the
				// pause keys here.
				_stage.keyUp(Keys.P);
				_stage.keyUp(Keys.MENU);
				_stage.playSong();
				Gdx.input.setInputProcessor( _stage );
			}
		});
		
		
		_stagePaused = new Stage();
		_stagePaused.setCamera(_camera);

		_stagePaused.addActor(_exitToMenu);
		_stagePaused.addActor(_continueButton);
		_stagePaused.addActor(_pauseTitle);

    }

    @Override
    public void render(float delta) {
    	//update mega mode size and multiplier
    	Queen.setScale(Stats.getMegaCharges()/Stats.MAX_CHARGES + 1);
    	if(Stats.isMegaModeActivated()){
    		Queen.setVelocityMultiplier(2f);
    	} else {
    		Queen.setVelocityMultiplier(1f);

    	}
        // Set the correct clear color and clear the screen with it each frame
        Gdx.gl.glClearColor(_clearColor.r, _clearColor.g, _clearColor.b, 1.0f);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // While paused, every frame reassigns input and pauses the song. Only the background and
        // the pause stage are drawn, and neither the gameplay stage nor Stats advance.
        if (_stage.paused){
        	// Paused
			Gdx.input.setInputProcessor( _stagePaused );
			_level.getSong().pause();

			SpriteBatch batch = _stage.getSpriteBatch();
			if (sandbox.background != null) {
				sandbox.background.act(delta);
				batch.begin();
				sandbox.background.draw(batch, delta);
				batch.end();
			}

			_stagePaused.act(delta);
			_stagePaused.draw();
        }else if (!_level.getSong().isPlaying()){
        	//Song over, go to high score screen
        	Gdx.input.setInputProcessor( _stage );
        	try {
				// This disposes the song before the next screen is built. The catch covers the
				// checked Exception from the HighScoreScreen constructor and goes to the main menu;
				// the play count still drops if that constructor throws.
				this.dispose();
				sandbox.setScreen( new HighScoreScreen( sandbox,_level.getName(), Library.userInfo.username,(int) Stats.getScore()));	        

        	} catch(Exception e){
        		e.printStackTrace();
        		sandbox.setScreen( new MainMenuScreen( sandbox ) );
        	}
		    if (Library.FREE_VERSION) Library.userInfo.decreasePlayCount();

        }else if(Stats.getMegaCharges() <= Stats.MIN_CHARGES){
        	//Game over, go to high score screen
        	try {
				// At -50 mega charges the game is lost. The same score hand-off happens as when
				// the song ends.
				this.dispose();
				sandbox.setScreen( new HighScoreScreen( sandbox,_level.getName(), Library.userInfo.username,(int) Stats.getScore()));	        
        	} catch(Exception e){
        		e.printStackTrace();
        		sandbox.setScreen( new MainMenuScreen( sandbox ) );
        	}
		    if (Library.FREE_VERSION) Library.userInfo.decreasePlayCount();

        } else {
            // Not Paused, Act and draw the stage and stats
            _stage.act(delta);
            // Stats only advance in this branch, so score and charges freeze while paused.
            Stats.act(delta);

            _stage.draw();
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
        // Pause the song
    	_level.getSong().pause();
    }

    @Override
    public void resume() {
        //Continue the game
        Gdx.gl.glClearColor(_clearColor.r, _clearColor.g, _clearColor.b, 1.0f);
        // This plays the song even when the in-game pause flag is set. The next render pauses it
        // again if so.
        _level.getSong().play();
    }

    @Override
    public void dispose() {
        // Dispose of assets if necessary
        _level.getSong().dispose(); 
        _stage.dispose();
        _stagePaused.dispose();
        _pauseSkin.dispose();
    }


}
