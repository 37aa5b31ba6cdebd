package citrus.fruits.sandbox;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;

/**
 * A Button whose style comes from the skin and whose background images are tiled to fill the
 * button instead of being stretched.
 */
public class ButtonTiledBackground extends Button {

	public ButtonTiledBackground(Skin skin) {
		this(skin, "default");
	}

	public ButtonTiledBackground(Skin skin, String styleName) {
		super(skin, styleName);
		// A copy, so the skin's shared style keeps its plain drawables.
		ButtonStyle style = new ButtonStyle(getStyle());
		style.up = tiled(style.up);
		style.down = tiled(style.down);
		style.over = tiled(style.over);
		style.checked = tiled(style.checked);
		setStyle(style);
	}

	private static Drawable tiled(Drawable drawable) {
		if (drawable instanceof TextureRegionDrawable && !(drawable instanceof TiledDrawable)) {
			return new TiledDrawable((TextureRegionDrawable)drawable);
		}
		return drawable;
	}
}
