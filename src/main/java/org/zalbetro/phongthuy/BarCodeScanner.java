/*
 * Shows a full-screen camera scanner. The camera runs only between onResume and onPause, and this
 * activity is registered as the result callback on each resume. On Android M and later, onCreate
 * asks for the camera permission if it is missing. After a denial, a dialog can ask again.
 */
package org.zalbetro.phongthuy;

import com.google.zxing.Result;
import scanner.base.view.camera.ScannerView;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Scans with the camera, stores the first result's text in Settings.scanResult and closes, so
 * the caller reads that field after this activity finishes.
 */
public class BarCodeScanner extends AppCompatActivity implements
		ScannerView.ResultHandler
{
	private ScannerView scannerView;

	private boolean hasCameraPermission()
	{
		int result = ContextCompat.checkSelfPermission(
				getApplicationContext(),
				android.Manifest.permission.CAMERA
		);

		return result == PackageManager.PERMISSION_GRANTED;
	}

	private void requestCameraPermission()
	{
		// Request code 1 must match the value checked in onRequestPermissionsResult and reused by
		// the dialog's retry, or the answer is ignored.
		ActivityCompat.requestPermissions(
				this,
				new String[] {android.Manifest.permission.CAMERA},
				1
		);
	}

	private void showDialog(final String message, final DialogInterface.OnClickListener okListener)
	{
		new AlertDialog.Builder(BarCodeScanner.this)
			.setMessage(message)
			.setPositiveButton("OK", okListener)
			.setNegativeButton("Cancel", null)
			.create()
			.show();
	}

	@Override
	public void handleResult(Result rawResult)
	{
        Settings.scanResult = rawResult.getText();
		// Finishing right after storing the text makes the first decoded result end the scan.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		scannerView = new ScannerView(BarCodeScanner.this);
        // Set the scanner view as the content view
        setContentView(scannerView);
		
		int currentApiVersion = Build.VERSION.SDK_INT;

		// Runtime permission requests exist only from API 23; older versions grant the camera
		// permission at install.
		if (currentApiVersion >= Build.VERSION_CODES.M)
		{
			if (!hasCameraPermission())
			{
				requestCameraPermission();
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Releases the camera while the activity is not in the foreground; onResume starts it
		// again.
		scannerView.stop();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == 1)
		{
			// An empty array means the request was interrupted, and then nothing is shown.
			if (grantResults.length > 0)
			{
				boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

				if (cameraAccepted)
				{
					Toast.makeText(
							getApplicationContext(),
							"Permission Granted, Now you can access camera",
							Toast.LENGTH_LONG
					).show();
				}
				else
				{
					Toast.makeText(
							getApplicationContext(),
							"Permission Denied, You cannot access and camera",
							Toast.LENGTH_LONG
					).show();

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					{
						// This is false once the user has chosen not to be asked again, so then
						// only the denial toast appears.
						if (shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA))
						{
							showDialog(
									"You need to allow access to both the permissions",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
										    {
										    	 requestPermissions(
										    	         new String[] {android.Manifest.permission.CAMERA},
									  	    	         1
										    	 );
										   }
										 }
									}
							);
						}
					}
				}
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		scannerView.setResultHandler(this);
		scannerView.start();
	}
}
