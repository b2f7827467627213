/*
 * Builds and sends one API request. The steps run in a fixed order: create picks the endpoint,
 * addParam and setCallback configure it, and send copies the map into the HTTP task and starts a
 * worker thread. When the task finishes, onTaskFinished turns the response buffer into collections
 * and reports to the ResponseCallback. The buffer is shared between the worker thread, which fills
 * it, and onTaskFinished, which reads it and then drops it.
 */
package com.welvetia.launcher.tasks;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One API call. Parameters collect in a map, the action is sent as "ac", and onTaskFinished parses
 * the reply for the ResponseCallback.
 */
public class ApiRequest extends HttpTask implements TaskCallback {
    private HashMap<String, Object> params = null;
    private String action = null;
    private ResponseCallback callback = null;

    public ApiRequest() throws MalformedURLException {
        this("http://api.example/route.php?ct=android_api");
    }

    public ApiRequest(String urlStr) throws MalformedURLException {
        super(urlStr);
        initParams();
    }

    /**
     * Uses the URL from ApiUtils.apiUrls when the action has an entry, and the default route
     * otherwise. For example, "tj" takes its mapped URL, while "check_version" uses the default.
     * Returns null if the URL cannot be parsed.
     */
    public static ApiRequest create(String action) {
        String apiRoute = "http://api.example/route.php?ct=android_api";
        if (ApiUtils.apiUrls.containsKey(action)) {
            apiRoute = ApiUtils.apiUrls.get(action);
        }
        ApiRequest request = null;
        try {
            request = (new ApiRequest(apiRoute)).setAction(action);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Stores the action twice: as a field, which onTaskFinished uses to choose how to parse, and
     * as the "ac" parameter that is sent.
     */
    private ApiRequest setAction(String action) {
        this.action = action;
        this.params.put("ac", action);
        return this;
    }

    private void initParams() {
        this.params = new HashMap<String, Object>();
    }

    public ApiRequest setCallback(ResponseCallback callback) {
        this.callback = callback;
        // This is the only place where the object registers itself as the HTTP task's callback.
        this.setTaskCallback(this);
        return this;
    }

    public ApiRequest addParam(String key, Object value) {
        this.params.put(key, value);
        return this;
    }

    /**
     * The buffer is created here because onTaskFinished sets it to null after each result. The
     * network work runs on a new thread, so send returns at once.
     */
    public void send() {
        if (this.responseBuffer == null) {
            this.responseBuffer = new ByteArrayOutputStream();
        }
        this.buildParams();
        new Thread(new RequestRunnable(this)).start();
    }

    /**
     * Adds the SDK level, then passes every entry to the HTTP task as a string. A null value is
     * replaced in the map by an empty string, and a number such as channel_type 1 is sent as "1".
     */
    private ApiRequest buildParams() {
        this.addParam("sdk", Build.VERSION.SDK_INT);
        // 空值按空串处理，所有参数以字符串形式交给请求
        for (Map.Entry<String, Object> entry : this.params.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
            addRequestParam(entry.getKey(), entry.getValue().toString());
        }
        return this;
    }

    /**
     * Package-private so that RequestRunnable can lock on this buffer and download into it.
     */
    ByteArrayOutputStream responseBuffer = null;

    @Override
    public void onTaskFinished(HttpTask request) {
        if (this.callback != null) {
            String httpCode = request.getResponseCode();
            boolean success = request.isSuccessful();
            Object response = null;
            try {
                String responseString = this.responseBuffer.toString().trim();
                if (this.action.equals("tj")) {
                    response = null;
                } else {
                    JSONObject responseObject = new JSONObject(responseString);
                    response = ApiUtils.convertJson(responseObject);
                }
            } catch (JSONException e) {
                // The body was not a JSON object. The HTTP success flag is kept only for a
                // successful "check_version"; in every other case success becomes false. In both
                // cases the data passed on is null.
                DeviceInfo deviceInfo = DeviceInfo.getInstance();
                if (success && this.action.equals("check_version")) {
                    JSONObject responseObject = new JSONObject();
                    try {
                        responseObject.putOpt("version_code", deviceInfo.getVersionCode());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    response = null;
                } else {
                    success = false;
                    response = null;
                }
            }
            // The HTTP code is reported only when parsed data exists. Otherwise the code is "-1",
            // which includes every "tj" result.
            String code = httpCode;
            if (response == null) {
                code = "-1";
            }
            this.callback.onResult(this.action, success, code, response);
            // Cleared so that the next send creates a fresh buffer instead of appending to this
            // response.
            this.responseBuffer = null;
        }
    }

    @Override
    public void onTaskProgress(HttpTask task, double percentage) {

    }
}
