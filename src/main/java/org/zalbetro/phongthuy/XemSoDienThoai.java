/*
 * Screen that maps a phone number to one entry of a JSON list, read through
 * AppHelper.readEncryptedAsset, and shows its title, level and description in a dialog. Banner and
 * interstitial ads load in onCreate only while Settings.enabled is true; otherwise the banner is
 * hidden. Leaving by back or the home arrow may show the loaded interstitial before finishing.
 */
package org.zalbetro.phongthuy;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class XemSoDienThoai extends AppCompatActivity implements View.OnClickListener {
	/*
	 * Views
	 */
	private AQuery aq;
	private AdView adView;
	private InterstitialAd interstitialAd;
	
	private void setupViews() {
		aq = new AQuery(this);
		setTitle(getResources().getString(R.string.cmdSoDienThoai));
		// Listeners
		aq.id(R.id.cmdCalculateTelephone).clicked(this);
	}
	
    private boolean isValidNumber(String sz) {
        boolean isValid = true;
        try {
            // Parses as long rather than int so numbers of ten or more digits pass. A leading
            // minus sign also passes.
            Long.parseLong(sz);
        } catch(Exception ex) {
            AppHelper.showInfoDialog(this, getString(R.string.app_name), getString(R.string.msIncorrectNumber));
            isValid = false;
        }
        return isValid;
    }
    
	private void closeActivity() {
		// Interstitial ads
		if (Settings.enabled && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		
		finish();
	}
	
	private void showFortune() {
		String szContent;
		String szData;
        JSONArray jsData;
        JSONObject joTmp;
        int nID;
		try {
			szContent = aq.id(R.id.txtTelephone).getText().toString();
            // On a non-number, isValidNumber has already shown the dialog, so nothing else
            // happens.
            if (isValidNumber(szContent)) {
                // The whole list is read and parsed again on every button press.
                szData = AppHelper.readEncryptedAsset(this, "holynumber/holynumber.x");
                jsData = new JSONArray(szData);
                // Map the phone number to an entry index
                nID = (int)(Long.parseLong(szContent) % 80L);
                // A remainder of 0 becomes 80, so entries 1 to 80 are used and index 0 never is;
                // the array therefore needs at least 81 entries. A negative number gives a
                // negative index, which getJSONObject rejects with an exception that ends in the
                // catch.
                if (nID == 0) nID=80;
                joTmp = jsData.getJSONObject(nID);
                // Get content
                szContent = joTmp.getString("title");
                // Format output messages
                szContent = String.format("%s (%s)", szContent, joTmp.getString("level"));
                AppHelper.showInfoDialog(this, szContent, joTmp.getString("description"));
            }
		} catch(Exception ex) {
			AppHelper.showInfoDialog(this, getString(R.string.app_name), getString(R.string.msIncorrectNumber));
		}
	}
	
	/** Event handlers */
	
	/** Called when the user presses the back key */
	@Override
	public void onBackPressed() {
		closeActivity();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cmdCalculateTelephone:
			showFortune();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xemsodienthoai);
		
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setupViews();
		
	    // Banner ads
	    adView = findViewById(R.id.adViewListStory);
	    if (Settings.enabled) {
		    // One request is built and used for both the banner and the interstitial.
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
		    
		    // Interstitial ads
		    interstitialAd = new InterstitialAd(this);
		    interstitialAd.setAdUnitId(getString(R.string.admobInterstitialUnitId));
		    interstitialAd.loadAd(adRequest);
	    } else {
	    	adView.setVisibility(View.GONE);
	    }
		Analytics.logViewItem("XemSoDienThoai");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.toolbar, menu);
		getMenuInflater().inflate(R.menu.mnushare, menu);
		ShareActionProvider shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_item_share));
		shareProvider.setShareIntent(AppHelper.createShareIntent(this));
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean bResult = true;
        switch (item.getItemId()) {
            case android.R.id.home:
            	closeActivity();
                break;
			case R.id.action_info:
	            AppHelper.startActivityWithArgs(this, AppInfo.class);
            	break;
            case R.id.action_help:
	            AppHelper.startActivityWithArgs(this, DisplayHTML.class, new Object[] {"file:///android_asset/data/about.htm"});
            	break;
            default:
                bResult = super.onOptionsItemSelected(item);
        }
        return bResult;
    }
}
