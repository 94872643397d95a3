/*
 * Fetches a text body for an AsyncResponse. The address is the first argument of execute.
 * doInBackground reads the whole body as UTF-8, and onPostExecute hands the result to the delegate
 * on the main thread.
 */
package com.alnera.asyntask;

import android.os.AsyncTask;

import com.alnera.utils.print;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** GETs the given address off the main thread and hands the body, or null when it fails, on. */
public class asynTask extends AsyncTask<String, Void, String> {
    private final AsyncResponse delegate;

    public asynTask(AsyncResponse delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // Only the first argument is used, with spaces around it trimmed.
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0].trim()).openConnection();
            try {
                // Any status other than 200 yields null without reading a body.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                return new String(in.readAllBytes(), "UTF-8");
            } finally {
                // Runs on every path: success, a status other than 200, or an exception.
                connection.disconnect();
            }
        } catch (IOException e) {
            print.message("asynTask", e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        delegate.processFinish(result);
    }
}
