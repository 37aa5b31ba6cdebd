/*
 * Static image actor that draws a region tinted by the actor color and shrinks itself on screens
 * wider than 1280 pixels.
 */
package citrus.fruits.sandbox.icons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Splash extends Actor
{
    private TextureRegion _texture;

    public Splash(float x, float y, TextureRegion texture)
    {
        _texture = texture;
        setX(x);
        setY(y);

        if(Gdx.graphics.getWidth() > 1280)
        {
            // On a 1920-pixel-wide screen this gives a scale of 1280 / 1920 ≈ 0.667.
            setScale(1280.0f / Gdx.graphics.getWidth());
        }

    }

    /**
     * The empty body means scene2d actions attached to this actor are not advanced.
     */
    @Override
    public void act(float delta)
    {

    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha)
    {
        batch.setColor(getColor());
        batch.draw(_texture, getX(), getY(),
                _texture.getRegionWidth() / 2.0f, _texture.getRegionHeight() / 2,
                _texture.getRegionWidth(), _texture.getRegionHeight(), getScaleX(), getScaleY(), 0);
        // The tint is reset so later draws on the shared batch are not colored or faded.
        batch.setColor(Color.WHITE);
    }
}
