/*
 * Base for an offer wall ad component. Static init stores the key, the user id and the application
 * context, then queues an INIT request plus any saved events for SendService and starts that
 * service by intent. It then marks AdsManager.instance initialized and calls loadAds, which posts
 * main-thread handler messages that launch RewardsFetchTask; that task POSTs the key, device id
 * and user id and hands a successful body to the subclass's onRewardsLoaded. refreshAds reports
 * recorded installs whose packages are now present and prunes stale records. init must run before
 * the other static calls, since they read contextRef and apiKey.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import fenronor.elephant.step.scent.AdsManager;
import fenronor.elephant.step.scent.BMOfferWall;
import fenronor.elephant.step.scent.SendService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class OfferWall {

    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, one day; an install record whose package is still missing
     * after this age is deleted by cleanupOffers.
     */
    public final static int EXPIRED_TIME_TASK = 24 * 3600 * 1000;

    public static String logTag = "MyOffers";
    private static String apiKey;
    protected static WeakReference<Context> contextRef;
    /**
     * Replaced in init by the value CallbackSettings holds for the context, and changed through
     * setMode, which also stores it there.
     */
    protected static int mode = 1;
    protected static String userId;
    private static boolean debug = false;

    /**
     * Set on AdsManager.instance by init and cleared by the first scheduleUpdates call, so only
     * that first call adds the 30-second follow-up. volatile because loadAds also runs on the
     * thread started in onResume.
     */
    protected volatile boolean initialized = false;

    // Message 1: rewards check shortly after scheduling, message 2: delayed follow-up check
    protected Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both codes start the same fetch; the null check keeps a message that arrives without
            // an AdsManager instance from starting a task.
            if ((msg.what == 1 || msg.what == 2) && AdsManager.instance != null) {
                new RewardsFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    };

    /**
     * Stores the mode through CallbackSettings only while the application context is still
     * reachable; the static field is updated in either case. contextRef is read without a null
     * check, so init must come first.
     */
    public static synchronized void setMode(int mode) {
        if (contextRef.get() != null) {
            CallbackSettings.setCallback(contextRef.get(), mode);
        }
        OfferWall.mode = mode;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static WeakReference<Context> getContextRef() {
        return contextRef;
    }

    public static String getUserId() {
        return userId;
    }

    public static void init(Context context, String apiKey, String userId) {
        Log.d(logTag, "init");
        OfferWall.mode = CallbackSettings.getCallback(context);
        OfferWall.apiKey = apiKey;
        OfferWall.userId = userId;
        // The context is stored before the user id fallback below, because that fallback reads it
        // through getContextRef.
        contextRef = new WeakReference<>(context.getApplicationContext());
        // A null or empty userId is replaced by the device's ANDROID_ID.
        if (userId == null || userId.isEmpty()) {
            OfferWall.userId = Settings.Secure.getString(getContextRef().get().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        Map<String, String> params = new HashMap<>();
        // Seconds since the epoch; integer division drops the milliseconds, so 1,700,000,000,999
        // ms becomes "1700000000".
        params.put("timestamp", "" + System.currentTimeMillis() / 1000);
        SendService.addTask(new ServerRequest(ServerRequest.Endpoint.INIT, params));
        // A service that is already running is expected to pick up the newly queued task, so no
        // second start is sent.
        if (!SendService.running) {
            Intent intent = new Intent("send_service_start");
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        }
        // Events saved earlier are queued again, and here the start intent is sent without
        // checking the running flag.
        List<ServerRequest> events = new EventDatabase(context).getEvents();
        if (events != null && events.size() > 0) {
            SendService.addTasks(events);
            Intent intent = new Intent("send_service_start");
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        }
        AdsManager.instance.initialized = true;
        AdsManager.instance.loadAds();
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Cancels both pending rewards checks; a fetch task that has already started still completes.
     */
    public static void onPause() {
        AdsManager.instance.handler.removeMessages(1);
        AdsManager.instance.handler.removeMessages(2);
    }

    public static void onResume(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
        // Refresh and load run off the main thread because cleanupOffers reads the database and
        // checks installed packages; loadAds only posts to the main-looper handler, so the fetch
        // is still started from the main thread.
        new Thread() {

            @Override
            public void run() {
                AdsManager.instance.refreshAds();
                AdsManager.instance.loadAds();
            }
        }.start();
    }

    public static void setDebug(Boolean debug) {
        OfferWall.debug = debug;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the stored context is the application context, not
     * an activity.
     */
    public static void showOfferWall() {
        if (apiKey == null) {
            Log.e(OfferWall.logTag, "Wrong parameter: apiKey");
        } else {
            if (contextRef == null || contextRef.get() == null) {
                Log.e(OfferWall.logTag, "Context is missing");
            } else {
                Intent intent = new Intent(contextRef.get(), BMOfferWall.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                contextRef.get().startActivity(intent);
            }
        }
    }

    /**
     * Receives the raw body of a 200 response from the rewards endpoint; it is not called when the
     * fetch produced no body.
     */
    protected abstract void onRewardsLoaded(String response);

    public void loadAds() {
        scheduleUpdates();
    }

    public void refreshAds() {
        cleanupOffers();
    }

    /**
     * After init, checks are posted at 2 s and 30 s. On later calls the pending 2-second message
     * is dropped and posted again, so several loads within 2 s collapse into one check, while a
     * pending 30-second message is kept.
     */
    protected void scheduleUpdates() {
        if (initialized) {
            initialized = false;
            handler.sendEmptyMessageDelayed(1, 2000);
            handler.sendEmptyMessageDelayed(2, 30000);
        } else {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    protected OfferWall() {
    }

    /**
     * For each record: if the package is installed, a COMPLETE request is queued and the record
     * deleted; if it is missing and older than EXPIRED_TIME_TASK, it is deleted; otherwise it is
     * kept for a later pass. A record 25 hours old whose package is missing is removed.
     */
    protected void cleanupOffers() {
        Context context = contextRef.get();
        if (context != null) {
            EventDatabase db = new EventDatabase(context);
            boolean hasInstalls = false;
            for (InstallRecord record : db.getInstalls()) {
                if (NetworkUtils.isPackageInstalled(context, record.packageName)) {
                    hasInstalls = true;
                    Map<String, String> params = new HashMap<>();
                    params.put("package_name", record.packageName);
                    SendService.addTask(new ServerRequest(ServerRequest.Endpoint.COMPLETE, params));
                    db.deleteInstall(record);
                } else {
                    if (System.currentTimeMillis() - record.timestamp > EXPIRED_TIME_TASK) {
                        db.deleteInstall(record);
                    }
                }
            }
            // The service is started only when at least one COMPLETE task was queued and it is not
            // already running.
            if (hasInstalls && !SendService.running) {
                Intent intent = new Intent("send_service_start");
                intent.setPackage(context.getPackageName());
                context.startService(intent);
            }
        }
    }

    class RewardsFetchTask extends AsyncTask<Void, Void, String> {

        protected String fetchRewards(Void... params) {
            String response = null;
            StringBuilder stringBuilder;
            try {
                String device_id = Settings.Secure.getString(OfferWall.getContextRef().get().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // The URL is ServerRequest.apiHost followed by the REWARDS path.
                URL url = new URL(ServerRequest.apiHost + ServerRequest.Endpoint.REWARDS.getPath());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(10000 /* milliseconds */);
                urlConnection.setConnectTimeout(15000 /* milliseconds */);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                // Each value is URL-encoded as UTF-8 and joined as a form body of app_key,
                // device_id and user_id.
                String post = "app_key=" + URLEncoder.encode(OfferWall.getApiKey(), "UTF-8");
                post += "&device_id=" + URLEncoder.encode(device_id, "UTF-8");
                post += "&user_id=" + URLEncoder.encode(OfferWall.getUserId(), "UTF-8");
                OutputStream os = urlConnection.getOutputStream();

                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(post);

                writer.flush();
                writer.close();
                os.close();

                stringBuilder = new StringBuilder();
                // On a non-200 status the error body is only logged and response stays null, so no
                // rewards are delivered.
                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                    String str = null;
                    while ((str = reader.readLine()) != null) {
                        stringBuilder.append(str);
                    }
                    reader.close();
                    Log.e(OfferWall.logTag, stringBuilder.toString());
                } else {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String str = null;
                    while ((str = reader.readLine()) != null) {
                        stringBuilder.append(str);
                    }
                    reader.close();
                    response = stringBuilder.toString();
                }
                urlConnection.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isDebug()) {
                Log.e(OfferWall.logTag, ServerRequest.Endpoint.REWARDS.getPath() + " answer: " + response);
            }
            return response;
        }


        /**
         * Runs on the main thread via onPostExecute; a null response is dropped without calling
         * the subclass.
         */
        protected void deliverResult(String response) {
            super.onPostExecute(response);
            if (response != null) {
                onRewardsLoaded(response);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            return fetchRewards(params);
        }

        @Override
        protected void onPostExecute(String s) {
            deliverResult(s);
        }

    }
}
