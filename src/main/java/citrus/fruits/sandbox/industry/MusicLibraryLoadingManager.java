package citrus.fruits.sandbox.industry;

import com.badlogic.gdx.files.FileHandle;

/**
 * Builds the music library from a root folder on its own thread, as MusicLibraryLoadingScreen
 * does, for screens that show something else meanwhile.
 */
public class MusicLibraryLoadingManager implements Runnable
{
    private FileHandle _root;

    public MusicLibraryLoadingManager(FileHandle root)
    {
        _root = root;
    }

    @Override
    public void run()
    {
        // The root path is saved before the library build begins.
        Library.userInfo.root = _root.path();
        Library.userInfo.saveInfo();
        MusicLibrary.buildLibrary(_root);
    }
}
