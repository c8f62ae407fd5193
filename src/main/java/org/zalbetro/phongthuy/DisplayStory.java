/*
 * Pages through a JSON list of story entries read from an encrypted asset, showing one html entry
 * at a time. initViews reads the base URL, list path and starting index from extras "0", "1" and
 * "2". loadStory decrypts the list, takes the entry at index and, when its type is "html", loads
 * its decrypted page into the web view and sets the title. Previous and next move index around the
 * list with wraparound and keep stepping past entries that are not html. When Settings.enabled is
 * set, ads load, and closing shows a loaded interstitial first.
 */
package org.zalbetro.phongthuy;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayStory extends AppCompatActivity
		implements View.OnClickListener{

	/**
	 * index is a position in the full JSON array, not in a filtered list. count is the array
	 * length from the last parse and is 0 until one succeeds.
	 */
	private int index;
    private int count;
    private String baseUrl;
    private String jsonPath;
    private String title;
    private AQuery query;
    private AdView adView;
    private InterstitialAd interstitialAd;

    private void initViews() {
        query = new AQuery(this);
        query.id(R.id.cmdStoryPrevious).clicked(this);
        query.id(R.id.cmdStoryNext).clicked(this);
        AppHelper.setWebViewZoomControls(this, R.id.wvStoryData, true);
        baseUrl = getIntent().getStringExtra("0");
        jsonPath = getIntent().getStringExtra("1");
        index = getIntent().getIntExtra("2", 0);
    }

    /**
     * Returns true only when the entry is html and every step succeeds. Any exception, such as an
     * index out of range or a missing key, gives false and leaves the page and title unchanged.
     */
    private boolean loadStory() {
		boolean result = false;
		try {
            String content = AppHelper.readEncryptedAsset(this, jsonPath);
			JSONArray json = new JSONArray(content);
            // count is set before the entry at index is read, so onClick can wrap a bad index.
            count = json.length();
			JSONObject jsonChild = json.getJSONObject(index);
            String type = jsonChild.getString("type");
			if (type.equals("html")) {
                String url = jsonChild.getString("url")
                        .replace("file:///android_asset/", "");
                // Titles may hold HTML markup or entities; fromHtml turns them into plain text for
                // the toolbar and for logging.
                title = Html.fromHtml(jsonChild.getString("title")).toString();
                content = AppHelper.readEncryptedAsset(this, url);
                AppHelper.loadWebViewHtml(this, R.id.wvStoryData, content, baseUrl);
                setTitle(title);
                Analytics.logViewItem(title);
				result = true;
			}
		} catch (Exception ignored) {
        }
        return result;
    }

    private void closeWithAd() {
        if (Settings.enabled) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        closeWithAd();
    }

    @Override
    public void onClick(View view) {
        // The list itself did not load: there is nothing to move through.
        if (count == 0) return;
        switch (view.getId()) {
            case R.id.cmdStoryPrevious:
                // Adding count before subtracting keeps the result non-negative: index 0 with 5
                // entries gives (0 + 5 - 1) % 5 = 4.
                index = (index + count - 1) % count;
                break;
            case R.id.cmdStoryNext:
                index = (index + 1) % count;
                break;
        }
        // Skip entries that are not html pages
        if (!loadStory()) {
            // Takes another step in the same direction until an html entry loads; from index 2
            // with entry 3 not html, next lands on 4.
            onClick(view);
        }
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storycontent);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
        // The result is not checked: if the starting entry is not html, the page stays empty until
        // a button is pressed.
        loadStory();
        adView = findViewById(R.id.adViewWebContent);
        if (Settings.enabled) {
            AdRequest adRequest = (new AdRequest.Builder()).build();
            adView.loadAd(adRequest);
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admobInterstitialUnitId));
            interstitialAd.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu_toolbar) {
        getMenuInflater().inflate(R.menu.mnushare, menu_toolbar);
        MenuItem menuItem = menu_toolbar.findItem(R.id.menu_item_share);
        ShareActionProvider shareActionProvider;
        shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menuItem);
        shareActionProvider.setShareIntent(AppHelper.createShareIntent(this));
        return super.onCreateOptionsMenu(menu_toolbar);
    }

    @Override
	public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeWithAd();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
