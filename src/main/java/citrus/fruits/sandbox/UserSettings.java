/*
 * Holds user preferences and a play count, stored as JSON through Gson in a fixed folder on
 * external storage. loadInfo reads the file, and saveInfo writes the whole object back. Fields b
 * and c are always recomputed from a, and a load whose b or c no longer matches sets a to 0 and
 * saves.
 */
package citrus.fruits.sandbox;

import citrus.fruits.sandbox.industry.Library;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class UserSettings {
	private static String SAVE_LOCATION = "userSettings.json";
	public String username;
	public String root;
	public Library.EffectsQuality quality;
	public boolean showFps;
	
	// serialized by name; a is the play count, b and c are derived from it
	public int a;
	public double b;
	public double c;

	
	public UserSettings() {
		System.out.println("UserSettingsCreated");
		username = "Username";
		root = null;
		quality = Library.EffectsQuality.HIGH;
		showFps = false;
		// Defaults start with ten plays; e.g. b = 10*130 - 5 = 1295.
		a = 10;
		b = equationB(a);
		c = equationC(a);
	}
	
	/**
	 * Returns null when the file is missing or its JSON cannot be parsed; the path is built the
	 * same way as in saveInfo.
	 */
	public static UserSettings loadInfo() {
		String saveLocation;
		if (Library.platform.equals("android"))
			saveLocation = "Android/data/com.";
		else
			saveLocation = "AppData/Local/";		
		
		FileHandle settingsFile = Gdx.files.external(saveLocation + "beat-barrage" + "/" + UserSettings.SAVE_LOCATION);
		UserSettings data = null;
		
		if(!settingsFile.exists()) {
			Gdx.app.log("User Settings", "Is null");
		} else {
			String jsonData = settingsFile.readString();
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonData, UserSettings.class);
			}
			catch (JsonSyntaxException ex) {
				Gdx.app.log("Robin", "Error decoding json, exception: " + ex.toString());
			}
			
			// users should not be manually changing these values
			if (data != null && (data.b != equationB(data.a) ||
				data.c != equationC(data.a))) {
				// A mismatch sets the play count to zero and writes it back at once.
				data.a = 0;
				data.saveInfo();
			}
		}
		
		return data;
	}
	
	/**
	 * Saves on every call, keeping b and c consistent with a on disk.
	 */
	public void decreasePlayCount() {
		a -= 1;
		b = equationB(a);
		c = equationC(a);
		saveInfo();
	}
	
	private static double equationB(int playCount) {
		// Integer product of 13 times the count squared, minus 5; e.g. 0 gives -5.
		return playCount * (13 * playCount) - 5;
	}
	
	private static double equationC(int playCount) {
		// Count to the fourth, times 7 to the count, times 17 minus the count; e.g. 10 gives 10000
		// * 282475249 * 7.
		return Math.pow(playCount, 4) * Math.pow(7, playCount) * (17 - playCount); 
	}
	
	public boolean checkSum(UserSettings data) {
		return false;
	}
	
	public void saveInfo() {
		Gson gson = new Gson();
		String jsonData = gson.toJson(this);
		String saveLocation;
		if (Library.platform.equals("android"))
			saveLocation = "Android/data/com.";
		else
			saveLocation = "AppData/Local/";		
		
		FileHandle file = Gdx.files.external(saveLocation + "beat-barrage");
		// Directory is created first so createNewFile has a parent; the false flag below
		// overwrites instead of appending.
		file.file().mkdirs();
		file = Gdx.files.external(saveLocation + "beat-barrage" + "/" + UserSettings.SAVE_LOCATION);
		
		try {
			file.file().createNewFile();
			file.writeBytes(jsonData.getBytes(), false);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean getFileExists() {
		String saveLocation;
		if (Library.platform.equals("android"))
			saveLocation = "Android/data/com.";
		else
			saveLocation = "AppData/Local/";		
		
		FileHandle file = Gdx.files.external(saveLocation + "beat-barrage" + "/" + UserSettings.SAVE_LOCATION);
		return file.exists();
	}
}
