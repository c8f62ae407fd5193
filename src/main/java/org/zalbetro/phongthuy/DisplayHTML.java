/*
 * Shows web content in the webData view, driven by intent extras. Extra "0" is a URL loaded
 * directly, and extra "data" is passed with extra "1" as base URL to AppHelper.loadWebViewHtml.
 * Extras named after the back and refresh buttons hide those buttons when equal to View.INVISIBLE;
 * otherwise the buttons are wired to this activity. When Settings.enabled is set, a banner and an
 * interstitial are loaded, and closing by back key, back button or home arrow shows the
 * interstitial, if it has loaded, before finishing.
 */
package org.zalbetro.phongthuy;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class DisplayHTML extends AppCompatActivity
		implements View.OnClickListener{

	private AQuery query;
    private String baseUrl;
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Refresh re-reads the same "data" extra, so it restores the original content. baseUrl must
     * already be set, which onCreate does before its first call.
     */
    private void loadData() {
        String url = getIntent().getStringExtra("data");
        if (url != null) {
            AppHelper.loadWebViewHtml(this, R.id.webData, url, baseUrl);
        }
    }

    /**
     * show is called only for an ad that has finished loading; finish runs in every case, so
     * closing never waits on an ad.
     */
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
		switch (view.getId()) {
			case R.id.cmdHTMLRefresh:
                loadData();
                break;				
			case R.id.cmdHTMLBack:
                closeWithAd();
                break;
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        String url;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webcontent);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		query = new AQuery(this);

        AppHelper.setWebViewZoomControls(this, R.id.webData, true);

		// When both "0" and "data" are given, "data" loads afterwards into the same view.
		url = getIntent().getStringExtra("0");		
		if (url != null) {
            AppHelper.loadWebViewUrl(this, R.id.webData, url);
		}

        baseUrl = getIntent().getStringExtra("1");
        loadData();
		
		// A hidden button never gets a click listener.
		if (getIntent().getIntExtra("cmdHTMLBack", 0) == View.INVISIBLE) {
			findViewById(R.id.cmdHTMLBack).setVisibility(View.INVISIBLE);
		} else {
			query.id(R.id.cmdHTMLBack).clicked(this);
		}

		if (getIntent().getIntExtra("cmdHTMLRefresh", 0) == View.INVISIBLE) {
			findViewById(R.id.cmdHTMLRefresh).setVisibility(View.INVISIBLE);
		} else {
			// The bitmap extra is read only when the refresh button stays visible.
			Bitmap bmpRefresh = (Bitmap) getIntent().getExtras().get("bmpRefresh");
			query.id(R.id.cmdHTMLRefresh).image(bmpRefresh);
			query.id(R.id.cmdHTMLRefresh).clicked(this);
		}
			
		Analytics.logViewItem("DisplayHTML");

        // The banner stays in the layout either way; GONE removes it from the layout when ads are
        // off.
        adView = findViewById(R.id.adView);
        // interstitialAd is created only here, so closeWithAd depends on Settings.enabled keeping
        // its onCreate value.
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
        // The banner is released before the superclass teardown runs.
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
