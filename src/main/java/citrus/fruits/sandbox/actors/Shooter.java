/*
 * Turns queued beats into TheRock actors that fly from the four screen corners toward a small
 * square around the origin. The constructor precomputes each corner's start point and velocity so
 * that a rock covers its corner-to-target distance in DELAY/speedModifier seconds. act() launches
 * each beat that long before its start time. The clock is the song position when a song is given
 * and summed frame time otherwise.
 */
package citrus.fruits.sandbox.actors;

import citrus.fruits.sandbox.Beat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.concurrent.ArrayBlockingQueue;

public class Shooter extends Actor {	
	private static final float DELAY = 1.25f,
								WIDTH = 0.15f,
								HEIGHT = 0.15f;
	private static final int QUEUE_CAPACITY = 10;
	
	/**
	 * Static and read by TheRock for its timing windows, so each new Shooter overwrites it for
	 * every rock.
	 */
	public static float speedModifier;
	
	private ArrayBlockingQueue<Beat> _beatQueue;
	private Music _song;
	private float _elapsedTime;
	private float _w, _h;
	
	private Vector2[] _targets;
	private Vector2[] _startPositions;
	private float _lifeSpan;
	private Vector2[] _velocities;

	
	public Shooter() {
		this(new ArrayBlockingQueue<Beat>(QUEUE_CAPACITY),
				null,
				1F);
	}
	
	public Shooter(ArrayBlockingQueue<Beat> beatQueue,
					Music song,
					float speedModifier) {
		_beatQueue = beatQueue;
		_song = song;
		
		// Set speed. The larger speedModifier, the faster the rocks
		Shooter.speedModifier = speedModifier;
		
		_elapsedTime = 0;
		
		// using hardcoded screen width and calculate height from actual aspect ratio
		_w = 1280;
		// Width is fixed at 1280 and height follows the display ratio, e.g. 720 on a 1920×1080
		// screen.
		_h = Gdx.graphics.getHeight() * 1280 / Gdx.graphics.getWidth();

		/**
		 *	0  1
		 *	
		 *	3  2
		 */
		
		_targets = new Vector2[4];
		// Targets form a 192 × 192 square (0.15 × 1280) centered on the origin, with both axes
		// sized from _w.
		_targets[0] = new Vector2(-WIDTH/2 * _w, HEIGHT/2 * _w);
		_targets[1] = new Vector2(WIDTH/2 * _w, HEIGHT/2 * _w);
		_targets[2] = new Vector2(WIDTH/2 * _w, -HEIGHT/2 * _w);
		_targets[3] = new Vector2(-WIDTH/2 * _w, -HEIGHT/2 * _w);
		
		_startPositions = new Vector2[4];
		_startPositions[0] = new Vector2(-_w/2, _h/2);
		_startPositions[1] = new Vector2(_w/2, _h/2);
		_startPositions[2] = new Vector2(_w/2, -_h/2);
		_startPositions[3] = new Vector2(-_w/2, -_h/2);
		
		float distTarget = (float)Math.sqrt(Math.pow((_startPositions[0].x - _targets[0].x), 2.0)
						+ Math.pow((_startPositions[0].y - _targets[0].y), 2.0));
		float distCenter = (float)Math.sqrt(Math.pow(_startPositions[0].x, 2.0) + Math.pow(_startPositions[0].y, 2.0));
		// With _h = 720, corner (-640, 360) to target (-96, 96) is about 604.7, so speed is about
		// 483.8 per second. The corner lies about 734.3 from the center, giving a lifespan of
		// about 734.3 / 483.8 × 0.95 ≈ 1.44 s.
		float speed = distTarget/DELAY * speedModifier;
		_lifeSpan = distCenter / speed *.95f;
		
		_velocities = new Vector2[4];
		for(int i = 0; i < 4; i++) {
			float vx = _targets[i].x - _startPositions[i].x;
			float vy = _targets[i].y - _startPositions[i].y;
			// Each velocity is the unit direction from corner to target, times speed.
			float normalizer = (float)Math.sqrt(vx*vx + vy*vy);
			vx /= normalizer;
			vx *= speed;
			vy /= normalizer;
			vy *= speed;
			_velocities[i] = new Vector2(vx, vy);
		}
	}

	@Override
	public void act(float delta) {
		if( _song == null)
			_elapsedTime += delta;
		else
			_elapsedTime = _song.getPosition();
		
		// Poll _beatQueue, create TheRock objects and shoot them
		
		while(_beatQueue.peek() != null &&
				_beatQueue.peek().startTime <= (_elapsedTime + DELAY/speedModifier)) {
			// Launching DELAY/speedModifier seconds early lets the rock reach its target at the
			// beat's startTime.
			Beat beat = _beatQueue.poll();
			// During the first second, a due beat is polled without making a rock, and the loop
			// stops until the next frame.
			if( beat != null && _elapsedTime > 1)
				getStage().addActor(new TheRock(
						_startPositions[beat.moveId],
						_velocities[beat.moveId],
						_elapsedTime,
						beat.startTime,
						_lifeSpan,
						beat.moveId,
						beat.volume
						));
			else
				break;
		}
	}
	
	public void addBeat(float timeFromNow) {
		// A full queue drops the new beat instead of blocking. The corner is picked at random from
		// 0 to 3.
		if( _beatQueue.size() != QUEUE_CAPACITY) {
			int moveId = (int)(Math.random()*4);
			try {
				Beat temp = new Beat(moveId, _elapsedTime + timeFromNow);
				temp.moveId = moveId;
				_beatQueue.put(temp);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void addBeat(float timeFromNow, int position) {
		try {
			// put blocks the caller while the queue is full. position indexes the corner arrays,
			// so it must be 0 to 3.
			_beatQueue.put(new Beat(position, _elapsedTime + timeFromNow));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
