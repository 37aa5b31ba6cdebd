/*
 * Settings button drawn as two gears turning in opposite directions, with its touch area sized to
 * the second gear. act opens the settings screen after a completed tap and advances both angles by
 * the elapsed time.
 */
package citrus.fruits.sandbox.icons;

import citrus.fruits.sandbox.SandBox;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.screens.SettingsScreen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SettingsIcon extends Icon
{
    private TextureRegion _gear1;
    private TextureRegion _gear2;

    private float _rot1;
    private float _rot2;

    /**
     * These are in degrees per second, as SpriteBatch.draw takes rotation in degrees. The negative
     * speed turns the second gear the other way.
     */
    private static float ROTATION_SPEED_1 = 20;
    private static float ROTATION_SPEED_2 = -15f;

    private SandBox _sandbox;

    public SettingsIcon(float x, float y, SandBox sandbox)
    {
        super(sandbox, Library.TextureAtlases.mainMenu.findRegion("settings"));

        _gear1 = Library.TextureAtlases.mainMenu.findRegion("gear1");
        _gear2 = Library.TextureAtlases.mainMenu.findRegion("gear2");

        setX(x);
        setY(y);

        _rot1 = 0;
        _rot2 = 0;

        _sandbox = sandbox;
        // The bounds, and so the touch area, come from the second gear's size and are centered on
        // (x, y), overriding the position set above.
        setBounds(x - _gear2.getRegionWidth() / 2,
                  y - _gear2.getRegionHeight() / 2,
                  _gear2.getRegionWidth(),
                  _gear2.getRegionHeight());
    }

    @Override
    public void act(float delta)
    {
        if(_changeScreens)
        {
            _sandbox.setScreen(new SettingsScreen(_sandbox));
        }

        _rot1 += ROTATION_SPEED_1 * delta;
        _rot2 += ROTATION_SPEED_2 * delta;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);

        batch.draw(_gear2, getX(), getY(),
                  _gear2.getRegionWidth() / 2.0f, _gear2.getRegionHeight() / 2,
                  _gear2.getRegionWidth(), _gear2.getRegionHeight(), 1.0f, 1.0f, _rot2);

        // Drawn second, so the first gear lies on top. Both gears share the same lower-left corner
        // and each spins about its own center.
        batch.draw(_gear1, getX(), getY(),
                  _gear1.getRegionWidth() / 2.0f, _gear1.getRegionHeight() / 2,
                  _gear1.getRegionWidth(), _gear1.getRegionHeight(), 1.0f, 1.0f, _rot1);
    }
}
