/*
 * Checks the settings screen's music folder and refresh rows together with the folder browser they
 * open. Before the game starts, the driver's home gets a copy of the test music and an empty
 * folder, and the first run is completed with the music folder. Each test begins on the settings
 * screen. The first test picks the empty folder, expects an empty library, then adds one non-MP3
 * file and one real song and expects only the real song after a refresh. The second climbs the
 * browser to the file system root and backs out to settings.
 */
package citrus.fruits.sandbox;

import static org.junit.Assert.assertEquals;

import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.MusicLibrary;
import citrus.fruits.sandbox.screens.FileBrowserScreen;
import citrus.fruits.sandbox.screens.MainMenuScreen;
import citrus.fruits.sandbox.screens.SettingsScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The settings screen's music folder and refresh rows, and the browser and scan rules under them. */
public class MusicLibraryTest {
	private static GameDriver _driver;

	@BeforeClass
	public static void firstRun() throws Exception {
		_driver = new GameDriver();
		// The music is copied before start, so the first-run scan finds it.
		_driver.copyMusic("Music");
		new File(_driver.home, "Empty").mkdirs();
		_driver.start();
		_driver.completeFirstRun("Music");
	}

	@AfterClass
	public static void stop() throws Exception {
		_driver.stop();
	}

	@Before
	public void openSettings() throws Exception {
		_driver.openSettings();
	}

	@Test
	public void aFolderChosenInTheBrowserIsScannedAndRefreshScansItAgain() throws Exception {
		// The music folder row shows the current root path as its text, so clicking that text
		// opens the browser.
		_driver.click(Library.userInfo.root);
		// A folder without MP3s still completes the scan, with an empty library.
		_driver.openFolder("Empty");
		_driver.click("Select");
		_driver.waitForScreen(MainMenuScreen.class);
		// The chosen root is stored as the File path of home/Empty.
		assertEquals(new File(_driver.home, "Empty").getPath(), Library.userInfo.root);
		assertEquals(0, MusicLibrary.getLibrary().songs.size());

		// A file named .mp3 that is no MP3 is passed over, and the scan goes on.
		File empty = new File(_driver.home, "Empty");
		new FileHandle(new File(empty, "a broken song.mp3")).writeString("not an mp3", false);
		// The copy is named b.mp3, yet the title expected below is Noise Beats, so the title comes
		// from the file's contents and not its name.
		new FileHandle(new File(_driver.home, "Music/Beats/noise beats.mp3")).copyTo(new FileHandle(new File(empty, "b.mp3")));
		// The scan ends on the main menu, so settings are opened again the same way the per-test
		// setup does it.
		openSettings();
		clickRefresh();
		_driver.waitForScreen(MainMenuScreen.class);
		assertEquals(1, MusicLibrary.getLibrary().songs.size());
		assertEquals("Noise Beats", MusicLibrary.getLibrary().songs.get(0).title);
	}

	@Test
	public void backAtTheTopOfTheBrowserReturnsToSettings() throws Exception {
		_driver.click(Library.userInfo.root);
		FileBrowserScreen browser = _driver.waitForScreen(FileBrowserScreen.class);
		// Back is clicked once per folder level, and each step waits for the parent folder's name
		// so the loop tracks where the browser is.
		while (!browser.getRoot().path().equals("/")) {
			String parent = browser.getRoot().parent().name();
			_driver.click("Back");
			browser = _driver.waitForFolder(parent);
		}
		// At the root, one more Back leaves the browser.
		_driver.click("Back");
		_driver.waitForScreen(SettingsScreen.class);
		_driver.click("Back");
	}

	/** The refresh button stands beside the "Music Directory" label. */
	private void clickRefresh() throws Exception {
		final Vector2 at = _driver.onRender(new Callable<Vector2>() {
			public Vector2 call() {
				Stage stage = (Stage)Gdx.input.getInputProcessor();
				Label label = GameDriver.findLabel(stage.getRoot(), "Music Directory");
				for (Actor actor : ((Table)label.getParent()).getChildren())
					if (actor instanceof Button)
						return stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
				throw new AssertionError("No refresh button");
			}
		});
		_driver.touch(at.x, at.y);
	}
}
