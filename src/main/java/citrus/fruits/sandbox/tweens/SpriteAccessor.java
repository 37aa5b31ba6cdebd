/*
 * Tweens a Sprite's position or alpha in the same way as the actor accessor, but without a scale
 * type. Type 0 falls to the default and reports no values.
 */
package citrus.fruits.sandbox.tweens;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Tweens a Sprite: type 1 its position x and y, 2 its alpha.
 */
public class SpriteAccessor implements TweenAccessor<Sprite>
{
    public static final int POSITION = 1;
    public static final int ALPHA = 2;

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues)
    {
        switch (tweenType)
        {
            case POSITION:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues)
    {
        switch (tweenType)
        {
            case POSITION:
                target.setPosition(newValues[0], newValues[1]);
                break;
            case ALPHA:
                // setColor is what updates the sprite's vertex colours. The old r, g and b are
                // passed back unchanged, so only alpha moves.
                target.setColor(target.getColor().r, target.getColor().g, target.getColor().b, newValues[0]);
                break;
            default:
                break;
        }
    }
}
