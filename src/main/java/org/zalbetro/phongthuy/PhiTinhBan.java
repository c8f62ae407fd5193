/*
 * Lets the user pick one of 24 directions, shows the entry opposite it, and fills three nine-cell
 * grids with numbers 1 to 9 derived from a year and both directions. initViews must run first
 * because it creates the AQuery helper every method uses and initialises FengShuiCalc. A spinner
 * change updates only the opposite entry, while the button also recomputes the grids.
 */
package org.zalbetro.phongthuy;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;

import ads.banner.util.AdHelper;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdView;

public class PhiTinhBan extends AppCompatActivity
	implements
		View.OnClickListener,
		AdapterView.OnItemSelectedListener
{
	private AdView adView;
	private AQuery query;


	private void finishActivity()
	{
		finish();
	}


	private void initViews()
	{
		query = new AQuery(this);

		setTitle(getResources().getString(R.string.cmdTinhPhiTinhBan));
				
		ArrayAdapter<CharSequence> cboSoNhuongAdapter = ArrayAdapter.createFromResource(this,
				R.array.mas24sonhuong, android.R.layout.simple_spinner_item);
		cboSoNhuongAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		query.id(R.id.cboPhiTinhBan_Huong).adapter(cboSoNhuongAdapter);
		query.id(R.id.cboPhiTinhBan_Huong).itemSelected(this);
		query.id(R.id.cmdPhiTinhBan_TinhPhiTinh).clicked(this);
		FengShuiCalc.init(this);
	}
	
	
	public void updateDirectionText()
	{
		final String[] soNhuong = getResources().getStringArray(R.array.mas24sonhuong);
		final int selectedIndex = query.id(R.id.cboPhiTinhBan_Huong).getSelectedItemPosition();
		// Adding 12 and taking modulo 24 picks the entry half way round a 24-item list: index 3
		// gives 15, index 20 gives 32 % 24 = 8.
		int offsetDirection = selectedIndex + 12;

		query.id(R.id.txtPhiTinhBan_Toa).text(soNhuong[offsetDirection % 24]);
	}


	public void calculateFortune()
	{
		try
		{
			// A non-numeric year field throws here, and the catch below only logs it, leaving the
			// grids unchanged.
			int yearNumber = FengShuiCalc.getYearStar(
					Integer.parseInt(query.id(R.id.txtPhiTinhBan_NamXem).getText().toString())
			);

			String direction = query.id(R.id.cboPhiTinhBan_Huong).getSelectedItem().toString();
			
			// Shifts the base number by the year star less 5, with the added 9 lifting small sums
			// above zero; base 3 and year star 7 give (3 + 7 - 5 + 9) % 9 = 5.
			int directionNumberToUse = (
					  FengShuiCalc.getDirectionInfo(direction).getInt(FengShuiCalc.KEY_BASE) + yearNumber - 5 + 9) % 9;
			
			// The modulo yields 0 to 8, so 0 becomes 9; base 2 with year star 3 gives 9 % 9 = 0,
			// shown as 9.
			if (directionNumberToUse == 0)
				directionNumberToUse = 9;
			
			int directionYinYang = FengShuiCalc
					.getDirectionInfo(direction)
					.getInt(FengShuiCalc.KEY_POLARITY);
			
			// Reads the text set by updateDirectionText, so that must run first.
			String place = query.id(R.id.txtPhiTinhBan_Toa).getText().toString();
			
			int placeNumberToUse = (
					  FengShuiCalc.getDirectionInfo(place).getInt(FengShuiCalc.KEY_BASE) + yearNumber - 5 + 9) % 9;
			
			if (placeNumberToUse == 0)
				placeNumberToUse = 9;
			
			int placeYinYang = FengShuiCalc.getDirectionInfo(place).getInt(FengShuiCalc.KEY_POLARITY);
			
			showGridValues("0", placeNumberToUse, placeYinYang);
			showGridValues("1", yearNumber, 1);
			showGridValues("2", directionNumberToUse, directionYinYang);
		}
		catch (Exception ex)
		{
			Log.d("appdebug", ex.toString());
		}
	}


	/**
	 * Folds base plus offset into 1 to 9 by stepping by 9, so any int works: 8 with 5 gives 13,
	 * then 4; 2 with -6 gives -4, then 5.
	 */
	public int wrapNine(int base, int multipleYinYang)
	{
		int result = base;
		result = result + multipleYinYang;

		while (result > 9)
			result = result - 9;

		while (result <= 0)
			result = result + 9;

		return result;
	}

	public void refreshDisplay()
	{
		// The year must be filled before calculateFortune parses it.
		query.id(R.id.txtPhiTinhBan_NamXem).text(
				"" + FengShuiCalc.getCurrentYear()
		);
		updateDirectionText();
		calculateFortune();
	}
	
	 
	/**
	 * Each cell id is built from a two-digit code and the grid suffix, and the k-th cell in the
	 * order below gets base plus k times multiple, wrapped; base 5 with multiple 1 gives 5, 6, 7,
	 * 8, 9, 1, 2, 3, 4.
	 */
	public void showGridValues(String place, int baseCalculation, int multiple)
	{
		query.id(ResourceLookup.find("txtPhiTinh11_" + place, R.id.class)).text("" + wrapNine(baseCalculation, multiple * 0));
		query.id(ResourceLookup.find("txtPhiTinh22_" + place, R.id.class)).text("" + wrapNine(baseCalculation, multiple * 1)); 
		query.id(ResourceLookup.find("txtPhiTinh12_" + place, R.id.class)).text("" + wrapNine(baseCalculation, multiple * 2));
		query.id(ResourceLookup.find("txtPhiTinh20_" + place, R.id.class)).text("" + wrapNine(baseCalculation, multiple * 3));
		query.id(ResourceLookup.find("txtPhiTinh01_" + place, R.id.class)).text("" + wrapNine(baseCalculation, multiple * 4));
		query.id(ResourceLookup.find("txtPhiTinh21_" + place, R.id.class)).text("" + wrapNine(baseCalculation, multiple * 5));
		query.id(ResourceLookup.find("txtPhiTinh02_" + place, R.id.class)).text("" + wrapNine(baseCalculation, multiple * 6));
		query.id(ResourceLookup.find("txtPhiTinh10_" + place, R.id.class)).text("" + wrapNine(baseCalculation, multiple * 7));
		query.id(ResourceLookup.find("txtPhiTinh00_" + place, R.id.class)).text("" + wrapNine(baseCalculation, multiple * 8));
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.cmdPhiTinhBan_TinhPhiTinh:
				updateDirectionText();
				calculateFortune();
				break;
		}		
	}
	
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int index, long id)
	{
		// Only the opposite entry follows the spinner; the grids wait for the button.
		updateDirectionText();
	}
	
	
	@Override
    public void onNothingSelected(AdapterView<?> parent)
	{	
	}

	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phitinhban);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        initViews();
        refreshDisplay();
        
        // adView stays null when ads are disabled, which onDestroy checks.
        if (Settings.enabled)
        	adView = AdHelper.createBanner(this, R.id.ad_view_container, R.string.admobBannerUnitId, AdHelper.getBannerSize(this));
    }
	
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mnushare, menu);

        // Set up ShareActionProvider's default share intent
        MenuItem shareItem = menu.findItem(R.id.menu_item_share);
        ShareActionProvider shareActionProvider = (ShareActionProvider)
                MenuItemCompat.getActionProvider(shareItem);
        shareActionProvider.setShareIntent(AppHelper.createShareIntent(this));

        return super.onCreateOptionsMenu(menu);
    }
	
	
    @Override
	public void onDestroy()
    {
        // Destroy the AdView.
        if (adView != null)
            adView.destroy();
                
        super.onDestroy();
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			// Up closes the activity, and the item still reaches the superclass handler.
			case android.R.id.home:
				finishActivity();
			
			default:
			   	break;
		}
	
		return super.onOptionsItemSelected(item);
	}

	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	
	@Override
	public void onResume()
	{	
		super.onResume();
	}
}
