/*
 * Holds one reward that Gson fills from the JSON keys amount, text and currency.
 */
package fenronor.elephant.step.scent.Models;

import com.google.gson.annotations.SerializedName;

public class BMReward {

    @SerializedName("amount")
    public int amount;

    @SerializedName("text")
    public String text;

    @SerializedName("currency")
    public String currency;
}
