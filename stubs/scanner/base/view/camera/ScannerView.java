/*
 * Replacement for the camera scanner library's view, which no registry here serves: start() opens
 * the device camera and decodes its preview frames with ZXing; the first code found goes to the
 * result handler; stop() releases the camera.
 */
package scanner.base.view.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ScannerView extends View implements Camera.PreviewCallback {
    public interface ResultHandler {
        void handleResult(Result result);
    }

    private ResultHandler resultHandler;
    private Camera camera;

    public ScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void start() {
        try {
            camera = Camera.open();
        } catch (RuntimeException ex) {
            // No camera, or no permission for it yet
            camera = null;
        }
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
            camera.startPreview();
        }
    }

    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // The frame is NV21: its first width * height bytes are the luminance
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result = null;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException ex) {
            // No code in this frame
        }
        if (result != null && resultHandler != null) {
            resultHandler.handleResult(result);
        } else if (camera == frameCamera) {
            frameCamera.setOneShotPreviewCallback(this);
        }
    }
}
