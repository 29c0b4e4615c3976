/*
 * Keeps the app's settings in the default SharedPreferences. A RabbitDevice is stored as Gson JSON
 * under one string key. The firmware version, coordinates and caller-chosen string keys live in
 * the same file.
 */
package pl.droidsonroids.rabbit.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import info.metadude.android.typedpreferences.StringPreference;

import pl.droidsonroids.rabbit.model.RabbitDevice;

/**
 * Saves preferences in app.
 */
public class PreferencesStore {
  private final SharedPreferences preferences;
  private final Gson gson;
  private StringPreference deviceStorage;
  private StringPreference firmwareVersionStorage;
  private StringPreference pinStorage;

  public PreferencesStore(Context context, Gson gson) {
    // All keys share the default preferences file, so other code using that file sees these
    // entries too.
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
    deviceStorage = new StringPreference(preferences, "UserPreferences_" + "preference_rabbit_device");
    // Only this entry gets an explicit null default, so getFirmwareVersion returns null until a
    // version is saved.
    firmwareVersionStorage = new StringPreference(preferences, "UserPreferences_" + "preference_firmware_version", null);
    pinStorage = new StringPreference(preferences, "UserPreferences_" + "preference_pin");
    this.gson = gson;
  }

  public void saveDevice(RabbitDevice device) {
    String deviceString = gson.toJson(device);
    deviceStorage.set(deviceString);
  }

  public RabbitDevice loadDevice() {
    String deviceString = deviceStorage.get();
    // Gson turns the stored JSON back into a device; stored text that is not valid JSON for
    // RabbitDevice makes fromJson throw.
    return gson.fromJson(deviceString, RabbitDevice.class);
  }

  public void putString(String key, String value) {
    // apply updates the in-memory values at once and writes to disk in the background, without
    // reporting success.
    preferences.edit().putString(key, value).apply();
  }

  public String getString(String key, String def) {
    return preferences.getString(key, def);
  }

  public void saveFirmwareVersion(String string) {
    firmwareVersionStorage.set(string);
  }

  public String getFirmwareVersion() {
    return firmwareVersionStorage.get();
  }

  public void saveLongitude(float longitude) {
    // Each coordinate is a float under its own fixed key; the getters return def when nothing was
    // saved.
    preferences.edit().putFloat("LONGITUDE_PREFS", longitude).apply();
  }

  public float getLongitude(float def) {
    return preferences.getFloat("LONGITUDE_PREFS", def);
  }

  public void saveLatitude(float latitude) {
    preferences.edit().putFloat("LATITUDE_PREFS", latitude).apply();
  }

  public float getLatitude(float def) {
    return preferences.getFloat("LATITUDE_PREFS", def);
  }
}
