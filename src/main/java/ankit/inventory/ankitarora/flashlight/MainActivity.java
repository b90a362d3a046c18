package ankit.inventory.ankitarora.flashlight;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Main screen: toggles the camera LED and opens ScreenLightActivity with a colour name chosen by
 * the image buttons.
 */
public class MainActivity extends AppCompatActivity {
    private Camera mCamera;
    // Request code for camera
    private static final int CAMERA_REQUEST = 50;
    //toggle button for flash light
    ToggleButton flashLightButton;
    //Camera parameters and state of the flash light
    private Camera.Parameters parameters;
    /**
     * Static, so the torch state survives this activity being recreated; onResume uses it to
     * restore the toggle and onDestroy uses it to switch the LED off.
     */
    static boolean isTorchOn = false;

    //color change buttons
    ImageButton whiteLightButton,redLightButton,blueLightButton,greenLightButton,discoLightsButton,privacyNotice,helpApp;
    //AdMob Object
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getSupportActionBar() returns null when the theme has no action bar, so the
            // NullPointerException falls through to requesting a window without a title; that
            // request must come before setContentView below.
            getSupportActionBar().hide();
        }
        catch (Exception e){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.activity_main);

        //lock the orientation to portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //AdMob Ad request
        //get the reference to the ad layout
        mAdView = (AdView) findViewById(R.id.adView);
        //make an ad request
        AdRequest adRequest = new AdRequest.Builder().build();
        //send request to load the banner
        mAdView.loadAd(adRequest);


        //check for permission runtime for camera
        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
            android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        // The permission request is asynchronous and its result is never checked here; if it is
        // denied, the camera calls later fail and show the permissions toast instead.
        if (!hasPermission) {
            ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.CAMERA},
                CAMERA_REQUEST);
        }


        //Initialize the buttons from accessing the UI objects
        flashLightButton = (ToggleButton) findViewById(R.id.flash_light_button);
        whiteLightButton = (ImageButton) findViewById(R.id.white_light_button);
        discoLightsButton = (ImageButton) findViewById(R.id.disco_lights_button);
        redLightButton = (ImageButton) findViewById(R.id.red_light_button);
        blueLightButton = (ImageButton) findViewById(R.id.blue_light_button);
        greenLightButton = (ImageButton) findViewById(R.id.green_light_button);
        privacyNotice = (ImageButton) findViewById(R.id.privacy_notice);
        helpApp = (ImageButton) findViewById(R.id.help);

        //Check privacy policy for first time
        checkFirstRun();

    }
    //function to check privacy policy acceptance for the first time
    public void checkFirstRun() {
        // The "PREFERENCE" file and "isFirstRun" key must stay the same across releases, or users
        // who have already seen the notice will see it again.
        SharedPreferences settings = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        boolean isFirstRun = settings.getBoolean("isFirstRun", true);
        // The flag is cleared as soon as the dialog is shown, not when ACCEPT is pressed, so
        // dismissing the dialog also counts as the first run being done.
        if(isFirstRun) {
            // first time task
            //Build the Alert Dialog Box
            AlertDialog.Builder privacyNoticeDialogBuilder = new AlertDialog.Builder(this);
            //set the basic components in the dialog box
            privacyNoticeDialogBuilder.setTitle("Privacy Notice for Flashlight / Disco Lights App");
            privacyNoticeDialogBuilder.setMessage("View the privacy policy for the app here: https://policy.example/flashlight-privacy . Please read and accept the privacy policy before continuing.");

            //set the ok button
            privacyNoticeDialogBuilder.setPositiveButton("ACCEPT", null);
            //display the dialog box
            AlertDialog privacyNoticeDialog = privacyNoticeDialogBuilder.show();
            // These lookups only return views after show() has built the dialog; calling them on
            // the builder's dialog before show() would give null.
            TextView txt = (TextView)privacyNoticeDialog.findViewById(android.R.id.message);
            txt.setGravity(Gravity.CENTER);
            Button positiveButton = privacyNoticeDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // The cast assumes the dialog's button bar is a LinearLayout; a different dialog theme
            // could make it throw ClassCastException.
            LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams)positiveButton.getLayoutParams();
            positiveButtonLL.gravity = Gravity.CENTER;
            positiveButton.setLayoutParams(positiveButtonLL);
            // Linkify turns the policy address in the message into a tappable link; this works
            // only because the message view already exists once the dialog is shown.
            Linkify.addLinks((TextView) privacyNoticeDialog.findViewById(android.R.id.message), Linkify.ALL);

            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit()
                    .putBoolean("isFirstRun", false).apply();
        }
    }

    @Override
    protected void onResume() {
        // Listeners are attached again on every resume; each call just replaces the previous
        // listener on the same view.
        super.onResume();
        //check the state of the camera light
        if(isTorchOn == false)
            flashLightButton.setChecked(false);
        else
            flashLightButton.setChecked(true);
        //OnClick on flashlight button
        flashLightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check if device has camera flash
                boolean hasFlashLight = getPackageManager().
                        hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
                // The toggle has already flipped its checked state before onClick runs, so this
                // value is the state the user wants, not the previous one.
                Boolean isFlashOn = flashLightButton.isChecked();
                v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                // On a device with no flash the toggle still shows its new checked state even
                // though the LED is unchanged.
                if (hasFlashLight) {
                    if (isFlashOn) {//If the toggle is checked
                        // turn on flash
                        flashLightOn();
                    }
                    else {
                        //turn off flash
                        flashLightOff();
                    }
                }
                else{
                    //no camera flash on the device
                    Toast.makeText(MainActivity.this, "No flash available on your device!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //OnClick on white light button
        whiteLightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                // The "colour" extra must be one of the strings ScreenLightActivity switches on:
                // white, red, blue, green or disco.
                Intent i = new Intent(MainActivity.this,ScreenLightActivity.class);
                //pass colour as string
                i.putExtra("colour","white");
                startActivity(i);
            }
        });
        //OnClick on Red light button
        redLightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                Intent i = new Intent(MainActivity.this,ScreenLightActivity.class);
                //pass colour as string
                i.putExtra("colour","red");
                startActivity(i);
            }
        });
        //OnClick on blue light button
        blueLightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                Intent i = new Intent(MainActivity.this,ScreenLightActivity.class);
                //pass colour as string
                i.putExtra("colour","blue");
                startActivity(i);
            }
        });
        //OnClick on green light button
        greenLightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                Intent i = new Intent(MainActivity.this,ScreenLightActivity.class);
                //pass colour as string
                i.putExtra("colour","green");
                startActivity(i);
            }
        });
        //OnClick on disco light button
        discoLightsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                Intent i = new Intent(MainActivity.this,ScreenLightActivity.class);
                //pass colour as string
                i.putExtra("colour","disco");
                startActivity(i);
            }
        });

        //OnClick on privacy policy button
        privacyNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Build the Alert Dialog Box
                AlertDialog.Builder privacyPolicyDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                //set the basic components in the dialog box
                privacyPolicyDialogBuilder.setTitle("Privacy Policy for Flashlight / Disco Lights App");
                // Same layout steps as the first-run notice, but this dialog does not touch the
                // isFirstRun flag.
                privacyPolicyDialogBuilder.setMessage("View the privacy policy for the app here: https://policy.example/flashlight-privacy .");
                //set the ok button
                privacyPolicyDialogBuilder.setPositiveButton("OK", null);
                //display the dialog box
                AlertDialog privacyPolicyDialog = privacyPolicyDialogBuilder.show();
                TextView txt = (TextView)privacyPolicyDialog.findViewById(android.R.id.message);
                txt.setGravity(Gravity.CENTER);
                Button positiveButton = privacyPolicyDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams)positiveButton.getLayoutParams();
                positiveButtonLL.gravity = Gravity.CENTER;
                positiveButton.setLayoutParams(positiveButtonLL);
                Linkify.addLinks((TextView) privacyPolicyDialog.findViewById(android.R.id.message), Linkify.ALL);

            }
        });

        //onclick on help button
        helpApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("Help for Flashlight / Disco Lights app")
                        .setMessage("Thank you for downloading the Flashlight / Disco Lights app! \n\n" +
                                "The app was designed to provide easy controls to the user. " +
                                "The camera permissions are required to access the camera hardware for switching on/off the camera LED light. \n\n" +
                                "The Flash Light button turns on/off your camera LED light. The White Light makes your screen white. " +
                                "A BACK button is given at the top to go back to the Control Panel. \n\n" +
                                "The other Lights provided are Red/Blue/Green and Disco Lights. When on the light screen, you can click on the screen to change the frequency of changing lights."
                        )
                        .setNeutralButton("OK", null)
                        .show();
            }
        });

    }

    //Method for turning on flash light
    private void flashLightOn() {
        // check for devices API 23 or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // get the camera manager, initialize the object
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            // Only the first id from getCameraIdList() is used, which assumes that camera has the
            // flash; an empty list would throw ArrayIndexOutOfBoundsException, which this catch
            // does not handle.
            try {
                // get the camera objects
                String cameraId = cameraManager.getCameraIdList()[0];
                // turn on the flash
                cameraManager.setTorchMode(cameraId, true);
                // set the State of the flash light
                isTorchOn = true;
            } catch (CameraAccessException e) {
                // isTorchOn stays unchanged on failure, so the toggle is set back to match it.
                flashLightButton.setChecked(isTorchOn);
                Toast.makeText(this,"Camera access permissions required!",Toast.LENGTH_SHORT).show();
            }
        } else {
            //for devices API below 23
            try {
                // Any camera still held from an earlier call is released before opening again,
                // since Camera.open() fails while this app already holds the camera.
                if (mCamera != null) {
                    mCamera.release();
                    mCamera = null;
                }
                // open the Camera Object
                mCamera = Camera.open();
                //Get the Camera parameters
                parameters = mCamera.getParameters();
                //Turn Flash On
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
                // On the old Camera API, torch mode only lights the LED while a preview is
                // running.
                mCamera.startPreview();
                //Change Flash State
                isTorchOn = true;
            } catch (Exception e) {
                flashLightButton.setChecked(isTorchOn);
                Toast.makeText(this,"Camera access permissions required!",Toast.LENGTH_SHORT).show();
            }
        }
    }
    //Method for turning off flash light
    private void flashLightOff() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //API 23 and above
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            // The turn-off path must use the same camera id as flashLightOn, or the LED that was
            // lit stays on.
            try {
                String cameraId = cameraManager.getCameraIdList()[0];
                //set torch off
                cameraManager.setTorchMode(cameraId, false);
                //Change Flash State
                isTorchOn = false;
            } catch (CameraAccessException e) {
                Toast.makeText(this,"Camera access permissions required!",Toast.LENGTH_SHORT).show();
            }

        } else {
            //Below API 23
            try {
                if (mCamera != null) {
                    mCamera.release();
                    mCamera = null;
                }
                // The camera is reopened only to apply FLASH_MODE_OFF and is then released, so the
                // LED goes off and the camera is freed for other apps.
                mCamera = Camera.open();
                parameters = mCamera.getParameters();
                //set flash off
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
                mCamera.stopPreview();
                // mCamera is not set to null after release; the null check in the next call will
                // then release it a second time.
                mCamera.release();
                //Change Flash State
                isTorchOn = false;
            } catch (Exception e) {
                Toast.makeText(this,"Camera access permissions required!",Toast.LENGTH_SHORT).show();
            }
        }
    }

    //called on destroy
    @Override
    protected void onDestroy() {
        // The LED is switched off only when this activity is destroyed; while it is merely in the
        // background the torch keeps shining.
        super.onDestroy();
        //if flash is on, turn it off
        if(isTorchOn)
            flashLightOff();
    }
}
