package citrus.fruits.sandbox;

import citrus.fruits.sandbox.industry.Factory;
import citrus.fruits.sandbox.industry.Library;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A particle beam with a Box2D sensor rectangle that only becomes active DELAY ms after creation.
 */
public class Splaser extends Actor {
  /**
   * Pixels per physics unit: the 700 px height becomes about 0.547 units.
   */
  private static final float mtp = 1280f;

  private static final float WIDTH = 50f;
  private static final float HEIGHT = 700f;
  private static final float DELAY = 150f;

  private ParticleEffectPool.PooledEffect _part;
  private Fixture _fixture;

  float _posX, _posY;
  float _rotation;
  float _stateTime;

  public Splaser(float x, float y, float front) {
    _posX = x;
    _posY = y;
    _rotation = front;
    _stateTime = 0;

    _part = Library.Particles.splaser.obtain();
    _part.start();
    _part.setPosition(x, y);

    for (ParticleEmitter p: _part.getEmitters()) {
      // Emission is held within 0.2 degrees of 90 + front.
      p.getAngle().setHigh((90f + front) + .2f);
      p.getAngle().setLow((90f + front) - .2f);

      p.getRotation().setHigh((180f + front) + .2f);
      p.getRotation().setLow((180f + front) - .2f);
      p.getRotation().setActive(true);
      if (p.getXOffsetValue().isActive()) {
        float mx, MX;
        mx = (float)(Math.cos(Math.toRadians(front))*p.getXOffsetValue().getLowMin());
        MX = (float)(Math.cos(Math.toRadians(front))*p.getXOffsetValue().getLowMax());

        p.getYOffsetValue().setLow(mx,MX);
      }
    }
    float angle = (float) Math.toRadians(180f + front);
    // centre of the beam, half its length away from the origin
    float x2 = (float) (x + (HEIGHT * Math.sin(angle)) / 2);
    float y2 = (float) (y - (HEIGHT * Math.cos(angle)) / 2);

    _fixture = Factory.createRectangle(x2 / mtp, y2 / mtp, WIDTH / mtp, HEIGHT / mtp, angle);
    _fixture.setUserData(this);

    // A sensor reports contacts without any collision response. The body starts inactive, so
    // nothing registers before the delay.
    _fixture.setSensor(true);
    _fixture.getBody().setUserData(this);
    _fixture.getBody().setActive(false);
  }

  @Override
  public void act(float delta) {
    // Once the effect completes, the particles go back to the pool and the sensor is disabled.
    if (isFinished()) {
      dispose();
    } else {
      _stateTime += delta;
      // _stateTime is in seconds and DELAY is in milliseconds, so activation comes after 0.15 s.
      if (_stateTime * 1000 > DELAY) {
        _fixture.getBody().setActive(true);
      }

      _part.update(delta);
    }
  }


  /**
   * Lacks the parentAlpha parameter of Actor's draw, so the stage never calls it; callers must.
   */
  public void draw(SpriteBatch batch) {
    _part.draw(batch);
  }

  public void dispose() {
    _part.free();
    _fixture.getBody().setActive(false);
  }

  public boolean isFinished() {
    return _part.isComplete();
  }
}
