/*
 * A ClickListener that carries one object, so an anonymous subclass can read it in clicked.
 */
package citrus.fruits.sandbox.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ClickListenerWithData extends ClickListener
{
	Object data;

	public ClickListenerWithData(Object data)
	{
		this.data = data;
	}

	public ClickListenerWithData(Object data, int button)
	{
		super(button);
		this.data = data;
	}
}
