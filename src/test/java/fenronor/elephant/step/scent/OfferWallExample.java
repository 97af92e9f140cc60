package fenronor.elephant.step.scent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import offerserver.OfferServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ServerRequest;

/**
 * The start: does the Unity game's part (init, then the offer wall) with Robolectric as the Android
 * host and the stand-in offer server on this machine, and prints what a user would see.
 * Run it with: mvn -B test -Dtest=OfferWallExample
 */
@RunWith(RobolectricTestRunner.class)
public class OfferWallExample {

    @Test
    public void run() throws Exception {
        OfferServer server = new OfferServer();
        ServerRequest.apiHost = server.url();
        ServerRequest.offersHost = server.url();
        Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.wordgarden";
        shadowOf(Host.app().getPackageManager()).installPackage(installed);
        System.out.println("Offer server stand-in at " + server.url() + "; installed already: " + installed.packageName);

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AdsManager.init(game, "demo-app-key", "player-42");
        AdsManager.showOfferWall();
        Host.runServices();
        BMOfferWall wall = Host.openWall();

        System.out.println("\nThe offer wall:");
        for (String text : Host.texts(wall.findViewById(android.R.id.content)))
            if (!text.isEmpty()) System.out.println("  " + text);
        for (int tab = 0; tab < 2; tab++) {
            System.out.println("Tab \"" + Host.tabTitle(wall, tab) + "\":");
            for (String row : Host.texts(Host.list(wall, tab))) System.out.println("  " + row);
        }

        System.out.println("\nThe rewards check, 2 s after init:");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Host.until(() -> UnityPlayer.messages.size() == 1);

        System.out.println("\nThe player taps the first offer, which opens " + Host.tap(wall, 0, 0).getData()
                + ", and installs it; the check alarm then goes off:");
        PackageInfo taken = new PackageInfo();
        taken.packageName = "com.example.puzzleland";
        shadowOf(Host.app().getPackageManager()).installPackage(taken);
        Host.fireCheckAlarm();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Host.until(() -> UnityPlayer.messages.size() == 2);

        System.out.println("\nRequests the offer server received:");
        for (String request : server.requests) System.out.println("  " + request);
        server.stop();
    }
}
