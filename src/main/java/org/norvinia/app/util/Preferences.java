/*
 * Wraps a context's default SharedPreferences with typed getters and setters, and stores objects
 * as JSON through Gson. Reads fall back to 0, "" or false for missing keys. Writes reject a null
 * key with NullPointerException, and putString also rejects a null value, before saving with
 * apply(), which commits in the background. Objects go in through put and come back through get,
 * which needs the class to deserialize into.
 */
package org.norvinia.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

public class Preferences {

  private String defaultString = "";
  /**
   * Stays null if the lookup in the constructor threw. In that case the getInt methods still
   * return their defaults, because they catch the exception.
   */
  private SharedPreferences prefs;

  public Preferences(Context context) {
    try {
      prefs = PreferenceManager
              .getDefaultSharedPreferences(context);
    }
    catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  /**
   * Missing keys read as 0, and any read failure, such as a value stored with another type, also
   * yields 0.
   */
  public int getInt(String key) {
    try {
      return prefs.getInt(key, 0);
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

  public int getInt(String key, int defVal) {
    try {
      return prefs.getInt(key, defVal);
    } catch (Exception e) {
      e.printStackTrace();
      return defVal;
    }
  }

  public String getString(String key) {
    return prefs.getString(key, defaultString);
  }

  public boolean getBoolean(String key) {
    return prefs.getBoolean(key, false);
  }

  public boolean getBoolean(String key, boolean defaultVal) {
    return prefs.getBoolean(key, defaultVal);
  }

  /**
   * A missing key reads as the empty default, which Gson turns into null. So an absent entry, or
   * one holding JSON null, raises NullPointerException instead of returning null.
   */
  public Object get(String key, Class<?> objectType) {
    String json = getString(key);
    Object value = new Gson().fromJson(json, objectType);

    if (value == null) {
        throw new NullPointerException();
    }

    return value;
  }

  public void putInt(String key, int value) {
    requireKey(key);
    prefs.edit().putInt(key, value).apply();
  }

  public void putString(String key, String value) {
    requireKey(key);
    requireValue(value);
    prefs.edit().putString(key, value).apply();
  }

  public void putBoolean(String key, boolean value) {
    requireKey(key);
    prefs.edit().putBoolean(key, value).apply();
  }

  /**
   * Objects share one key space with plain strings. A null obj is stored as the JSON text "null",
   * which get later rejects.
   */
  public void put(String key, Object obj) {
    requireKey(key);
    String json = new Gson().toJson(obj);
    putString(key, json);
  }

  public void requireKey(String key) {
    if (key == null) {
      throw new NullPointerException();
    }
  }

  public void requireValue(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
  }
}
