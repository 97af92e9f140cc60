/*
 * Gson model of the offer wall response, holding display texts, currency, flags such as reject and
 * callback, and the list of offers. Each OfferItem describes one offer, including an icon URL that
 * OfferAdapter downloads into loadedIcon on the client.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferWallResponse {

    public class OfferItem {
        @SerializedName("offer_id")
        public String offerId;

        @SerializedName("title")
        public String title;

        @SerializedName("description")
        public String description;

        @SerializedName("package_name")
        public String packageName;

        @SerializedName("task_title")
        public String taskTitle;

        @SerializedName("task_description")
        public String taskDescription;

        @SerializedName("icon")   //URL
        public String icon;

        @SerializedName("url")
        public String url;

        @SerializedName("key_word")
        public String keyWord;

        /**
         * Read through OfferType.fromValue; OUT_OFFERWALL offers show "GET" instead of their
         * price.
         */
        @SerializedName("type")
        public int type;

        @SerializedName("developer_name")
        public String developerName;

        @SerializedName("price")
        public int price;

        /**
         * Filled by the icon loader after its download and reused on later binds of the same
         * offer.
         */
        @SerializedName("loadedIcon")
        public Bitmap loadedIcon;

    }

    @SerializedName("mode")
    public int mode;

    /**
     * When this is 1, OfferAdapter shows a hide button on each row.
     */
    @SerializedName("reject")
    public int reject;

    @SerializedName("data")
    public List<OfferItem> data;

    @SerializedName("bottom_text")
    public String bottomText;

    @SerializedName("currency")
    public String currency;

    @SerializedName("extra_task_title")
    public String extraTaskTitle;

    @SerializedName("all_task_title")
    public String allTaskTitle;

    @SerializedName("callback")
    public int callback;

}
