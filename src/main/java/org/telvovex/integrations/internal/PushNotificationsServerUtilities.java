/*
 * Sends device registration and unregistration requests to a server and offers blocking and
 * background HTTP GET helpers. register and unregister read a base URL from a ServerDelegate,
 * append "/register" or "/unregister", send form parameters through post, and report the outcome
 * through the delegate's completion or failure callback. register retries with growing pauses,
 * while unregister tries once. httpGet reads a whole response body, httpGetSafe turns any failure
 * into an empty string, and httpGetAsync runs httpGet in an AsyncTask that passes the result to an
 * HttpGetResponseHandler. The only static state shared between calls is the jitter source and the
 * debug-log switch.
 */
package org.telvovex.integrations.internal;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.telvovex.integrations.CommonUtilites;

/**
 * Helper class used to communicate with the server.
 */
public final class PushNotificationsServerUtilities {

    /**
     * Upper bound on register attempts, counting the first one.
     */
    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    /**
     * Shared by every register call; its only use is adding 0 to 999 ms of jitter to the first
     * backoff.
     */
    private static final Random random = new Random();
    /**
     * Not final, and it gates only the verbose logs: the errors for a missing URL, for non-IO
     * register failures and for httpGet failures are logged regardless.
     */
    private static boolean SRV_DEBUG_LOGS = false;
    private static final String TAG = "PushNotifications";
    private static final String TAG_SUB = "ServerUtilities";

    /**
     * Interface implemented by users willing to use this helper for push notifications handling.
     */
    public static interface ServerDelegate {
        public void onRequestCompleted();
        public void onRequestFailed();
        /**
         * Base URL to which "/register" or "/unregister" is appended directly, so a trailing slash
         * yields a double slash; null or empty makes register and unregister fail at once.
         */
        String getServerURL();
    }

    /**
     * Register this account/device pair within the server.
     *
     * @return whether the registration succeeded or not.
     */
    public static boolean register(final Context context, final String regId, final String oldRegId, final ServerDelegate delegate) {
        CommonUtilites.LogApiCallDebug("PushNotificationsServerUtilities register");
        if (SRV_DEBUG_LOGS) {
            Log.i(TAG, TAG_SUB + ": registering device (regId = "
                    + regId + ", oldRegId=" + oldRegId + ")");
        }

        final String serverUrl = delegate.getServerURL();
        // A null or empty URL is reported through onRequestFailed and false without any network
        // attempt.
        if (serverUrl == null || serverUrl.equals("")) {
            Log.e(TAG, TAG_SUB + ": Failed to register regId, SERVER_URL not specified");
            delegate.onRequestFailed();
            return false;
        }
        final String registerUrl = serverUrl + "/" + "register";

        // A HashMap, so the order of parameters in the posted body is not fixed.
        Map<String, String> params = new HashMap<String, String>();
        params.put("regId", regId);
        // oldRegId is sent only when the caller supplied a non-empty one.
        if (oldRegId != null && ! oldRegId.equals("")) {
            params.put("oldRegId", oldRegId);
        }
        params.put("version", Integer.toString(CommonUtilites.getVersionCodeForContext(context)));

        // Starts between 2000 and 2999 ms and doubles after each failed IO attempt. For example,
        // starting at 2400 ms the pauses are 2400, 4800, 9600 and 19200 ms, about 36 s in total,
        // with no pause after the fifth failure. Everything runs on the calling thread, which
        // stays blocked that long.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        // As the server might be down, we will retry it a couple times.
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            if (SRV_DEBUG_LOGS) {
                Log.d(TAG, TAG_SUB + ": Attempt #" + i + " to register");
            }
            try {
                if (SRV_DEBUG_LOGS) {
                    String s = String.format(Locale.US,
                            "Trying (attempt %1$d/%2$d) to register device on Server.",
                            i, MAX_ATTEMPTS);
                    Log.d(TAG, TAG_SUB + ": " + s);
                }
                // post turns any status other than 200 into an IOException, so a server error is
                // retried like a network error.
                post(registerUrl, params);
                delegate.onRequestCompleted();
                if (SRV_DEBUG_LOGS) {
                    Log.d(TAG, TAG_SUB + ": successfully added device!");
                }
                return true;
            } catch (IOException e) {
                // Here we are simplifying and retrying on any IO error.
                if (SRV_DEBUG_LOGS) {
                    Log.e(TAG, TAG_SUB + ": Failed to register on attempt " + i, e);
                }
                // No sleep after the last attempt; control falls through to the failure report.
                if (i == MAX_ATTEMPTS) {
                    break;
                }
                try {
                    if (SRV_DEBUG_LOGS) {
                        Log.d(TAG, TAG_SUB + ": Sleeping for " + backoff + " ms before retry");
                    }
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    if (SRV_DEBUG_LOGS) {
                        Log.d(TAG, TAG_SUB + ": Thread interrupted: abort remaining retries!");
                    }
                    // Restores the interrupt flag that catching InterruptedException cleared, so
                    // code further up the stack still sees the interruption; the remaining
                    // attempts are skipped and failure is reported.
                    Thread.currentThread().interrupt();
                    break;
                }
                // increase backoff exponentially
                backoff *= 2;
            } catch (Exception e) {
                // Non-IO exceptions, such as the IllegalArgumentException post throws for a
                // malformed URL, are logged, and the loop goes straight to the next attempt
                // without sleeping or doubling the backoff. A malformed URL therefore uses up all
                // five attempts quickly.
                Log.e(TAG, TAG_SUB + ": Failed to register. not IO-Exception.", e);
             }
        }
        if (SRV_DEBUG_LOGS) {
            String s = String.format(Locale.US,
                    "Could not register device on Server after %1$d attempts.",
                    MAX_ATTEMPTS);
            Log.d(TAG, TAG_SUB + ": " + s);
        }
        delegate.onRequestFailed();
        return false;
    }

    /**
     * Unregister this account/device pair within the server.
     */
    public static boolean unregister(final Context context, final String regId, final ServerDelegate delegate) {
        if (SRV_DEBUG_LOGS) {
            Log.i(TAG, TAG_SUB + ": unregistering device (regId = " + regId + ")");
        }

        final String serverUrl = delegate.getServerURL();
        if (serverUrl == null || serverUrl.equals("")) {
            Log.e(TAG, TAG_SUB + ": Failed to unregister regId, SERVER_URL not specified");
            delegate.onRequestFailed();
            return false;
        }
        final String unregisterUrl = serverUrl + "/" + "unregister";
        Map<String, String> params = new HashMap<String, String>();
        params.put("regId", regId);

        // Single attempt: any exception, IO or not, is reported as a failure with no retry.
        try {
            post(unregisterUrl, params);
            delegate.onRequestCompleted();
            if (SRV_DEBUG_LOGS) {
                Log.d(TAG, TAG_SUB + ": successfully removed device!");
            }
            return true;
        } catch (Exception e) {
            if (SRV_DEBUG_LOGS) {
                Log.d(TAG, TAG_SUB + ": Could not unregister device on Server. e=" + e.getMessage());
            }
            delegate.onRequestFailed();
            return false;
        }
    }

    /**
     * Issue a POST request to the server.
     *
     * @param endpoint POST address.
     * @param params request parameters.
     *
     * @throws IOException propagated from POST.
     */
    private static void post(String endpoint, Map<String, String> params) throws IOException {
        URL url;
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        // Pairs are joined as key=value separated by '&', in map iteration order and without URL
        // encoding; for example, regId=abc and version=7 become "regId=abc&version=7".
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=')
                    .append(param.getValue());
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        if (SRV_DEBUG_LOGS) {
            Log.v(TAG, TAG_SUB + ": Posting '" + body + "' to " + url);
        }
        // Encoded before the connection opens because fixed-length streaming needs the exact byte
        // count; getBytes uses the platform default charset.
        byte[] bytes = body.getBytes();

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Must be set before getOutputStream, and the declared length has to match the bytes
            // written.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            // Only 200 counts as success, so other 2xx codes also throw.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            // Runs on success and on failure, releasing the connection either way.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Asynchronous URL handling
     *
     * @param urlWithRequest http request (GET parameters are encoded into URL)
     * @param params http parameters to be encoded into URL
     * @param responseHandler response result receiver that will be called back
     */
    public static void httpGetAsync(String urlWithRequest, HashMap<String, String> params, HttpGetResponseHandler responseHandler) {
        try {
            // Assumes urlWithRequest has no query string yet, since the first parameter always
            // gets "?". Values are UTF-8 URL-encoded but keys are not; for example, base "/p" with
            // q="a b" gives "/p?q=a+b". A null params map or a null value throws, which is caught
            // below and reported through onFail.
            if (params.size() != 0)
            {
                Set<String> keys = params.keySet(); // all parameter names
                int n = 0;
                for(String key : keys) {
                    String value = URLEncoder.encode(params.get(key), "UTF-8");
                    String getParam = ( (n == 0) ? "?" : "&" ) + key + "=" + value;
                    urlWithRequest += getParam;
                    n++;
                }
            }
            HttpGetAsyncTask task = new HttpGetAsyncTask(responseHandler);
            task.execute(urlWithRequest);
        } catch (Exception e) {
            // A failure here reaches the handler on the calling thread, while results from the
            // task arrive later through onPostExecute.
            if (responseHandler != null)
                responseHandler.onFail();
        }
    }

    /**
     * Asynchronous URL handling
     *
     * @param urlWithRequest full HTTP GET request
     * @param responseHandler response result receiver that will be called back
     */
    public static void httpGetAsync(String urlWithRequest, HttpGetResponseHandler responseHandler) {
        // No encoding or validation here; a malformed URL fails inside the task and reaches
        // onFail.
        HttpGetAsyncTask task = new HttpGetAsyncTask(responseHandler);
        task.execute(urlWithRequest);
    }

    /**
     * Any exception, including a non-200 status or a malformed URL, becomes "", so callers cannot
     * tell a failure from an empty body.
     */
    public static String httpGetSafe(String url)
    {
        try {
            return httpGet(url);
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Blocking GET that accepts only status 200. Malformed URLs throw IllegalArgumentException and
     * other failures throw IOException. The body is decoded with the default charset and returned
     * with its line breaks removed, because readLine strips terminators and the lines are
     * concatenated directly; for example, "a\nb" returns "ab".
     */
    public static String httpGet(String url) throws IOException {
        URL urlLocation;
        try {
            urlLocation = new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + url);
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) urlLocation.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // handle the response
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Post failed with error code " + status);
            }

            InputStream iStream = conn.getInputStream();

            String str = "";
            InputStreamReader isr = new InputStreamReader(iStream);
            BufferedReader reader = new BufferedReader(isr);
            String line;

            while ((line = reader.readLine()) != null) {
                str += line;
            }
            reader.close();
            isr.close();
            return str;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Asynchronous task for HTTP GET response retrieving */
    private static class HttpGetAsyncTask extends AsyncTask<String, Void, Boolean> {
        /**
         * May be null, in which case the outcome is only logged.
         */
        private HttpGetResponseHandler responseHandler = null;
        /**
         * Written in doInBackground on the worker thread and read in onPostExecute on the main
         * thread; AsyncTask orders these two steps, so no lock is used.
         */
        private String result = null;
        public HttpGetAsyncTask(HttpGetResponseHandler responseHandler)
        {
            this.responseHandler = responseHandler;
        }
        @Override
        protected void onPreExecute() {}

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                // Only urls[0] is fetched. Any exception is logged and yields false, leaving
                // result null.
                result = httpGet(urls[0]);
                // httpGet never returns null, so this is true whenever the fetch succeeded.
                return (result != null);
            } catch (Exception e) {
                Log.e(TAG, TAG_SUB + ": httpGet error", e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (SRV_DEBUG_LOGS) {
                Log.v(TAG, TAG_SUB + ": httpGetAsync complete, success = " + Boolean.toString(success) + ", result = " + result);
            }
            if (responseHandler != null) {
                if (success) {
                    responseHandler.onSuccess(result);
                } else {
                  responseHandler.onFail();
                }
            }
        }
    }

    /**
     * onSuccess receives the body with its line breaks removed; onFail carries no reason, which
     * appears only in the log.
     */
    public interface HttpGetResponseHandler {
        public void onSuccess(String body);
        public void onFail();
    }
}
