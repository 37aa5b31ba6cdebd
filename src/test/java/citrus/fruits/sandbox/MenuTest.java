/*
 * Exercises the settings and about screens through one driver that is started with the first run
 * already done. The settings test types a name, ticks boxes, checks that a quality change reloads
 * the particle effects, walks the tutorial, and then reads the settings back from storage. The
 * about test clicks both contact entries and reads the links the driver records in place of
 * opening them. Helpers that look at the stage run their work through onRender.
 */
package citrus.fruits.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.screens.MainMenuScreen;
import citrus.fruits.sandbox.screens.SettingsScreen;
import citrus.fruits.sandbox.screens.TutorialScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu's settings and about screens. */
public class MenuTest {
	private static GameDriver _driver;

	@BeforeClass
	public static void firstRun() throws Exception {
		_driver = GameDriver.afterFirstRun();
	}

	@AfterClass
	public static void stop() throws Exception {
		_driver.stop();
	}

	@Test
	public void settingsAreSavedTheTutorialReturnsAndBackOpensTheMainMenu() throws Exception {
		_driver.openSettings();
		_driver.click("Username");
		// Typed text is added to what the field already holds, which is why the saved name is
		// "UsernameSam".
		_driver.type("Sam");
		List<CheckBox> boxes = checkBoxes();
		// Show FPS, then High, Medium and Low.
		_driver.touch(boxes.get(0));
		_driver.touch(boxes.get(3));
		assertEquals(Library.EffectsQuality.LOW, Library.userInfo.quality);
		// The particle effects are loaded again, at low quality.
		assertEquals(10, maxParticles());

		_driver.click("Tutorial");
		_driver.waitForScreen(TutorialScreen.class);
		// The count of tutorial pages is not fixed here; Next is clicked until the Finish button
		// shows.
		while (!_driver.shows("Finish"))
			_driver.click("Next");
		_driver.click("Finish");
		_driver.waitForScreen(SettingsScreen.class);

		_driver.click("Back");
		_driver.waitForScreen(MainMenuScreen.class);
		// The settings are loaded again from storage rather than taken from Library.userInfo, so
		// these checks see only what was written.
		UserSettings saved = UserSettings.loadInfo();
		assertEquals("UsernameSam", saved.username);
		assertTrue(saved.showFps);
		assertEquals(Library.EffectsQuality.LOW, saved.quality);
	}

	@Test
	public void aboutShowsItsTextAndOpensTheContactLinks() throws Exception {
		// The list is taken before any click and is then expected to grow, one entry per click, in
		// click order.
		List<String> links = _driver.openedLinks();
		_driver.openAbout();
		assertTrue(_driver.shows(Library.VERSION_NUMBER));
		assertTrue(_driver.shows("A Message from the Maker"));
		_driver.click("email");
		_driver.click("Blog");
		assertEquals(2, links.size());
		assertTrue(links.get(0).startsWith("mailto:"));
		assertTrue(links.get(1).startsWith("http"));
		_driver.click("Back");
		_driver.waitForScreen(MainMenuScreen.class);
	}

	/**
	 * A pooled effect is obtained only to read its first emitter's particle limit and is freed at
	 * once, so the pool gets it back.
	 */
	private int maxParticles() throws Exception {
		return _driver.onRender(new Callable<Integer>() {
			public Integer call() {
				PooledEffect effect = Library.Particles.wallBlast.obtain();
				int max = effect.getEmitters().get(0).getMaxParticleCount();
				effect.free();
				return max;
			}
		});
	}

	/**
	 * The boxes come in depth-first tree order, the order the index mapping in the settings test
	 * depends on.
	 */
	private List<CheckBox> checkBoxes() throws Exception {
		return _driver.onRender(new Callable<List<CheckBox>>() {
			public List<CheckBox> call() {
				List<CheckBox> boxes = new ArrayList<CheckBox>();
				collect(((Stage)Gdx.input.getInputProcessor()).getRoot(), boxes);
				return boxes;
			}
		});
	}

	private static void collect(Group group, List<CheckBox> boxes) {
		for (Actor actor : group.getChildren()) {
			// CheckBox is itself a scene2d Group, so the CheckBox test must come first or the box
			// would be walked into instead of collected.
			if (actor instanceof CheckBox) boxes.add((CheckBox)actor);
			else if (actor instanceof Group) collect((Group)actor, boxes);
		}
	}
}
