package citrus.fruits.beatbarrage;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
