/*
 * Robolectric tests that launch MainActivity, click its buttons, and then check the window setup,
 * camera permission request, dialogs, toasts, started intents and torch state. Helpers set up a
 * shadow camera "0" with a flash, read its torch mode, and check the shared layout of the notice
 * and policy dialogs. MainActivity.isTorchOn is a static flag shared by every activity instance
 * and every test, so it is cleared before each test. The SDK level, which one test lowers through
 * reflection, is put back after each test.
 */
package ankit.inventory.ankitarora.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The shadow package manager and shadow camera manager used by the helpers are both reached
     * through this application context.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the instance is built, before any test changes it. JUnit builds a new instance
     * per test, so restoreSdk always has the real level to put back.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @Before
    public void torchOff() {
        // The flag is static and outlives each activity, so a true value left by a torch test
        // would reach the next test.
        MainActivity.isTorchOn = false;
    }

    @After
    public void restoreSdk() {
        // Writes back the level captured at construction, undoing the LOLLIPOP_MR1 value that
        // toggleBelowApi23UsesTheOldCamera sets.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    private ActivityController<MainActivity> launch() {
        // setup() drives the activity through create, start, resume and making it visible, so it
        // is fully shown when returned. Each call builds a fresh instance.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void withFlash() {
        // The feature flag makes the device report a flash, and the added camera "0" gives the
        // camera manager a torch to switch.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    private boolean torch() {
        // Reads the torch mode recorded for camera "0", the one camera that withFlash registers.
        return shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).getTorchMode("0");
    }

    /**
     * Expects the latest dialog to be an appcompat AlertDialog with the given title and positive
     * button, a centred message, and a URLSpan in the message text. links[0] throws an index error
     * if the message has no link.
     */
    private void assertCentredDialog(String title, String button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView titleView = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(title, titleView.getText().toString());
        assertEquals(button, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals(Gravity.CENTER, message.getGravity());
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
        assertEquals("https://policy.example/flashlight-privacy", links[0].getURL());
    }

    @Test
    public void launchShowsThePanelAndAsksForTheCamera() {
        MainActivity activity = launch().get();
        // Launch hides the action bar and locks the screen to portrait.
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        int[] buttons = {R.id.flash_light_button, R.id.white_light_button, R.id.red_light_button,
                R.id.blue_light_button, R.id.green_light_button, R.id.disco_lights_button,
                R.id.privacy_notice, R.id.help};
        for (int id : buttons) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // The AdView shows "Ad" only after loadAd has been called, so this proves the activity
        // requested an ad on launch.
        assertEquals("Ad", ((AdView) activity.findViewById(R.id.adView)).getText().toString());
        // While the camera permission is not granted, launch requests it with request code 50.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(50, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Once the permission is granted, a fresh launch requests nothing, so the activity asks
        // only when the permission is missing.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertNull(shadowOf(launch().get()).getLastRequestedPermission());
    }

    @Test
    public void firstRunShowsThePrivacyNoticeOnce() {
        launch();
        assertCentredDialog("Privacy Notice for Flashlight / Disco Lights App", "ACCEPT");
        // The default passed is true, so a missing key would fail the check. The flag is already
        // false without ACCEPT being pressed, so launching alone stores it.
        assertFalse(app.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));

        // Clears the recorded dialog so the null check sees only what the second launch shows. The
        // false stored by the first launch is still in the preferences and suppresses the notice.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void toggleLightsAndPutsOutTheTorch() {
        withFlash();
        MainActivity activity = launch().get();
        View toggle = activity.findViewById(R.id.flash_light_button);
        // Each click flips both the torch on the shadow camera and the static flag: on first, then
        // off.
        toggle.performClick();
        assertTrue(torch());
        assertTrue(MainActivity.isTorchOn);
        toggle.performClick();
        assertFalse(torch());
        assertFalse(MainActivity.isTorchOn);
    }

    @Test
    public void toggleWithoutFlashOnlyWarns() {
        // withFlash is not called, so no flash is reported. The click only shows a toast and the
        // flag stays false.
        launch().get().findViewById(R.id.flash_light_button).performClick();
        assertEquals("No flash available on your device!", ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.isTorchOn);
    }

    /**
     * Makes every getCameraIdList call throw CameraAccessException with CAMERA_DISABLED, so the
     * activity's camera lookup fails.
     */
    @Implements(CameraManager.class)
    public static class DeniedCameraManager {
        @Implementation
        protected String[] getCameraIdList() throws CameraAccessException {
            throw new CameraAccessException(CameraAccessException.CAMERA_DISABLED);
        }
    }

    @Test
    @Config(shadows = DeniedCameraManager.class)
    public void toggleGoesBackOffWhenTheCameraIsDenied() {
        // Only the flash feature is set, since listing cameras throws anyway. The feature check
        // passes, so the click reaches the failing camera lookup.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ToggleButton toggle = (ToggleButton) launch().get().findViewById(R.id.flash_light_button);
        toggle.performClick();
        assertEquals("Camera access permissions required!", ShadowToast.getTextOfLatestToast());
        // After the access failure the toggle is unchecked again, matching the flag.
        assertFalse(toggle.isChecked());
        assertFalse(MainActivity.isTorchOn);
    }

    @Test
    public void toggleBelowApi23UsesTheOldCamera() {
        withFlash();
        // Lowered before launch so the activity takes its android.hardware.Camera path used below
        // API 23.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        MainActivity activity = launch().get();
        View toggle = activity.findViewById(R.id.flash_light_button);
        toggle.performClick();
        // mCamera is private and read through reflection. It is read again after the second click
        // so the checks there see the field as it then stands.
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        // Switching on sets FLASH_MODE_TORCH and starts the preview.
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(MainActivity.isTorchOn);

        toggle.performClick();
        camera = ReflectionHelpers.getField(activity, "mCamera");
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertFalse(shadowOf(camera).isPreviewing());
        // Switching off sets FLASH_MODE_OFF, stops the preview and releases the camera.
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(MainActivity.isTorchOn);
    }

    @Test
    public void resumeShowsTheKeptTorchAndDestroyPutsItOut() {
        withFlash();
        ActivityController<MainActivity> first = launch();
        first.get().findViewById(R.id.flash_light_button).performClick();
        // A second activity reads the static flag left true by the first and shows its toggle
        // checked.
        assertTrue(((ToggleButton) launch().get().findViewById(R.id.flash_light_button)).isChecked());
        // Tearing down the first activity, the one that lit the torch, turns the torch off and
        // clears the flag.
        first.pause().stop().destroy();
        assertFalse(torch());
        assertFalse(MainActivity.isTorchOn);
    }

    @Test
    public void colourButtonsOpenTheLightScreen() {
        MainActivity activity = launch().get();
        int[] buttons = {R.id.white_light_button, R.id.red_light_button, R.id.blue_light_button,
                R.id.green_light_button, R.id.disco_lights_button};
        String[] colours = {"white", "red", "blue", "green", "disco"};
        // getNextStartedActivity takes recorded intents in order, so each pass reads the intent
        // its own click produced. The pass then checks the target class and the colour extra.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(ScreenLightActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(colours[i], started.getStringExtra("colour"));
        }
    }

    @Test
    public void privacyButtonShowsThePolicyAndLeavesTheFirstRunFlag() {
        MainActivity activity = launch().get();
        // Set back to true after launch, so the check below shows that opening the policy from its
        // button leaves isFirstRun untouched.
        app.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", true).commit();
        activity.findViewById(R.id.privacy_notice).performClick();
        // Same layout as the first-run notice, but with the policy title and an OK button.
        assertCentredDialog("Privacy Policy for Flashlight / Disco Lights App", "OK");
        assertTrue(app.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRun", false));
    }

    @Test
    public void helpButtonShowsTheHelp() {
        MainActivity activity = launch().get();
        activity.findViewById(R.id.help).performClick();
        // The help dialog's only button is neutral, not positive, and its message is checked only
        // by its opening words.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Help for Flashlight / Disco Lights app", title.getText().toString());
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Thank you for downloading"));
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }
}
