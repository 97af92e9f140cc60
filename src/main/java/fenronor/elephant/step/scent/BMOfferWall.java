/*
 * Offer wall screen: it builds its whole layout in code, fetches the offer list from the server in
 * the background each time it resumes, and shows the offers in two tabs. onResume calls hide,
 * which resets the screen and starts an OfferFetchTask. The task posts the request, parses the
 * JSON with Gson, adjusts the items and drops offers for installed apps, all off the UI thread. On
 * the UI thread it stores the result in the static offerResponse, fills the header texts and
 * rebuilds the tabs, or shows a no-connection overlay if the result is null. The text fields it
 * fills are set by the create*View helpers, so onCreate has to run before any fetch finishes.
 */
package fenronor.elephant.step.scent;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapResources;
import unnamed.OfferTypes;
import unnamed.OfferWallResponse;
import unnamed.PackageChecker;
import unnamed.ServerRequest;
import unnamed.TabsAdapter;
import unnamed.ViewIdGenerator;

public class BMOfferWall extends FragmentActivity {
    /**
     * Holds the latest successful response. It is static, so it outlives the activity, and it is
     * replaced only when a fetch returns non-null data.
     */
    public static OfferWallResponse offerResponse = null;
    /**
     * Tab index that hide saves before a refetch and populateTabs restores, so the user stays on
     * the same tab after a reload. It starts at 0.
     */
    private int selectedTab;

    private RelativeLayout loadingLayout;
    private TextView titleView;
    private TextView balanceView;
    private TextView subtitleView;
    private TabHost tabHost;
    private TabsAdapter tabsAdapter;
    public static List<String> hiddenPackages = new ArrayList<String>();

    /**
     * No-connection layer. It is shown when a fetch returns null and hidden again by hide.
     */
    private View overlayView;
    private ViewPager viewPager;

    /**
     * Rebuilds the tabs from offerResponse, which must be non-null because the tab labels come
     * from it. Both tabs are shown by OfferTypes and differ only by the "type" argument: 1 for
     * "simple" and 2 for "extra".
     */
    private void populateTabs(){
        // Undoes the setActivated(false) that hide applies during a reload.
        viewPager.setActivated(true);

        tabsAdapter.clearTabs();

        Bundle simpleBundle = new Bundle();
        simpleBundle.putInt("type", 1);
        tabsAdapter.addTab(tabHost.newTabSpec("simple").setIndicator(offerResponse.allTaskTitle), OfferTypes.class, simpleBundle);

        Bundle extraBundle = new Bundle();
        extraBundle.putInt("type",2);
        tabsAdapter.addTab(tabHost.newTabSpec("extra").setIndicator(offerResponse.extraTaskTitle), OfferTypes.class, extraBundle);


        // Exactly two tabs exist here, so a saved index of 0 or 1 is restored and any higher value
        // is ignored.
        if(tabsAdapter.getCount() > selectedTab)
            viewPager.setCurrentItem(selectedTab);

        // A local broadcast stays inside this app's process. It tells listeners that the offer
        // list has been refilled.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("offers_updated"));
    }


    /**
     * One-shot background fetch. A null result means the request, the response code or the parsing
     * failed.
     */
    class OfferFetchTask extends AsyncTask<Void, Void, OfferWallResponse> {
        @Override
        protected OfferWallResponse doInBackground(Void... params) {
            return this.requestOffers(params);
        }

        /**
         * Posts the request and reads the body. Any exception during the exchange is printed and
         * leaves response null, so the method returns null.
         */
        protected OfferWallResponse requestOffers(Void... params) {

            String response = null;
            int responseCode = 0;

            try {
                URL url = new URL(ServerRequest.offersHost + ServerRequest.Endpoint.OFFERWALL.getPath());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Both values are in milliseconds: up to 15 s to connect and 10 s per read.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                String requestParams = ServerRequest.Endpoint.OFFERWALL.buildParams(BMOfferWall.this, null);

                if (AdsManager.isDebug())
                    Log.e(AdsManager.logTag, ServerRequest.Endpoint.OFFERWALL.getPath() + " request: " + requestParams);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The form-encoded body comes from ServerRequest and is written as UTF-8. Closing
                // the writer finishes the body before the response is read.
                writer.write(requestParams);
                writer.flush();
                writer.close();
                os.close();

                StringBuilder sb = new StringBuilder();

                // Any code other than 200 goes to the error branch, which only logs the error body
                // and leaves response null.
                responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String recLine;
                    while ((recLine = reader.readLine()) != null) {
                        sb.append(recLine);
                    }
                    reader.close();

                    response = sb.toString();
                } else {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                    String recLine;
                    while ((recLine = reader.readLine()) != null) {
                        sb.append(recLine);
                    }
                    reader.close();

                    Log.e(AdsManager.logTag, "code: " + conn.getResponseCode() + ", data: " + sb.toString());
                }

                conn.connect();

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (AdsManager.isDebug())
                Log.d(AdsManager.logTag, ServerRequest.Endpoint.OFFERWALL.getPath() + " answer: " + responseCode + " " + response);


            OfferWallResponse data = null;
            if (response != null) {
                try {
                    Gson gson = new Gson();

                    data = gson.fromJson(response, OfferWallResponse.class);

                    // In mode 2 the first offer's title, description and price, and the currency,
                    // are overwritten with fixed values. For example, a server price of 50 becomes
                    // 200.
                    if(data.mode == 2 && data.data != null && data.data.size() > 0) {
                        data.data.get(0).title = "Click to earn more coins";
                        data.data.get(0).description = "Download & Run This App";
                        data.currency = "Coins";
                        data.data.get(0).price = 200;
                    }

                    if (data.data != null && data.data.size() > 0) {

                        // Matches are collected and removed after the loop, because removing from
                        // data.data inside the for-each would throw
                        // ConcurrentModificationException.
                        List<OfferWallResponse.OfferItem> toDeleteItem = new ArrayList<OfferWallResponse.OfferItem>();

                        List<PackageInfo> installedPackages = PackageChecker.getInstalledPackages(BMOfferWall.this);

                        // drop offers for apps that are already installed
                        for (OfferWallResponse.OfferItem item : data.data) {
                            if (!item.icon.contains("http")) item.icon = "http:" + item.icon;

                            for (PackageInfo info : installedPackages) {
                                // Offers with a null packageName never match and are always kept.
                                if (item.packageName != null && item.packageName.equals(info.packageName)) {
                                    toDeleteItem.add(item);
                                    break;
                                }
                            }
                        }

                        data.data.removeAll(toDeleteItem);
                    }

                    // Passes the response's callback field to AdsManager.setMode.
                    AdsManager.setMode(data.callback);

                } catch (ClassCastException ex) {
                    Log.e("BMOfferWall", "Gson proguard settings error. Try to add to your proguard config file: -keepattributes Signature");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The loading layer is clickable and fills the frame, so it swallows touches while the
            // fetch runs.
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(final OfferWallResponse data) {
            super.onPostExecute(data);
            if (loadingLayout != null)
                loadingLayout.setVisibility(View.GONE);

            // Only a non-null result replaces offerResponse, so a failed fetch leaves the previous
            // object, whose list hide already emptied.
            if(data != null) {
                offerResponse = data;

                if (titleView != null)
                    titleView.setText("Earn " + offerResponse.currency);

                if (balanceView != null)
                    balanceView.setText("" + offerResponse.bottomText);

                if (subtitleView != null)
                    subtitleView.setText("Complete any offer to earn " + offerResponse.currency + "!");


                populateTabs();
            }
            else {
                // The same toast appears for every failure, including non-200 answers and parse
                // errors, not only a missing network.
                Toast.makeText(BMOfferWall.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                overlayView.setVisibility(View.VISIBLE);
            }

        }
    }

    private void startOfferFetch() {
        // A new task is created each time because an AsyncTask can be executed only once.
        new OfferFetchTask().execute();
    }

    /**
     * Builds a dark bar with the title centred and a close button on the right. titleView is kept
     * in a field so onPostExecute can fill it. Sizes are in dp, so 30 dp is 60 px at density 2.
     */
    private View createHeaderView(){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        RelativeLayout headerView = new RelativeLayout(this);
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.setBackgroundColor(Color.parseColor("#262626"));

        titleView = new TextView(this);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics));
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics), 0, 0, 0);
        titleView.setLayoutParams(titleParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        titleView.setTextColor(Color.parseColor("#DCDBDB"));
        titleView.setId(ViewIdGenerator.generateId());
        
        headerView.addView(titleView);

        ImageView crossView = new ImageView(this);
        RelativeLayout.LayoutParams crossParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics),
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics));
        crossParams.addRule(RelativeLayout.CENTER_VERTICAL);
        crossParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
        crossView.setPadding(padding, padding, padding, padding);
        crossView.setLayoutParams(crossParams);
        crossView.setImageBitmap(BitmapResources.getCloseBitmap());
        crossView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the wall simply finishes the activity.
                finish();
            }
        });

        crossView.setOnTouchListener(PackageChecker.touchListener);
        headerView.addView(crossView);

        return headerView;
    }

    /**
     * Builds a blue strip and returns the wrapper layout. The inner text view is kept in the
     * subtitleView field for onPostExecute.
     */
    private View createSubtitleView(){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        RelativeLayout subtitleLayout = new RelativeLayout(this);
        subtitleLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        subtitleLayout.setBackgroundColor(Color.parseColor("#338ed1"));

        subtitleView =  new TextView(this);
        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        subtitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        int margins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics);
        // Only the top and right margins get 5 dp.
        subtitleParams.setMargins(0,margins,margins,0);
        subtitleView.setLayoutParams(subtitleParams);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        subtitleView.setTextColor(Color.parseColor("#FFFFFF"));
        subtitleView.setId(ViewIdGenerator.generateId());
        subtitleLayout.addView(subtitleView);

        return subtitleLayout;
    }


    /**
     * Builds a grey footer pinned to the bottom. balanceView later shows the response's
     * bottomText.
     */
    private View createFooterView(){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        RelativeLayout footerView = new RelativeLayout(this);
        RelativeLayout.LayoutParams displayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        displayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerView.setLayoutParams(displayParams);
        footerView.setBackgroundColor(Color.parseColor("#cccccc"));

        RelativeLayout.LayoutParams balanceParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        balanceParams.addRule(RelativeLayout.CENTER_VERTICAL);
        balanceParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        int margins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics);
        balanceParams.setMargins(0,margins,margins,0);

        balanceView = new TextView(this);
        balanceView.setGravity(Gravity.CENTER);
        balanceView.setLayoutParams(balanceParams);
        balanceView.setTextColor(Color.parseColor("#4d4d4d"));
        balanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        footerView.addView(balanceView);

        return footerView;
    }

    /**
     * Resets the screen before a reload: it deactivates the pager, hides the overlay, remembers
     * the current tab, signals "offers_hide" and starts a new fetch.
     */
    public void hide(){
        viewPager.setActivated(false);
        overlayView.setVisibility(View.GONE);

        selectedTab = tabHost.getCurrentTab();

        // Clears the list in place, so anything still holding this list object sees it empty until
        // the new data arrives.
        if(offerResponse != null && offerResponse.data != null)
            offerResponse.data.clear();


        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("offers_hide"));

        startOfferFetch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an API key the activity finishes at once and builds no views. On Android,
        // finishing inside onCreate skips onResume, so hide is never reached.
        if(AdsManager.getApiKey() == null) {
            finish();
            return;
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        RelativeLayout frame = new RelativeLayout(this);
        frame.setBackgroundColor(Color.parseColor("#FFFFFF"));
        frame.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        /*
         *          SECTION INIT LAYOUT BELOW
         * */
        View footerView = createFooterView();
        footerView.setId(ViewIdGenerator.generateId());
        View headerView  = createHeaderView();
        headerView.setId(ViewIdGenerator.generateId());
        frame.addView(headerView);


        // This local refers to the wrapper layout and hides the field, which holds the inner text
        // view.
        View subtitleView = createSubtitleView();
        subtitleView.setId(ViewIdGenerator.generateId());
        RelativeLayout.LayoutParams subTitleParams = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
        subTitleParams.addRule(RelativeLayout.BELOW, headerView.getId());
        subtitleView.setLayoutParams(subTitleParams);
        frame.addView(subtitleView);

        frame.addView(footerView);

        // TabHost.setup looks up its children by the ids android.R.id.tabs and
        // android.R.id.tabcontent, so those ids must be set.
        tabHost = new TabHost(this, null);
        RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  ViewGroup.LayoutParams.FILL_PARENT);
        tabParams.addRule(RelativeLayout.ABOVE, footerView.getId());
        tabParams.addRule(RelativeLayout.BELOW, subtitleView.getId());

        tabHost.setLayoutParams(tabParams);
        tabHost.setId(android.R.id.tabhost);
        frame.addView(tabHost);

        LinearLayout tabLayout = new LinearLayout(this);
        tabLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  ViewGroup.LayoutParams.FILL_PARENT));
        tabLayout.setId(ViewIdGenerator.generateId());
        tabLayout.setOrientation(LinearLayout.VERTICAL);
        tabHost.addView(tabLayout);

        TabWidget tabWidget = new TabWidget(this);
        LinearLayout.LayoutParams tabWidgetParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabWidgetParams.weight = 0;
        tabWidget.setId(android.R.id.tabs);
        tabWidget.setLayoutParams(tabWidgetParams);
        tabWidget.setOrientation(LinearLayout.HORIZONTAL);
        tabLayout.addView(tabWidget);


        FrameLayout tabContent = new FrameLayout(this);
        tabContent.setId(android.R.id.tabcontent);
        // The standard content area is sized 0 by 0 and takes no space. The ViewPager below gets
        // all the remaining height through weight 1.
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(0,0);
        frameParams.weight = 0;

        tabContent.setLayoutParams(frameParams);
        tabLayout.addView(tabContent);

        FrameLayout realTabcontent =  new FrameLayout(this);
        realTabcontent.setId(ViewIdGenerator.generateId());
        realTabcontent.setLayoutParams(frameParams);
        tabContent.addView(realTabcontent);

        viewPager = new ViewPager(this);
        viewPager.setId(ViewIdGenerator.generateId());
        LinearLayout.LayoutParams viewpagerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        viewpagerParams.weight = 1;
        viewPager.setLayoutParams(viewpagerParams);
        tabLayout.addView(viewPager);

        overlayView = OfferTypes.createNoConnectionView(this);
        // The overlay is added only if OfferTypes returns a view.
        if(overlayView!=null){
            overlayView.setVisibility(View.GONE);
            frame.addView(overlayView);
        }

        loadingLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  ViewGroup.LayoutParams.FILL_PARENT);
        loadingLayout.setLayoutParams(loadingParams);

        ProgressBar progressBar = new ProgressBar(this);
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(PackageChecker.dpToPx(80, displayMetrics),PackageChecker.dpToPx(80, displayMetrics));
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressBarParams);

        loadingLayout.setVisibility(View.GONE);
        // Tints the spinner with the given ARGB colour.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFF9100, PorterDuff.Mode.SRC_IN);
        loadingLayout.addView(progressBar);
        loadingLayout.setClickable(true);
        // Added last, so it draws above every other child of the frame.
        frame.addView(loadingLayout);
        /*
        *          SECTION INIT LAYOUT /\ /\ /\ /\ /\ /\ /\
        * */
        setContentView(frame);
        // Called after the views are attached and before the adapter is created, because tabs
        // cannot be added until setup has run.
        tabHost.setup();

        tabsAdapter = new TabsAdapter(this, tabHost, viewPager);
        if (savedInstanceState != null) {
            // When the activity is recreated, this selects the tab whose tag was stored under
            // "tab".
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads the offers through hide.
        hide();
    }
}
