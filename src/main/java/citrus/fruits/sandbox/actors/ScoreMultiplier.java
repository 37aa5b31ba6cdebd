/*
 * Counts the hit spree and derives a capped score multiplier from it. Mega mode triples both
 * points and the displayed multiplier. Every tenth hit starts a scale pop, using tweens that
 * advance only when act() runs.
 */
package citrus.fruits.sandbox.actors;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import citrus.fruits.sandbox.Stats;
import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.tweens.ActorAccessor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.text.DecimalFormat;

public class ScoreMultiplier extends Actor {
	
	private static final float SCALE_UP_SIZE = 1.8f,
							   SCALE_UP_DURATION = .1f,
							   SCALE_DOWN_DURATION = .2f,
							   MEGA_MULTIPLIER = 3;
	private boolean _megaModeActivated;
	int 	_spree;
	double 	_multiplier = 1;
	private DecimalFormat 	_one = new DecimalFormat("0");
	private TweenManager 	_manager;
	
	public ScoreMultiplier() {
		this.setScale(1);
		_manager = new TweenManager();
	}
	
	public void increaseSpree() {
		_spree++;
		// The multiplier grows 0.09 per hit. Spree 10 gives 1.9 and spree 100 about 9.99999, and
		// from 101 on the cap of 10 applies.
		_multiplier = Math.min(10, 1+_spree/11.11111);
		if (_spree%10 == 0) {
			Tween.registerAccessor(ScoreMultiplier.class, new ActorAccessor());
			// The pop scales to 1.8 over 0.1 s. A second tween, delayed by that 0.1 s, returns the
			// scale to 1 over 0.2 s.
			Tween.to(this, ActorAccessor.SCALE, SCALE_UP_DURATION)
			     .target(SCALE_UP_SIZE)
			     .ease(Linear.INOUT)
			     .start(_manager)
			     .delay(0);

			Tween.registerAccessor(ScoreMultiplier.class, new ActorAccessor());
			Tween.to(this, ActorAccessor.SCALE, SCALE_DOWN_DURATION)
			     .target(1)
			     .ease(Linear.INOUT)
			     .start(_manager)
			     .delay(SCALE_UP_DURATION);
		}
	}
	
	public double getPoints(double s) {
		// Spree 10 with s = 5 gives 10 × 5 × 1.9 = 95, or 285 in mega mode.
		double points = (_spree*s*_multiplier);
		if(_megaModeActivated)
			points *= MEGA_MULTIPLIER;
		return points;
	}
	
	public int 	  getSpree() {
		return _spree;
	}
	
	public double getMultiplier() {
		return _megaModeActivated? _multiplier*MEGA_MULTIPLIER : _multiplier;
	}
	
	/**
	 * Mega mode is left as it is.
	 */
	public void reset(){
		_spree = 0;
		_multiplier = 1;
	}
	
	public void activateMegaMode(){
		_megaModeActivated = true;
	}
	public void deactivateMegaMode(){
		_megaModeActivated = false;
	}
	
	@Override
	public void act(float delta) {
		// UiOverlay.act calls this, which is what moves the pop tweens forward.
		_manager.update(delta);
	}
	
	// draws centered at the given position instead of the actor's own position
	public void draw(SpriteBatch batch, Vector2 pos) {
		// The text is read through Stats.getMultiplier(), and format "0" rounds, so spree 10 at
		// 1.9 shows "10x2". It is centered on pos.x at this actor's scale. The shared font's scale
		// is then reset to 1 so other text is unaffected.
		String spreeText = Stats.getMultiplier().getSpree() + "x" + _one.format(Stats.getMultiplier().getMultiplier());
		Library.Fonts.sanidana.setScale(this.getScaleX());
		Library.Fonts.sanidana.draw(batch, spreeText, pos.x-Library.Fonts.sanidana.getBounds(spreeText).width/2, pos.y); 
		Library.Fonts.sanidana.setScale(1);
	}
}
