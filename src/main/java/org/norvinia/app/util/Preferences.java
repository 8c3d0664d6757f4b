package org.norvinia.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.a.e_2;

public class Preferences {

  private String defaultString = "";
  private SharedPreferences prefs;

  public Preferences(Context context) {
    try {
      prefs = PreferenceManager
              .getDefaultSharedPreferences(context);
    }
    catch (NullPointerException ignored) {
      ignored.printStackTrace();
    }
  }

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
      return 0;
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

  public Object getObject(String key, Class<?> objectType) {
    String strValue = getString(key);
    Object obj = new e_2().a(strValue, objectType);

    if (obj == null) {
        throw new NullPointerException();
    }

    return obj;
  }

  public void putInt2(String key, int value) {
    requireKey(key);
    prefs.edit().putInt(key, value).apply();
  }

  public void putString2(String key, String value) {
    requireKey(key);
    requireValue(value);
    prefs.edit().putString(key, value).apply();
  }

  public void putBoolean2(String key, boolean value) {
    requireKey(key);
    prefs.edit().putBoolean(key, value).apply();
  }

  public void putObject(String key, Object obj) {
    requireKey(key);
    String strData = new e_2().a(obj);
    putString2(key, strData);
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
