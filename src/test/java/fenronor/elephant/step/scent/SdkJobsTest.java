/*
 * Robolectric tests of the SDK's jobs end to end. Each test makes the game's calls through
 * AdsManager, lets Host run the started services, activity and main looper, then checks the
 * requests OfferServer logged, the rows the wall shows, the EventDatabase records, scheduled
 * alarms and the messages sent to UnityPlayer. Host's setup resets the SDK statics before each
 * test, so tests do not depend on each other's state. A logged request is its path, a space, then
 * its query string.
 */
package fenronor.elephant.step.scent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

import offerserver.OfferServer;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CallbackSettings;
import unnamed.EventDatabase;
import unnamed.InstallRecord;
import unnamed.OfferAdapter;
import unnamed.OfferWallResponse;
import unnamed.ServerRequest;

/** What the SDK does for the game, from the game's calls and Android's deliveries to the stand-in server. */
public class SdkJobsTest extends Host {

    /**
     * Holds the list's lock while copying, as requests may be added from other threads while a
     * test reads. The trailing space keeps a path from matching a longer path that starts with it.
     */
    private List<String> received(String path) {
        synchronized (server.requests) {
            return server.requests.stream().filter(r -> r.startsWith(path + " ")).collect(Collectors.toList());
        }
    }

    @Test
    public void initSendsTheDeviceToTheServer() {
        AdsManager.init(game, "app-key-1", "player-1");
        // Init starts exactly one SendService run, the one that posts /init.
        assertEquals(1, runServices());
        String init = received("/init").get(0);
        assertTrue(init, init.startsWith("/init app_key=app-key-1&package_name=fenronor.elephant.step.scent&device_id=" + DEVICE + "&"));
        assertTrue(init, init.contains("&user_id=player-1&"));
        // Ten digits means the timestamp is in seconds since the epoch, not milliseconds.
        assertTrue(init, init.matches(".*&timestamp=\\d{10}$"));

        // An empty user id falls back to the device id.
        AdsManager.init(game, "app-key-1", "");
        runServices();
        assertTrue(received("/init").get(1).contains("&user_id=" + DEVICE + "&"));
    }

    @Test
    public void failedRequestIsKeptForTheNextInitAndRejectedOneIsNot() throws Exception {
        // With the server down the first /init fails; the new server starts with an empty log, so
        // it shows only what is sent afterwards.
        server.stop();
        AdsManager.init(game, "app-key-1", "first");
        runServices();
        server = new OfferServer();
        ServerRequest.apiHost = server.url();

        AdsManager.init(game, "app-key-1", "second");
        runServices();
        List<String> inits = received("/init");
        // Two /init requests reach the new server: the second init plus the kept "first" one,
        // resent during it.
        assertEquals(2, inits.size());
        assertTrue(inits.stream().anyMatch(r -> r.contains("user_id=first")));

        // A null app key still reaches the server and is rejected there, unlike a failed request
        // it is not kept. The next init therefore adds one request, for four in all.
        AdsManager.init(game, null, "rejected");
        runServices();
        AdsManager.init(game, "app-key-1", "third");
        runServices();
        inits = received("/init");
        assertEquals(4, inits.size());
        assertTrue(inits.get(2).contains("user_id=rejected"));
        assertTrue(inits.get(3).contains("user_id=third"));
    }

    @Test
    public void wallShowsTheServersOffersLessInstalledApps() {
        // The server also offers this package (see modeTwoShowsTheFixedFirstOffer); installing it
        // first must keep its row out of both tabs.
        install("com.example.wordgarden");
        BMOfferWall wall = showWall();
        assertEquals(Arrays.asList("Earn Gems", "Complete any offer to earn Gems!", "Gems are added to your balance in the game"),
                texts(wall.findViewById(android.R.id.content)).stream().filter(t -> !t.isEmpty()).collect(Collectors.toList()));
        assertEquals("All offers", tabTitle(wall, 0));
        assertEquals("Extra offers", tabTitle(wall, 1));
        // Tab 0 lists every offer that is neither hidden nor installed and tab 1 only the EXTRA
        // ones, both in the server's order.
        assertEquals(Arrays.asList(
                "Puzzle Land | Install and open the app | 150 | Gems",
                "Space Miner | Reach level 5 | 300 | Gems",
                "Chef Rush | Serve 20 customers | 250 | Gems",
                "Daily Deals | Visit the deals page | GET | Gems",
                "Fit Steps | Open the app | GET | Gems"), texts(list(wall, 0)));
        assertEquals(Arrays.asList(
                "Space Miner | Reach level 5 | 300 | Gems",
                "Chef Rush | Serve 20 customers | 250 | Gems"), texts(list(wall, 1)));

        ListView list = list(wall, 0);
        OfferAdapter adapter = (OfferAdapter) list.getAdapter();
        // Waits for all icon loads queued by the first layout, then forgets row 0's icon so that
        // binding row 0 starts a new load.
        ThreadPoolExecutor iconLoads = ReflectionHelpers.getStaticField(OfferAdapter.class, "executor");
        until(() -> iconLoads.getCompletedTaskCount() == iconLoads.getTaskCount());
        adapter.getOffer(0).loadedIcon = null;
        View row = adapter.getView(0, null, list);
        // The same row view is rebound to offer 1 before row 0's load ends; a late load for the
        // recycled row must not replace offer 1's icon.
        adapter.getView(1, row, list);
        until(() -> adapter.getOffer(0).loadedIcon != null);
        // Delivers what the finished load posted to the main thread before the image is read.
        idle();
        assertSame(adapter.getOffer(1).loadedIcon, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.offer_icon)).getDrawable()).getBitmap());
    }

    @Test
    public void takingAnOfferOpensItAndSchedulesTheInstallCheck() {
        BMOfferWall wall = showWall();
        // Tab 1, row 0 is Space Miner, the first EXTRA offer.
        Intent opened = tap(wall, 1, 0);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.spaceminer", opened.getDataString());
        List<InstallRecord> installs = new EventDatabase(app()).getInstalls();
        assertEquals(1, installs.size());
        assertEquals("com.example.spaceminer", installs.get(0).packageName);
        // The check is an AlarmManager alarm whose PendingIntent targets TaskCheckReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(TaskCheckReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void hiddenOfferIsDisabledAtTheServerAndLeavesTheWall() {
        BMOfferWall wall = showWall();
        ListView list = list(wall, 0);
        // Row 0 of tab 0 is Puzzle Land, offer 101. Its hide control opens a confirm dialog, and
        // Remove sends /offer/disable through a service.
        list.getAdapter().getView(0, null, list).findViewById(R.id.hide_offer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.remove).performClick();
        runServices();
        idle();
        assertEquals(1, received("/offer/disable").size());
        assertTrue(received("/offer/disable").get(0).endsWith("&offer_id=101"));
        assertFalse(texts(list).stream().anyMatch(row -> row.startsWith("Puzzle Land")));

        // With the local hidden set cleared, offer 101 must still be missing after the refetch, so
        // its absence comes from the server.
        BMOfferWall.hiddenPackages.clear();
        server.wall.addProperty("reject", 0);
        wall.hide();
        awaitFetch(wall);
        for (OfferWallResponse.OfferItem offer : BMOfferWall.offerResponse.data) assertFalse(offer.offerId.equals("101"));
        // With the changed property, the refetched rows show their hide control as GONE.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.hide_offer).getVisibility());
    }

    @Test
    public void installCheckReportsInstalledOffersAndDropsExpiredOnes() throws Exception {
        AdsManager.init(game, "app-key-1", "player-1");
        runServices();
        EventDatabase database = new EventDatabase(app());
        long now = System.currentTimeMillis();
        database.saveInstall(new InstallRecord("com.example.puzzleland", now));
        database.saveInstall(new InstallRecord("com.example.chefrush", now));
        // Two days old; it is dropped even though its app is not installed.
        database.saveInstall(new InstallRecord("com.example.spaceminer", now - 2L * 24 * 3600 * 1000));
        install("com.example.puzzleland");
        // fireCheckAlarm sends this alarm at once, so the 1000 ms delay is never waited out.
        TaskCheckReceiver.scheduleCheck(app(), 1000);
        fireCheckAlarm();
        // Only the installed, recent package is reported; chefrush is not installed yet and stays
        // stored for a later check.
        assertEquals(Collections.singletonList("/offer/complete device_id=" + DEVICE + "&package_name=com.example.puzzleland"),
                received("/offer/complete"));
        List<InstallRecord> left = database.getInstalls();
        assertEquals(1, left.size());
        assertEquals("com.example.chefrush", left.get(0).packageName);
    }

    @Test
    public void rewardsReachUnityAndNoneAreFetchedWhilePaused() {
        AdsManager.init(game, "app-key-1", "player-1");
        runServices();
        // Completes an offer directly so the server holds a reward for this device.
        assertTrue(new ServerRequest(ServerRequest.Endpoint.COMPLETE, Collections.singletonMap("package_name", "com.example.chefrush")).send(app()));
        // Moving the clock two seconds lets the rewards fetch that init scheduled run.
        idleFor(2);
        until(() -> !UnityPlayer.messages.isEmpty());
        // Each message is the object name, the method name and the JSON payload.
        assertEquals(Arrays.asList("MyOfferSDK", "onReward", "{\"rewards\":[{\"amount\":250,\"text\":\"Chef Rush\",\"currency\":\"Gems\"}]}"),
                Arrays.asList(UnityPlayer.messages.get(0)));

        // After a second init while paused, 31 seconds pass and the count stays at one, the fetch
        // from the first init.
        AdsManager.init(game, "app-key-1", "player-1");
        AdsManager.onPause();
        idleFor(31);
        assertEquals(1, received("/get-reward").size());
    }

    @Test
    public void installReferrerIsTracked() {
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=game");
        // setPackage limits delivery to this app's own receiver.
        app().sendBroadcast(referrer.setPackage(app().getPackageName()));
        idle();
        assertEquals(1, runServices());
        assertEquals(Collections.singletonList("/track package_name=fenronor.elephant.step.scent&device_id=" + DEVICE), received("/track"));
        assertTrue(server.tracked(DEVICE).contains("fenronor.elephant.step.scent"));

        // A bare % is not valid URL encoding, yet the referrer is still tracked and a second
        // /track is sent.
        app().sendBroadcast(referrer.putExtra("referrer", "utm_content=100%"));
        idle();
        assertEquals(1, runServices());
        assertEquals(2, received("/track").size());
    }

    @Test
    public void serverModeIsSavedAndReadByTheNextInit() {
        // A wall response with callback 2 is stored in CallbackSettings. The next init reads it
        // and fetches no rewards in 31 seconds of clock time.
        server.wall.addProperty("callback", 2);
        showWall();
        AdsManager.onPause();
        assertEquals(2, CallbackSettings.getCallback(app()));

        AdsManager.init(game, "app-key-1", "player-1");
        idleFor(31);
        assertTrue(received("/get-reward").isEmpty());
    }
}
