package citrus.fruits.sandbox;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Song path, metadata and beat queue; the Music object exists only after load().
 */
public class Level {

  private String _name;
  private LevelData _data;
  private String _path;
  private Music _song;
  private float _songLength;

  private float _hue;
  private float _speedModifier;

  public Level(String path, String name, float songLength, LevelData data, float hue, float speedModifier){
    _path = path;
    _data = data;
    _name = name;
    _songLength = songLength;
    _hue = hue;
    _speedModifier = speedModifier;
  }

  public void load(){
    // The path is an absolute filesystem path.
    FileHandle songHandle = Gdx.files.absolute(_path);
    _song = Gdx.audio.newMusic(songHandle);
  }

  public ArrayBlockingQueue<Beat> getBeats(){
    // Returns the queue itself, so taking a beat removes it from the level.
    return this._data.beatQueue;
  }

  public Music getSong(){
    return this._song;
  }

  public String getPath(){
    return this._path;
  }


  public float getHue() {
    return _hue;
  }

  public void setName(String name){
    _name=name;
  }

  public float getSpeedModifier() {
    return _speedModifier;
  }

  public String getName() {
    return _name;
  }

  public float getLength() {
    return _songLength;
  }
}
