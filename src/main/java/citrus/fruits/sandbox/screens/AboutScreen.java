/*
 * Builds a scrollable information screen on a scene2d Stage with a title bar, headed sections of
 * text, buttons that open links, and a Back button that swaps to the main menu. The constructor
 * does all of the work. It picks a camera and layout size, takes over the shared background from
 * the SandBox and tweens its two colours toward greys, then lays out a container holding a
 * ScrollPane. The helper methods each start a new row on the table they are given, so the order of
 * calls fixes the order of sections.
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
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class AboutScreen implements Screen
{
	private SandBox _sandbox;
	private Stage _stage;
	/**
	 * Layout size in stage units; the container is sized to both values, and every helper sizes
	 * its row content from _width.
	 */
	private float _width;
	private float _height;
	private Skin _skin;
	private TweenManager _manager;
	private Table container;
	private static final String message = "Hey! I see you made it to the about section. My name is" +
	                                      " Sam, Citrine Studio is my company, and Beat Barrage is" +
	                                      " the first game being launched under the “Citrine Studio” label." +
	                                      " I want to say thank you for downloading and/or buying my game," +
	                                      " it really means a lot to me. I’ve worked really hard over the " +
	                                      "past year to make this game a reality, so I really hope you enjoy it." +
	                                      " If you have any comments or questions on the game, I’d love to hear" +
	                                      " from you.";
	private static final String tangelo = "It’s a cross between a tangerine and a grapefruit or a pomelo.";
	private static final String thanks = "A big thanks goes out to my friends and family who supported me " +
	                                      "in the production of Beat Barrage, especially my parents. Also, " +
	                                      "a big thanks to the guys at LibGDX for making a super awesome game library.";	


	public AboutScreen(SandBox sandbox)
	{
		_sandbox = sandbox;
		_stage = new Stage();

		// this will keep the UI pretty consistent between devices
		// I'm basically forcing the window to be 1280=x and vertically
		// scaling accordingly.
		if (Gdx.graphics.getHeight() <= 720) {
			// The viewport is STAGE_WIDTH wide and as tall as the screen's aspect allows: if
			// STAGE_WIDTH were 1280, a 960x540 screen would get 1280*540/960 = 720 units of
			// height.
			float w = Gdx.graphics.getWidth();
			float h = Gdx.graphics.getHeight();
			OrthographicCamera camera = new OrthographicCamera(Library.STAGE_WIDTH, Library.STAGE_WIDTH*h/w);
			// An OrthographicCamera is centred on the origin, so shifting it by half the viewport
			// puts stage point (0,0) at the bottom-left corner.
			camera.translate(Library.STAGE_WIDTH/2, Library.STAGE_WIDTH*h/w/2);
			_stage.setCamera(camera);

			// Under this camera stage units no longer match pixels, so the layout size comes from
			// Library instead of the screen.
			_width = Library.getDims().x;
			_height = Library.getDims().y;
		} else {
			// Taller screens keep the Stage's default camera, where one unit is one pixel.
			_width = Gdx.graphics.getWidth();
			_height = Gdx.graphics.getHeight();
		}

		_skin = new Skin(Gdx.files.internal("data/skins/level-select.json"));

		// The stage must receive input for the Back and link buttons to get clicks.
		Gdx.input.setInputProcessor(_stage);

		_manager = new TweenManager();

		// The background is owned by the SandBox and handed from screen to screen; when none
		// exists yet, this screen draws none. It is added before the container so it draws beneath
		// it.
		if (sandbox.background != null) {
			Color c1 = Machine.hsv2rgb(0, 0, 0.4f);
			Color c2 = Machine.hsv2rgb(0, 0, 0.6f);

			_stage.addActor(sandbox.background);
			sandbox.background.setOffset(new Vector2(_width/2, _height/2));

			Tween.registerAccessor(VisualizerBackground.class, new VisualizerBackgroundAccessor());
			// The two colour tweens move the background toward two greys (value 0.4 and 0.6) over
			// 2.5 seconds. They are driven by _manager in render().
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

		Table newContainer = new Table(_skin);
		newContainer.setFillParent(false);
		StyleFactory.makeTitleBar(newContainer, _skin, "About", _width);

		// Placed by hand at the origin and sized to the whole layout area, since it does not fill
		// its parent.
		newContainer.setX(0);
		newContainer.setY(0);
		newContainer.setWidth(_width);
		newContainer.setHeight(_height);

		Table table = new Table();
		ScrollPane scroll = new ScrollPane(table, _skin);
		// Scrolling is vertical only and stops at the ends without bouncing.
		scroll.setOverscroll(false, false);
		scroll.setScrollingDisabled(true, false);

		table.pad(1).defaults().expandX();

		table.row().align(Align.top);
		makeHeader("Version", table);
		makeLine(Library.VERSION_NUMBER, table);

		makeHeader("A Message from the Maker", table);
		makeMessage(message, table);

		makeHeader("Thanks", table);
		makeMessage(thanks, table);
		
        makeHeader("What is a Tangelo?", table);
		makeMessage(tangelo, table);

		makeHeader("Contact", table);
		makeLineWithLink("email", table, "mailto:sam@studio.example");
		makeLineWithLink("Blog", table, "http://www.studio.example/blog");

		table.row();
		// A last empty cell that expands vertically takes up leftover height, keeping short
		// content at the top of the scroll area.
		table.add().fillX().align(Align.top).expandY();

		newContainer.row();
		newContainer.add(scroll).fill().expandX().align(Align.top).expandY();

		newContainer.row();

		ButtonTiledBackground back = new ButtonTiledBackground(_skin, "back-button");

		back.add("Back").align(Align.left);
		back.addListener(new ClickListenerWithData(this) {
			public void clicked(InputEvent event, float x, float y)
			{
				_sandbox.setScreen(new MainMenuScreen(_sandbox));
			}
		});

		newContainer.add(back).align(Align.right);

		container = newContainer;

		_stage.addActor(container);
	}


	/**
	 * Each text row wraps its label in an inner table of width _width-100 and pads it 50 on both
	 * sides, so label plus padding spans _width; with _width 1280 the label is 1180 wide.
	 */
	public void makeHeader(String text, Table table)
	{
		table.row();

		Table t = new Table(_skin);
		Label versionHeader = new Label(text, _skin, "about-header");
		versionHeader.setAlignment(Align.left, Align.left);
		t.add(versionHeader).width(_width-100);
		table.add(t).pad(10, 50, 10, 50);
	}

	/**
	 * Same row shape as makeHeader, but with wrapping on so long text breaks into several lines
	 * within the label width.
	 */
	public void makeMessage(String text, Table table)
	{
		table.row();

		Table t = new Table(_skin);
		Label messageLabel = new Label(text, _skin);
		messageLabel.setWrap(true);
		t.add(messageLabel).width(_width-100);
		table.add(t).pad(10, 50, 10, 50);
	}

	public void makeLine(String text, Table table)
	{
		table.row();

		Table t = new Table(_skin);
		Label versionLabel = new Label(text, _skin);
		versionLabel.setWrap(true);
		versionLabel.setAlignment(Align.right, Align.right);
		t.add(versionLabel).width(_width-100);
		table.add(t).pad(10, 50, 10, 50);
	}

	/**
	 * Adds a right-aligned button whose label is fixed at 300 wide; the link rides in the
	 * listener's data and is opened with Gdx.net.openURI on click.
	 */
	public void makeLineWithLink(String text, Table table, String link)
	{
		table.row();
		Button t = new Button(_skin, "pause");
		Label versionLabel = new Label(text, _skin);
		versionLabel.setAlignment(Align.center, Align.center);
		t.add(versionLabel).width(300);
		t.addListener(new ClickListenerWithData(link) {
				public void clicked(InputEvent event, float x, float y)
				{
					System.out.println("link: " + data);
					Gdx.net.openURI((String) data);
				}
			});

		table.add(t).align(Align.right).expandX().pad(10, 50, 10, 50);

	}

	public void render (float delta) {
		// Tweens are advanced before the stage acts so the background draws with this frame's
		// colours.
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
	public void dispose()
	{
		_stage.dispose();
		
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
	
}
