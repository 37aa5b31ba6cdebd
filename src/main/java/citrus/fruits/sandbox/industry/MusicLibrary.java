package citrus.fruits.sandbox.industry;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The player's songs, found by scanning a folder for MP3s and grouped into albums and artists. The
 * library is saved beside the user settings, so a later start reads it instead of scanning.
 */
public class MusicLibrary
{
    private static final String SAVE_LOCATION = "musicLibrary.json";
    private static final String UNKNOWN_ARTIST = "Unknown Artist";
    private static final String UNKNOWN_ALBUM = "Unknown Album";

    public static class SongInfo
    {
        public String title;
        public String path;
    }

    public static class Album
    {
        public String title;
        public List<SongInfo> songs = new ArrayList<SongInfo>();
    }

    public static class Artist
    {
        public String name;
        public List<Album> albums = new ArrayList<Album>();
    }

    public static class LittleMusicLibrary
    {
        public List<SongInfo> songs = new ArrayList<SongInfo>();
        public List<Album> albums = new ArrayList<Album>();
        public List<Artist> artists = new ArrayList<Artist>();
    }

    private static LittleMusicLibrary _library;
    // Written by the scanning thread and read by the render thread.
    private static volatile float _percentCompleted;

    /**
     * Scans root and its subfolders for MP3s, reads their tags and saves the library. The percent
     * completed counts the files read, and is 100 once the library is saved.
     */
    public static void buildLibrary(FileHandle root)
    {
        beginBuild();
        List<FileHandle> files = new ArrayList<FileHandle>();
        findMp3s(root, files);

        LittleMusicLibrary library = new LittleMusicLibrary();
        Map<String, Artist> artists = new LinkedHashMap<String, Artist>();
        Map<String, Album> albums = new LinkedHashMap<String, Album>();

        for (int i = 0; i < files.size(); i++)
        {
            FileHandle file = files.get(i);
            try
            {
                Mp3File mp3 = new Mp3File(file.file().getAbsolutePath());
                ID3v1 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.getId3v1Tag();

                SongInfo song = new SongInfo();
                song.title = tagOr(tag == null ? null : tag.getTitle(), file.nameWithoutExtension());
                song.path = file.file().getAbsolutePath();
                String artistName = tagOr(tag == null ? null : tag.getArtist(), UNKNOWN_ARTIST);
                String albumTitle = tagOr(tag == null ? null : tag.getAlbum(), UNKNOWN_ALBUM);

                Artist artist = artists.get(artistName);
                if (artist == null)
                {
                    artist = new Artist();
                    artist.name = artistName;
                    artists.put(artistName, artist);
                }
                // An album is one artist's: two artists' albums of the same title stay apart.
                Album album = albums.get(artistName + "\n" + albumTitle);
                if (album == null)
                {
                    album = new Album();
                    album.title = albumTitle;
                    albums.put(artistName + "\n" + albumTitle, album);
                    artist.albums.add(album);
                }
                album.songs.add(song);
                library.songs.add(song);
            }
            catch (Exception e)
            {
                // Not an MP3 after all: it is passed over.
                Gdx.app.log("MusicLibrary", "Skipping " + file.path() + ": " + e);
            }
            _percentCompleted = 100f * i / files.size();
        }
        library.albums.addAll(albums.values());
        library.artists.addAll(artists.values());

        FileHandle saveFile = getSaveFile();
        saveFile.parent().file().mkdirs();
        saveFile.writeString(new Gson().toJson(library), false);

        _library = library;
        _percentCompleted = 100;
    }

    private static void findMp3s(FileHandle folder, List<FileHandle> found)
    {
        FileHandle[] entries = folder.list();
        Arrays.sort(entries, new Comparator<FileHandle>()
        {
            @Override
            public int compare(FileHandle a, FileHandle b)
            {
                return a.name().compareToIgnoreCase(b.name());
            }
        });
        for (FileHandle entry : entries)
        {
            if (entry.isDirectory())
                findMp3s(entry, found);
            else if (entry.extension().equalsIgnoreCase("mp3"))
                found.add(entry);
        }
    }

    private static String tagOr(String tag, String fallback)
    {
        return tag == null || tag.trim().isEmpty() ? fallback : tag.trim();
    }

    /**
     * Marks a build as about to begin on another thread, so that the percent an earlier build
     * left at 100 is not read as this one's.
     */
    public static void beginBuild()
    {
        _percentCompleted = 0;
    }

    public static float getPercentCompleted()
    {
        return _percentCompleted;
    }

    public static boolean getFileExists()
    {
        return getSaveFile().exists();
    }

    /**
     * The library last built, or the saved one when none was built since the game started; an
     * empty one when neither is there.
     */
    public static LittleMusicLibrary getLibrary()
    {
        if (_library == null && getFileExists())
        {
            try
            {
                _library = new Gson().fromJson(getSaveFile().readString(), LittleMusicLibrary.class);
            }
            catch (JsonSyntaxException e)
            {
                Gdx.app.log("MusicLibrary", "Error decoding the saved library: " + e);
            }
        }
        return _library != null ? _library : new LittleMusicLibrary();
    }

    private static FileHandle getSaveFile()
    {
        String saveLocation = Library.platform.equals("android") ? Library.ANDROID_SAVE_LOCATION : Library.DESKTOP_SAVE_LOCATION;
        return Gdx.files.external(saveLocation + Library.APP_NAME + "/" + SAVE_LOCATION);
    }
}
