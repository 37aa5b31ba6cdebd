package citrus.fruits.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.screens.BuyFullVersionScreen;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The free version with no plays left. */
public class OutOfPlaysTest {
	private GameDriver _driver;

	@After
	public void stop() throws Exception {
		_driver.stop();
	}

	@Test
	public void settingsEditedByHandLeaveNoPlaysAndEveryScreenOffersTheFullVersion() throws Exception {
		_driver = new GameDriver();
		// Ten plays written by hand, without the figures that go with them.
		new FileHandle(new File(_driver.home, "AppData/Local/beat-barrage/userSettings.json"))
				.writeString("{\"username\":\"Username\",\"quality\":\"HIGH\",\"showFps\":false,\"a\":10,\"b\":1.0,\"c\":1.0}", false);
		_driver.start();
		_driver.makeFreeVersion();
		// The splash's change of screen is the first that the free version catches.
		_driver.waitForScreen(BuyFullVersionScreen.class);
		assertEquals(0, Library.userInfo.a);
		assertEquals(0, UserSettings.loadInfo().a);

		List<String> links = _driver.openedLinks();
		_driver.click("Buy Now!");
		assertEquals(Library.PURCHASE_URL, links.get(0));
		assertTrue(_driver.screen() instanceof BuyFullVersionScreen);
	}
}
