/*
 * Drives the barcode screen under Robolectric. One test grants the camera and feeds two preview
 * frames to the scanner view's camera: a blank frame must leave the screen open, and a frame
 * holding a QR code must end it with the code's text in Settings.scanResult. The other test leaves
 * the camera ungranted and checks the request and the toast shown on refusal.
 */
package org.zalbetro.phongthuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BarCodeScannerTest {
    static BarCodeScanner startScanner() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "org.zalbetro.phongthuy.BarCodeScanner");
        return Robolectric.buildActivity(BarCodeScanner.class, intent).setup().get();
    }

    @Test
    public void keepsTheTextOfTheCodeThatTheCameraSees() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BarCodeScanner scanner = startScanner();
        // With the permission granted beforehand, the screen must not ask for it.
        assertNull(shadowOf(scanner).getLastRequestedPermission());
        Object view = ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        // The view keeps its camera in a private field, and reflection reaches it so that frames
        // can be pushed through the shadowed camera.
        Field field = view.getClass().getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(view);

        // An NV21 frame of the preview's size: white, then a QR code drawn into its luminance
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds width * height luminance bytes plus half as many chroma bytes; for example
        // 640x480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // A clone is sent so that drawing into frame later cannot change this blank frame; no code
        // is found, so the view re-arms its one-shot callback.
        shadowOf(camera).invokePreviewCallback(frame.clone());
        assertFalse(scanner.isFinishing());

        // The code is square, so its side is the shorter dimension, which makes it fit inside the
        // frame.
        int side = Math.min(size.width, size.height);
        BitMatrix code = new QRCodeWriter().encode("PHONG THUY 2026", BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Only the luminance plane is written, at row y * width + x, and dark modules
                    // become 0 on the white 255 background.
                    frame[y * size.width + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals("PHONG THUY 2026", Settings.scanResult);
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void asksForTheCameraAndShowsARefusal() {
        BarCodeScanner scanner = startScanner();
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        scanner.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied, You cannot access and camera", ShadowToast.getTextOfLatestToast());
    }
}
