package citrus.fruits.sandbox;

import citrus.fruits.sandbox.actors.VisualizerBackground;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.ScoreWrangler;
import citrus.fruits.sandbox.screens.BuyFullVersionScreen;
import citrus.fruits.sandbox.screens.GameplayScreen;
import citrus.fruits.sandbox.screens.LevelSelectorScreen;
import citrus.fruits.sandbox.screens.SplashScreen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.TimeUtils;

public class SandBox extends Game {
  long _lastRenderTime;
  long _lastFpsUpdate;
  static final float FPS_UPDATE_INTERVAL = 500;
  public VisualizerBackground background;
  GameplayScreen _gameplay;
  LevelSelectorScreen _levelScreen;
  String _platform;
  public SandBox(String platform) {
    _platform=platform;
  }

  @Override
  public void create () {
    // Allows textures whose sizes are not powers of two.
    Texture.setEnforcePotImages(false);
    Library.platform=_platform;
    // Catches Back and Menu so they reach the game's input handling instead of the platform
    // default.
    Gdx.input.setCatchBackKey(true);
    Gdx.input.setCatchMenuKey(true);
    Gdx.app.log("External File Home", Gdx.files.getExternalStoragePath());

    Library.init();
    ScoreWrangler.checkKillSwitch();
    try{
      setScreen(new SplashScreen(this));
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override
  public void dispose () {

  }

  @Override
  public void render () {
    // The first frame only records the time and renders no screen, so the first delta is not
    // measured from zero.
    if (_lastRenderTime == 0) {
      _lastRenderTime = TimeUtils.millis();
      _lastFpsUpdate = TimeUtils.millis();
    } else {
      long curTime = TimeUtils.millis();
      // Elapsed time in seconds, e.g. 16 ms gives 0.016.
      float renderSplit = (curTime - _lastRenderTime) / 1000.0f;
      getScreen().render(renderSplit);
      _lastRenderTime = curTime;
      // fps is sampled every 500 ms from the latest frame only, e.g. 0.016 s gives 62.5.
      if ((TimeUtils.millis() - _lastFpsUpdate) > FPS_UPDATE_INTERVAL) {
        Stats.fps = 1 / renderSplit;
        _lastFpsUpdate = TimeUtils.millis();
      }
    }

  }

  @Override
  public void resize (int width, int height) {
  }

  @Override
  public void pause () {

  }

  @Override
  public void resume () {

  }

  @Override
  public void setScreen(Screen screen) {
    // Every screen change passes through here. With FREE_VERSION set and Library.userInfo.a at or
    // below 0, any requested screen is replaced by BuyFullVersionScreen.
    if (Library.userInfo.a <= 0 && Library.FREE_VERSION) {
      super.setScreen(new BuyFullVersionScreen(this));
    } else {
      super.setScreen(screen);
    }
  }
}
