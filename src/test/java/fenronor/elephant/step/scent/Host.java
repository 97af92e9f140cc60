package fenronor.elephant.step.scent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import offerserver.OfferServer;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ServerRequest;

/**
 * Does what Android would do with what the SDK starts: its services, its activity, its main looper.
 * Each run starts with the stand-in offer server, the SDK pointed at it, a game activity, this
 * device's ANDROID_ID, and the SDK's statics back at their start.
 */
@RunWith(RobolectricTestRunner.class)
abstract class Host {

    static final String DEVICE = "a1b2c3d4e5f60718";

    OfferServer server;
    Activity game;

    @Before
    public void startHost() throws Exception {
        server = new OfferServer();
        ServerRequest.apiHost = server.url();
        ServerRequest.offersHost = server.url();
        // A fixed ANDROID_ID lets tests match "device_id=" + DEVICE in requests.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // The SDK's statics outlive a test, so each one is put back to its start here.
        ReflectionHelpers.<List<?>>getStaticField(SendService.class, "pendingTasks").clear();
        SendService.running = false;
        AdsManager.setDebug(false);
        BMOfferWall.offerResponse = null;
        BMOfferWall.hiddenPackages.clear();
        UnityPlayer.messages.clear();
        // setup() takes the activity through create, start and resume.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopHost() {
        server.stop();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The game's part: init with a key and a user, then the wall, opened as Android would. */
    BMOfferWall showWall() {
        AdsManager.init(game, "app-key-1", "player-1");
        AdsManager.showOfferWall();
        runServices();
        return openWall();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs each service started so far, as the manifest resolves it, until none is left. */
    static int runServices() {
        int ran = 0;
        Intent intent;
        // Services started by a run are queued too and run in the same loop. Only SendService is
        // run; other services are taken off the queue and dropped.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
            if (info != null && info.serviceInfo.name.equals(SendService.class.getName())) {
                Robolectric.buildIntentService(SendService.class, intent).create().handleIntent();
                ran++;
            }
        }
        // Tests assert this count, so any change to which services run changes their expectations.
        return ran;
    }

    /** Opens the activity that the SDK started, and waits for its offer fetch to end. */
    static BMOfferWall openWall() {
        // getNextStartedActivity consumes the intent, so a second call returns a later one or
        // null.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !BMOfferWall.class.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("the offer wall was not started: " + intent);
        BMOfferWall wall = Robolectric.buildActivity(BMOfferWall.class, intent).setup().get();
        awaitFetch(wall);
        return wall;
    }

    /** Waits until the wall's loading view is gone. */
    static void awaitFetch(BMOfferWall wall) {
        // The fetch counts as done when the first ProgressBar's parent turns GONE.
        final View progress = find(wall.getWindow().getDecorView(), android.widget.ProgressBar.class).get(0);
        until(() -> ((View) progress.getParent()).getVisibility() == View.GONE);
        idle();
    }

    /** The offer list of a tab: 0 for all offers, 1 for the extra ones. */
    static ListView list(BMOfferWall wall, int tab) {
        int pager = find(wall.getWindow().getDecorView(), android.support.v4.view.ViewPager.class).get(0).getId();
        // Example: a pager with id 7 and tab 1 gives the tag "android:switcher:7:1".
        return find(wall.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + tab).getView(), ListView.class).get(0);
    }

    /** Taps a row of a tab's list and returns the activity that the tap started. */
    static Intent tap(BMOfferWall wall, int tab, int row) {
        ListView list = list(wall, tab);
        // No row view is passed; the position doubles as the row id.
        list.performItemClick(null, row, row);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Sends the TaskCheckReceiver alarm now, then delivers what its check queued. */
    static void fireCheckAlarm() throws Exception {
        android.app.AlarmManager alarms = (android.app.AlarmManager) app().getSystemService(android.content.Context.ALARM_SERVICE);
        // Sends the alarm's PendingIntent at once instead of advancing the clock to its time.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        // Waits until the check has started a service, then runs it.
        until(() -> shadowOf(app()).peekNextStartedService() != null);
        runServices();
    }

    /** Robolectric keeps the tabs of a TabHost in its shadow, not in the TabWidget. */
    static String tabTitle(BMOfferWall wall, int tab) {
        android.widget.TabHost tabHost = find(wall.getWindow().getDecorView(), android.widget.TabHost.class).get(0);
        // Tab 0's spec has the tag "simple" and any other tab "extra", so these must match the
        // tags the wall adds.
        return shadowOf(shadowOf(tabHost).getSpecByTag(tab == 0 ? "simple" : "extra")).getIndicatorLabel();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background threads go on meanwhile. */
    static void until(BooleanSupplier condition) {
        // Fails after 10 s; the 20 ms sleep between looper passes gives background threads time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        // A ListView's children are not searched; its rows are read through its adapter, as texts
        // does.
        if (view instanceof ViewGroup && !(view instanceof ListView))
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        return found;
    }

    /** The shown texts under a view, in order; a list shows its adapter's rows, one line a row; the tabs' pager is left out (see list). */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden views give no texts, and the pager is skipped because its pages are read through
        // list.
        if (view.getVisibility() != View.VISIBLE || view instanceof android.support.v4.view.ViewPager) return texts;
        if (view instanceof ListView) {
            Adapter adapter = ((ListView) view).getAdapter();
            // A row's texts are joined with " | ", for example "Chef Rush | Serve 20 customers |
            // 250 | Gems".
            for (int i = 0; adapter != null && i < adapter.getCount(); i++)
                texts.add(String.join(" | ", texts(adapter.getView(i, null, (ListView) view))));
        } else if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
