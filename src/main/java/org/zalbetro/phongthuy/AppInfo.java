/*
 * A screen that shows a device id, a fixed version string and the stored serial, and lets the user
 * save a new serial. initViews fills the text views from the static Settings fields and wires the
 * update button. Pressing it writes the field's text to the private "Settings" preferences under
 * "Serial", then copies it into Settings.lastText and shows a confirmation dialog. The back key
 * and the toolbar home arrow close the screen, and the share item offers the intent built by
 * AppHelper.
 */
package org.zalbetro.phongthuy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.androidquery.AQuery;

public class AppInfo extends AppCompatActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnClickListener {

    private AQuery query;

    private void initViews() {
        query = new AQuery(this);
        query.id(R.id.txtDeviceId).text(Settings.defaultText);
        // The version is a literal here and is not read from the package.
        query.id(R.id.txtVersion).text("1.0.0.17");
        query.id(R.id.txtSerial).text(Settings.lastText);
        query.id(R.id.cmdUpdate).clicked(this);
    }

    private void exitActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cmdUpdate:
                // Whatever the field holds is saved, including empty text.
                String serial = query.id(R.id.txtSerial).getText().toString();
                SharedPreferences.Editor editor = getSharedPreferences(
                        "Settings", Context.MODE_PRIVATE).edit();
                editor.putString("Serial", serial);
                // commit writes to disk synchronously, and Settings.lastText changes only after
                // that, so the stored and in-memory values stay in step.
                editor.commit();
                Settings.lastText = serial;
                AppHelper.showInfoDialog(this,
                        getString(R.string.app_name),
                        getString(R.string.msgUpdateSuccessful));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appinfo);
        // The home arrow this enables is handled by the android.R.id.home case in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initViews must run after setContentView, because it looks the views up by id in that
        // layout.
        initViews();
        Analytics.logViewItem("AppInfo");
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exitActivity();
                break;
        }
        // After finish the superclass still sees the item, so the home case does not consume it.
        return super.onOptionsItemSelected(item);
    }
}
