/*
 * Feeds a RecyclerView a mixed list in which ad entries sit at positions set by
 * MainActivity.firstAdPosition and adInterval, and every other entry is a FreeApp. getItemViewType
 * chooses type 0 (app card) or type 1 (ad container) from the position alone. onCreateViewHolder
 * inflates the matching layout. onBindViewHolder either fills an app card with formatted values
 * and store-page click handlers, or moves the list's object into the ad container.
 */
package com.obmeno.freeappsnow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.j;
import com.smallsmart.purefreeapk.R;
import com.obmeno.freeappsnow.MainActivity;
import com.obmeno.freeappsnow.model.FreeApp;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ApplicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The object at each position must match the type getItemViewType gives that position, or the
     * casts in onBindViewHolder throw ClassCastException.
     */
    private List<Object> items;
    private final Context context;

    public ApplicationAdapter(List<Object> items, Context context) {
        this.context = context;
        this.items = items;
    }

    // Ad slots start at MainActivity.firstAdPosition and repeat every MainActivity.adInterval items
    @Override
    public int getItemViewType(int position) {
        // Example with firstAdPosition 2 and adInterval 8: positions 2, 10 and 18 give 0, 8 and
        // 16, all multiples of 8, so type 1; position 5 gives 3, so type 0. adInterval must not be
        // zero, or the remainder throws ArithmeticException.
        if ((position - MainActivity.firstAdPosition) % MainActivity.adInterval == 0)
            return 1;
        return 0;
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View view) {
            super(view);
        }
    }

    class ApplicationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cardViewApplication) CardView cardViewApplication;
        @BindView(R.id.applicationIcon) ImageView applicationIcon;
        @BindView(R.id.applicationTitle) TextView applicationTitle;
        @BindView(R.id.applicationDeveloper) TextView applicationDeveloper;
        @BindView(R.id.applicationPrice) Button applicationPrice;
        @BindView(R.id.applicationAdsInApp) TextView applicationAdsInApp;
        @BindView(R.id.applicationStars) TextView applicationStars;
        @BindView(R.id.applicationDownloads) TextView applicationDownloads;
        @BindView(R.id.applicationTime) TextView applicationTime;

        ApplicationViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Strikes through the price text once per holder; OR-ing keeps the button's other
            // paint flags.
            applicationPrice.setPaintFlags(applicationPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Stays null for any type other than 0 or 1.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (type) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.application_item,parent,false);
                holder = new ApplicationViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_express_ad_container, parent, false);
                holder = new AdViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 0:
                final ApplicationViewHolder applicationHolder = (ApplicationViewHolder) holder;
                final FreeApp app = (FreeApp) items.get(position);
                Glide.with(context)
                        .load(app.getIconUrl()+"=w300")
                        .into(applicationHolder.applicationIcon);
                applicationHolder.applicationTitle.setText(app.getName());
                applicationHolder.applicationDeveloper.setText(app.getDeveloper());
                // Two decimals in the default locale plus that locale's currency symbol, e.g. 1.5
                // shows as "1.50 $" on a US device; the symbol comes from the device, not from the
                // app data.
                applicationHolder.applicationPrice.setText(String.format("%.2f",app.getOriginalPrice())+" "+
                        Currency.getInstance(Locale.getDefault()).getSymbol());
                applicationHolder.applicationAdsInApp.setText(buildAdsLabel(app));
                applicationHolder.applicationStars.setText(String.format("%.2f",app.getRating()));
                // Grouped thousands, e.g. 1234567 shows as 1,234,567 in an English locale.
                applicationHolder.applicationDownloads.setText(String.format("%,d",app.getDownloads()));
                applicationHolder.applicationTime.setText(formatTimeLeft(app.getOfferEndDate()));
                // The price button and the whole card open the same page; listeners are set on
                // every bind so a recycled holder does not keep a previous app.
                applicationHolder.applicationPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAppPage(app);
                    }
                });
                applicationHolder.cardViewApplication.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAppPage(app);
                    }
                });
                break;
            case 1:
                AdViewHolder adHolder = (AdViewHolder) holder;

                // The list's object at this position is cast to j and becomes the container's only
                // child.
                j adView = (j) items.get(position);
                ViewGroup adCardView = (ViewGroup) adHolder.itemView;

                // Clears whatever a previous bind left in this recycled container.
                adCardView.removeAllViews();

                // An ad view can only have one parent, so detach it from a recycled container first
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }


                adCardView.addView(adView);
                break;
        }
    }

    private String formatTimeLeft(Date date) {
        Date now = new Date();
        // Milliseconds until the offer ends; negative once it has passed.
        long diff = date.getTime() - now.getTime();

        int diffDays = (int) (diff / (24 * 60 * 60 * 1000));
        int diffHours = (int) (diff / (60 * 60 * 1000));
        int diffMinutes = (int) (diff / (60 * 1000));

        // Integer division keeps whole units only, and the largest positive unit wins, with the
        // singular string used only for exactly 1. 26 hours gives "1 " plus the day string; 90
        // minutes gives 1 hour; 30 minutes gives 30 with the minutes string. An ended offer
        // reaches the minutes branch with zero or a negative count.
        if(diffDays > 0)
            return diffDays == 1 ? diffDays+" "+context.getResources().getString(R.string.day) : diffDays+" "+context.getResources().getString(R.string.days);
        else if(diffHours > 0)
            return diffHours == 1 ? diffHours+" "+context.getResources().getString(R.string.hour) : diffHours+" "+context.getResources().getString(R.string.hours);
        else
            return diffMinutes == 1 ? diffMinutes+" "+context.getResources().getString(R.string.minute) : diffMinutes+" "+context.getResources().getString(R.string.minutes);
    }

    private void openAppPage(FreeApp app) {
        String packageName = app.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id="+packageName+"&referrer=utm_source%3Dcom.obmeno.freeappsnow%26utm_medium%3DApp%26utm_content%3Dfree_apps")));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="+packageName+"&referrer=utm_source%3Dcom.obmeno.freeappsnow%26utm_medium%3DApp%26utm_content%3Dfree_apps")));
        }
    }

    private String buildAdsLabel(FreeApp app) {
        String label = "";
        if(app.getContainsAds()) label = label + context.getResources().getString(R.string.contains_ads);
        if(app.getContainsInApp()) {
            if(!label.equals("")) label = label + " \u2022 ";
            label = label + context.getResources().getString(R.string.contains_inapp);
        }
        return label;
    }

    @Override
    public int getItemCount() {
        // Ad entries count too, since they take positions in the same list.
        return items.size();
    }

    public void setItems(List<Object> originalList) {
        // Copies the list, unlike the constructor, so later changes to the caller's list do not
        // change what is shown.
        this.items = new ArrayList<>(originalList.size());
        this.items.addAll(originalList);
        this.notifyDataSetChanged();
    }
}
