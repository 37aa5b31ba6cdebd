/*
 * Static helpers that build libGDX sprites from image files or regions, and Box2D bodies with one
 * fixture each. The body builders use a World held in a static field, so setWorld must run before
 * them; Library.init does this.
 */
package citrus.fruits.sandbox.industry;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class Factory
{
    private static World _world;

    public static void setWorld(World w)
    {
        _world = w;
    }

    public static Sprite createSprite(int index, String location, int textWidth, int textHeight, float width)
    {
        // The path is relative to the internal data folder, and the region is taken from the
        // texture's top-left corner at the given pixel size.
        Texture texture = new Texture(Gdx.files.internal("data/" + location));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        TextureRegion region = new TextureRegion(texture, 0, 0, textWidth, textHeight);

        return createSprite(index, region, width);
    }

    public static Sprite createSprite(int index, TextureRegion region, float width)
    {
        Sprite sprite = new Sprite(region);
        // The sprite is scaled to the requested width with its aspect ratio kept, so a 256×25
        // region at width 128 becomes 128×12.5.
        sprite.setSize(width, sprite.getHeight() * width / sprite.getWidth());
        sprite.setOrigin(sprite.getWidth() / 2f, sprite.getHeight() / 2f);
        sprite.setPosition(0, 0);

        return sprite;
    }

    public static Fixture createCircle(float x, float y, float radius)
    {
        CircleShape circle = new CircleShape();
        circle.setRadius(radius);

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(x, y);

        Body body = _world.createBody(bodyDef);
        // Dynamic bodies move under the world's simulation, and restitution 1.0 below makes their
        // collisions fully elastic.
        body.setType(BodyDef.BodyType.DynamicBody);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circle;
        fixtureDef.restitution = 1.0f;
        Fixture fixture = body.createFixture(fixtureDef);

        // Box2D copies the shape into the fixture, so the native shape can be released here
        // without affecting the fixture.
        circle.dispose();

        return fixture;
    }

    public static Fixture createRectangle(float x, float y, float width, float height)
    {
        return createRectangle(x, y, width, height, 0.0f);
    }

    public static Fixture createRectangle(float x, float y, float width, float height, float angle)
    {
        PolygonShape rectangle = new PolygonShape();
        // setAsBox takes half-extents, which is why the sizes are halved. The angle passed to
        // setTransform is in radians.
        rectangle.setAsBox(width / 2, height / 2);

        BodyDef bodyDef = new BodyDef();
        Body body = _world.createBody(bodyDef);
        body.setTransform(x, y, angle);
        body.setType(BodyDef.BodyType.StaticBody);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = rectangle;
        Fixture fixture = body.createFixture(fixtureDef);

        rectangle.dispose();

        return fixture;
    }

}
