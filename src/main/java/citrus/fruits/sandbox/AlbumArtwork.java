package citrus.fruits.sandbox;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a square 200x200 album image, using the greyscale placeholder when no artwork bytes are
 * given.
 */
public class AlbumArtwork extends Actor {
  private Pixmap _pixmap;
  private Texture _artwork;

  public AlbumArtwork(){
    FileHandle fh = Gdx.files.internal("data/images/tangelo-no-border-greyscale.png");
    _artwork = new Texture(fh);
    this.setHeight(200f);
    this.setWidth(200f);
  }

  public AlbumArtwork(byte[] artwork) {
    // Loads the placeholder first, so it stays in place if decoding the bytes throws.
    this();
    try{
    _pixmap = new Pixmap(artwork, 0, artwork.length);
    Texture placeholder = _artwork;
    _artwork = new Texture(_pixmap);
    placeholder.dispose();
    _pixmap.dispose();
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  @Override
  public void draw(SpriteBatch batch, float parentAlpha){
    batch.draw(_artwork, getX(), getY(), getWidth(), getHeight());
  }

}
