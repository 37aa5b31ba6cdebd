/*
 * Base class for menu icons. Its touch listener shows a large splash and a caption while the
 * finger is down. On a release inside the bounds it sets the protected flag _changeScreens, which
 * subclasses poll in act to change screens. draw paints only the pressed state, so subclasses call
 * super.draw before drawing their own images.
 */
package citrus.fruits.sandbox.icons;

import citrus.fruits.sandbox.SandBox;
import citrus.fruits.sandbox.industry.Library;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.Comparator;

public class Icon extends Actor
{
    protected SandBox _sandbox;
    protected boolean _changeScreens;

    protected TextureRegion _words;
    protected TextureRegion _splash;

    private boolean _touchDown;

    public Icon(SandBox sandbox, TextureRegion words)
    {
        _sandbox = sandbox;
        _words = words;
        _splash = Library.TextureAtlases.mainMenu.findRegion("little-box");
        setTouchable(Touchable.enabled);

        final Icon icon = this;

        addListener(new InputListener()
        {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                _touchDown = true;
                // An index above the child count puts the icon last among its siblings, so its
                // splash is drawn over the other icons.
                icon.setZIndex(1000);
                icon.getStage().getActors().sort(new ZIndexComparator());
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                _touchDown = false;
                icon.setZIndex(10);
                icon.getStage().getActors().sort(new ZIndexComparator());

                // x and y are local to the icon, so this holds only when the finger lifts inside
                // its rectangle. Sliding off before release leaves the flag unset.
                if(x > 0 && icon.getWidth() > x && y > 0 && icon.getHeight() > y)
                {
                    _changeScreens = true;
                }

            }
        });

    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha)
    {
        if(_touchDown)
        {
            // The splash is drawn from (-10, -10) at 5.1 times its region size. The caption is
            // placed flush with the top-right corner of the stage area given by Library.getDims.
            batch.draw(_splash,
                    -10,
                    -10,
                    0,
                    0,
                    _splash.getRegionWidth(), _splash.getRegionHeight(), 5.1f, 5.1f, 0);

            batch.draw(_words,
                    Library.getDims().x - _words.getRegionWidth(),
                    Library.getDims().y - _words.getRegionHeight(),
                    0,
                    0,
                    _words.getRegionWidth(), _words.getRegionHeight(), 1, 1, 0);
        }
    }

    private class ZIndexComparator implements Comparator<Actor>
    {
        @Override
        public int compare(Actor actor1, Actor actor2)
        {
            return actor1.getZIndex() - actor2.getZIndex();
        }
    }
}
