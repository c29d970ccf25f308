/*
 * Shows a list of free apps fetched as JSON through a Retrofit service, with ad views mixed into
 * the list. Each successful load stores the apps in applications. sortApplications then builds
 * what the adapter shows: a sorted copy, with installed apps dropped when that setting is on and
 * ads inserted at fixed positions. Sort items, the hide-installed toggle and the search box all
 * rebuild the list this way. The sort order and hide setting live in settingsStore.
 */
package com.obmeno.freeappsnow;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.j;
import com.smallsmart.purefreeapk.R;
import com.obmeno.freeappsnow.adapter.ApplicationAdapter;
import com.obmeno.freeappsnow.api.ApiService;
import com.obmeno.freeappsnow.api.SettingsStore;
import com.obmeno.freeappsnow.api.sort.SortOrder;
import com.obmeno.freeappsnow.dialog.ChangelogDialogFragment;
import com.obmeno.freeappsnow.model.FreeApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class MainActivity
  extends AppCompatActivity
  implements SearchView.OnQueryTextListener
{
  /**
   * Ads go at firstAdPosition and then every adInterval slots, at 6, 13, 20 and so on, which
   * leaves six apps between ads. insertAds and its posted runnable both walk positions from these
   * two values, so they must not change in between or the cast to j meets an app.
   */
  public static int adInterval = 7;
  public static int firstAdPosition = 6;
  private ApplicationAdapter applicationAdapter;
  /**
   * Holds the last successfully loaded apps in server order. Search and sorting always start from
   * this full list, not from what is on screen.
   */
  private List<FreeApp> applications;
  private ApiService apiService;
  @BindView(R.id.progressBar)
  ProgressBar progressBar;
  @BindView(R.id.recyclerViewApplications)
  RecyclerView recyclerViewApplications;
  /**
   * The sort item currently shown in the highlight color, kept so the next highlight can reset it;
   * it is null until the first highlight.
   */
  private MenuItem selectedSortItem = null;
  private SettingsStore settingsStore;
  @BindView(R.id.swipeContainer)
  SwipeRefreshLayout swipeRefreshLayout;
  
  /**
   * Re-sorting starts from the full applications list, so a filter typed in the search box is not
   * carried into the new list.
   */
  private void applySort(SortOrder sortOrder, Menu menu)
  {
    highlightSortItem(menu, sortOrder);
    this.settingsStore.setSortOrder(sortOrder);
    sortApplications(this.applications, sortOrder);
  }
  
  private ApiService createApiService()
  {
    return new Retrofit.Builder().baseUrl(getResources().getString(R.string.api_url)).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build().create(ApiService.class);
  }
  
  private List<Object> filterInstalled(List<FreeApp> apps)
  {
    // When hiding is off, the same list comes back, so inserting ads into the result also changes
    // the passed list; sortApplications passes its own copy.
    List result;
    if (this.settingsStore.isHideInstalled())
    {
      result = new ArrayList<>();
      List<String> installedPackages = getInstalledPackageNames();
      for (FreeApp app : apps)
      {
        if (!installedPackages.contains(app.getPackageName())) {
          result.add(app);
        }
      }
    }
    else
    {
      result = apps;
    }
    return result;
  }
  
  private MenuItem findSortMenuItem(Menu menu, SortOrder sortOrder)
  {
    switch (sortOrder)
    {
    case NEWEST: 
      return menu.findItem(R.id.menu_sort_newest);
    case DOWNLOADS: 
      return menu.findItem(R.id.menu_sort_downloads);
    case PRICE: 
      return menu.findItem(R.id.menu_sort_price);
    case RATING: 
      return menu.findItem(R.id.menu_sort_rating);
    default: 
      return menu.findItem(R.id.menu_sort_newest);
    }
  }
  
  private List<String> getInstalledPackageNames()
  {
    // Only package names are read from the result.
    List<ApplicationInfo> installedApplications = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
    List<String> packageNames = new ArrayList<>(installedApplications.size());
    for (ApplicationInfo info : installedApplications) {
      packageNames.add(info.packageName);
    }
    return packageNames;
  }
  
  private void highlightSortItem(Menu menu, SortOrder sortOrder)
  {
    MenuItem item = findSortMenuItem(menu, sortOrder);
    // The previous item is recolored to primary_text before the new one gets primary, so only one
    // sort item stands out. Choosing the same item again resets its color and then recolors it.
    if (this.selectedSortItem != null)
    {
      SpannableString title = new SpannableString(this.selectedSortItem.getTitle());
      int color = android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.primary_text);
      title.setSpan(new ForegroundColorSpan(color), 0, title.length(), 0);
      this.selectedSortItem.setTitle(title);
    }
    this.selectedSortItem = item;
    SpannableString title = new SpannableString(item.getTitle());
    int color = android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.primary);
    title.setSpan(new ForegroundColorSpan(color), 0, title.length(), 0);
    item.setTitle(title);
  }
  
  // Places an ad view at every adInterval-th position starting at firstAdPosition;
  // the ad sizes depend on the screen width and are set once the list view is ready.
  private void insertAds(final List<Object> items)
  {
    // The loop bound reads the growing size, so ads count toward the end. With 20 items, ads go in
    // at 6 (size 21), 13 (22) and 20 (23), and 27 stops the loop. Each insert shifts only later
    // items, so earlier ads stay in place.
    for (int position = firstAdPosition; position < items.size(); position += adInterval)
    {
      j adView = new j(this);
      adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
      items.add(position, adView);
    }
    // Sizing waits for a run posted to the list view. It finds the ads by walking the same
    // positions in the same list, so the list must not change before that run.
    this.recyclerViewApplications.post(new Runnable()
    {
      @Override
      public void run()
      {
        float density = MainActivity.this.getResources().getDisplayMetrics().density;
        DisplayMetrics metrics = new DisplayMetrics();
        MainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen width in dp is the width in pixels divided by the density, and 16 is then
        // subtracted. For example, 1080 px at density 3 gives 360 - 16 = 344, so each ad is sized
        // 344 by 110.
        int adWidth = (int) (metrics.widthPixels / density) - 16;
        for (int position = MainActivity.firstAdPosition; position < items.size(); position += MainActivity.adInterval)
        {
          j adView = (j) items.get(position);
          adView.setAdSize(new d_2(adWidth, 110));
          adView.a(new com.google.android.gms.ads.c_2.a_2().a());
        }
      }
    });
  }
  
  private void loadApplications(final boolean refresh)
  {
    this.apiService.listFreeApps().enqueue(new Callback<List<FreeApp>>()
    {
      @Override
      public void onResponse(retrofit2.Call<List<FreeApp>> call, Response<List<FreeApp>> response)
      {
        // A non-success status has no body and is reported like a failed request.
        if (!response.isSuccessful())
        {
          onFailure(call, new retrofit2.HttpException(response));
          return;
        }
        MainActivity.this.applications = new ArrayList<>();
        for (FreeApp app : response.body()) {
          MainActivity.this.applications.add(app);
        }
        MainActivity.this.showStartInfo(MainActivity.this.applications);
        // items holds the apps in server order plus ads; it is shown first and then replaced by
        // the sorted list below.
        List items = new ArrayList<>(MainActivity.this.applications.size());
        items.addAll(MainActivity.this.applications);
        MainActivity.this.insertAds(items);
        // Refresh reuses the adapter once it exists; otherwise the load creates it and hides the
        // progress bar.
        if (refresh && MainActivity.this.applicationAdapter != null)
        {
          MainActivity.this.applicationAdapter.setItems(items);
          MainActivity.this.swipeRefreshLayout.setRefreshing(false);
        }
        else
        {
          MainActivity.this.applicationAdapter = new ApplicationAdapter(items, MainActivity.this);
          MainActivity.this.recyclerViewApplications.setAdapter(MainActivity.this.applicationAdapter);
          MainActivity.this.progressBar.setVisibility(View.GONE);
          MainActivity.this.swipeRefreshLayout.setRefreshing(false);
        }
        // This must come after the adapter is set, because sortApplications returns early while
        // the adapter is null. It swaps in the sorted, filtered list with fresh ad views.
        MainActivity.this.sortApplications(MainActivity.this.applications, MainActivity.this.settingsStore.getSortOrder());
      }
      
      // On failure both indicators stop and a message says so; the list keeps what it showed.
      @Override
      public void onFailure(retrofit2.Call<List<FreeApp>> call, Throwable throwable)
      {
        MainActivity.this.progressBar.setVisibility(View.GONE);
        MainActivity.this.swipeRefreshLayout.setRefreshing(false);
        MainActivity.this.showSnackbar(MainActivity.this.getString(R.string.load_failed));
      }
    });
  }
  
  private void showSnackbar(String message)
  {
    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
    // snackbar_text is the design library's id for the message view inside a Snackbar.
    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
    // setTextAlignment exists only from API 17, so older versions center the text with gravity
    // instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    } else {
      textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }
    snackbar.show();
  }
  
  private void showStartInfo(List<FreeApp> apps)
  {
    // Original prices are summed as a float and printed with two decimals in the default locale's
    // format, followed by the default locale's currency symbol, with no conversion. For example,
    // 1.99 and 2.50 give 4.49 with the device's symbol.
    float total = 0.0F;
    for (FreeApp app : apps) {
      total += app.getOriginalPrice();
    }
    showSnackbar(getString(R.string.start_info, apps.size(), String.format("%.2f", total) + " " + Currency.getInstance(Locale.getDefault()).getSymbol()));
  }
  
  private void sortApplications(List<FreeApp> apps, final SortOrder sortOrder)
  {
    // nothing to sort before the first load has finished
    if ((apps == null) || (this.applicationAdapter == null)) {
      return;
    }
    // Sorting a copy keeps applications in server order, and the ads inserted later go into this
    // copy rather than into the caller's list.
    List sorted = new ArrayList<>(apps.size());
    sorted.addAll(apps);
    Collections.sort(sorted, new Comparator()
    {
      public int compareBy(FreeApp first, FreeApp second)
      {
        // Every case puts second before first, so each order is descending. Downloads of 500 and
        // 100 list the 500 first, and NEWEST puts the highest app id first.
        switch (sortOrder)
        {
        case NEWEST: 
          return second.getAppId().compareTo(first.getAppId());
        case DOWNLOADS: 
          return second.getDownloads().compareTo(first.getDownloads());
        case PRICE: 
          return second.getOriginalPrice().compareTo(first.getOriginalPrice());
        case RATING: 
          return second.getRating().compareTo(first.getRating());
        default: 
          return 0;
        }
      }
      
      @Override
      public int compare(Object first, Object second)
      {
        return compareBy((FreeApp) first, (FreeApp) second);
      }
    });
    // Filtering runs after sorting and before ads are placed, so ad positions count only the apps
    // that are shown.
    List<Object> items = filterInstalled(sorted);
    insertAds(items);
    // Each call builds new ad views, so every sort, toggle or text change replaces all the ads in
    // the list.
    this.applicationAdapter.setItems(items);
  }
  
  @Override
  public boolean onQueryTextSubmit(String query)
  {
    // Submitting a query does nothing extra; filtering already happens on every text change in onQueryTextChange.
    return false;
  }
  
  @Override
  public boolean onQueryTextChange(String query)
  {
    // Until the first load has filled both fields, the change is reported as not handled.
    if ((this.applicationAdapter != null) && (this.applications != null))
    {
      // Matching is a case-insensitive substring test against the full list, so deleting
      // characters widens the results again; an empty query matches every app.
      String lowerQuery = query.toLowerCase();
      List matches = new ArrayList<>();
      for (FreeApp app : this.applications)
      {
        if (app.getName().toLowerCase().contains(lowerQuery)) {
          matches.add(app);
        }
      }
      // The matches are shown in the stored sort, without hidden installed apps.
      sortApplications(matches, this.settingsStore.getSortOrder());
      return true;
    }
    return false;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    com.google.android.gms.ads.i.a(this, "ca-app-pub-0000000000000000~0000000000");
    ButterKnife.bind(this);
    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
    this.recyclerViewApplications.setLayoutManager(layoutManager);
    this.apiService = createApiService();
    loadApplications(false);
    // A pull to refresh reloads with refresh true, which reuses the adapter if an earlier load
    // created one.
    this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
    {
      @Override
      public void onRefresh()
      {
        MainActivity.this.loadApplications(true);
      }
    });
    // settingsStore is assigned after the load starts. The Retrofit callbacks that read it are
    // delivered asynchronously, after onCreate has returned.
    this.settingsStore = new SettingsStore(getApplicationContext());
  }
  
  @Override
  public boolean onCreateOptionsMenu(final Menu menu)
  {
    getMenuInflater().inflate(R.menu.menu_items, menu);
    MenuItem searchItem = menu.findItem(R.id.action_search);
    ((SearchView) searchItem.getActionView()).setOnQueryTextListener(this);
    menu.findItem(R.id.menu_sort_newest).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
    {
      @Override
      public boolean onMenuItemClick(MenuItem item)
      {
        MainActivity.this.applySort(SortOrder.NEWEST, menu);
        return true;
      }
    });
    menu.findItem(R.id.menu_sort_downloads).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
    {
      @Override
      public boolean onMenuItemClick(MenuItem item)
      {
        MainActivity.this.applySort(SortOrder.DOWNLOADS, menu);
        return true;
      }
    });
    menu.findItem(R.id.menu_sort_price).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
    {
      @Override
      public boolean onMenuItemClick(MenuItem item)
      {
        MainActivity.this.applySort(SortOrder.PRICE, menu);
        return true;
      }
    });
    menu.findItem(R.id.menu_sort_rating).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
    {
      @Override
      public boolean onMenuItemClick(MenuItem item)
      {
        MainActivity.this.applySort(SortOrder.RATING, menu);
        return true;
      }
    });
    menu.findItem(R.id.hide_installed_apps).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
    {
      @Override
      public boolean onMenuItemClick(MenuItem item)
      {
        // The setting is flipped and read back for the check mark. The full list is then rebuilt,
        // so installed apps appear or disappear at once.
        boolean hideInstalled = MainActivity.this.settingsStore.isHideInstalled();
        MainActivity.this.settingsStore.setHideInstalled(!hideInstalled);
        item.setChecked(MainActivity.this.settingsStore.isHideInstalled());
        MainActivity.this.sortApplications(MainActivity.this.applications, MainActivity.this.settingsStore.getSortOrder());
        return true;
      }
    });
    menu.findItem(R.id.hide_installed_apps).setChecked(this.settingsStore.isHideInstalled());
    menu.findItem(R.id.show_changelog).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
    {
      @Override
      public boolean onMenuItemClick(MenuItem item)
      {
        DialogFragment dialog = new ChangelogDialogFragment();
        FragmentManager fragmentManager = MainActivity.this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // An existing changelog dialog with the same tag is removed in the same transaction that
        // shows the new one, so repeated taps leave a single dialog.
        android.support.v4.app.Fragment previous = fragmentManager.findFragmentByTag("changelog_dialog");
        if (previous != null) {
          transaction.remove(previous);
        }
        dialog.show(transaction, "changelog_dialog");
        return true;
      }
    });
    // The stored sort order is highlighted each time the menu is built, so the menu matches the
    // order used for the list.
    highlightSortItem(menu, this.settingsStore.getSortOrder());
    return true;
  }
}
