package citrus.fruits.sandbox;

import citrus.fruits.sandbox.actors.Wall;
import citrus.fruits.sandbox.industry.Library;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Maps the W, D, S and A keys and the four screen quadrants to wall regions 0 to 3.
 */
public class SandStage extends Stage {
  private static final int MAX_TOUCHES = 5;
  Wall _wall;
  Vector3 _touches[] = new Vector3[MAX_TOUCHES];
  private boolean _inputDisabled;



  private Music _song;
  public boolean paused;

  @Override
  public boolean keyDown (int keycode) {
    // Returns false while disabled, so the key event passes on unhandled.
    if (_inputDisabled)
      return false;

    if (_wall != null) {
      // With left Ctrl held, the keys call splase instead of activate, and P, Menu, Shift and Ctrl
      // are not handled.
      if (_ctrl) {
        switch (keycode) {
          case Keys.S:
            _s = true;
            _wall.splase(2);
            break;
          case Keys.W:
            _w = true;
            _wall.splase(0);
            break;
          case Keys.A:
            _a = true;
            _wall.splase(3);
            break;
          case Keys.D:
            _d = true;
            _wall.splase(1);
            break;
          default:
            break;
        }
      } else {
        switch (keycode) {
          case Keys.S:
            _s = true;
            _wall.activate(2);
            break;
          case Keys.W:
            _w = true;
            _wall.activate(0);
            break;
          case Keys.A:
            _a = true;
            _wall.activate(3);
            break;
          case Keys.D:
            _d = true;
            _wall.activate(1);
            break;
          case Keys.P:
          case Keys.MENU:
          {

            if (_song != null)
            {
              // Both flags are set together, so a key repeat while P or Menu is held doesn't
              // toggle again. Releasing either key clears one flag and re-arms the toggle.
              if (!_menu || !_p)
              {
                paused = !paused;
                if (!paused)
                  _song.play();
                else
                  _song.pause();
              }
              _p = true;
              _menu = true;
            }
          }
          break;
          case Keys.CONTROL_LEFT:
            _ctrl = true;
            break;
          case Keys.SHIFT_LEFT:
            if (Stats.isMegaModeAvailable()) {
              Stats.activateMegaMode();
            }
            break;
          default:
            break;
        }
      }
    }

    // Every key is consumed while input is enabled, whether or not it was handled.
    return true;
  }

  @Override
  public boolean keyUp (int keycode) {
    if (_inputDisabled)
      return false;

    if (_wall != null) {
      switch (keycode) {
        case Keys.S:
          _s = false;
          _wall.deactivate(2);
          break;
        case Keys.W:
          _w = false;
          _wall.deactivate(0);
          break;
        case Keys.A:
          _a = false;
          _wall.deactivate(3);
          break;
        case Keys.D:
          _d = false;
          _wall.deactivate(1);
          break;
        case Keys.P:
          _p = false;
          break;
        case Keys.MENU:
          _menu = false;
          break;
        case Keys.CONTROL_LEFT:
          _ctrl = false;
          break;
        default:
          break;
      }
    }

    // Always false, so other processors also see key releases.
    return false;
  }

  boolean _w, _d, _a, _s, _p, _ctrl, _menu;

  @Override
  public boolean touchDown (int screenX, int screenY, int pointer, int button) {
    // super runs before the disabled check, so actors still receive touches while gameplay input
    // is off.
    super.touchDown(screenX, screenY, pointer, button);
    if (_inputDisabled)
      return false;

    float xPos = screenX / Library.getScreenDims().x;
    float yPos = screenY / Library.getScreenDims().y;

    // Only the first five pointers activate the wall.
    if (pointer < MAX_TOUCHES)
    {
      _wall.activate(getRegion(xPos, yPos));

      _touches[pointer] = new Vector3(xPos, yPos, 0);
    }

    return true;
  }

  @Override
  public boolean touchUp (int screenX, int screenY, int pointer, int button) {
    super.touchUp(screenX, screenY, pointer, button);
    if (_inputDisabled)
      return false;

    float xPos = screenX / Library.getScreenDims().x;
    float yPos = screenY / Library.getScreenDims().y;

    // Deactivates the quadrant where the finger touched down, though it may lift in another.
    Vector3 touch = pointer < MAX_TOUCHES ? _touches[pointer] : null;
    _wall.deactivate(touch != null ? getRegion(touch.x, touch.y) : getRegion(xPos, yPos));

    return true;
  }

  /**
   * Screen y grows downward, so yPos < 0.5 is the top half. Top-left is 0, top-right 1,
   * bottom-right 2, bottom-left 3.
   */
  private int getRegion(float xPos, float yPos) {
    if (xPos < 0.5) // left quadrant
    {
      if (yPos < 0.5) // top quadrant of left side
        return (0);
      else // bottom quadrant of left side
        return (3);
    } else // right side
      if (yPos < 0.5) // top quadrant of right side
        return (1);
      else // bottom quadrant of right side
        return (2);
  }

  @Override
  public boolean keyTyped (char character) {
    return false;
  }

  public void setWall(Wall wall) {
    _wall = wall;
  }

  public void setSong(Music song){
    this._song=song;
  }
  public void playSong(){
    _song.play();
  }
  public void pauseSong(){
    _song.pause();
  }

  @Override
  public void act(float delta){
    super.act(delta);
  }
  public void enableInput() {
    _inputDisabled = false;
  }

  public void disableInput() {
    _inputDisabled = true;
  }
}
