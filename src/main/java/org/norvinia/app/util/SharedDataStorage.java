/*
 * Saves and loads a flat string-to-string JSON map as a file in an Android/Norvinia folder on
 * external storage. Every key and every value is encrypted on its own with AES/CBC/PKCS5Padding
 * under the class's fixed key and IV strings. saveSharedData parses the JSON, encrypts each entry
 * and writes the encrypted map as JSON. loadSharedData reverses this and returns the decrypted map
 * as JSON, or an empty string when the file does not exist. Every failure is rethrown as a plain
 * Exception carrying the cause's text.
 */
package org.norvinia.app.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class SharedDataStorage {

  private static final String KEY = "norvinia.storage";
  private static final String IV = "norvinia.init.iv";

  /**
   * The key and IV strings are used as their UTF-8 bytes, so their lengths must suit AES: 16, 24
   * or 32 bytes for the key and 16 for the IV. The output is Base64.DEFAULT, which contains line
   * breaks that Gson escapes, so the saved JSON stays on one line.
   */
  private static String encrypt(String key, String initVector, String clear) throws Exception{
    try {
      IvParameterSpec iv = new IvParameterSpec(initVector.getBytes("UTF-8"));
      SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
      byte[] encrypted = cipher.doFinal(clear.getBytes());
      return Base64.encodeToString(encrypted, Base64.DEFAULT);
    } catch (Exception ex) {
      throw new Exception("exception in encrypt: " + ex.toString());
    }
  }

  /**
   * Reverses encrypt: the text is Base64-decoded, then decrypted with the same key and IV. Damaged
   * input or a different key makes doFinal throw, and that error is rethrown with its description.
   */
  private static String decrypt(String key, String initVector, String encrypted) throws Exception{
    try {
      IvParameterSpec iv = new IvParameterSpec(initVector.getBytes("UTF-8"));
      SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
      byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
      return new String(original);
    } catch (Exception ex) {
      throw new Exception("exception in decrypt: " + ex.toString());
    }
  }

  /**
   * jsonData must be a JSON object that Gson can read as a map of strings. Empty or malformed
   * input fails inside the try block and surfaces as an Exception. An existing file with the same
   * name is overwritten.
   */
  public static void saveSharedData(Context context, String jsonData, String fileName) throws Exception{

    if (!isExternalStorageWritable()){
      throw new Exception("External storage is not writable, cannot save shared data");
    }

    try {
            /* encrypt it here and write to file */
      HashMap<String, String> plainData = new Gson().fromJson(jsonData,
              new TypeToken<HashMap<String, String>>() {
              }.getType());

      HashMap<String, String> hashEncryptedData = new HashMap<>();
      for (Map.Entry<String, String> entry : plainData.entrySet()){
        hashEncryptedData.put(encrypt(KEY, IV, entry.getKey()), encrypt(KEY, IV, entry.getValue()));
      }

      // getAppDirectory creates the folder if needed before the file is opened.
      File file = new File(getAppDirectory(), fileName);
      FileWriter fileWriter = new FileWriter(file);
      fileWriter.write(new Gson().toJson(hashEncryptedData));
      fileWriter.flush();
      fileWriter.close();

    }
    catch (Throwable e) {
      throw new Exception(e.toString());
    }
  }

  public static String loadSharedData(Context context, String fileName) throws Exception{
          /* get it here and decrypt it */
    String jsonData = "";
    try {

      if (!isExternalStorageReadable()){
        throw new Exception("External storage is not readable, cannot load shared data");
      }

      File file = new File(getAppDirectory(), fileName);

      if (!file.exists()) return jsonData;

      BufferedReader br = new BufferedReader(new FileReader(file));

      // Only the first line is read, which holds the whole map as written by saveSharedData.
      String encryptedData = br.readLine();

      br.close();

      // The org.json view of the same text is used to fetch each encrypted value by its encrypted
      // key.
      JSONObject jsonObject = new JSONObject(encryptedData);

      HashMap<String, String> hashDecryptedData = new HashMap<>();

      if (!TextUtils.isEmpty(encryptedData)) {
        final HashMap<String, String> hashEncryptedData = new Gson().fromJson(encryptedData,
                new TypeToken<HashMap<String, String>>() {
                }.getType());

        for (Map.Entry<String, String> entry : hashEncryptedData.entrySet()) {

          String key = decrypt(KEY, IV, entry.getKey());
          String value = decrypt(KEY, IV, jsonObject.getString(entry.getKey()));

          // Entries whose decrypted key or value is empty are left out of the result.
          if (key != null && key.length() > 0
                  && value != null && value.length() > 0) {
            hashDecryptedData.put(key, value);
          }
        }

        jsonData = new Gson().toJson(hashDecryptedData);

      }
      else{
        throw new Exception("file exists but JSON cannot be parsed");
      }

    }
    catch (Throwable e){
      throw new Exception(e.toString());
    }

    return jsonData;
  }

  /* Checks if external storage is available for read and write */
  public static boolean isExternalStorageWritable() {
    String state = Environment.getExternalStorageState();
    return Environment.MEDIA_MOUNTED.equals(state);
  }

  /* Checks if external storage is available to at least read */
  public static boolean isExternalStorageReadable() {
    String state = Environment.getExternalStorageState();
    return (Environment.MEDIA_MOUNTED.equals(state) ||
            Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
  }

  /**
   * Builds <external storage>/Android/Norvinia, creating each level when it is not already a
   * directory.
   */
  public static File getAppDirectory() {
    File androidFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android");

    if (!androidFile.isDirectory()) {
      androidFile.mkdirs();
    }

    File file = new File(androidFile.getAbsolutePath() + File.separator + "Norvinia");

    if (!file.isDirectory()) {
      file.mkdirs();
    }

    return file;
  }

  /**
   * Returns a path inside the app folder without creating the file itself.
   */
  public static File getFile(String fileName){
    return new File(getAppDirectory(), fileName);
  }
}
