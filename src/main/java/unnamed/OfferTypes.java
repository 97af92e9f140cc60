/*
 * Builds one tab's page of the offer wall as a ListView fed from the shared
 * BMOfferWall.offerResponse, filtered by the tab's "type" argument and the hidden packages. The
 * list is refilled in place when a local "offers_updated" broadcast arrives and emptied on
 * "offers_hide". The receiver is registered in onCreateView and unregistered in onDestroyView.
 * Tapping a row opens the offer's URL, stores an InstallRecord in EventDatabase and schedules the
 * install check. A static helper also builds the no-connection overlay for the wall activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenronor.elephant.step.scent.BMOfferWall;
import fenronor.elephant.step.scent.TaskCheckReceiver;

import java.util.ArrayList;
import java.util.List;

import unnamed.OfferWallResponse.OfferItem;

/**
 * The page of one tab. The argument "type" is 1 for the tab of all offers and 2 for the tab of the
 * EXTRA offers. Offers the user hid (their package is in BMOfferWall.hiddenPackages) are left out.
 */
public class OfferTypes extends Fragment {

    /**
     * The installed app is looked for one minute after an offer is taken.
     */
    static final int CHECK_DELAY = 60 * 1000;

    /**
     * Filled and cleared in place; this same instance is handed to the adapter in onCreateView.
     */
    private final List<OfferItem> offers = new ArrayList<>();
    private OfferAdapter adapter;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing runs for both actions, so "offers_hide" leaves the page empty until the
            // next "offers_updated" refills it.
            offers.clear();
            if ("offers_updated".equals(intent.getAction())) {
                fillOffers();
            }
            adapter.notifyDataSetChanged();
        }
    };

    private void fillOffers() {
        OfferWallResponse response = BMOfferWall.offerResponse;
        // While no response is stored the page stays empty; a later "offers_updated" broadcast
        // fills it.
        if (response == null || response.data == null) {
            return;
        }
        int type = getArguments().getInt("type");
        for (OfferItem offer : response.data) {
            if (BMOfferWall.hiddenPackages.contains(offer.packageName)) {
                continue;
            }
            // Tab 1 takes every offer that is not hidden, and any other type keeps only EXTRA
            // ones. An unknown offer.type makes fromValue return null, so such an offer appears in
            // tab 1 only. Example: offers of types 1, 2 and 3 give three rows in tab 1 and one in
            // tab 2.
            if (type == 1 || OfferType.fromValue(offer.type) == OfferType.EXTRA) {
                offers.add(offer);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fillOffers();
        // The currency is null when no response has arrived yet.
        String currency = BMOfferWall.offerResponse == null ? null : BMOfferWall.offerResponse.currency;
        adapter = new OfferAdapter(getActivity(), offers, currency);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                takeOffer(adapter.getOffer(position));
            }
        });
        IntentFilter filter = new IntentFilter("offers_updated");
        filter.addAction("offers_hide");
        // Paired with the unregister in onDestroyView, so broadcasts reach only a page whose view
        // exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        return listView;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * Opens the offer and records the pending install, which the TaskCheckReceiver alarm reports
     * once the app is there.
     */
    private void takeOffer(OfferItem offer) {
        Context context = getActivity();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.url)));
        // The record keeps the time the offer was taken, which lets the check drop old entries, as
        // the two-day-old record in SdkJobsTest shows.
        new EventDatabase(context).saveInstall(new InstallRecord(offer.packageName, System.currentTimeMillis()));
        // CHECK_DELAY is in milliseconds, so the alarm goes off one minute after the tap.
        TaskCheckReceiver.scheduleCheck(context, CHECK_DELAY);
    }

    /**
     * Covers the wall when the offers could not be fetched; Retry hides it and fetches again.
     */
    public static View createNoConnectionView(final Context context) {
        LinearLayout layout = new LinearLayout(context);
        // These params assume the overlay is added to a RelativeLayout so that it fills it.
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Being clickable, the overlay consumes taps so they do not reach the wall underneath.
        layout.setClickable(true);

        TextView message = new TextView(context);
        message.setText("No Internet Connection");
        message.setTextColor(Color.parseColor("#4d4d4d"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        layout.addView(message);

        Button retry = new Button(context);
        retry.setText("Retry");
        retry.setOnClickListener(new View.OnClickListener() {
            // The context must be the BMOfferWall activity; any other context makes this cast
            // throw ClassCastException on click.
            @Override
            public void onClick(View v) {
                ((BMOfferWall) context).hide();
            }
        });
        layout.addView(retry);
        return layout;
    }
}
