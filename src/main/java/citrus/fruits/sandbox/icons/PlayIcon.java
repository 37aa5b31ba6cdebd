/*
 * Play button that shows a looping pooled particle effect over a fixed 300×300 touch area. Once
 * the Icon base flags a completed tap, it returns the effect to its pool and opens the level
 * selector.
 */
package citrus.fruits.sandbox.icons;

import citrus.fruits.sandbox.SandBox;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.screens.LevelSelectorScreen;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PlayIcon extends Icon
{
    private ParticleEffectPool.PooledEffect _part;
    private static final float HEIGHT = 300.0f;
    private static final float WIDTH = 300.0f;
    private static final float Y_OFFSET = 50;

    public PlayIcon(float x, float y, SandBox sandbox)
    {
        super(sandbox, Library.TextureAtlases.mainMenu.findRegion("play"));
        setBounds(x - WIDTH / 2.0f,
                y - HEIGHT / 2.0f,
                 WIDTH,
                 HEIGHT);

        _part = Library.Particles.queen.obtain();
        _part.setPosition(x + WIDTH / 2.0f, Y_OFFSET + y);
        // 5e6 truncates to 5,000,000, so each run is long, and the isComplete check in act
        // restarts the effect whenever a run does end.
        _part.setDuration((int) 5e6);

        _part.getEmitters().get(0).getScale().setLow(200.0f);
        _part.getEmitters().get(0).getScale().setHigh(300.0f);
        _part.getEmitters().get(0).getVelocity().setHighMin(45.0f);
        _part.getEmitters().get(0).getVelocity().setHighMax(450.0f);
    }

    @Override
    public void act(float delta)
    {
        if(_changeScreens)
        {
            dispose();
            _sandbox.setScreen(new LevelSelectorScreen(_sandbox));
        }

        // The effect is re-anchored to the bounds every frame. For an icon built at (640, 400),
        // getX() is 490 and getY() is 250, which gives (640, 300).
        _part.setPosition(getX() + WIDTH / 2.0f, getY() + Y_OFFSET);
        _part.update(delta);

        if(_part.isComplete())
        {
            _part.start();
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
        _part.draw(batch);
    }

    public void dispose()
    {
        _part.free();
    }
}
