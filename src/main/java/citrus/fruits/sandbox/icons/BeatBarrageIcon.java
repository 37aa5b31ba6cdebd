/*
 * Title actor that grows from nothing to full size with an eased tween, then starts a particle
 * explosion behind its image. act advances the tween, watches the scale to start the effect
 * exactly once, and then keeps updating it. draw paints the effect first so the image sits on top.
 */
package citrus.fruits.sandbox.icons;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quint;

import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.tweens.ActorAccessor;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BeatBarrageIcon extends Actor
{
    private ParticleEffect _part;
    private boolean _effectStarted;
    private TextureRegion _texture;

    private TweenManager _manager;

    public BeatBarrageIcon(float x, float y)
    {
        _texture = Library.TextureAtlases.mainMenu.findRegion("beat-barrage");
        // This is the shared effect instance from Library, not a pooled copy, so the position and
        // emitter settings changed here apply to every user of that object.
        _part = Library.Particles.explosionBB;
        _part.setPosition(x, y);

        ParticleEmitter emitter = _part.getEmitters().get(1);
        // The very long duration keeps the second emitter running for as long as the icon lives.
        emitter.duration = 999999.0f;

        setX(x);
        setY(y);

        setScale(0);
        setWidth(1.0f);

        Tween.registerAccessor(BeatBarrageIcon.class, new ActorAccessor());
        _manager = new TweenManager();

        Tween.to(this, ActorAccessor.SCALE, 0.5f)
                .target(1.0f)
                .ease(Quint.IN).start(_manager);

        setBounds(x - _texture.getRegionWidth() / 2,
                  y - _texture.getRegionHeight() / 2,
                  _texture.getRegionWidth(),
                  _texture.getRegionHeight());
    }

    @Override
    public void act(float delta)
    {
        _manager.update(delta);
        // The tween reaches 1.0 when it finishes after half a second, which trips this check. The
        // flag then stops the effect from restarting every frame.
        if(getScaleX() >= 1.0f && ! _effectStarted)
        {
            _part.start();
            _effectStarted = true;
        }

        if(_effectStarted)
        {
            _part.update(delta);
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha)
    {
        if(_effectStarted)
        {
            _part.draw(batch);
        }

        batch.draw(_texture, getX(), getY(),
                _texture.getRegionWidth() / 2.0f, _texture.getRegionHeight() / 2,
                _texture.getRegionWidth(), _texture.getRegionHeight(), getScaleX(), getScaleY(), 0);
    }
}
