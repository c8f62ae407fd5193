/*
 * Checks the main menu under Robolectric and holds the helpers that the other screen tests share.
 * startMainMenu builds the menu, click presses a view, and startNext turns the intent queued by
 * the last click into a running activity. The tests cover where each menu button leads and which
 * extras it passes, the exit prompt on back, the share item's intent, the compass dial's response
 * to sensor readings, and the app info screen's device id and saved serial.
 */
package org.zalbetro.phongthuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    static MainMenu startMainMenu() {
        return Robolectric.buildActivity(MainMenu.class).setup().get();
    }

    /** Clicks the view and starts the screen that it asked for, as the system does. */
    static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return startNext(activity);
    }

    static Activity startNext(Activity activity) {
        // getNextStartedActivity hands over the oldest queued intent and removes it, so each
        // started screen is returned once; with nothing queued, intent is null and the next line
        // throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        try {
            // The class comes from the intent's component name, so the screen is built with
            // exactly the intent it was given.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    @Test
    public void eachButtonStartsItsScreenAndBackAsksBeforeClosing() {
        MainMenu menu = startMainMenu();
        // Each row holds the button id and the expected activity; story lists also hold the title
        // string and menu path expected in extras "0" and "1".
        Object[][] expected = {
            {R.id.cmdXemHuongNha, XemCungMenh.class, null, null},
            {R.id.cmdLaBan, Compass.class, null, null},
            {R.id.cmdNhapMonPhongThuy, ListStory.class, R.string.cmdNhapMonPhongThuy, "nhapmonphongthuy/menu.x"},
            {R.id.cmdKienThucPhongThuy, ListStory.class, R.string.cmdKienThucPhongThuy, "kienthucphongthuy/menu.x"},
            {R.id.cmdVatPhamPhongThuy, ListStory.class, R.string.cmdVatPhamPhongThuy, "vatphamphongthuy/menu.x"},
            {R.id.cmdCacTheSat, ListStory.class, R.string.cmdCacTheSat, "cacthesat/menu.x"},
            {R.id.cmdVanKhan, ListStory.class, R.string.cmdVanKhan, "vankhan/menu.x"},
            {R.id.cmdSoDienThoai, XemSoDienThoai.class, null, null},
            {R.id.cmdHelp, DisplayHTML.class, null, null},
        };
        for (Object[] row : expected) {
            Intent intent = click(menu, (Integer) row[0]).getIntent();
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            if (row[2] != null) {
                assertEquals(menu.getString((Integer) row[2]), intent.getStringExtra("0"));
                assertEquals(row[3], intent.getStringExtra("1"));
            }
        }
        // The help button passes the about page's asset URL in extra "0".
        assertEquals("file:///android_asset/data/about.htm", click(menu, R.id.cmdHelp).getIntent().getStringExtra("0"));

        // Back only opens a confirmation dialog, and its negative button keeps the menu open.
        menu.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(menu.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work posted by the dialog button before isFinishing is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        // A second back press followed by the positive button must finish the menu.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void shareItemCarriesTheStoreLink() throws Exception {
        MainMenu menu = startMainMenu();
        // ShareActionProvider keeps its intent in the (package-private) model of its history file.
        java.lang.reflect.Method get = Class.forName("android.support.v7.widget.ActivityChooserModel")
                .getMethod("get", Context.class, String.class);
        // The class is package-private, so its members need setAccessible before invoke.
        get.setAccessible(true);
        Object model = get.invoke(null, menu, "share_history.xml");
        java.lang.reflect.Method getIntent = model.getClass().getMethod("getIntent");
        getIntent.setAccessible(true);
        Intent share = (Intent) getIntent.invoke(model);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=org.zalbetro.phongthuy",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void compassTurnsItsDialWithTheSensors() {
        Intent intent = click(startMainMenu(), R.id.cmdLaBan).getIntent();
        // The controller is built without setup, so the sensors can be added before the activity
        // starts and looks for them.
        ActivityController<Compass> controller = Robolectric.buildActivity(Compass.class, intent);
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadow.addSensor(accelerometer);
        shadow.addSensor(magnetic);
        Compass compass = controller.setup().get();
        CompassView view = (CompassView) ((ViewGroup) compass.findViewById(android.R.id.content)).getChildAt(0);

        // Gravity along z means the device lies flat, and with only this reading the dial must
        // stay at 0.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.8f}).build());
        assertEquals(0, view.direction, 0);
        // The field's horizontal part lies along +x, so north is off the device's side and its top
        // points west, a quarter turn of -π/2, within 0.01.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[] {20, 0, -40}).build());
        assertEquals(-Math.PI / 2, view.direction, 0.01);
    }

    @Test
    public void appInfoShowsTheDeviceIdAndKeepsTheSerial() {
        MainMenu menu = startMainMenu();
        menu.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_info));
        AppInfo info = (AppInfo) startNext(menu);
        // The screen must show the same device id that Rc4Cipher computes for this context.
        assertEquals(Rc4Cipher.getDeviceId(info), ((TextView) info.findViewById(R.id.txtDeviceId)).getText().toString());

        // Clicking Update stores each serial in the "Settings" preferences under "Serial"; the
        // empty string is stored as it is, not removed.
        for (String serial : new String[] {"ABC123", ""}) {
            ((EditText) info.findViewById(R.id.txtSerial)).setText(serial);
            info.findViewById(R.id.cmdUpdate).performClick();
            assertEquals(serial, info.getSharedPreferences("Settings", 0).getString("Serial", null));
        }
        ((EditText) info.findViewById(R.id.txtSerial)).setText("NOT-THE-KEY");
        info.findViewById(R.id.cmdUpdate).performClick();
        // After a fresh main menu starts, Settings.enabled must be true and Settings.lastText must
        // hold the serial just saved.
        startMainMenu();
        assertTrue(Settings.enabled);
        assertEquals("NOT-THE-KEY", Settings.lastText);
    }
}
