/*
 * Scatters a fixed set of colored nodes at random over a screen-sized area centered on the origin.
 * The user's effects quality, read once in the constructor, sets how many nodes there are and
 * their scale. Node colors step from c1 toward c2. setColors recolors the nodes and also sets the
 * GL clear color. draw advances each node with a zero delta before drawing it, and setOffset and
 * activateBackgroundNode pass on to the nodes.
 */
package citrus.fruits.sandbox.actors;

import citrus.fruits.sandbox.industry.Library;
import citrus.fruits.sandbox.industry.Machine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Ambient background made of colored nodes placed at random positions.
 * The number and scale of the nodes depend on the effects quality; a random node can be pulsed.
 *
 */
public class VisualizerBackground extends Actor {

	private static final int NB_NODES_LOW = 2;//number of nodes
	private static final int NB_NODES_MED = 10;
	private static final int NB_NODES_HIGH = 20;

	private static final float SCALE_HIGH = 1;//base scale
	private static final float SCALE_MED = 2;
	private static final float SCALE_LOW = 3;

	/**
	 * Sized for the largest count; only the first _numberNodes entries are filled, and every loop
	 * stops there.
	 */
	private BackgroundColorNode[] _beats = new BackgroundColorNode[NB_NODES_HIGH];

	private int _numberNodes = 0;

	public Color c1;
	public Color c2;

	public VisualizerBackground(float hueMin, float hueMax) {
		this(Machine.hsv2rgb(hueMin, 1, 1), Machine.hsv2rgb(hueMax, 1, 1));
	}

	public VisualizerBackground(Color c1, Color c2) {
		float width = Library.getDims().x;
		float height = Library.getDims().y;

		this.c1 = c1;
		this.c2 = c2;

		float scale = 1;

		switch (Library.userInfo.quality) {
			case LOW:
				scale = SCALE_LOW;
				_numberNodes = NB_NODES_LOW;
				break;
			case MEDIUM:
				scale = SCALE_MED;
				_numberNodes = NB_NODES_MED;
				break;
			case HIGH:
				scale = SCALE_HIGH;
				_numberNodes = NB_NODES_HIGH;
				break;
		}

		// create the nodes
		for (int i=0; i < _numberNodes; i++) {
			// Math.random() in [0, 1) times width, minus width/2, puts x in [-width/2, width/2); y
			// is placed the same way using height.
			_beats[i] = new BackgroundColorNode((float)(Math.random() * width-width/2), (float)(Math.random() * height-height/2));
			// Node i gets c1 + (c2 - c1) * i / n per channel, so node 0 is exactly c1 and the last
			// node stops one step short of c2; with n = 10, node 5 is the midpoint.
			_beats[i].setColor(c1.r+(c2.r-c1.r)*i/_numberNodes, c1.g+(c2.g-c1.g)*i/_numberNodes, c1.b+(c2.b-c1.b)*i/_numberNodes);
			_beats[i].setScale(scale);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// draw the nodes
		for (int i=0; i<_numberNodes; i++) {
			_beats[i].act(0);
			_beats[i].draw(batch, parentAlpha);
		}
	}

	public void setOffset(Vector2 offset) {
		// update the offset of all children nodes
		for (int i=0; i<_numberNodes; i++)
			_beats[i].setOffset(offset);
	}

	public void setColors(Color c1, Color c2) {
		// The clear color is the channel-wise average of the two colors, fully opaque.
		Gdx.gl.glClearColor((c1.r+c2.r)/2f, (c1.g+c2.g)/2f, (c1.b+c2.b)/2f, 1);
		this.c1 = c1;
		this.c2 = c2;
		for (int i=0; i<_numberNodes; i++) {
			_beats[i].setColor(c1.r+(c2.r-c1.r)*i/_numberNodes, c1.g+(c2.g-c1.g)*i/_numberNodes, c1.b+(c2.b-c1.b)*i/_numberNodes);
		}
	}

	public void updateColors() {
		setColors(c1, c2);
	}

	public void activateBackgroundNode() {
		// Picks an index in [0, _numberNodes) with equal chance.
		_beats[(int)(Math.random() * _numberNodes)].pulse();
	}


}
