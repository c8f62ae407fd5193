/*
 * Gives the app one shared handle on phongthuy.db and runs the house-direction join on it; static
 * helpers test for the file and copy it from the bundled assets. Since onCreate and onUpgrade are
 * empty, the tables come only from that copied file, which MainMenu puts in place at startup.
 */
package org.zalbetro.phongthuy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PhongThuyDatabase extends SQLiteOpenHelper {
	private static PhongThuyDatabase instance = null;
	private SQLiteDatabase database;
	private PhongThuyDatabase(Context context) {
		super(context, "phongthuy.db", null, 1);
		// The handle comes from openOrCreateDatabase rather than getWritableDatabase, so the empty
		// onCreate and onUpgrade play no part in opening it.
		database = context.openOrCreateDatabase("phongthuy.db", SQLiteDatabase.OPEN_READWRITE, null);
	}
	public static PhongThuyDatabase getInstance(Context context) {
		if (instance == null)
			instance = new PhongThuyDatabase(context);
		return instance;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	// Copy an asset file into the given directory
	public static void copyAsset(Context context, String szDestPath, String szFileName) {
		try {
			InputStream oInput = context.getAssets().open(szFileName);
			String szFullName = szDestPath + szFileName;
			new File(szDestPath).mkdir();
			FileOutputStream oOutput = new FileOutputStream(szFullName);
			
			byte[] bData = new byte[1024];
			while (true) {
				int nBytesRead = oInput.read(bData);
				if (nBytesRead <= 0) break;
				oOutput.write(bData, 0, nBytesRead);
			}
	
			oOutput.flush();
			oOutput.close();
			oInput.close();
		} catch (Exception ex) {}
	}
	
	// Determine if the file exists or not
	public static boolean fileExists(String szDir, String szFileName) {
		return new File(szDir, szFileName).exists();
	}
	
	// Query
	public Cursor queryCungMenh(int nCungMenh, int nSex) {
		// nCungMenh only picks which master column to join on; for example, 1 gives m.cung1 =
		// d.cungmenh. nSex filters the master rows.
		String szQuery = String.format("select * from cungmenh_master m inner join cungmenh_detail d on (m.cung%d=d.cungmenh) where m.sex=%d", nCungMenh, nSex);
		return database.rawQuery(szQuery, null);
	}
}
