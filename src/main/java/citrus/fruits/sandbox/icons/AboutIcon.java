/*
 * Menu icon that, after a tap released inside it, switches the game to the about screen. The Icon
 * base handles touch and the pressed splash, while this class adds its own image centered on the
 * given point.
 */
package citrus.fruits.sandbox.icons;

import citrus.fruits.sandbox.SandBox;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.screens.AboutScreen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AboutIcon extends Icon
{
    private TextureRegion _image;
    private SandBox _sandbox;

    public AboutIcon(float x, float y, SandBox sandbox)
    {
        super(sandbox, Library.TextureAtlases.mainMenu.findRegion("about-text"));

        _image = Library.TextureAtlases.mainMenu.findRegion("about");

        setX(x);
        setY(y);

        _sandbox = sandbox;
        // This replaces the position set just above, so the bounds are centered on (x, y). For
        // example, a 200×100 region at (640, 400) gets its lower-left corner at (540, 350).
        setBounds(x - _image.getRegionWidth() / 2,
                  y - _image.getRegionHeight() / 2,
                  _image.getRegionWidth(),
                  _image.getRegionHeight());
    }

    @Override
    public void act(float delta)
    {
        if(_changeScreens)
        {
            _sandbox.setScreen(new AboutScreen(_sandbox));
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);

        batch.draw(_image, getX(), getY(),
                  _image.getRegionWidth() / 2.0f, _image.getRegionHeight() / 2,
                  _image.getRegionWidth(), _image.getRegionHeight(), 1.0f, 1.0f, 0);
    }
}
