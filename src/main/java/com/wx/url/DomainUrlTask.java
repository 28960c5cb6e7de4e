/*
 * Downloads the text at one URL in the background and caches it in the app-private file
 * domain_url.txt. It then reads that file back and gives the content to a DomainCallback on the
 * main thread. start stores the context, callback and URL, then executes the task. doInBackground
 * returns "" for any non-200 response or caught error. onPostExecute turns "" or a cancellation
 * into onFailure and anything else into onSuccess. The callback is cleared afterward, so it fires
 * at most once.
 */
package com.wx.url;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DomainUrlTask extends AsyncTask<String, Void, String> {

    public DomainCallback callback;

    public String url;

    public Context context;

    /**
     * AsyncTask instances can be executed only once, so calling start again on the same object
     * throws IllegalStateException. A new task is needed for each fetch.
     */
    public void start(Context cxt, String url, DomainCallback callback) {
        this.context = cxt;
        this.callback = callback;
        this.url = url;
        execute(url);
    }

    /**
     * Uses the url field set by start, not the params array. Connect and read timeouts are 5000 ms
     * each.
     */
    @Override
    public String doInBackground(String... params) {

        try {

            URL myurl = new URL(url);

            HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();

            conn.setConnectTimeout(5000);

            conn.setReadTimeout(5000);

            conn.connect();

            // Any status other than 200, including redirects, skips the cache write and returns
            // "". The previous cache file is then left as it was.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                byte[] buf = new byte[1024];

                int len;

                // MODE_PRIVATE replaces the previous cache, so a shorter response leaves none of
                // the older content behind. Both streams are closed even when a read or write fails.
                try (InputStream is = conn.getInputStream();
                     OutputStream fos = context.openFileOutput("domain_url.txt", Context.MODE_PRIVATE)) {
                    while ((len = is.read(buf)) != -1) {
                        //...........inputStream把内容读到buf里
                        fos.write(buf, 0, len);
                        //...........再从buf读到outputStream
                    }
                }

                File xmlFile = new File(getFilesDirPath(context), "domain_url.txt");

                // The body is read back from the file just written, rather than from the response,
                // so the success value equals the cached content.
                if (xmlFile.exists()) {

                    InputStream fis = context.openFileInput("domain_url.txt");

                    return readStream(fis);

                } else
                    return "";

            }

            return "";


        } catch (MalformedURLException e) {

            e.printStackTrace();

            return "";

        } catch (IOException e) {

            e.printStackTrace();

            return "";

        } catch (IllegalArgumentException e) {


            e.printStackTrace();

            return "";
        }

    }


    /**
     * Runs on the main thread. A non-empty result still counts as a failure when the task was
     * cancelled.
     */
    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);

        if (callback != null) {

            if (isCancelled()) {
                callback.onFailure();
            } else if (TextUtils.isEmpty(s)) {
                callback.onFailure();
            } else {
                callback.onSuccess(s);
            }
        }
        callback = null;
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancellation. Routing it through
     * onPostExecute reports onFailure and clears the callback.
     */
    @Override
    public void onCancelled(String s) {
        onPostExecute(s);
    }

    public final String getFilesDirPath(Context cxt) {
        return cxt.getFilesDir().getPath();
    }


    /**
     * Line separators are dropped, so "a\nb" becomes "ab". A read error keeps the text gathered so
     * far, and the stream is closed in every case.
     */
    public static String readStream(InputStream is) {

        BufferedReader in = new BufferedReader(new InputStreamReader(is));

        StringBuilder sb = new StringBuilder();
        String line;

        try {

            while ((line = in.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
