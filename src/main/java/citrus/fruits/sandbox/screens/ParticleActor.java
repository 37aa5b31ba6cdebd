/*
 * Wraps a ParticleEffect as a scene2d Actor, so a Stage advances it in act and draws it in draw;
 * the effect starts when the actor is built.
 */
package citrus.fruits.sandbox.screens;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ParticleActor extends Actor {
	ParticleEffect _effect;
	
	public ParticleActor(ParticleEffect effect) {
		_effect = effect;
		_effect.start();
	}
	
	public ParticleActor(ParticleEffect effect, float x, float y, int duration) {
		this(effect);
		effect.setPosition(x, y);
		effect.setDuration(duration);
	}
	
	@Override
	public void act(float delta) {
		_effect.update(delta);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Draws at the effect's own position; the actor's position and parentAlpha are not
		// applied.
		_effect.draw(batch);
	}
}
