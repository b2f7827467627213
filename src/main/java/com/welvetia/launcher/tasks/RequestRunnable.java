/*
 * The worker body for ApiRequest.send. It downloads the response into the request's buffer while
 * holding that buffer's lock. An IOException is only printed.
 */
package com.welvetia.launcher.tasks;

import java.io.IOException;

class RequestRunnable implements Runnable {
    final ApiRequest request;

    RequestRunnable(ApiRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        synchronized (this.request.responseBuffer) {
            try {
                this.request.download(request.responseBuffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
