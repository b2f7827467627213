/*
 * Performs a blocking HTTP request on the calling thread and reports back on the main thread.
 * connect() opens the connection, writes any form body and records the status code. copy() streams
 * the body into the caller's stream and posts progress. sendMessage queues messages to a lazily
 * made TaskHandler on the main looper, and processMessage turns them into callback calls.
 */
package com.welvetia.launcher.tasks;

import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request. With request parameters it is a form POST, without them a GET. The callback
 * hears onTaskFinished when the response is complete and onTaskProgress while a file downloads,
 * both on the main looper.
 */
public class HttpTask {
    private static final int MSG_FINISHED = 0;
    private static final int MSG_PROGRESS = 1;

    private final URL url;
    private final Map<String, String> requestParams = new LinkedHashMap<String, String>();
    private TaskCallback taskCallback = null;
    private TaskHandler handler = null;
    /**
     * "-1" until a response status has been read; after that it holds the last status as text,
     * e.g. "404".
     */
    private String responseCode = "-1";
    /**
     * True only for a 2xx status of the last connect; an IOException in download sets it false
     * again.
     */
    private boolean successful = false;

    public HttpTask(String url) throws MalformedURLException {
        this.url = new URL(url);
    }

    public void setTaskCallback(TaskCallback callback) {
        this.taskCallback = callback;
    }

    public void addRequestParam(String key, String value) {
        this.requestParams.put(key, value);
    }

    public String getResponseCode() {
        return this.responseCode;
    }

    public boolean isSuccessful() {
        return this.successful;
    }

    /**
     * Writes the response body into out. The callback is told even when the request fails, and
     * the failure is thrown afterwards.
     */
    public void download(ByteArrayOutputStream out) throws IOException {
        // Remembered so the finished message can be sent before the exception is rethrown.
        IOException failure = null;
        try {
            HttpURLConnection connection = connect();
            try {
                // Length -1 turns progress reporting off. A non-2xx answer copies the error body
                // and throws nothing, so the caller must check isSuccessful.
                copy(connection, out, -1);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            this.successful = false;
            failure = e;
        }
        sendMessage(MSG_FINISHED, null);
        if (failure != null) {
            throw failure;
        }
    }

    /**
     * Downloads into path. Nothing is written when the server answers with an error code.
     */
    public void downloadToFile(String path) throws IOException {
        // A failing connect throws straight out with no callback message; this method never sends
        // a finished message.
        HttpURLConnection connection = connect();
        try {
            if (!this.successful) {
                return;
            }
            // The file is created only after a 2xx status and is overwritten if it exists.
            OutputStream out = new FileOutputStream(path);
            try {
                copy(connection, out, connection.getContentLength());
            } finally {
                out.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private HttpURLConnection connect() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) this.url.openConnection();
        // Parameters are sent in insertion order; a key added twice keeps its first position with
        // the last value. E.g. a=1 and b="x y" give the body a=1&b=x+y.
        if (!this.requestParams.isEmpty()) {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : this.requestParams.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            byte[] bytes = body.toString().getBytes("UTF-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Declares the UTF-8 byte count, so a value of one CJK character adds 3 bytes, not 1.
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        }
        int code = connection.getResponseCode();
        this.responseCode = String.valueOf(code);
        this.successful = code >= 200 && code < 300;
        return connection;
    }

    /**
     * Copies the body (or the error body) into out. With a known length, each whole percent
     * reached is reported as a fraction.
     */
    private void copy(HttpURLConnection connection, OutputStream out, long length) throws IOException {
        // The stream is chosen by the status read in connect; getErrorStream may be null, e.g.
        // when there is no error body.
        InputStream in = this.successful ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            return;
        }
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int reported = -1;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                done += count;
                // Reports only when the whole percent changes. With length 200000, reads of 8192
                // bytes give 4% (0.04096) and then 8% (0.08192), so there is about one report per
                // percent.
                if (length > 0 && (int) (done * 100 / length) != reported) {
                    reported = (int) (done * 100 / length);
                    sendMessage(MSG_PROGRESS, Double.valueOf((double) done / length));
                }
            }
        } finally {
            in.close();
        }
    }

    private void sendMessage(int what, Object obj) {
        if (this.handler == null) {
            // Created on first use and bound to the main looper, so callbacks run on the main
            // thread whatever thread sent them.
            this.handler = new TaskHandler(this, Looper.getMainLooper());
        }
        this.handler.sendMessage(this.handler.obtainMessage(what, obj));
    }

    void processMessage(Message msg) {
        // Without a callback, messages are dropped; a callback set later gets only messages
        // handled after that.
        if (this.taskCallback == null) {
            return;
        }
        if (msg.what == MSG_FINISHED) {
            this.taskCallback.onTaskFinished(this);
        } else if (msg.what == MSG_PROGRESS) {
            this.taskCallback.onTaskProgress(this, ((Double) msg.obj).doubleValue());
        }
    }
}
