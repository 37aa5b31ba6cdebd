package citrus.fruits.sandbox.actors;

import citrus.fruits.sandbox.Stats;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.screens.GameplayScreen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A rock flying toward the centre. It scores if its wall is hit near target time; otherwise it is
 * removed when its lifespan runs out, and the Queen registers a collision.
 */
public class TheRock extends Actor {
	
	/**
	 * Within 0.05 s scores 5, within 0.1 s scores 3. Both windows are divided by speedModifier.
	 */
	private static final float[]	SCORE_THRESHOLDS = {0.05f, 0.1f},
									SCORES = {5,3};
	
	private int _moveId;			// which wall {0,1,2,3}
	private float _volume;			// average volume of beat
	private float _elapsedTime;		// song elapsed time
	private float _targetTime;		// time when beat will be executed
	private float _lifeSpan;		// time of removal if not shot
	private float _duration;		// time between initialization and arrival at _targetTime;
	
	private Vector2 _vel;			// object's velocity: (dx,dy)
	private Sprite _sprite;
	private Vector2 _spritePosOffset;
	private Vector2 _position;		// _position = where actor has moved since initialization
									// + _spritePosOffset = where the sprite
									//						  is drawn relative to (0,0);
	
	public TheRock(Vector2 startPos, Vector2 vel, float currTime, float targetTime,
					float lifeSpan, int moveId, float volume) {
		_moveId = moveId;
		_volume = volume;
		_elapsedTime = currTime;
		_targetTime = targetTime;
		_lifeSpan = lifeSpan;
		_duration = targetTime - currTime;
		
		_vel = vel;
		_sprite = new Sprite(Library.Sprites.TheRock);
		// Centres the sprite on the flight path.
		_spritePosOffset = new Vector2(-_sprite.getWidth()/2, -_sprite.getHeight()/2);
		_position = new Vector2(startPos.x + _spritePosOffset.x, startPos.y + _spritePosOffset.y); 
		_sprite.setPosition(_position.x, _position.y);
		_sprite.setColor(1, 1, 1, 0);
	}

	@Override
	public void act(float delta) {
		// check for input or remove if life span passes
		if( _lifeSpan < 0) {
			this.remove();
			GameplayScreen.Queen.collide();
		}
		
		if(GameplayScreen.Wall.isActive(_moveId)) {
			// check for timing, sort of
			for(int i = 0; i < SCORE_THRESHOLDS.length; i++) {
				// At speedModifier 2 the 5-point window narrows to 0.025 s.
				if(Math.abs(_targetTime - _elapsedTime) < SCORE_THRESHOLDS[i] / Shooter.speedModifier
						&& GameplayScreen.Wall.collide(_moveId)) {
					Stats.addScore(SCORES[i]);
					this.remove();
				}
			}
		}
		_elapsedTime += delta;
		_lifeSpan -= delta;
		
		// update position and sprite
		_position = new Vector2(_position.x + _vel.x * delta, _position.y + _vel.y * delta);
		_sprite.setPosition(_position.x, _position.y);
		
		// alpha rises from 0 at spawn to 1 at target time. Opacity is full halfway there, and
		// scale goes from 0.1 to 1.1: halfway gives scale 0.6.
		float alpha = 1 - (_targetTime - _elapsedTime)/_duration;
		if(alpha > 1)
			alpha = 1;
		_sprite.setColor(1, 1, 1, Math.min(2*alpha,1));
		_sprite.setScale(0.1f + alpha);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		_sprite.draw(batch);
	}
	
	public int getMoveId() {
		return _moveId;
	}
	
	public float getVolume() {
		return _volume;
	}
	
}
