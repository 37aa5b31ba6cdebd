package citrus.fruits.sandbox.industry;

import com.badlogic.gdx.graphics.Color;

/**
 * Colour helpers shared by the screens and actors.
 */
public class Machine
{
    /**
     * Converts hue, saturation and value, each from 0 to 1, to an opaque Color. The hue wraps
     * around, so -0.2 is the same hue as 0.8 and 1.15 the same as 0.15.
     */
    public static Color hsv2rgb(float h, float s, float v)
    {
        h = h - (float)Math.floor(h);
        float sector = h * 6;
        int i = (int)sector % 6;
        float f = sector - (int)sector;
        float p = v * (1 - s);
        float q = v * (1 - s * f);
        float t = v * (1 - s * (1 - f));

        switch (i)
        {
            case 0: return new Color(v, t, p, 1);
            case 1: return new Color(q, v, p, 1);
            case 2: return new Color(p, v, t, 1);
            case 3: return new Color(p, q, v, 1);
            case 4: return new Color(t, p, v, 1);
            default: return new Color(v, p, q, 1);
        }
    }
}
