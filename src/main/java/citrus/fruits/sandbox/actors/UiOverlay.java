/*
 * Draws the HUD: a centered score, the spree multiplier text and an optional FPS counter. Each
 * frame it also advances the shared multiplier's tweens.
 */
package citrus.fruits.sandbox.actors;

import citrus.fruits.sandbox.Stats;
import citrus.fruits.sandbox.industry.Library;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.text.DecimalFormat;

public class UiOverlay extends Actor
{
	/**
	 * Positions are relative to a center origin, so score and spree sit 50 and 150 above the
	 * bottom edge.
	 */
	private static final Vector2 
			SCORE_POS = new Vector2(0, -Library.getDims().y/2+50),
			SPREE_POS = new Vector2(0, -Library.getDims().y/2+150),
			MEGA_POS = new Vector2(425,275),
			FPS_POS = new Vector2(-600,335);
	
	BitmapFont _font = Library.Fonts.sanidana;
	BitmapFont _fontSmall = Library.Fonts.sanidanaSmall;
	private DecimalFormat _one = new DecimalFormat("0"); 
	private Sprite megaModeIndicator;
	
	public UiOverlay() {
		megaModeIndicator = new Sprite(Library.Sprites.MegaModeIndicator);
		megaModeIndicator.setPosition(MEGA_POS.x, MEGA_POS.y);
	}
	
	@Override
	public void act(float delta) {
		Stats.getMultiplier().act(delta);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha)
	{
		// Format "0" rounds the score to a whole number, and subtracting half its width centers
		// it.
		String scoreText = 	  "" + _one.format(Stats.getScore());
		_fontSmall.draw(batch, scoreText, 
							SCORE_POS.x-(_fontSmall.getBounds(scoreText).width/2), SCORE_POS.y); //  Centered score
		
		Stats.getMultiplier().draw(batch, SPREE_POS);
		
		// The FPS text is drawn only when the user setting enables it.
		if(Library.userInfo.showFps){
			String fpsText = "FPS: " + _one.format(Stats.fps);
			_font.draw(batch, fpsText, FPS_POS.x, FPS_POS.y);
		}
					
	}
}
