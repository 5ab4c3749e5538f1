/*
 * Fetches a URL with GET and returns its body as text, optionally asking for gzip; every failure,
 * from a bad URL to a read error, yields null instead of throwing.
 */
package com.velnorix.wcup;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * Allows HTTP GET using GZIP compression on Android.
 */
class HttpUtil {

    static String fetchText(String url, boolean useCompression) {
        URL downloadUrl;
        try {
            downloadUrl = new URL(url);
        } catch(MalformedURLException e) {
            return null;
        }

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection)downloadUrl.openConnection();
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Accept-Language", "en-US,en,q=0.5");
            connection.setRequestProperty("Content-type", "application/json");
            if (useCompression)
                connection.setRequestProperty("Accept-Encoding", "gzip");

            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(true);
            connection.setInstanceFollowRedirects(true);

            // Getting the stream sends the request; response codes that make this throw end in the
            // catch, returning null.
            InputStream stream = connection.getInputStream();
            // With compression on, the body is read as gzip when the server says it sent gzip.
            if (useCompression && "gzip".equalsIgnoreCase(connection.getContentEncoding()))
                stream = new GZIPInputStream(stream);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder builder = new StringBuilder();
            String line;
            // Lines are rejoined with one newline each, so a non-empty body always ends in a
            // newline and its original line endings all become a single newline character.
            while((line = reader.readLine()) != null)
                builder.append(line + "\n");
            connection.disconnect();

            return builder.toString();

        } catch (Exception | Error e) {
            if (connection != null)
                connection.disconnect();
            return null;
        }
    }

}
