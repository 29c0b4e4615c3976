package pl.droidsonroids.rabbit.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.b.a.b_2;
import com.google.a.f;

import pl.droidsonroids.rabbit.model.RabbitDevice;

/**
 * Saves preferences in app.
 */
public class PreferencesStore {
  private final SharedPreferences preferences;
  private final f gson;
  private b_2 deviceStorage;
  private b_2 firmwareVersionStorage;
  private b_2 pinStorage;

  public PreferencesStore(Context context, f gson) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
    deviceStorage = new b_2(preferences, "UserPreferences_" + "preference_rabbit_device");
    firmwareVersionStorage = new b_2(preferences, "UserPreferences_" + "preference_firmware_version");
    pinStorage = new b_2(preferences, "UserPreferences_" + "preference_pin");
    this.gson = gson;
  }

  public void saveDevice(RabbitDevice device) {
    String deviceString = gson.a(device);
    deviceStorage.a(deviceString);
  }

  public RabbitDevice loadDevice() {
    String deviceString = deviceStorage.d();
    return gson.a(deviceString, RabbitDevice.class);
  }

  public void putString(String key, String value) {
    preferences.edit().putString(key, value).apply();
  }

  public String getString(String key, String def) {
    return preferences.getString(key, def);
  }

  public void saveFirmwareVersion(String string) {
    firmwareVersionStorage.a(string);
  }

  public String getFirmwareVersion() {
    return firmwareVersionStorage.d();
  }

  public void saveLongitude(float longitude) {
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
