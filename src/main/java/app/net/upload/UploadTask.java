/*
 * Sends queued records from TankingCache to the endpoint as JSON POST requests, oldest first,
 * preferring records in the cache store over the main store. Each pass of run wraps one record in
 * a CacheEntry, makes up to three attempts, and on HTTP 200 hands the entry to handleResult, which
 * deletes it and may set finished. A failed cached record is moved back into the main store and
 * reported through the listener; a failed main record stays where it is. The shared finished flag,
 * set by handleResult and by failure paths, is what ends the outer loop.
 */
package app.net.upload;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import app.bigquery.BigQueryCallback;
import app.cache.entry.CacheEntry;
import app.cache.tanking.TankingCache;
import app.sdk.cloud.rest.bigquery.util.JsonEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload task.
 */
public class UploadTask implements Runnable {

  public static final String TAG = "a";

  public Context context;

  /**
   * Ends run's outer loop once true; nothing in this class sets it back to false.
   */
  public boolean finished = false;

  public String host;
  public String apiPath;
  public String endpoint;
  public BigQueryCallback listener;
  public String userName;
  public String password;
  public String fileName;

  public UploadTask(Context context,
                    String host,
                    String apiPath,
                    String endpoint,
                    BigQueryCallback listener,
                    String userName,
                    String password) {

    this.context = context;
    this.host = host;
    this.apiPath = apiPath;
    this.endpoint = endpoint;
    this.listener = listener;
    this.userName = userName;
    this.password = password;
    // The store name is fixed at construction; the cache store read by run is this name plus
    // "|cache".
    this.fileName = TankingCache.buildFileName(host, apiPath, endpoint);
  }

  @Override
  public void run() {

    do {
      CacheEntry tankingEntry = null;

      // Get old json
      String oldCacheKey = TankingCache.getOldestCacheKey(context, fileName);
      // Cached records are always sent before main ones; within each store the smallest key is
      // taken first.
      if (oldCacheKey != null) {
        String data = TankingCache.getCachedValue(context, fileName, oldCacheKey);
        tankingEntry = new CacheEntry(oldCacheKey, data, true);
      } else {
        String oldKey = TankingCache.getOldestKey(context, fileName);
        if (oldKey != null) {
          String data = TankingCache.getValue(context, fileName, oldKey);
          tankingEntry = new CacheEntry(oldKey, data, false);
        }
      }
      // Both stores empty ends run without touching finished.
      if (tankingEntry == null) {
        return;
      }

      // Retry count max 3.
      boolean isSuccess = false;
      // Stays 0 when no attempt got a response code, and that 0 is what onFailure receives.
      int responseCode = 0;
      for (int i = 0; i < 3; i++) {

        StringBuilder stringBuilder = new StringBuilder();
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        PrintStream printStream = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {

          // Setting Url
          String urlStr = JsonEncoder.buildUrl(
              this.host, this.apiPath, this.endpoint);
          URL url = new URL(urlStr);

          // Set in connection
          connection = (HttpURLConnection) url.openConnection();
          connection.setConnectTimeout(30000);
          connection.setReadTimeout(30000);
          connection.setRequestMethod("POST");
          connection.setUseCaches(false);

          connection.setDoOutput(true);
          connection.setDoInput(true);
          connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

          // Basic authentication is added only when both user name and password are set.
          if (this.userName != null && this.password != null) {
            String basic = this.userName + ":" + this.password;
            String encodedBasic = JsonEncoder.encodeBasic(basic);
            connection.setRequestProperty("Authorization",
                String.format("Basic %s", encodedBasic));
          }

          // Create outputStream(POST)
          outputStream = connection.getOutputStream();
          printStream = new PrintStream(outputStream);
          printStream.print(tankingEntry.data);
          printStream.close();
          outputStream.close();

          // Get response code
          connection.connect();
          final int attemptResponseCode = connection.getResponseCode();
          responseCode = attemptResponseCode;

          // Get response
          inputStream = connection.getInputStream();
          inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
          bufferedReader = new BufferedReader(inputStreamReader);

          String back;
          while((back = bufferedReader.readLine()) != null) {
            stringBuilder.append(back);
          }
          bufferedReader.close();
          inputStreamReader.close();
          inputStream.close();

          final String codeMessage = "[onResponse] Response code : " + attemptResponseCode;
          final String bodyMessage = "[onResponse] Response body : " + stringBuilder.toString();

          // Only exactly 200 counts as success; any other status that reaches here is retried.
          if (attemptResponseCode == HttpURLConnection.HTTP_OK) {

            isSuccess = true;
            handleResult(tankingEntry);
            break;
          }

        } catch (final MalformedURLException e) {

          // These three failures cannot improve on retry, so they stop both the attempts and,
          // through finished, the outer loop.
          Log.e(TAG, "[run] MalformedURLException");
          this.finished = true;
          break;

        } catch (final ProtocolException e) {

          Log.e(TAG, "[run] ProtocolException");
          this.finished = true;
          break;

        } catch (final UnsupportedEncodingException e) {

          Log.e(TAG, "[run] UnsupportedEncodingException");
          this.finished = true;
          break;
        } catch (final IOException e) {

          // Other I/O errors, including timeouts and error statuses, fall through to the next
          // attempt.
          Log.e(TAG, "[run] IOException");

        } finally {

          if (connection != null) {
            connection.disconnect();
          }
          try {
            if (printStream != null) {
              printStream.close();
            }
            if (outputStream != null) {
              outputStream.close();
            }
            if (bufferedReader != null) {
              bufferedReader.close();
            }
            if (inputStreamReader != null) {
              inputStreamReader.close();
            }
            if (inputStream != null) {
              inputStream.close();
            }
          } catch (final IOException e) {
            Log.e(TAG, "[run][finally] IOException");
            this.finished = true;
          }

          // Data that is not valid JSON is dropped without retrying
          if (i == 0 && !isSuccess) {
            // Runs once, after a failed first attempt: a payload that does not parse as a JSON
            // object is dropped through handleResult and treated as success, so a cached one also
            // triggers onSuccess; the break here leaves the attempt loop from inside finally.
            try {
              JSONObject jsonObject = new JSONObject(tankingEntry.data);
            } catch (JSONException e) {
              Log.e(TAG, "[run] JSONException");
              handleResult(tankingEntry);
              isSuccess = true;
              break;
            }
          }

        } //finally
      } //for

      if (!isSuccess) {
        // A failed cached record returns to the main store under a new timestamp key before
        // onFailure; a failed main record is left in place for a later run.
        if (tankingEntry.fromCache) {
          TankingCache.removeData(context, fileName, tankingEntry.key);
          if (listener != null) {
            listener.onFailure(responseCode);
          }
        }
        // Any record that exhausts its attempts ends run, so one failure stops the queue for this
        // call.
        this.finished = true;
      }

    } while(!this.finished);
  }

  /**
   * Deletes the sent record from the store it came from, firing onSuccess only for cached records.
   * If another cached record still waits afterwards, it sets finished so run stops after this
   * pass; otherwise run goes on to the next record.
   */
  public final void handleResult(CacheEntry tankingEntry) {

    if (tankingEntry.fromCache) {
      TankingCache.deleteCacheKey(context, fileName, tankingEntry.key);
      if (listener != null) {
        listener.onSuccess();
      }
    } else {
      TankingCache.deleteKey(context, fileName, tankingEntry.key);
    }
    if (TankingCache.getOldestCacheKey(context, fileName) != null) {
      finished = true;
    }
  }
}
