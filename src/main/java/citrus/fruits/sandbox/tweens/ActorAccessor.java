/*
 * Lets the tween engine read and write an Actor's scale, position or alpha by type number.
 * getValues fills the array and returns how many slots it used, and setValues writes those same
 * slots back.
 */
package citrus.fruits.sandbox.tweens;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Tweens an Actor: type 0 its scale, 1 its position x and y, 2 its alpha.
 */
public class ActorAccessor implements TweenAccessor<Actor>
{
    public static final int SCALE = 0;
    public static final int POSITION = 1;
    public static final int ALPHA = 2;

    @Override
    public int getValues(Actor target, int tweenType, float[] returnValues)
    {
        switch (tweenType)
        {
            case SCALE:
                returnValues[0] = target.getScaleX();
                // Scale is one value: only scale x is read, and setScale(float) writes it to both
                // axes.
                return 1;
            case POSITION:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            default:
                // An unknown type reports zero values.
                return 0;
        }
    }

    @Override
    public void setValues(Actor target, int tweenType, float[] newValues)
    {
        switch (tweenType)
        {
            case SCALE:
                target.setScale(newValues[0]);
                break;
            case POSITION:
                target.setPosition(newValues[0], newValues[1]);
                break;
            case ALPHA:
                // Alpha is changed in place on the actor's own Color.
                target.getColor().a = newValues[0];
                break;
            default:
                break;
        }
    }
}
