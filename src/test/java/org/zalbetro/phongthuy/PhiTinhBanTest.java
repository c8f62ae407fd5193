/*
 * Checks the flying-star screen. For a chosen facing direction and year, pressing calculate must
 * show the sitting direction and fill three 3x3 charts, which the chart helper reads back as nine
 * digits in fill order. The cases pin all three charts for two directions in 2024, and what a
 * non-numeric year leaves behind.
 */
package org.zalbetro.phongthuy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PhiTinhBanTest {
    // The cells in the order that the chart fills them: centre, north-west, west, north-east,
    // south, north, south-west, east, south-east
    static final String[] CELLS = {"11", "22", "12", "20", "01", "21", "02", "10", "00"};

    static String chart(PhiTinhBan activity, int chart) {
        StringBuilder values = new StringBuilder();
        for (String cell : CELLS) {
            // Each view id is built from the cell's digits and the chart number, so cell "11" of
            // chart 0 is txtPhiTinh11_0; ResourceLookup then finds it in R.id by reflection.
            values.append(((TextView) activity.findViewById(ResourceLookup.find("txtPhiTinh" + cell + "_" + chart, R.id.class))).getText());
        }
        return values.toString();
    }

    @Test
    public void chartsFollowTheYearAndTheFacingDirection() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "org.zalbetro.phongthuy.PhiTinhBan");
        PhiTinhBan activity = Robolectric.buildActivity(PhiTinhBan.class, intent).setup().get();
        EditText year = activity.findViewById(R.id.txtPhiTinhBan_NamXem);
        // The year box must start at the current year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), year.getText().toString());

        // facing, sitting, then the charts of the sitting side, the year and the facing side
        String[][] cases = {
            {"Tý", "Ngọ", "765432198", "345678912", "876543219"},
            {"Cấn", "Khôn", "912345678", "345678912", "678912345"},
        };
        // The spinner is set by index in mas24sonhuong, so each facing name must appear in that
        // array.
        String[] directions = activity.getResources().getStringArray(R.array.mas24sonhuong);
        for (String[] c : cases) {
            ((Spinner) activity.findViewById(R.id.cboPhiTinhBan_Huong)).setSelection(java.util.Arrays.asList(directions).indexOf(c[0]));
            // FengShuiCalc.getYearStar gives 3 for 2024: 2024 % 9 = 8, and (10 - 8) % 9 + 1 = 3,
            // which is the year chart's first, centre digit in both cases.
            year.setText("2024");
            activity.findViewById(R.id.cmdPhiTinhBan_TinhPhiTinh).performClick();
            assertEquals(c[1], ((TextView) activity.findViewById(R.id.txtPhiTinhBan_Toa)).getText().toString());
            for (int i = 0; i < 3; i++) {
                assertEquals(c[0] + " " + i, c[2 + i], chart(activity, i));
            }
        }

        year.setText("năm");
        activity.findViewById(R.id.cmdPhiTinhBan_TinhPhiTinh).performClick();
        // A year that is not a number must leave the facing chart as the Cấn case set it.
        assertEquals("678912345", chart(activity, 2));
    }
}
