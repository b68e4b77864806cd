package com.quadatix.android.http;

/**
 * Outcome of one HttpClient.post: onSuccess with a 2xx reply, onFailed otherwise, then onFinish.
 */
public class HttpResultListener {

    public void onSuccess(int code, String content) {
    }

    public void onFailed() {
    }

    public void onFinish() {
    }
}
