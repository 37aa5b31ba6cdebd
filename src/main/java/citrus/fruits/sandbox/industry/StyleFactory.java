package citrus.fruits.sandbox.industry;

import citrus.fruits.sandbox.ButtonTiledBackground;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

/**
 * Builds the widgets that several screens share.
 */
public class StyleFactory
{
    /**
     * Appends a title bar row to the container, with the title in the middle, and starts a new
     * row after it. The empty cells on both sides expand so that the title stays centred.
     */
    public static void makeTitleBar(Table container, Skin skin, String title, float width)
    {
        ButtonTiledBackground titleBar = new ButtonTiledBackground(skin, "title-static");
        titleBar.pad(0, 0, 5, 0);
        container.row();
        titleBar.add("").align(Align.left).expandX();
        titleBar.add(new Label(title, skin, "outline"));
        titleBar.add("").align(Align.right).expandX();
        container.columnDefaults(0).width(width);
        container.add(titleBar);
        container.row();
    }
}
