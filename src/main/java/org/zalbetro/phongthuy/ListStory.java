/*
 * Lists the entries of an encrypted JSON menu and opens them. Extra "0" is the screen title and
 * extra "1" is the menu's asset path. loadList rebuilds the adapter from each entry whose type is
 * not "none" and whose lowercased title or description contains the search text, and records that
 * entry's JSON index in jsonIndexes. Tapping an html entry opens DisplayStory at that index;
 * tapping a list entry opens another ListStory on the entry's URL, so menus can nest. The toolbar
 * adds info and help screens, and a banner shows when Settings.enabled is set.
 */
package org.zalbetro.phongthuy;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ListStory extends AppCompatActivity
        implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private AQuery query;
    private AdView adView;
    private String jsonPath;
    private EntryAdapter adapter;
    // The index in the menu's JSON of each listed entry, by its position in the list
    private List<Integer> jsonIndexes = new ArrayList<Integer>();

    /**
     * Returns the part after the last slash, so "res/x/story.htm" gives "story.htm". A path whose
     * only slash is at position 0, such as "/a.htm", is returned whole, and a null path gives ""
     * through the caught exception.
     */
    private String getFileName(String path) {
        String result;
        try {
            int pos = path.lastIndexOf('/');
            result = path;
            if (pos > 0) {
                result = result.substring(pos + 1);
            }
        } catch (Exception ignored) {
            result = "";
        }
        return result;
    }

    private void initViews() {
        query = new AQuery(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getIntent().getStringExtra("0");
        jsonPath = getIntent().getStringExtra("1");
        setTitle(title);
        adapter = new EntryAdapter(this, R.layout.liststoryitem);
        query.id(R.id.lstStory).itemClicked(this);
        query.id(R.id.cmdListSearch).clicked(this);
        query.id(R.id.cmdListClearSearch).clicked(this);
    }

	/**
	 * search must already be lowercase, and the empty string matches every entry. adapter and
	 * jsonIndexes are filled in step, so list position i maps to jsonIndexes.get(i).
	 */
	private void loadList(final String search) {
		try {
            String content = AppHelper.readEncryptedAsset(this, jsonPath);
			// Clearing happens only after the asset has been read, so a failed read leaves the
			// previous list in place.
			adapter.clear();
			jsonIndexes.clear();
			JSONArray parentJSON = new JSONArray(content);
			for (int i = 0; i < parentJSON.length(); i++) {
				JSONObject jsonChild = parentJSON.getJSONObject(i);
				String imageUrl = jsonChild.getString("imageurl");
				String title = jsonChild.getString("title");
				String description = jsonChild.getString("description");
				String url = jsonChild.getString("url");
				String type = jsonChild.getString("type");
				// Entries of type "none" are dropped before any search test, so they never appear,
				// not even with an empty search.
				if (type.equals("none")) {
					continue;
				}
				if (title.toLowerCase().contains(search) || description.toLowerCase().contains(search)) {
					adapter.add(new FeedEntry(imageUrl, title, description, url, "", type));
					jsonIndexes.add(i);
                }
			}
			query.id(R.id.lstStory).adapter(adapter);
			adapter.notifyDataSetChanged();
			// Only a real search reports its result count; the first, unfiltered load stays
			// silent.
			if (!search.equals("")) {
				// msgSearchComplete must take one integer format argument, the number of matches.
				String message = String.format(getString(R.string.msgSearchComplete),
                        adapter.getCount());
                AppHelper.showInfoDialog(this, getString(R.string.app_name), message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.cmdListClearSearch :
				// This only empties the field; the list keeps its last filtered result until the
				// next search.
				query.id(R.id.txtListSearch).text("");
				break;
			case R.id.cmdListSearch :
                // The raw text is logged before it is lowercased. Matching is case-insensitive
                // because titles and descriptions are lowercased as well.
                String keywords = query.id(R.id.txtListSearch).getText().toString();
                Analytics.logSearch(keywords);
                keywords = keywords.toLowerCase();
				loadList(keywords);
				break;
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liststory);
        initViews();
        loadList("");
        adView = findViewById(R.id.adViewListStory);
        if (Settings.enabled) {
            AdRequest adRequest = (new AdRequest.Builder()).build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu_toolbar) {
        // Both menu resources are inflated into the same toolbar, the info and help items first
        // and then share.
        getMenuInflater().inflate(R.menu.toolbar, menu_toolbar);
        getMenuInflater().inflate(R.menu.mnushare, menu_toolbar);
        MenuItem menuItem = menu_toolbar.findItem(R.id.menu_item_share);
        ShareActionProvider shareActionProvider;
        shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menuItem);
        shareActionProvider.setShareIntent(AppHelper.createShareIntent(this));
        return super.onCreateOptionsMenu(menu_toolbar);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            FeedEntry entry = (FeedEntry) adapterView.getItemAtPosition(i);
            String title = entry.getTitle();
            String type = entry.getType();
            // Entries of type "list" use this stripped path as the nested screen's menu path.
            String url = entry.getUrl().replace("file:///android_asset/", "");
            Analytics.logSelectContent(title);
            if (type.equals("html")) {
                url = getFileName(entry.getUrl());
                url = url.substring(0, url.indexOf('.'));
                // The entry's index in the menu's JSON becomes the starting index of the story viewer.
                AppHelper.startActivityWithArgs(this,
                        DisplayStory.class,
                        "file:///android_asset/res/",
                        jsonPath,
                        jsonIndexes.get(i));
            } else if (type.equals("list")) {
                // The entry's title becomes the nested screen's title, and its stripped URL
                // becomes that screen's jsonPath.
                AppHelper.startActivityWithArgs(this, ListStory.class, title, url);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.action_info:
                // Opens the screen that shows the device id and serial.
                AppHelper.startActivityWithArgs(this, AppInfo.class);
                break;
            case R.id.action_help:
                // The help page is passed as the single argument.
                AppHelper.startActivityWithArgs(this, DisplayHTML.class,
                        "file:///android_asset/data/about.htm");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true shows the menu every time, without consulting the superclass.
        return true;
    }

}
