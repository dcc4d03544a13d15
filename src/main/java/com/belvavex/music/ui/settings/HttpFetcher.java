package com.belvavex.music.ui.settings;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {

    private int responseCode;

    /**
     * Returns the response body, or null on any failure, including a malformed URL and a read
     * that breaks off. HttpURLConnection's getInputStream throws for error statuses, so those
     * also give null.
     * responseCode is still recorded once a response has arrived.
     */
    public String fetchUrl(String url) {
        String result = null;
        URL httpUrl;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            responseCode = connection.getResponseCode();
            inputStream = connection.getInputStream();
            result = readStream(inputStream);
            Log.d("response", result);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                // The connection is disconnected whenever it was opened, with or without a stream.
                if (connection != null)
                    connection.disconnect();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    // Reads the whole stream line by line; line breaks are not kept
    private String readStream(InputStream inputStream) throws IOException {
        // available() is used only as a capacity hint. The builder grows as needed.
        StringBuilder sb = new StringBuilder(inputStream.available());
        BufferedReader reader = null;
        try {
            // Bytes are decoded with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                sb.append(line);
            }
        } catch (Exception e) {
            // A read error is logged and thrown again, so no partial text is returned.
            ThrowableExtension.printStackTrace(e);
            throw e;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return sb.toString();
    }

}
