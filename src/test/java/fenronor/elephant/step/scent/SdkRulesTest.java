/*
 * Robolectric tests of the rules the SDK's work rests on. They cover the wall closing without an
 * app key, the no-connection overlay and its Retry, and the fixed first row in mode 2. They also
 * cover how stored events map back to endpoints and the exact order of the query fields each
 * endpoint builds. All share Host's setup and OfferServer.
 */
package fenronor.elephant.step.scent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.widget.Button;

import com.google.gson.JsonArray;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CallbackSettings;
import unnamed.EventDatabase;
import unnamed.ServerRequest;
import unnamed.ServerRequest.Endpoint;

/** The rules and error paths that the SDK's work rests on. */
public class SdkRulesTest extends Host {

    @Test
    public void wallClosesWithoutAKeyAndRetriesWhenTheServerIsUnreachable() {
        AdsManager.init(game, null, "player-1");
        // With no app key from init, the wall finishes itself during create.
        assertTrue(Robolectric.buildActivity(BMOfferWall.class).create().get().isFinishing());

        String offersHost = ServerRequest.offersHost;
        // Port 1 on loopback refuses the connection, so the offer fetch fails and the overlay's
        // text and button follow the three empty texts.
        ServerRequest.offersHost = "http://127.0.0.1:1";
        BMOfferWall wall = showWall();
        assertEquals(Arrays.asList("", "", "", "No Internet Connection", "Retry"), texts(wall.findViewById(android.R.id.content)));

        ServerRequest.offersHost = offersHost;
        // Retry fetches again, now against the restored host.
        find(wall.getWindow().getDecorView(), Button.class).stream()
                .filter(button -> button.getText().toString().equals("Retry")).findFirst().get().performClick();
        awaitFetch(wall);
        // Six rows here against five in wallShowsTheServersOffersLessInstalledApps, since Word
        // Garden is not installed in this test.
        assertEquals(6, texts(list(wall, 0)).size());
        assertTrue(texts(wall.findViewById(android.R.id.content)).stream().noneMatch("Retry"::equals));
    }

    @Test
    public void modeTwoShowsTheFixedFirstOffer() {
        // Mode 2 puts a fixed offer first and switches the title and currency to Coins.
        server.wall.addProperty("mode", 2);
        BMOfferWall wall = showWall();
        assertEquals("Earn Coins", texts(wall.findViewById(android.R.id.content)).get(0));
        assertEquals("Click to earn more coins | Download & Run This App | 200 | Coins", texts(list(wall, 0)).get(0));
        assertEquals("Word Garden | Install and play one round | 80 | Coins", texts(list(wall, 0)).get(1));

        // The callback value is saved even from a refetch whose data array is empty.
        server.wall.add("data", new JsonArray());
        server.wall.addProperty("callback", 2);
        wall.hide();
        awaitFetch(wall);
        assertEquals(2, CallbackSettings.getCallback(app()));
    }

    @Test
    public void storedEventWithAnUnknownPathHasNoEndpoint() {
        EventDatabase database = new EventDatabase(app());
        // insertEvent writes raw path and params rows; getEvents maps each path back to its
        // endpoint, giving null for an unknown path.
        EventDatabase.insertEvent(database.getWritableDatabase(), "/unknown", "a=b");
        EventDatabase.insertEvent(database.getWritableDatabase(), "/track", "c=d");
        java.util.List<ServerRequest> events = database.getEvents();
        assertNull(ReflectionHelpers.getField(events.get(0), "endpoint"));
        assertEquals(Endpoint.INSTALL, ReflectionHelpers.getField(events.get(1), "endpoint"));
        // Reading the events removes them, so a second read is empty.
        assertTrue(database.getEvents().isEmpty());
    }

    @Test
    public void eachEndpointBuildsItsOwnFieldsInOrder() {
        // Init supplies the app key k and the user u that the endpoints read.
        AdsManager.init(game, "k", "u");
        Map<String, String> extra = Collections.singletonMap("x", "y z");
        String device = "device_id=" + DEVICE;
        String pkg = "package_name=fenronor.elephant.step.scent";
        // INIT adds device and build fields plus fixed sdk_version and app_version values. Extra
        // params go last, form-encoded so the space becomes +.
        assertEquals("app_key=k&" + pkg + "&" + device + "&device_type=3&platform=1&user_id=u&device_manufacturer="
                        + Build.MANUFACTURER + "&device_model=" + Build.MODEL + "&device_os=Android" + Build.VERSION.RELEASE
                        + "&sdk_version=200&app_version=1.0&x=y+z",
                Endpoint.INIT.buildParams(app(), extra));
        // Each endpoint has its own field set and order; for example COMPLETE sends only the
        // device id and the extras.
        assertEquals("app_key=k&" + device + "&" + pkg + "&user_id=u&x=y+z", Endpoint.OFFERWALL.buildParams(app(), extra));
        assertEquals("app_key=k&" + device + "&user_id=u&x=y+z", Endpoint.REWARDS.buildParams(app(), extra));
        assertEquals(pkg + "&" + device + "&x=y+z", Endpoint.INSTALL.buildParams(app(), extra));
        assertEquals(device + "&x=y+z", Endpoint.COMPLETE.buildParams(app(), extra));
        assertEquals("app_key=k&" + device + "&x=y+z", Endpoint.DISABLE.buildParams(app(), extra));
        // An extra whose value is null is left out rather than sent empty.
        assertEquals("app_key=k&" + device, Endpoint.DISABLE.buildParams(app(), Collections.singletonMap("offer_id", null)));
    }
}
