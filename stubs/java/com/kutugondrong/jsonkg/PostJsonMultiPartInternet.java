// Stand-in for jsonkg's PostJsonMultiPartInternet: like PostJsonInternet, but POSTs its pairs and files as multipart/form-data.
package com.kutugondrong.jsonkg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

public class PostJsonMultiPartInternet extends PostJsonInternet {
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    public PostJsonMultiPartInternet(InternetConectionListener listener) {
        super(listener);
    }

    public void addFile(String name, byte[] data) {
        files.put(name, data);
    }

    @Override
    void writeBody(HttpURLConnection connection) throws IOException {
        String boundary = "jsonkg" + System.currentTimeMillis();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            part(body, boundary, "name=\"" + pair.getKey() + "\"", pair.getValue().getBytes("UTF-8"));
        }
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            part(body, boundary, "name=\"" + file.getKey() + "\"; filename=\"" + file.getKey()
                    + "\"\r\nContent-Type: application/octet-stream", file.getValue());
        }
        body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        write(connection, body.toByteArray());
    }

    private static void part(ByteArrayOutputStream body, String boundary, String disposition, byte[] data) throws IOException {
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n\r\n").getBytes("UTF-8"));
        body.write(data);
        body.write("\r\n".getBytes("UTF-8"));
    }
}
