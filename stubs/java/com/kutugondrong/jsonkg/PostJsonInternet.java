// Stand-in for jsonkg's PostJsonInternet: POSTs its pairs as a form, with its headers, on a background thread; the answer or the error goes to the listener on the main thread.
package com.kutugondrong.jsonkg;

import android.os.AsyncTask;

import com.kutugondrong.jsonkg.model.error.ErrorKG;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostJsonInternet extends AsyncTask<String, Integer, Object> {
    private static final int CHUNK = 4096;

    final Map<String, String> pairs = new LinkedHashMap<>();
    private final List<DataHeader> headers = new ArrayList<>();
    private final InternetConectionListener listener;

    public PostJsonInternet(InternetConectionListener listener) {
        this.listener = listener;
    }

    public void addPair(String name, String value) {
        pairs.put(name, value);
    }

    public void setJsonHeader(DataHeader... dataHeaders) {
        Collections.addAll(headers, dataHeaders);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    /** Returns the answer body, or an ErrorKG for an HTTP status of 400 or more or a connection failure. */
    @Override
    protected Object doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (DataHeader header : headers) {
                connection.setRequestProperty(header.name, header.value);
            }
            writeBody(connection);
            int code = connection.getResponseCode();
            if (code >= 400) {
                return new ErrorKG("HTTP " + code);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[CHUNK];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } catch (IOException e) {
            return new ErrorKG(e.toString());
        }
    }

    void writeBody(HttpURLConnection connection) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(pair.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        write(connection, form.toString().getBytes("UTF-8"));
    }

    /** Sends the body in chunks, publishing the percentage sent each time it grows. */
    void write(HttpURLConnection connection, byte[] body) throws IOException {
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        int percent = -1;
        for (int sent = 0; sent < body.length; ) {
            int n = Math.min(CHUNK, body.length - sent);
            out.write(body, sent, n);
            sent += n;
            if ((int) (sent * 100L / body.length) != percent) {
                percent = (int) (sent * 100L / body.length);
                publishProgress(percent);
            }
        }
        out.close();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        listener.onProgress(progress);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof ErrorKG) {
            listener.onConectionError((ErrorKG) result);
        } else {
            listener.onDone((String) result);
        }
    }
}
