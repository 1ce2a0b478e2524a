// Stand-in for Fast Android Networking (not served): only what MainActivity and
// Back_Screen_Activity call. The request is a real HTTP POST made on a background thread.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AndroidNetworking {

    public static PostRequestBuilder post(String url) {
        return new PostRequestBuilder(url);
    }

    public static class PostRequestBuilder {
        private final String url;

        PostRequestBuilder(String url) {
            this.url = url;
        }

        /**
         * The tag is dropped here, unlike the library, which keeps it so requests can be cancelled
         * by tag.
         */
        public PostRequestBuilder setTag(Object tag) {
            return this;
        }

        /**
         * Priority is ignored here: each request simply gets its own new thread.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url);
        }
    }

    public static class ANRequest {
        private final String url;

        ANRequest(String url) {
            this.url = url;
        }

        /** Posts an empty body, parses the reply as a JSONObject and answers on the main thread. */
        public void getAsJSONObject(final JSONObjectRequestListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.getOutputStream().close();
                        int code = connection.getResponseCode();
                        if (code != HttpURLConnection.HTTP_OK) {
                            // Unlike the library's ANError, this one carries only a message, with
                            // no error code or response body.
                            throw new ANError("HTTP " + code + " for " + url);
                        }
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                        in.close();
                        final JSONObject response = new JSONObject(body.toString("UTF-8"));
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(response);
                            }
                        });
                    } catch (Exception e) {
                        final ANError error = e instanceof ANError ? (ANError) e : new ANError(e.toString());
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(error);
                            }
                        });
                    }
                }
            }).start();
        }
    }
}
