package fenronor.elephant.step.scent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;

/**
 * Example run: does the Unity game's part (init, then the offer wall) with Robolectric as the Android
 * host and the stand-in offer server on this machine, and prints what a user would see.
 * Run it with: mvn -B test -Dtest=OfferWallExample
 */
public class OfferWallExample extends Host {

    @Test
    public void run() throws Exception {
        // Installed before the fetch, so this offer is left off the wall.
        install("com.example.wordgarden");
        System.out.println("Offer server stand-in at " + server.url() + "; installed already: com.example.wordgarden");

        AdsManager.init(game, "demo-app-key", "player-42");
        AdsManager.showOfferWall();
        runServices();
        BMOfferWall wall = openWall();

        System.out.println("\nThe offer wall:");
        for (String text : texts(wall.findViewById(android.R.id.content)))
            if (!text.isEmpty()) System.out.println("  " + text);
        for (int tab = 0; tab < 2; tab++) {
            System.out.println("Tab \"" + tabTitle(wall, tab) + "\":");
            for (String row : texts(list(wall, tab))) System.out.println("  " + row);
        }

        System.out.println("\nThe rewards check, 2 s after init:");
        // Moves the main looper 2 s ahead so the rewards check after init runs, then waits for its
        // one Unity message.
        idleFor(2);
        until(() -> UnityPlayer.messages.size() == 1);

        System.out.println("\nThe player taps the first offer, which opens " + tap(wall, 0, 0).getData()
                + ", and installs it; the check alarm then goes off:");
        // Installed after the tap, so the check finds it; the alarm is fired now instead of after
        // the one-minute delay.
        install("com.example.puzzleland");
        fireCheckAlarm();
        idleFor(2);
        // The second Unity message is the reward for the installed offer.
        until(() -> UnityPlayer.messages.size() == 2);

        System.out.println("\nRequests the offer server received:");
        for (String request : server.requests) System.out.println("  " + request);
    }
}
