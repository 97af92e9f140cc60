/*
 * Describes calls to the SDK's HTTP API and sends them. Endpoint lists six paths and builds a
 * form-encoded body for each one from device data, SDK values from AdsManager, and caller-supplied
 * extras. A ServerRequest holds an endpoint plus either a ready body string, as read back from
 * EventDatabase, or a map that is turned into a body on the first send. storeEvent saves the path
 * and body to the events table, and send POSTs the body to apiHost plus the path and reports
 * whether the server answered.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import fenronor.elephant.step.scent.AdsManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ServerRequest {

    /** Where the SDK's requests go; runs and tests point these at a server on this machine. */
    public static String apiHost = "https://api.example";
    public static String offersHost = "http://offers.example";

    /**
     * Each constant's path is both the URL suffix and the name stored in the events table, so
     * paths must stay distinct for fromPath and buildParams to pick the right constant.
     */
    public static enum Endpoint {

        INIT("/init"),
        OFFERWALL("/get-offers"),
        REWARDS("/get-reward"),
        COMPLETE("/offer/complete"),
        DISABLE("/offer/disable"),
        INSTALL("/track");

        String path;

        Endpoint(String path) {
            this.path = path;
        }

        /**
         * Scans the six constants in order and returns null for a path that matches none,
         * including a null path.
         */
        public static Endpoint fromPath(String path) {
            for (Endpoint endpoint : Endpoint.values()) {
                if (endpoint.getPath().equals(path)) {
                    return endpoint;
                }
            }
            return null;
        }

        /**
         * Builds the fullest body, used by INIT: app key, package, device id, fixed device_type 3
         * and platform 1, optional user id, maker, model, OS, fixed sdk_version 200, app version,
         * then the extras. Each field sits in its own try block, so a field that throws, for
         * instance when its value is null, is left out while the rest are still appended.
         */
        private String buildInitParams(Context context, Map<String, String> extraParams) {
            StringBuilder result = new StringBuilder();
            try {
                result.append("app_key=" + URLEncoder.encode(AdsManager.getApiKey(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.append("&package_name=" + URLEncoder.encode(context.getPackageName(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.append("&device_id=" + URLEncoder.encode(Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.append("&device_type=" + URLEncoder.encode("3", "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.append("&platform=" + URLEncoder.encode("1", "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // user_id is left out entirely when AdsManager has none, rather than being sent
                // empty.
                if (AdsManager.getUserId() != null) {
                    result.append("&user_id=" + URLEncoder.encode(AdsManager.getUserId(), "UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.append("&device_manufacturer=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.append("&device_model=" + URLEncoder.encode(Build.MODEL, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // "Android" and the release are joined without a space, so release 9 gives
                // device_os=Android9.
                result.append("&device_os=" + URLEncoder.encode("Android" + Build.VERSION.RELEASE, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.append("&sdk_version=" + URLEncoder.encode("200", "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.append("&app_version=" + URLEncoder
                        .encode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Keys are appended as given and only values are encoded, so {"offer_id": "a b"}
                // adds "&offer_id=a+b". One try wraps the whole loop, so a value that fails to
                // encode also stops the extras after it; the map's iteration order sets the order
                // of the extras.
                if (extraParams != null && !extraParams.isEmpty()) {
                    for (String key : extraParams.keySet()) {
                        result.append("&" + key + "=" + URLEncoder.encode(extraParams.get(key), "UTF-8"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        /**
         * OFFERWALL body: app key, device id, package, optional user id, then extras, with no
         * device or version details.
         */
        private String buildOfferwallParams(Context context, Map<String, String> extraParams) {
            StringBuilder result = new StringBuilder();
            try {
                result.append("app_key=" + URLEncoder.encode(AdsManager.getApiKey(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.append("&device_id=" + URLEncoder.encode(Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.append("&package_name=" + URLEncoder.encode(context.getPackageName(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (AdsManager.getUserId() != null) {
                    result.append("&user_id=" + URLEncoder.encode(AdsManager.getUserId(), "UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (extraParams != null && !extraParams.isEmpty()) {
                    for (String key : extraParams.keySet()) {
                        result.append("&" + key + "=" + URLEncoder.encode(extraParams.get(key), "UTF-8"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        /**
         * REWARDS body: app key, device id, optional user id, then extras.
         */
        private String buildRewardsParams(Context context, Map<String, String> extraParams) {
            StringBuilder result = new StringBuilder();
            try {
                result.append("app_key=" + URLEncoder.encode(AdsManager.getApiKey(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.append("&device_id=" + URLEncoder.encode(Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (AdsManager.getUserId() != null) {
                    result.append("&user_id=" + URLEncoder.encode(AdsManager.getUserId(), "UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (extraParams != null && !extraParams.isEmpty()) {
                    for (String key : extraParams.keySet()) {
                        result.append("&" + key + "=" + URLEncoder.encode(extraParams.get(key), "UTF-8"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        /**
         * INSTALL body starts with the package name and device id and carries no app key.
         */
        private String buildInstallParams(Context context, Map<String, String> extraParams) {
            StringBuilder result = new StringBuilder();
            try {
                result.append("package_name=" + URLEncoder.encode(context.getPackageName(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.append("&device_id=" + URLEncoder.encode(Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (extraParams != null && !extraParams.isEmpty()) {
                    for (String key : extraParams.keySet()) {
                        result.append("&" + key + "=" + URLEncoder.encode(extraParams.get(key), "UTF-8"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        /**
         * COMPLETE body is only the device id followed by the extras, so any offer data must come
         * in through the extras map.
         */
        private String buildCompleteParams(Context context, Map<String, String> extraParams) {
            StringBuilder result = new StringBuilder();
            try {
                result.append("device_id=" + URLEncoder.encode(Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (extraParams != null && !extraParams.isEmpty()) {
                    for (String key : extraParams.keySet()) {
                        result.append("&" + key + "=" + URLEncoder.encode(extraParams.get(key), "UTF-8"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        /**
         * DISABLE body: app key, device id, then extras such as the offer_id that OfferAdapter
         * supplies.
         */
        private String buildDisableParams(Context context, Map<String, String> extraParams) {
            StringBuilder result = new StringBuilder();
            try {
                result.append("app_key=" + URLEncoder.encode(AdsManager.getApiKey(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                result.append("&device_id=" + URLEncoder.encode(Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (extraParams != null && !extraParams.isEmpty()) {
                    for (String key : extraParams.keySet()) {
                        result.append("&" + key + "=" + URLEncoder.encode(extraParams.get(key), "UTF-8"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        public String getPath() {
            return path;
        }

        /**
         * Chooses the builder by comparing paths. Every one of the six constants has a branch, so
         * a valid constant never gets null; for example, DISABLE with {offer_id=42} gives
         * "app_key=…&device_id=…&offer_id=42".
         */
        public String buildParams(Context context, Map<String, String> params) {
            String result = null;
            if (INIT.getPath().equals(this.path)) {
                result = buildInitParams(context, params);
            } else if (OFFERWALL.getPath().equals(this.path)) {
                result = buildOfferwallParams(context, params);
            } else if (REWARDS.getPath().equals(this.path)) {
                result = buildRewardsParams(context, params);
            } else if (INSTALL.getPath().equals(this.path)) {
                result = buildInstallParams(context, params);
            } else if (COMPLETE.getPath().equals(this.path)) {
                result = buildCompleteParams(context, params);
            } else if (DISABLE.getPath().equals(this.path)) {
                result = buildDisableParams(context, params);
            }

            // In debug mode the whole body, device id included, goes to the log.
            if (AdsManager.isDebug()) {
                Log.d(AdsManager.logTag, "PARAMS: " + result);
            }

            return result;
        }


    }

    /**
     * The constructors set exactly one of params and paramMap; params is filled from paramMap on
     * the first send and kept afterwards.
     */
    private Endpoint endpoint;
    private String params;
    private Map<String, String> paramMap;

    /**
     * Used when replaying stored events, whose body is already encoded.
     */
    public ServerRequest(Endpoint endpoint, String params) {
        this.endpoint = endpoint;
        this.params = params;
    }

    public ServerRequest(Endpoint endpoint, Map<String, String> paramMap) {
        this.endpoint = endpoint;
        this.paramMap = paramMap;
    }

    /**
     * Stores the endpoint path and the body string. After a send the body is the built string,
     * while a map-built request that has not been sent yet stores a null body.
     */
    public void storeEvent(SQLiteDatabase database) {
        EventDatabase.insertEvent(database, endpoint.getPath(), params);
    }

    public boolean send(Context context) {     //Returns true once the server has answered with 200 or 400
        boolean result = false;
        // The body is built once and cached, so a resend reuses the same string, including the
        // device and user values read on the first attempt.
        if (this.params == null) {
            this.params = endpoint.buildParams(context, paramMap);
        }
        // With no network the request is not attempted and false is returned.
        if (NetworkUtils.isNetworkAvailable(context)) {
            String answer = null;
            try {
                if (AdsManager.isDebug()) {
                    Log.d(AdsManager.logTag, "request: " + apiHost + endpoint.getPath() + ", Params: " + params);
                }
                URL url = new URL(apiHost + endpoint.getPath());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // The limits are 15 seconds to connect and 10 to read, so one call can block its
                // thread for tens of seconds and must run off the UI thread.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // The body is written as the POST payload; getResponseCode below then waits for
                // the server's answer.
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(params);
                writer.flush();
                writer.close();
                os.close();
                BufferedReader rd;
                StringBuilder sb = new StringBuilder();
                String line;
                // answer collects the code and body only for logging.
                answer = "code: " + connection.getResponseCode() + ", text: ";
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    rd = new BufferedReader(
                            new InputStreamReader(connection.getInputStream()));
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                    rd.close();
                    answer += sb.toString();
                    result = true;
                } else {
                    rd = new BufferedReader(
                            new InputStreamReader(connection.getErrorStream()));
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                    rd.close();
                    answer += sb.toString();
                    Log.e(AdsManager.logTag, answer);
                    // Any code other than 200 or 400, such as 404 or 500, leaves the result false.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_BAD_REQUEST) {
                        result = false;
                    } else {
                        result = true;
                    }
                }
                connection.connect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Any exception, including a timeout or a missing error stream, is printed and
                // leaves the result false, so the caller sees the same outcome as a refused
                // request.
                e.printStackTrace();
            }
            if (AdsManager.isDebug()) {
                Log.d(AdsManager.logTag, endpoint.getPath() + " answer: " + answer);
            }
        }

        return result;
    }


}
