/*
 * Home screen of the app. On creation it sets the shared content key and starts analytics. It
 * copies the bundled database into the app's database directory if the file is missing, wires nine
 * buttons to onClick, and sets Settings.enabled from a stored serial; the phone-number screen
 * reads that flag to decide on ads. Each button or toolbar item opens another screen through
 * AppHelper. The five reading buttons all open ListStory and differ only in title and asset menu
 * path. Back and the home arrow both ask for confirmation before finishing.
 */
package org.zalbetro.phongthuy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

public class MainMenu extends AppCompatActivity implements View.OnClickListener {
	private AQuery aq;
	
	/**
	 * All nine buttons share this activity as their listener, and onClick dispatches on the view
	 * id. A button added here therefore also needs a case there.
	 */
	private void setupButtons() {
		aq = new AQuery(this);
		
		aq.id(R.id.cmdXemHuongNha).clicked(this);
		aq.id(R.id.cmdLaBan).clicked(this);
		aq.id(R.id.cmdNhapMonPhongThuy).clicked(this);
		aq.id(R.id.cmdKienThucPhongThuy).clicked(this);
		aq.id(R.id.cmdVatPhamPhongThuy).clicked(this);
		aq.id(R.id.cmdCacTheSat).clicked(this);
		aq.id(R.id.cmdVanKhan).clicked(this);
		aq.id(R.id.cmdSoDienThoai).clicked(this);
		aq.id(R.id.cmdHelp).clicked(this);
	}
	
	private void confirmExit() {
		// Closing the app
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(getString(R.string.lblCloseApp))
		.setMessage(getString(R.string.lblConfirmClose))
		.setPositiveButton(getString(R.string.lblYes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		// The No button has no listener, so it only dismisses the dialog.
		builder.setNegativeButton(getString(R.string.lblNo), null).show();
	}
	
	/**
	 * Reads the serial saved under Settings/Serial and computes the expected key from the device
	 * id and package name. It then compares the two case-insensitively: a match sets
	 * Settings.enabled to false, and anything else sets it to true. The saved serial is kept in
	 * Settings.lastText and the device id in Settings.defaultText.
	 */
	private void checkSerial() {
		String ss = getSharedPreferences("Settings", 0).getString("Serial", "");
		Settings.lastText = ss;
		Settings.defaultText = Rc4Cipher.getDeviceId(this);
        // Compute key
		String appPackage = this.getPackageName();
        String key = Rc4Cipher.computeKey(Settings.defaultText, appPackage);
        if (key.toUpperCase().equals(ss.toUpperCase()))
        	Settings.enabled = false;
        else
        	Settings.enabled = true;
 	}
	
	/*
	 * Events
	 */
	
	/** Called when the user presses the back key */
	@Override
	public void onBackPressed() {
		confirmExit();
	}
	
	/** Event handlers */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cmdXemHuongNha:
			AppHelper.startActivityWithArgs(this, XemCungMenh.class);
			break;
		case R.id.cmdLaBan:
			AppHelper.startActivityWithArgs(this, Compass.class);
			break;
		case R.id.cmdNhapMonPhongThuy:
			// Each ListStory entry passes its screen title and the menu.x asset path of its
			// section as positional arguments.
			AppHelper.startActivityWithArgs(this, ListStory.class, new Object[] {getString(R.string.cmdNhapMonPhongThuy), "nhapmonphongthuy/menu.x"});
			break;
		case R.id.cmdKienThucPhongThuy:
			AppHelper.startActivityWithArgs(this, ListStory.class, new Object[] {getString(R.string.cmdKienThucPhongThuy), "kienthucphongthuy/menu.x"});
			break;
		case R.id.cmdVatPhamPhongThuy:
			AppHelper.startActivityWithArgs(this, ListStory.class, new Object[] {getString(R.string.cmdVatPhamPhongThuy), "vatphamphongthuy/menu.x"});
			break;
		case R.id.cmdCacTheSat:
			AppHelper.startActivityWithArgs(this, ListStory.class, new Object[] {getString(R.string.cmdCacTheSat), "cacthesat/menu.x"});
			break;
		case R.id.cmdVanKhan:
			AppHelper.startActivityWithArgs(this, ListStory.class, new Object[] {getString(R.string.cmdVanKhan), "vankhan/menu.x"});
			break;
		case R.id.cmdSoDienThoai:
			AppHelper.startActivityWithArgs(this, XemSoDienThoai.class);
			break;	
		case R.id.cmdHelp:
			AppHelper.startActivityWithArgs(this, DisplayHTML.class, new Object[] {"file:///android_asset/data/about.htm"});
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The content key, the analytics and the database, before any screen reads them
		Settings.key = getPackageName().getBytes();
		Analytics.init(this);
		// getParent gives the database directory. The trailing slash is needed because copyAsset
		// joins the directory and file name by plain concatenation.
		String dbPath = getDatabasePath("phongthuy.db").getParent() + "/";
		// The copy happens only when no file exists. An existing file, even an older one, is kept,
		// so a changed bundled database does not replace it.
		if (!PhongThuyDatabase.fileExists(dbPath, "phongthuy.db")) {
			PhongThuyDatabase.copyAsset(this, dbPath, "phongthuy.db");
		}
		// Load controls
		setupButtons();
		// Check the serial key
		checkSerial();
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
	public void onDestroy() {
		super.onDestroy();
		// The AQuery cache is cleared only when this menu is the root of its task.
		if (isTaskRoot()) {
			AQUtility.cleanCacheAsync(this);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            	confirmExit();
                break;
			case R.id.action_info:
				AppHelper.startActivityWithArgs(this, AppInfo.class);
            	break;
            case R.id.action_help:
				AppHelper.startActivityWithArgs(this, DisplayHTML.class, new Object[] {"file:///android_asset/data/about.htm"});
				break;
            default:
            	return super.onOptionsItemSelected(item);
        }
        // Handled items also return the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }
}
