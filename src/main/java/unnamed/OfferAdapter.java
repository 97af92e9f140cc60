/*
 * Binds a list of offers to the rows of an offer wall list. getView reuses row views through a
 * ViewHolder kept in each view's tag, then fills in the text and price. It shows either a cached
 * icon or a placeholder while an IconLoader fetches the icon on a shared thread pool, and it wires
 * a hide button when the current response allows one. Hiding an offer queues a disable request for
 * the send service, starts that service if it is not running, records the package in the wall's
 * hidden set, and broadcasts "offers_updated".
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenronor.elephant.step.scent.BMOfferWall;
import fenronor.elephant.step.scent.R;
import fenronor.elephant.step.scent.SendService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.OfferWallResponse.OfferItem;
import unnamed.ServerRequest.Endpoint;

public class OfferAdapter extends BaseAdapter {

    /**
     * The bounded queue of 10 shapes how the pool grows: once 5 loaders are busy, the next 10 wait
     * in the queue, and only the 16th starts a sixth thread, up to 128. Past that, with the queue
     * full, the default policy rejects new loads with an exception.
     */
    static private final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(10);
    /**
     * Being static, the pool is shared by every adapter instance; threads beyond the core five
     * stop after 5 idle seconds.
     */
    static private final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 128, 5, TimeUnit.SECONDS, taskQueue);
    private List<OfferItem> offers = new ArrayList<>();
    private Activity activity;
    private String currency;
    /**
     * Sizes in sp: the larger one is for numeric prices, the smaller for the "GET" label.
     */
    private final int largeTextSize = 20;
    private final int smallTextSize = 18;

    /**
     * The holder may be rebound to another row before the load ends, so the bitmap is set only
     * while the icon's tag is still this offer.
     */
    class IconLoader extends AsyncTask<Void, Void, Bitmap> {

        final OfferItem offer;
        final ViewHolder holder;

        IconLoader(OfferItem offer, ViewHolder holder) {
            this.offer = offer;
            this.holder = holder;
        }

        /**
         * Runs on a pool thread through doInBackground. An IOException is printed and gives null,
         * and decodeStream also yields null for data it cannot decode, so in either case the
         * placeholder stays.
         */
        protected Bitmap loadBitmap(Void... params) {
            Bitmap result = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(offer.icon).openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                result = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Runs on the UI thread. Storing the bitmap on the offer lets later getView calls show it
         * straight away without a new download, even when this holder now shows another offer.
         */
        protected void applyBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                offer.loadedIcon = bitmap;
                if (holder.offerIcon.getTag() == offer) {
                    holder.offerIcon.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            applyBitmap(bitmap);
        }
    }

    int brandColor = Color.parseColor("#C35709");
    int accentColor = Color.parseColor("#FF6E05");


    /**
     * Caches a row's child views so a recycled row is filled without repeated findViewById
     * lookups.
     */
    public static class ViewHolder {
        TextView currencyText;
        TextView appName;
        TextView appDescription;
        TextView costText;
        ImageView offerIcon;
        ImageView hideButton;
    }


    /**
     * The list is kept by reference, so whatever the caller later does to it is what getCount and
     * getView read.
     */
    public OfferAdapter(Activity activity, List<OfferItem> offers, String currency) {
        this.offers = offers;
        this.activity = activity;
        this.currency = currency;
    }

    /**
     * Inflates one row without attaching it to a parent and records each child view in the holder.
     * The cost area gets its background bitmap here, once per inflated row rather than on every
     * rebind.
     */
    private View bindViews(ViewHolder holder) {
        View result = activity.getLayoutInflater().inflate(R.layout.offer_item, null, false);
        holder.currencyText = (TextView) result.findViewById(R.id.currency_name);
        holder.appName = (TextView) result.findViewById(R.id.app_name);
        holder.appDescription = (TextView) result.findViewById(R.id.app_description);
        holder.costText = (TextView) result.findViewById(R.id.cost);
        holder.offerIcon = (ImageView) result.findViewById(R.id.offer_icon);
        holder.hideButton = (ImageView) result.findViewById(R.id.hide_offer);
        LinearLayout costLayout = (LinearLayout) result.findViewById(R.id.cost_layout);
        Resources resources = activity.getResources();
        // setBackground exists from API 16; older devices take the older setBackgroundDrawable
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            costLayout.setBackground(new BitmapDrawable(resources, BitmapResources.getPriceBackgroundBitmap()));
        } else {
            costLayout.setBackgroundDrawable(new BitmapDrawable(resources, BitmapResources.getPriceBackgroundBitmap()));
        }
        return result;
    }

    public OfferItem getOffer(int position) {
        return offers.get(position);
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public Object getItem(int position) {
        return getOffer(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the position, not the offer, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View result;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // holder stored as the tag; the read below then serves both new and recycled rows.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            result = bindViews(holder);
            result.setTag(holder);
        } else {
            result = convertView;
        }
        ViewHolder holder = (ViewHolder) result.getTag();
        try {
            final OfferItem offer = getOffer(position);
            holder.appName.setText(offer.title);
            holder.appDescription.setText(offer.description);
            holder.currencyText.setText(currency);
            // Offers of the OUT_OFFERWALL type show "GET" at 18sp; all others show their price as
            // text at 20sp, so a price of 150 shows "150".
            if (OfferType.fromValue(offer.type) == OfferType.OUT_OFFERWALL) {
                holder.costText.setText("GET");
                holder.costText.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize);
            } else {
                holder.costText.setText(offer.price + "");
                holder.costText.setTextSize(TypedValue.COMPLEX_UNIT_SP, largeTextSize);
            }
            // The tag marks which offer this icon currently belongs to, and IconLoader compares
            // against it before setting its bitmap.
            holder.offerIcon.setTag(offer);
            if (offer.loadedIcon != null) {
                holder.offerIcon.setImageBitmap(offer.loadedIcon);
            } else {
                // Without a cached bitmap, the placeholder shows until the load for this offer
                // ends.
                holder.offerIcon.setImageBitmap(BitmapResources.getIconPlaceholderBitmap());
                new IconLoader(offer, holder).executeOnExecutor(executor);
            }
        	// The button depends on the global response's reject flag: a value of 1 shows a close
        	// icon with a listener, and any other value hides the button.
        	if (BMOfferWall.offerResponse.reject == 1) {
                holder.hideButton.setImageBitmap(BitmapResources.getCloseBitmap());
                holder.hideButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String[] reasons = new String[]{"I am not interested", "Not available in my country", "Not compatible with my device"};

                        // Builds a confirmation dialog with the offer's title and cached icon; if
                        // the icon has not loaded yet, that image view is left empty.
                        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        View dialogView = activity.getLayoutInflater().inflate(R.layout.hide_offer_dialog, null, false);
                        ((TextView) dialogView.findViewById(R.id.offer_name)).setText(offer.title);
                        ((ImageView) dialogView.findViewById(R.id.offer_icon)).setImageBitmap(offer.loadedIcon);
                        ((TextView) dialogView.findViewById(R.id.title)).setText("Why do you want to remove " + offer.title);
                        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        Button removeButton = (Button) dialogView.findViewById(R.id.remove);
                        removeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The disable request is queued with the offer's id; when the
                                // endpoint builds it, offer_id=42 ends up as "&offer_id=42" after
                                // app_key and device_id.
                                dialog.dismiss();
                                Map<String, String> params = new HashMap<>();
                                params.put("offer_id", offer.offerId);
                                SendService.addTask(new ServerRequest(Endpoint.DISABLE, params));
                                // The service is started only when it reports itself not running;
                                // the intent carries the action "send_service_start" and resolves
                                // only within this app's package.
                                if (!SendService.running) {
                                    Intent serviceIntent = new Intent("send_service_start");
                                    serviceIntent.setPackage(activity.getPackageName());
                                    activity.startService(serviceIntent);
                                }
                                // The package is added to hiddenPackages and the broadcast asks the list
                                // to refresh.
                                BMOfferWall.hiddenPackages.add(offer.packageName);
                                Intent intent = new Intent("offers_updated");
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            }
                        });
                        dialog.setContentView(dialogView);
                        dialog.show();
                    }
                });
            } else {
	            holder.hideButton.setVisibility(View.GONE);
            }
        } catch (ClassCastException e) {
            // A ClassCastException while binding is logged with a hint to keep generic signatures
            // for Gson, and the row is returned with whatever fields were set before it was
            // thrown.
            Log.e("MyOffers", "Gson proguard settings error. Try to add to your proguard config file: -keepattributes Signature");
        }
        return result;

    }
}
