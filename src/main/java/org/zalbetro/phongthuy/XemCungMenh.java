/*
 * Screen that takes a birth year and sex, reads the matching row from the house-direction tables
 * and shows it as an HTML page. The page also gives the year's stem-branch name and its entry from
 * a 30-name table. showResult validates the text, takes a column number from the year modulo 9 and
 * the sex from the spinner position modulo 2. It then passes the built page to DisplayHTML with
 * the asset data folder as base, so core.css resolves there. Bad input, a failed query or an
 * out-of-range year all end in the same invalid-number dialog.
 */
package org.zalbetro.phongthuy;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.androidquery.AQuery;

public class XemCungMenh extends AppCompatActivity implements View.OnClickListener {
	private AQuery aq;
	
	/**
	 * Stem index is year % 10 and branch index is (year + 8) % 12. For example, 2020 gives stem 0
	 * (Canh) and branch 2028 % 12 = 0 (Tý), so "Canh Tý". A negative year gives a negative index
	 * and throws; showResult catches it and shows the invalid-number message.
	 */
	private String getCanChi(int nYear) {
		String[] mCans = new String[]{"Canh", "Tân", "Nhâm", "Quý", "Giáp", "Ất", "Bính", "Đinh", "Mậu", "Kỷ"};
		String[] mChis = new String[]{"Tý", "Sửu", "Dần", "Mão", "Thìn", "Tỵ", "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi"};
		int nCan, nChi;
		nCan = nYear % 10;
		nChi = (nYear + 8) % 12;
		return new StringBuffer().append(mCans[nCan]).append(" ").append(mChis[nChi]).toString();
	}
	
	private void setupViews() {
		aq = new AQuery(this);
		setTitle(getResources().getString(R.string.cmdXemHuongNha));
		
        // Populate gender
        Spinner spinner = findViewById(R.id.cboSex);
        // Sex is later taken as the selected position in this adapter, so the order of
        // R.array.masSex must match the sex values stored in cungmenh_master.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.masSex, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
		// Set listeners
		aq.id(R.id.cmdCalculate).clicked(this);
	}
	
    /**
     * Shows the invalid-number dialog itself on failure, so callers only need to stop on false.
     * Values outside int range also fail here.
     */
    private boolean isValidNumber(String sz) {
        boolean isValid = true;
        try {
            Integer.parseInt(sz);
        } catch(Exception ex) {
            AppHelper.showInfoDialog(this, getString(R.string.app_name), getString(R.string.msIncorrectNumber));
            isValid = false;
        }
        return isValid;
    }
    
	private String getNapAm(int nYear) {
		String[] mNapAm = {
				"Hải trung kim", "Lư trung hỏa", "Đại lâm mộc", "Lộ bàng thổ", "Kiếm phong kim",
				"Sơn đầu hỏa", "Gian hạ thủy", "Thành Đầu Thổ", "Bạch lạp kim", "Dương liễu mộc",
				"Tuyền trung thủy", "Ôc thượng thổ", "Tích lịch hỏa", "Tùng Bách Mộc", "Trường lưu thủy",
				"Sa trung kim", "Sơn hạ hỏa", "Bình địa mộc", "Bích thượng thổ", "Kim bạc kim",
				"Phúc đăng hỏa", "Thiên hà thủy", "Đại dịch thổ", "Thoa xuyến kim", "Tang chá mộc",
				"Đại khe thủy", "Sa trung thổ", "Thiên thượng hỏa", "Thạch lựu mộc", "Đại hải thủy"
		};
		// Each name covers two consecutive years of a 60-year cycle that this index starts at year
		// 4. For example, 1984 gives (1980 % 60) / 2 = 0, and 2020 gives (2016 % 60) / 2 = 36 / 2
		// = 18.
		return mNapAm[((nYear - 4) % 60) / 2];
	}
    
	private void closeActivity() {
		finish();
	}
	private boolean isBirthValid() {
		// Reads the field fresh; showResult reads it again after this check passes.
		return isValidNumber(aq.id(R.id.txtBirth).getText().toString());
	}
	/**
	 * Builds the result page from the row for this birth year and sex and opens it in DisplayHTML.
	 * Any exception, including a missing table or column or a year below 4, closes the cursor and
	 * shows the invalid-number message.
	 */
	private void showResult() {
		String sz;
		int nBirth, nSex, nCungMenh;
		PhongThuyDatabase db;
		// Declared outside the try so the catch can close it.
		Cursor c = null;
		StringBuffer sb;
		
		try {
			// isBirthValid has already shown the dialog on bad text, so the false branch does
			// nothing more.
			if (isBirthValid()) {
				sz = aq.id(R.id.txtBirth).getText().toString();
				nBirth = Integer.parseInt(sz);
				nSex = aq.id(R.id.cboSex).getSelectedItemPosition();
				// A non-negative year gives a column suffix from 0 to 8; for example, 1990 % 9 = 1
				// selects column cung1 of the master table.
				nCungMenh = nBirth % 9;
				// Folds a non-negative spinner position into 0 or 1.
				nSex = nSex % 2;
				sb = new StringBuffer();
				// The shared instance opens phongthuy.db on first use, relying on the copy
				// MainMenu made at startup.
				db = PhongThuyDatabase.getInstance(this);
				c = db.queryCungMenh(nCungMenh, nSex);
				sb.append("<html>");	
				sb.append("<head>");	
				sb.append("<link rel='stylesheet' type='text/css' href='core.css'/>");
				sb.append("<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>");
				sb.append("</head>");	
				sb.append("<body>");	
				// With no matching row the body stays empty, but the page is still shown.
				if (c.moveToFirst()) {
					sb.append("<table border='0'>");
					sb.append("<tr><td>");
					sb.append("<p>Năm sinh: ");
					sb.append("<b>");
					// The raw text is shown rather than the parsed number, so leading zeros such
					// as 01990 appear as typed.
					sb.append(sz);
					sb.append(" - ");
					sb.append(getCanChi(nBirth));
					sb.append(" - ");
					sb.append(getNapAm(nBirth));
					sb.append("</b>");
					sb.append("</p>");
					sb.append("<p>");
					sb.append("Giới tính: ");
					sb.append("<b>");
					sb.append(c.getString(c.getColumnIndex("sexname")));
					sb.append("</b>");
					sb.append("</p>");
					sb.append("<p>Quẻ mệnh: ");
					sb.append("<b>");
					sb.append(c.getString(c.getColumnIndex("cungmenh")));
					sb.append("</b>");
					sb.append("</p>");
					sb.append("<h3>Các hướng tốt</h3>");
					sb.append("<p>Hướng <b>sinh khí</b> - hướng ");
					sb.append("<b>");
					sb.append(c.getString(c.getColumnIndex("sinhkhi")));
					sb.append("</b>");
					sb.append(" (Sự dồi dào, hạnh phúc): Hướng cửa chính, các phòng quan trọng, hướng kê đầu giường</p>");
					sb.append("<p>Hướng <b>thiên y</b> - hướng ");
					sb.append("<b>");
					sb.append(c.getString(c.getColumnIndex("thieny")));
					sb.append("</b>");
					sb.append(" (Sức khỏe): Hướng phòng ngủ, kê đầu gường khi ốm</p>");
					sb.append("<p>Hướng <b>diên niên</b> - hướng ");
					sb.append("<b>");
					sb.append(c.getString(c.getColumnIndex("diennien")));
					sb.append("</b>");
					sb.append(" (Sự hòa hợp): Vị trí tốt nhất cho phòng sinh hoạt chung</p>");
					sb.append("<p>Hướng <b>phục vị</b> - hướng ");
					sb.append("<b>");
					sb.append(c.getString(c.getColumnIndex("phucvi")));
					sb.append("</b>");
					sb.append(" (Cá nhân): Vị trí này hỗ trợ cho hoạt động suy nghĩ và nhận thức, chính là nơi đặt phòng làm việc</p>");
					sb.append("<h3>Các hướng xấu</h3>");
					sb.append("<p>Hướng <b>hoạ hại</b> - hướng ");
					sb.append("<b>");
					sb.append(c.getString(c.getColumnIndex("hoahai")));
					sb.append("</b>");
					sb.append(" (bất hạnh): Ở nơi này mọi việc diễn biến không như dự định, phòng học không nên đặt ở đây</p>");
					sb.append("<p>Hướng <b>ngũ quỷ</b> - hướng ");
					sb.append("<b>");
					sb.append(c.getString(c.getColumnIndex("nguquy")));
					sb.append("</b>");
					sb.append(" (Tranh cải): Nơi cấm kỵ của phòng sinh hoạt chung</p>");
					sb.append("<p>Hướng <b>lục sát</b> - hướng ");
					sb.append("<b>");
					sb.append(c.getString(c.getColumnIndex("lucsat")));
					sb.append("</b>");
					sb.append(" (Luật pháp & Sức khỏe): Các phòng chính tránh đặt vị trí này</p>");
					sb.append("<p>Hướng <b>tuyệt mệnh</b> - hướng ");
					sb.append("<b>");
					sb.append(c.getString(c.getColumnIndex("tuyetmenh")));
					sb.append("</b>");
					sb.append(" (Thảm họa): Hãy tránh hướng này, tại đây chỉ nên đặt nhà kho và nhà vệ sinh</p>");
					sb.append("</td></tr>");
					sb.append("</table'>");
				}
				sb.append("</body>").append("</html>");
				// The cursor is closed before the result screen starts. If an exception is thrown
				// earlier, the catch closes it instead.
				c.close();
				AppHelper.startActivityWithData(this, DisplayHTML.class, sb.toString(), "file:///android_asset/data/", null);			
			}
		} catch(Exception ex) {
			// c is still null when the failure happened before or inside the query, hence the
			// check.
			if (c != null) c.close();
			AppHelper.showInfoDialog(this, getString(R.string.app_name), getString(R.string.msIncorrectNumber));
		}
	}
	/*
	 * Events
	 */
	
	/** Called when the user presses the back key */
	@Override
	public void onBackPressed() {
		// Back just finishes; unlike the main menu, this screen asks for no confirmation.
		closeActivity();
	}
	
	/** Event handlers */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cmdCalculate:
			showResult();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.xemhuong);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setupViews();
		Analytics.logViewItem("XemCungMenh");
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
        // Handled items return true; only unknown ids go to the superclass.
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
