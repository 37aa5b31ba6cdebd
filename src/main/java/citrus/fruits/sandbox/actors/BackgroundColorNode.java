/*
 * Draws a tinted background sprite that drifts with random jitter and is steered back toward the
 * origin once it leaves the view area. pulse() sets intensity to 1. Each later act() then recolors
 * the sprite from the stored hue, with saturation, value and alpha all set to that intensity, and
 * decays it. setColor applies a fixed color and stops any pulse in progress.
 */
package citrus.fruits.sandbox.actors;

import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.Machine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BackgroundColorNode extends Actor {
	
	/**
	 * setScale multiplies the requested scale by this base, so setScale(1) gives 1.5.
	 */
	private static final float DEFAULT_SCALE = 1.5f;
	
	private Sprite _sprite;
	private Vector2 _position;
	private Vector2 _velocity;
	private Vector2 _offset;     //to offset sprite from actor position
	private float _intensity;
	private boolean _intensityEnabled;
	private Color _color;
	private float _hue;
	
	public BackgroundColorNode(float x, float y)
	{
		_sprite = new Sprite(Library.Sprites.BackgroundBeat);
		_sprite.scale(DEFAULT_SCALE);
		_position = new Vector2(x,y);
		// Each velocity component starts uniform in [-1, 1) and is applied once per act() call.
		_velocity = new Vector2((float)(Math.random()*2 - 1),(float)(Math.random()*2 - 1));
		_offset = new Vector2(0,0);
		_intensity = 1;
		_intensityEnabled = false;
	}
	public BackgroundColorNode(float x, float y, float hue)
	{
		_sprite = new Sprite(Library.Sprites.BackgroundBeat);
		_sprite.scale(DEFAULT_SCALE);
		_position = new Vector2(x,y);
		_velocity = new Vector2((float)(Math.random()*2 - 1),(float)(Math.random()*2 - 1));
		_offset = new Vector2(0,0);
		_color = Machine.hsv2rgb(hue, 1, 1);
		_hue = hue;
		_intensity = 1;
		_intensityEnabled = false;
		_sprite.setColor(_color.r, _color.g, _color.b, _intensity);
	}
	public BackgroundColorNode(float x, float y, float hue, float saturation, float lightness)
	{
		_sprite = new Sprite(Library.Sprites.BackgroundBeat);
		_sprite.scale(DEFAULT_SCALE);
		_position = new Vector2(x,y);
		_velocity = new Vector2((float)(Math.random()*2 - 1),(float)(Math.random()*2 - 1));
		_offset = new Vector2(0,0);
		_color = Machine.hsv2rgb(hue, saturation, lightness);
		_hue = hue;
		_intensity = 1;
		_intensityEnabled = false;
		_sprite.setColor(_color.r, _color.g, _color.b, _intensity);
	}
	@Override
	public void act(float delta){
		// once off screen, steer back towards the center
		if(_position.x > Library.getDims().x/2 ||_position.x < -Library.getDims().x/2 - _sprite.getWidth()|| _position.y > Library.getDims().y/2 || _position.y < -Library.getDims().y/2)
		{
			// The new velocity points at the origin with magnitude 10/distance. From (300, 0) it
			// becomes (-300, 0) × 10/90000, about (-0.033, 0). The left bound also subtracts the
			// sprite width, so the sprite must be fully past the edge before it turns.
			_velocity = new Vector2(0 - _position.x, 0 - _position.y);					
			float sqrMag = _velocity.x*_velocity.x + _velocity.y*_velocity.y;
			_velocity.x *= 10/sqrMag;
			_velocity.y *= 10/sqrMag;
		}
		// Vector2.add changes _position in place, and the step is one velocity per act() call, not
		// scaled by delta.
		_position = _position.add(_velocity);
		// Jitter of up to ±0.1 per axis each call makes the drift wander.
		_velocity.add((float)(Math.random()*2 - 1)*0.1f,(float)(Math.random()*2 - 1)*0.1f);
		
		_sprite.setPosition(_position.x + _offset.x, _position.y + _offset.y);
		if(_intensityEnabled)
		{
			System.out.println("Intensity: "+_intensity);
			// While pulsing, saturation, value and alpha all follow intensity. At ×0.99 per call
			// it falls to about 0.37 after 100 calls and never reaches zero by itself.
			_color = Machine.hsv2rgb(_hue, _intensity, _intensity);
			_sprite.setColor(_color.r, _color.g, _color.b, _intensity);
			_intensity *= .99F;
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha){
		_sprite.draw(batch);
	}

	@Override
	public void setScale(float scaleXY){
		_sprite.setScale(DEFAULT_SCALE*scaleXY);
	}

	public void setOffset(Vector2 offset)
	{
		_offset = offset;
	}

	public void setColor(float red, float green, float blue)
	{
		Color color = new Color(red, green, blue, 1);
		_sprite.setColor(color.r, color.g, color.b, 1);
		// Turning the pulse off keeps act() from overwriting the color set here.
		_intensityEnabled = false;
	}
	
	public void pulse()
	{
		// Decay restarts from full intensity, and act() applies it on the next frame.
		_intensity = 1;
		_intensityEnabled = true;
	}
}
