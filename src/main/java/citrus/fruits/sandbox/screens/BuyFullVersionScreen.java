/*
 * Shows an out-of-plays notice with an explanation, an icon and a Buy Now button that opens the
 * purchase URL, over the shared background. All of it is built in the constructor on a stage whose
 * camera is STAGE_WIDTH wide, with its height set by the screen's aspect, so positions are in
 * those units. A dark overlay and then the text group fade in through tweens on _manager, which
 * render advances each frame before acting the stage. If the SandBox has no background yet, one is
 * created here in dark greys; otherwise the existing one is tweened toward those greys.
 */
package citrus.fruits.sandbox.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import citrus.fruits.sandbox.SandBox;
import citrus.fruits.sandbox.actors.VisualizerBackground;
import citrus.fruits.sandbox.icons.BeatBarrageIcon;
import citrus.fruits.sandbox.icons.Splash;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.Machine;
import citrus.fruits.sandbox.tweens.ActorAccessor;
import citrus.fruits.sandbox.tweens.VisualizerBackgroundAccessor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class BuyFullVersionScreen implements Screen
{
	/**
	 * The text group waits DELAY_INITIAL + DELAY = 1.3 s, so it begins fading in 0.6 s after the
	 * overlay starts and finishes at 2.0 s.
	 */
	private static final float DELAY_INITIAL = 0.7f;
	private static final float DELAY = 0.6f;
	private static final float TWEEN_DURATION = 0.7f;
	/**
	 * Gap between the icon and the top edge: the icon's y is the viewport height minus 143 minus
	 * 20.
	 */
	private static final float BB_PADDING = 20;
	private TweenManager _manager;
	private Stage _stage;
	
	private static final String EXPLANATION = "It looks like you’ve run out of plays. But don’t worry, you can play as much as you " +
							"want with the full version. So go ahead over to the store and pick yourself up a copy of Beat Barrage, " +
							"you won't regret it. Thanks for playing!\n\n" +
							"Sincerely,\n\n" +
							"Sam (The Maker)";

	public BuyFullVersionScreen(final SandBox sandbox)
	{
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		OrthographicCamera camera = new OrthographicCamera(Library.STAGE_WIDTH, Library.STAGE_WIDTH*h/w);

		// Shifting the centred camera by half its viewport puts stage point (0,0) at the
		// bottom-left.
		camera.translate(Library.STAGE_WIDTH/2, Library.STAGE_WIDTH*h/w/2);
		_manager = new TweenManager();

		Skin skin = new Skin(Gdx.files.internal("data/skins/level-select.json"));

		Button buyNow = new Button(skin, "pause");

		buyNow.add(new Label("Buy Now!", skin, "large"));
		buyNow.setPosition(780, 60);
		buyNow.setSize(450, 125);
		buyNow.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				Gdx.net.openURI(Library.PURCHASE_URL);
			}
		});

        Label oNo = new Label("Oh No!", skin, "large");

        // Centred horizontally, with y set so the label's top meets the top of the viewport.
        oNo.setPosition(Library.STAGE_WIDTH/2-oNo.getWidth()/2, Library.STAGE_WIDTH*h/w - oNo.getHeight());

		Label explanation = new Label(EXPLANATION, skin, "sanidana-32");

		explanation.setWrap(true);
		explanation.setWidth(Library.STAGE_WIDTH-20);
		explanation.setPosition(10, Library.STAGE_WIDTH*h/w - explanation.getHeight()*2);

		Splash darkOverlay = new Splash(0, 0, Library.TextureAtlases.splash.findRegion("black"));

        darkOverlay.scale(1.0f);

		// Grouping lets one alpha tween fade the text and button together, since scene2d applies a
		// group's alpha to its children when drawing.
		Group g = new Group();
		g.addActor(explanation);
		g.addActor(oNo);
		g.addActor(buyNow);

		// The overlay starts fully transparent. The ALPHA tween fades it to 1, running from
		// 0.7 s to 1.4 s.
		darkOverlay.setColor(1, 1, 1, 0f);
		Tween.registerAccessor(Splash.class, new ActorAccessor());
		Tween.to(darkOverlay, ActorAccessor.ALPHA, TWEEN_DURATION)
				.target(1)
				.ease(Quad.IN)
				.start(_manager)
				.delay(DELAY_INITIAL);

		g.setColor(1, 1, 1, 0f);
		Tween.registerAccessor(Group.class, new ActorAccessor());
		Tween.to(g, ActorAccessor.ALPHA, TWEEN_DURATION)
				.target(1)
				.ease(Quad.IN)
				.start(_manager)
				.delay(DELAY_INITIAL + DELAY);

		_stage = new Stage();
		_stage.setCamera(camera);

		// With no background yet, this branch only creates it; it gets its offset and joins the
		// stage after the if.
		if (sandbox.background == null) {
			sandbox.background = new VisualizerBackground(Machine.hsv2rgb(0, 0, 0.2f),
			                                              Machine.hsv2rgb(0, 0, 0.3f));		
		} else {
			Color c1 = Machine.hsv2rgb(0, 0, 0.2f);
			Color c2 = Machine.hsv2rgb(0, 0, 0.3f);
	
			_stage.addActor(sandbox.background);
			sandbox.background.setOffset(new Vector2(Library.getDims().x/2, Library.getDims().y/2));
	
			Tween.registerAccessor(VisualizerBackground.class, new VisualizerBackgroundAccessor());
			Tween.to(sandbox.background, VisualizerBackgroundAccessor.COLOR_1, Library.ScreenTiming.TWEEN_DURATION)
					.target(c1.r, c1.g, c1.b)
					.ease(Quad.IN)
					.start(_manager)
					.delay(Library.ScreenTiming.TWEEN_DELAY);
	
			Tween.registerAccessor(VisualizerBackground.class, new VisualizerBackgroundAccessor());
			Tween.to(sandbox.background, VisualizerBackgroundAccessor.COLOR_2, Library.ScreenTiming.TWEEN_DURATION)
					.target(c2.r, c2.g, c2.b)
					.ease(Quad.IN)
					.start(_manager)
					.delay(Library.ScreenTiming.TWEEN_DELAY);
		}

		// Runs in both branches; scene2d removes an actor from its parent before adding it, so the
		// background is not held twice.
		sandbox.background.setOffset(new Vector2(Library.getDims().x/2, Library.getDims().y/2));
		_stage.addActor(sandbox.background);

		// Adding order is drawing order (background, icon, overlay, then group), so the overlay
		// darkens the background and icon but not the text or button.
		_stage.addActor(new BeatBarrageIcon(418, Library.STAGE_WIDTH*h/w-143-BB_PADDING));

		_stage.addActor(darkOverlay);
	
		_stage.addActor(g);

		Gdx.input.setInputProcessor(_stage);	

		// Sets the colour that glClear fills with in render; it stays in GL state for later
		// screens too.
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1f);
	}

	@Override
	public void render(float delta)
	{
		_manager.update(delta);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		_stage.act(delta);
		_stage.draw();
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
		// Clearing detaches every actor, the shared background included, before the batch is
		// released.
		_stage.clear();
		_stage.getSpriteBatch().dispose();
	}
	
}
