/*
 * Robolectric tests of ScreenLightActivity, each started with the exact intent MainActivity sends
 * from a colour button, so both sides must agree on the colour extra. Taps are sent as touch
 * events, and the tests then read the background of the activity's screen view. A steady light is
 * a ColorDrawable; a flashing one is a running AnimationDrawable, announced by a toast giving the
 * frame duration.
 */
package ankit.inventory.ankitarora.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenLightActivityTest {

    /** Starts the light screen with the intent that the control panel's button sends. */
    private ScreenLightActivity open(int button) {
        // Clicks the real panel button instead of building the intent by hand, so a change to the
        // extra's name or value on either side breaks these tests.
        MainActivity panel = Robolectric.buildActivity(MainActivity.class).setup().get();
        panel.findViewById(button).performClick();
        Intent intent = shadowOf(panel).getNextStartedActivity();
        return Robolectric.buildActivity(ScreenLightActivity.class, intent).setup().get();
    }

    private Drawable tap(ScreenLightActivity activity) {
        // A single ACTION_DOWN at (160, 300) counts as a tap; no ACTION_UP is sent.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 300, 0));
        return activity.screen.getBackground();
    }

    /**
     * Checks frame 0 only, for its colour and duration, plus the toast text, e.g. "Duration set to
     * 100ms" for a duration of 100.
     */
    private static void assertFlashing(Drawable background, int colour, int duration) {
        AnimationDrawable animation = (AnimationDrawable) background;
        assertTrue(animation.isRunning());
        assertEquals(colour, ((ColorDrawable) animation.getFrame(0)).getColor());
        assertEquals(duration, animation.getDuration(0));
        assertEquals("Duration set to " + duration + "ms", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachColourFillsTheScreen() {
        int[] buttons = {R.id.white_light_button, R.id.red_light_button, R.id.blue_light_button, R.id.green_light_button};
        int[] colours = {Color.WHITE, Color.RED, Color.BLUE, Color.GREEN};
        for (int i = 0; i < buttons.length; i++) {
            ScreenLightActivity activity = open(buttons[i]);
            assertEquals(colours[i], ((ColorDrawable) activity.screen.getBackground()).getColor());
            // Every colour screen is fullscreen and locked to portrait.
            assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        }
        // Disco opens already flashing at 150 ms per frame.
        AnimationDrawable disco = (AnimationDrawable) open(R.id.disco_lights_button).screen.getBackground();
        assertTrue(disco.isRunning());
        assertEquals(150, disco.getDuration(0));
    }

    @Test
    public void discoTapsStepThroughTheSpeedsAndWrap() {
        ScreenLightActivity activity = open(R.id.disco_lights_button);
        // The first tap gives 50 although disco opened at 150, so taps step through their own list
        // of eight speeds from its start. After 1000 the next tap wraps back to 50, and frame 0
        // stays red throughout.
        for (int duration : new int[] {50, 100, 150, 200, 250, 400, 500, 1000, 50, 100}) {
            assertFlashing(tap(activity), Color.RED, duration);
        }
    }

    @Test
    public void colourTapsStepThroughFlashingAndBackToPlain() {
        int[] buttons = {R.id.red_light_button, R.id.blue_light_button, R.id.green_light_button};
        int[] colours = {Color.RED, Color.BLUE, Color.GREEN};
        for (int i = 0; i < buttons.length; i++) {
            ScreenLightActivity activity = open(buttons[i]);
            // Red, blue and green cycle through four states: taps flash at 100, 200 and 500 ms,
            // the fourth tap returns a plain ColorDrawable, and the fifth starts again at 100.
            assertFlashing(tap(activity), colours[i], 100);
            assertFlashing(tap(activity), colours[i], 200);
            assertFlashing(tap(activity), colours[i], 500);
            assertEquals(colours[i], ((ColorDrawable) tap(activity)).getColor());
            assertFlashing(tap(activity), colours[i], 100);
        }
    }

    @Test
    public void whiteIgnoresTaps() {
        ScreenLightActivity activity = open(R.id.white_light_button);
        Drawable white = activity.screen.getBackground();
        // A tap on white leaves the very same background object in place and shows no toast.
        assertEquals(white, tap(activity));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void backButtonClosesTheLightScreen() {
        ScreenLightActivity activity = open(R.id.red_light_button);
        // backButton is a field of the activity, and clicking it finishes the activity.
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
