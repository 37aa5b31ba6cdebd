package citrus.fruits.sandbox.tweens;

import aurelienribon.tweenengine.TweenAccessor;

import citrus.fruits.sandbox.actors.VisualizerBackground;

import com.badlogic.gdx.graphics.Color;

/**
 * Tweens the two colours of a VisualizerBackground as r, g, b: type 0 is c1, type 1 is c2. Every
 * change is applied to the nodes through updateColors.
 */
public class VisualizerBackgroundAccessor implements TweenAccessor<VisualizerBackground>
{
    public static final int COLOR_1 = 0;
    public static final int COLOR_2 = 1;

    @Override
    public int getValues(VisualizerBackground target, int tweenType, float[] returnValues)
    {
        Color c = tweenType == COLOR_1 ? target.c1 : target.c2;
        returnValues[0] = c.r;
        returnValues[1] = c.g;
        returnValues[2] = c.b;
        return 3;
    }

    @Override
    public void setValues(VisualizerBackground target, int tweenType, float[] newValues)
    {
        Color c = new Color(newValues[0], newValues[1], newValues[2], 1);
        if (tweenType == COLOR_1)
            target.c1 = c;
        else
            target.c2 = c;
        target.updateColors();
    }
}
