/*
 * Draws four sub-walls at (±96, ±96), each rotated along a diagonal derived from the screen size,
 * and manages their brief lit state, one-shot collision blasts and optional splasers. Callers
 * choose a sub-wall by index through the Wall methods. act advances the clock _curTime, lets each
 * sub-wall time out, advances _elapsedTime, updates or frees pooled particle effects, and replays
 * activations while a pulse set by pulsate runs. SubWall is an inner class, so all four share the
 * enclosing Wall's _curTime, _elapsedTime, _hue, _colors, particle pool and effect list.
 */
package citrus.fruits.sandbox.actors;

import citrus.fruits.sandbox.Splaser;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.Machine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

public class Wall extends Actor {
	private static final float WIDTH = 192;
	private static final float HEIGHT = 192;

	Vector2[] _inactiveSpritePosOffset;
	Sprite _sprite;
	Sprite[] _inactiveSprites;
	SubWall[] _subWalls;
	float _hue;
	float[] _colors;
	Fixture[] _fixtures;

	private float _pulseTimer;
	private float _pulseInterval;
	private int _pulseCount;
	private boolean _pulsing;

	private float _elapsedTime;
	private float _curTime;
	private static float DURATION = 0.1f;

	ParticleEffectPool _partPool;
	ArrayList<ParticleEffectPool.PooledEffect> _activePartEffects;

	int _activeWallIndex;



	public Wall(float hue) {

		_hue = hue;

		Color c1 = Machine.hsv2rgb(hue-0.5f, 1f, 0.7f);
		Color c2 = Machine.hsv2rgb(hue-0.5f, 1f, 0.2f);
		Color c3 = Machine.hsv2rgb(hue-0.5f, 0f, 0.2f);
		// Nine floats as three RGB triples for the blast tint: bright, dark, then grey (saturation
		// 0), all at hue - 0.5.
		_colors = new float[] {c1.r, c1.g, c1.b, c2.r, c2.g, c2.b, c3.r, c3.g, c3.b};

		float x = Library.getScreenDims().x/2-96;
		float y = Library.getScreenDims().y/2-96;
		// atan2(x, y) takes x first, so the angle is measured from the y axis; on a 1280x720
		// screen, x = 544 and y = 264 give about 1.12 rad.
		float angle = (float)Math.atan2(x, y);
		Gdx.app.log("Angle", angle+"");

		_fixtures = new Fixture[4];
		_subWalls = new SubWall[4];
		_subWalls[0] = new SubWall(-96, 96, (float)(Math.PI+angle));
		_subWalls[1] = new SubWall(96, 96, (float)(Math.PI-angle));
		_subWalls[2] = new SubWall(96, -96, angle);
		_subWalls[3] = new SubWall(-96, -96, -angle);


		_partPool = Library.Particles.wallBlast;
		_activePartEffects = new ArrayList<ParticleEffectPool.PooledEffect>();
	}

	/**
	 * Each index-taking method selects one of the four sub-walls; indices outside 0..3 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public boolean isActive(int pos) {
		return _subWalls[pos].isActive();
	}

	public void activate(int pos) {
		_subWalls[pos].activate();
	}

	public boolean collide(int pos) {
		return _subWalls[pos].collide();
	}

	public void splase(int pos) {
		_subWalls[pos].splase();
	}

	public void deactivate(int pos) {
		_subWalls[pos].deactivate();
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		for (int i=0; i < _subWalls.length; i++) {
			_subWalls[i].draw(batch);
		}
		for (ParticleEffect p:_activePartEffects) {
			p.draw(batch);
		}

	}

	public void act(float delta) {
		_curTime+=delta;

		for (int i=0; i < _subWalls.length; i++) {
			_subWalls[i].act(delta);
		}
		// Advances once a frame, however many sub-walls are active, and after they have checked it,
		// so a wall lit before this frame stays lit for the rocks however long the frame is.
		_elapsedTime+=delta;

		// Completed effects go back to the pool and leave the list through the iterator, which
		// avoids a ConcurrentModificationException; the rest advance by delta.
		Iterator<ParticleEffectPool.PooledEffect> i = _activePartEffects.iterator();
		while (i.hasNext()) {
			ParticleEffectPool.PooledEffect p = i.next();
			if (p.isComplete()) {
				_partPool.free(p);
				i.remove();
			}
			else {
				p.update(delta);
			}
		}

		// Each time the timer drops below zero, one pulse is spent and the interval is added back,
		// which keeps the schedule in phase; pulsing ends on the first frame that finds the count
		// at zero.
		if (_pulsing) {
			_pulseTimer -= delta;
			if (_pulseCount>0) {
				if (_pulseTimer < 0) {
					_pulseCount--;
					_pulseTimer += _pulseInterval;
					for (int j=0; j<_subWalls.length; j++) {
						_subWalls[j].activate();
					}
				}
			}
			else
				_pulsing = false;
		}
	}


	public class SubWall extends Actor {

		private static final int MAX_APS = 3;
		private Splaser _splaser;
		/**
		 * Holds the last MAX_APS activation times, newest at the front through push; it is seeded
		 * with three zeros.
		 */
		private ArrayDeque<Float> _activationTimes = new ArrayDeque<Float>(MAX_APS);
		private float _rotation;
		private float _posX;
		private float _posY;
		private boolean _active;
		private boolean _collided;

		public boolean hasCollided() {
			return _collided;
		}

		public void setCollided(boolean collided) {
			_collided = collided;
		}

		private Sprite _spriteIndicatorsInactive;
		private Sprite _spriteIndicatorsActive;
		private Sprite _spriteActive;
		private Sprite _spriteInactive;


		public SubWall(float x, float y, float rotation) {
			for (int i=0; i<MAX_APS; i++) {
				_activationTimes.push(0.0f);
			}

			_rotation = rotation;
			_posX = x;
			_posY = y;
		
	        float aspectRatio = Library.getDims().x / Library.getDims().y;
	        boolean checkFlip = false;

			_spriteIndicatorsInactive = new Sprite(Library.TextureAtlases.gamePlay.findRegion("wall-indicators-inactive"));
			_spriteIndicatorsInactive.setOrigin(_spriteIndicatorsInactive.getWidth()/2, 0);
			// The origin is bottom-center, so the indicators turn about (_posX, _posY), a half
			// turn past the wall's own rotation.
			_spriteIndicatorsInactive.setRotation((float)(180*rotation/Math.PI)+180);
			_spriteIndicatorsActive = new Sprite(Library.TextureAtlases.gamePlay.findRegion("wall-indicators-active"));
			_spriteIndicatorsActive.setOrigin(_spriteIndicatorsInactive.getWidth()/2, 0);
			_spriteIndicatorsActive.setRotation((float)(180*rotation/Math.PI)+180);

			Vector2 spriteIndicatorsPosOffset = new Vector2(-_spriteIndicatorsInactive.getWidth()/2, 0);

			_spriteIndicatorsInactive.setPosition(this._posX + spriteIndicatorsPosOffset.x, this._posY + spriteIndicatorsPosOffset.y);
			_spriteIndicatorsActive.setPosition(this._posX + spriteIndicatorsPosOffset.x, this._posY + spriteIndicatorsPosOffset.y);
			
			_spriteIndicatorsInactive.setColor(Machine.hsv2rgb(_hue-0.5f, 0.7f, 1f));
			_spriteIndicatorsActive.setColor(Machine.hsv2rgb(_hue-0.5f, 0.7f, 1f));
			

	        // Only an aspect ratio exactly equal to 16/9 or 16/10 gets the pre-angled regions,
	        // which stay unrotated; any other ratio rotates the generic regions by the rotation in
	        // degrees.
	        if (aspectRatio == 16f / 9f) {
	        	System.out.println("nicer sprites");
	        	_spriteActive = new Sprite(Library.TextureAtlases.gamePlay.findRegion("wall-active-angled-16x9"));
	        	_spriteInactive = new Sprite(Library.TextureAtlases.gamePlay.findRegion("wall-inactive-angled-16x9"));
	        	checkFlip = true;
	        } else if (aspectRatio == 16f / 10f) {
	        	_spriteActive = new Sprite(Library.TextureAtlases.gamePlay.findRegion("wall-active-angled-16x10"));
	        	_spriteInactive = new Sprite(Library.TextureAtlases.gamePlay.findRegion("wall-inactive-angled-16x10"));
	        	checkFlip = true;
	        } else {
				_spriteActive = new Sprite(Library.TextureAtlases.gamePlay.findRegion("wall-active"));
				_spriteActive.setRotation((float)(180*rotation/Math.PI));
				_spriteInactive = new Sprite(Library.TextureAtlases.gamePlay.findRegion("wall-inactive"));
				_spriteInactive.setRotation((float)(180*rotation/Math.PI));
	        }
			
			
			if (checkFlip) {
				// Flips the pre-angled art for rotations in (0, π/2) or (π, 3π/2); with angle ≈
				// 1.12, that means sub-walls 2 (1.12) and 0 (4.26) but not 1 (2.02) or 3 (-1.12).
				if ((rotation > Math.PI && rotation < 3 * Math.PI / 2) || (rotation > 0 && rotation < Math.PI / 2)) {
					_spriteActive.flip(true, false);
					_spriteInactive.flip(true, false);
				}
			}
			
			Vector2 spritePosOffset = new Vector2(-_spriteActive.getWidth()/2, -_spriteActive.getHeight()/2);

			_spriteActive.setPosition(this._posX + spritePosOffset.x, this._posY + spritePosOffset.y);
			Vector2 spritePosOffset1 = new Vector2(-_spriteInactive.getWidth()/2, -_spriteInactive.getHeight()/2);

			_spriteInactive.setPosition(this._posX + spritePosOffset1.x, this._posY + spritePosOffset1.y);

		}

		public void act(float delta) {
			if (_active) {
				// _elapsedTime belongs to the enclosing Wall, so activating any sub-wall restarts
				// the timer all active sub-walls check.
				// Turns off in the first frame that begins DURATION (0.1 s) or more after the last
				// activation or extendTimeout.
				if (_elapsedTime >= DURATION) {
					deactivate();
				}
			}

			if (_splaser!=null)
				_splaser.act(delta);
		}

		/**
		 * Resets the timer every active sub-wall checks, so all of them stay lit another DURATION;
		 * it does nothing while this one is inactive.
		 */
		public void extendTimeout() {
			if (_active)
				_elapsedTime = 0.0f;
		}

		public void draw(SpriteBatch batch) {
			if (_splaser!=null)
				_splaser.draw(batch);
			_spriteInactive.draw(batch);
			if (_active) {
			  _spriteActive.draw(batch);
			}


		}

		public void activate() {

			// peekLast is the oldest of the three stored times, so an activation passes only if
			// the third-latest one is more than 1 s before _curTime, which allows at most three
			// activations per second per sub-wall. The seeded zeros block every activation until
			// _curTime exceeds 1.
			Float temp = _activationTimes.peekLast();

			if (temp == null || temp < _curTime-1f) {
				_active = true;
				_elapsedTime = 0;
				// Clearing _collided lets collide fire one blast per activation.
				_collided = false;
				_activationTimes.push(_curTime);
				if (_activationTimes.size() > MAX_APS)
					_activationTimes.pollLast();
			}

		}

		public void splase() {
			// Replaces any earlier splaser; its rotation is the sub-wall's in degrees plus 180.
			_splaser = new Splaser(_posX, _posY, (float)(_rotation*180/Math.PI)+180);
		}

		public void deactivate() {
			_active = false;
		}

		private boolean isActive() {
			return _active;
		}

		//true if collide. Otherwise do nothing this wall already collided
		public boolean collide() {
			if (!_collided) {

				// Taken from the pool here and returned in Wall.act once complete.
				ParticleEffectPool.PooledEffect temp = _partPool.obtain();
				float angle = (float)(_rotation*180/Math.PI);
				temp.setPosition(_posX, _posY);
				for (int i=0; i < temp.getEmitters().size; i++) {
					// In degrees, the high angle range spans the half turn from angle - 180 to
					// angle, and the low value sits midway at angle - 90.
					temp.getEmitters().get(i).getAngle().setHighMin(angle-180);
					temp.getEmitters().get(i).getAngle().setHighMax(angle);
					temp.getEmitters().get(i).getAngle().setLow(angle-90);
				}
				// Only the first emitter gets the bright, dark and grey tint.
				temp.getEmitters().get(0).getTint().setColors(_colors);
				temp.start();
				_activePartEffects.add(temp);

				return _collided = true;
			}
			return false;
		}
	}

	public void pulsate(float interval, float duration) {

		_pulsing = true;
		// The pulse count is duration/interval truncated: pulsate(0.25, 1) gives 4, the first
		// about 0.25 s after the call. Each pulse still passes through activate's one-second
		// limit, so some can be dropped.
		_pulseCount =(int) (duration/interval);
		_pulseTimer = interval;
		_pulseInterval = interval;
	}


}
