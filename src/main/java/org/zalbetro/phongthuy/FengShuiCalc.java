package org.zalbetro.phongthuy;

import android.content.Context;
import android.os.Bundle;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Flying-star figures: the 24 directions with the Lo Shu number of their palace and their
 * polarity, and the star of a year.
 */
public class FengShuiCalc {
	public static final String KEY_BASE = "base";
	public static final String KEY_POLARITY = "polarity";
	// The palace of each group of three in mas24sonhuong, clockwise from the north
	private static final int[] PALACES = {1, 8, 3, 4, 9, 2, 7, 6};
	private static Map<String, Bundle> directions = new HashMap<String, Bundle>();

	public static void init(Context context) {
		String[] names = context.getResources().getStringArray(R.array.mas24sonhuong);
		for (int i = 0; i < names.length; i++) {
			Bundle info = new Bundle();
			info.putInt(KEY_BASE, PALACES[i / 3]);
			// +1, -1, -1 in palaces 1, 3, 9 and 7 (the even groups); -1, +1, +1 in the others
			int polarity = (i % 3 == 0) ? 1 : -1;
			info.putInt(KEY_POLARITY, (i / 3) % 2 == 0 ? polarity : -polarity);
			directions.put(names[i], info);
		}
	}

	public static Bundle getDirectionInfo(String name) {
		return directions.get(name);
	}

	/**
	 * The star counts down by one each year through 9 to 1: 2018 gives 9, 2026 gives 1.
	 */
	public static int getYearStar(int year) {
		return (10 - year % 9) % 9 + 1;
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}
}
