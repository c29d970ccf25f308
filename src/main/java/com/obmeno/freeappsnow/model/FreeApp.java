/*
 * Holds one free-app record that Gson fills from the JSON keys named in @SerializedName. Most
 * getters return their field unchanged. The offer end date stays a string and is parsed on each
 * call, and the in-app and ads flags are integers turned into booleans.
 */
package com.obmeno.freeappsnow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FreeApp implements Serializable {

    @Expose
    @SerializedName("app_id")
    private Integer appId;

    @Expose
    @SerializedName("package_name")
    private String packageName;

    @Expose
    @SerializedName("name_en")
    private String name;

    @Expose
    @SerializedName("dev_name")
    private String developer;

    @Expose
    @SerializedName("num_downloads")
    private Integer downloads;

    @Expose
    @SerializedName("rating")
    private Float rating;

    @Expose
    @SerializedName("icon_url")
    private String iconUrl;

    @Expose
    @SerializedName("offer_end_date")
    private String offerEndDate;

    @Expose
    @SerializedName("org_price")
    private Float originalPrice;

    /**
     * Integer flags, here and in containsAds; the getters treat only 1 as true.
     */
    @Expose
    @SerializedName("contains_inapp")
    private Integer containsInApp;

    @Expose
    @SerializedName("contains_ads")
    private Integer containsAds;

    /**
     * 
     * @return
     *     The appId
     */
    public Integer getAppId() {
        return appId;
    }

    /**
     *
     * @return
     *     The packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @return
     *     The developer
     */
    public String getDeveloper() {
        return developer;
    }

    /**
     * 
     * @return
     *     The downloads
     */
    public Integer getDownloads() {
        return downloads;
    }

    /**
     * 
     * @return
     *     The rating
     */
    public Float getRating() {
        return rating;
    }

    /**
     * 
     * @return
     *     The iconUrl
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * 
     * @return
     *     The offerEndDate
     */
    public Date getOfferEndDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // The string is read as UTC, not in the device zone, so the resulting Date is the same
        // instant on every device.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            // On a ParseException the trace is printed and null is returned, so callers get null
            // for an unreadable date.
            date = formatter.parse(offerEndDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 
     * @return
     *     The originalPrice
     */
    public Float getOriginalPrice() {
        return originalPrice;
    }

    /**
     * 
     * @return
     *     The containsInApp
     */
    public Boolean getContainsInApp() {
        // 1 gives true and any other number gives false; a missing key leaves the field null, and
        // unboxing it here throws NullPointerException.
        return containsInApp == 1;
    }

    /**
     *
     * @return
     *     The containsAds
     */
    public Boolean getContainsAds() {
        // Same rule as getContainsInApp: only 1 is true.
        return containsAds == 1;
    }
}
