/*
 * Renders a long-running particle effect for the song and spawns a short flare effect on each
 * collision, taking both from pools in Library.Particles. The constructor records the emitters'
 * original scale and velocity ranges. setScale, setVelocityMultiplier and collide compute from
 * those bases instead of compounding earlier changes. act() advances the main effect and every
 * flare, returning finished flares to their pool. A touch on the actor switches Stats into mega
 * mode.
 */
package citrus.fruits.sandbox.actors;

import citrus.fruits.sandbox.Stats;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.Machine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;
import java.util.Iterator;

public class Queen extends Actor{
	
	private final static float HEIGHT = 140;
	private final static float WIDTH = 40;
	
	/**
	 * setScale stores this value, and setVelocityMultiplier and collide multiply the stored base
	 * ranges by it.
	 */
	private float _scale; // Current scale since last setScale() call
	private float _posX;
	private float _posY;
	
	private PooledEffect _part;
	private float[] _colors;
	
	//for explosions
	ArrayList<PooledEffect> _activePartEffects;
	
	private float _velMulti; //velocity multiplier
	
	private float _bScaleMin; //base particle system default values
	private float _bScaleMax;
	private float _bVelMin;
	private float _bVelMax;
	
	private float _flareScaleMin; //queen flare system default values
	private float _flareScaleMax;
	private float _flareVelMin;
	private float _flareVelMax;
	
	public Queen(float x, float y, float songDuration, float hue)
	{
		_posX = x;
		// The emitter sits 40 units below the given point, and collide places flares a further 10
		// below that.
		_posY = y - 40;
		
		
		_part = Library.Particles.queen.obtain();

		//Set position and duration of particle system
		_part.setDuration((int)(songDuration*1000));
		_part.setPosition(_posX, _posY);
		
		//set particle colors
		Color c1 = Machine.hsv2rgb(hue - .5f,1,.7f);
		Color c2 = Machine.hsv2rgb(hue,1,.7f);

		// Holds two RGB triples, from hue - 0.5 and from hue, both with arguments 1 and 0.7.
		// collide reuses the array for every flare tint.
		_colors = new float[] {c1.r,c1.g,c1.b,c2.r,c2.g,c2.b};
		_part.getEmitters().get(0).getTint().setColors(_colors);
		
		_activePartEffects = new ArrayList<PooledEffect>();

		setWidth(WIDTH);
		setHeight(HEIGHT);
		setBounds(x-WIDTH/2, y-HEIGHT/2, WIDTH*2, HEIGHT*2);
		setTouchable(Touchable.enabled);
		addListener(new InputListener() {

	        @Override
	        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
	        	// Returning true keeps this listener receiving the matching touchUp.
	        	Stats.activateMegaMode();
	            Gdx.app.log("Tester", "The Queen has been touched("+x+", "+y+")");
	            return true;
	        }

	        @Override
	        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
	            Gdx.app.log("Tester", "The Queen has stopped being touched("+x+", "+y+")");
	        }
	    });
		_velMulti = 1;
		// Base ranges are read once from the fresh effect, before setScale changes them.
		_bScaleMin = _part.getEmitters().get(0).getScale().getHighMin();
		_bScaleMax = _part.getEmitters().get(0).getScale().getHighMax();
		_bVelMin = _part.getEmitters().get(0).getVelocity().getHighMin();
		_bVelMax = _part.getEmitters().get(0).getVelocity().getHighMax();
		
		// A flare is obtained only to read its default ranges and is freed straight away, so the
		// pool gets it back.
		PooledEffect temp = Library.Particles.queenFlare.obtain();
		_flareScaleMin = temp.getEmitters().get(0).getScale().getHighMin();
		_flareScaleMax = temp.getEmitters().get(0).getScale().getHighMax();
		_flareVelMin = temp.getEmitters().get(0).getVelocity().getHighMin();
		_flareVelMax = temp.getEmitters().get(0).getVelocity().getHighMax();
		Library.Particles.queenFlare.free(temp);
		
	}
	
	@Override
	public void act(float delta) {
		_part.update(delta);
		
		// Iterator.remove drops finished flares during the loop. Each one goes back to the
		// queenFlare pool it came from, so it must not be used afterwards.
		Iterator<PooledEffect> i = _activePartEffects.iterator();
		while (i.hasNext()) {
			PooledEffect p = i.next();
			if (p.isComplete()) {
				Library.Particles.queenFlare.free(p);
				i.remove();
			} else {
				p.update(delta);
			}
		}
		
	}
	
	public void setVelocityMultiplier(float multiplier)
	{
		// Unchanged multipliers skip rewriting the emitter. Velocity is base × scale × multiplier,
		// e.g. 50 × 2 × 1.5 = 150.
		if(multiplier != _velMulti)
		{
			_velMulti = multiplier;
			_part.getEmitters().get(0).getVelocity().setHighMin(_bVelMin * _scale * _velMulti);
			_part.getEmitters().get(0).getVelocity().setHighMax(_bVelMax * _scale * _velMulti);
		}
	}
	
	@Override
	public void setScale(float scale)
	{
		this._scale = scale;
		// Low and high ranges both come from the stored bases, so repeated calls replace rather
		// than compound.
		_part.getEmitters().get(0).getScale().setLow(_bScaleMin * _scale);
		_part.getEmitters().get(0).getScale().setHigh(_bScaleMax * _scale);
		_part.getEmitters().get(0).getVelocity().setHighMin(_bVelMin * _scale * _velMulti);
		_part.getEmitters().get(0).getVelocity().setHighMax(_bVelMax * _scale * _velMulti);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		_part.draw(batch);
		
		for(PooledEffect p : _activePartEffects){
			p.draw(batch);
		}
	}
	
	public void collide(){
		// A collision ends the current spree before the flare appears.
		Stats.endSpree();
		
		PooledEffect temp = Library.Particles.queenFlare.obtain();
		temp.setPosition(_posX, _posY - 10);
		// Each flare gets the queen's tint, plus the flare base ranges multiplied by the current
		// scale and velocity multiplier, before start().
		temp.getEmitters().get(0).getTint().setColors(_colors);
		temp.getEmitters().get(0).getScale().setLow(_flareScaleMin * _scale);
		temp.getEmitters().get(0).getScale().setHigh(_flareScaleMax * _scale);
		temp.getEmitters().get(0).getVelocity().setHighMin(_flareVelMin * _scale * _velMulti);
		temp.getEmitters().get(0).getVelocity().setHighMax(_flareVelMax * _scale * _velMulti);
		temp.start();
		_activePartEffects.add(temp);
	}
}
