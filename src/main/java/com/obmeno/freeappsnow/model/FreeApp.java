package com.obmeno.freeappsnow.model;

import com.google.a.a.c_2;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fields are filled from the API's JSON keys named in each annotation; any may be null when a key
 * is absent.
 */
public class FreeApp implements Serializable {

    @com.google.a.a.a_2
    @c_2(a = "app_id")
    private Integer appId;

    @com.google.a.a.a_2
    @c_2(a = "package_name")
    private String packageName;

    @com.google.a.a.a_2
    @c_2(a = "name_en")
    private String name;

    @com.google.a.a.a_2
    @c_2(a = "dev_name")
    private String developer;

    @com.google.a.a.a_2
    @c_2(a = "num_downloads")
    private Integer downloads;

    @com.google.a.a.a_2
    @c_2(a = "rating")
    private Float rating;

    @com.google.a.a.a_2
    @c_2(a = "icon_url")
    private String iconUrl;

    @com.google.a.a.a_2
    @c_2(a = "offer_end_date")
    private String offerEndDate;

    @com.google.a.a.a_2
    @c_2(a = "org_price")
    private Float originalPrice;

    @com.google.a.a.a_2
    @c_2(a = "contains_inapp")
    private Integer containsInApp;

    @com.google.a.a.a_2
    @c_2(a = "contains_ads")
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
        // Offer end dates are read as UTC in "yyyy-MM-dd HH:mm:ss" form; English locale keeps
        // parsing independent of device language.
        SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            // Returns null when the string does not parse, and callers then see a null date.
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
        // Unboxes the Integer, so a missing "contains_inapp" value throws; only 1 means true.
        return containsInApp == 1;
    }

    /**
     *
     * @return
     *     The containsAds
     */
    public Boolean getContainsAds() {
        // Same rule as contains_inapp: a null value throws, only 1 counts as true.
        return containsAds == 1;
    }
}
