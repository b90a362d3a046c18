/*
 * Shows a full-screen light whose look is chosen by the "colour" string extra. White, red, blue
 * and green get a solid drawable, and disco gets a frame animation. onCreate sets the starting
 * background once. Each later screen tap in onTouchEvent swaps in another AnimationDrawable
 * resource and starts it, with the field count remembering which step comes next. Blue, green and
 * red step through three speeds and then back to the still colour, while disco loops through eight
 * speeds. The back button only finishes the activity.
 */
package ankit.inventory.ankitarora.flashlight;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class ScreenLightActivity extends AppCompatActivity {
    //declare objects for colour of screen, back button
    RelativeLayout screen;
    ImageButton backButton;
    /**
     * Set once in onCreate from the intent and compared by every touch branch, so it must be one
     * of the names the touch handler knows for taps to have any effect.
     */
    String colour;
    /**
     * Holds the animation most recently put on the background, used only to start it right after
     * it is set.
     */
    AnimationDrawable frameAnimation;
    /**
     * Index of the step the next tap applies: 0 to 3 for blue, green and red, and 0 to 8 for
     * disco. It starts at 0, so the first tap picks the first speed.
     */
    int count =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //hide the title
        try {
            getSupportActionBar().hide();
        }
        catch (Exception e){
            // Runs only if the action bar call throws, for example when there is no support action
            // bar. requestWindowFeature has to come before setContentView, which is why this
            // fallback sits above it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        //make the activity fill the screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_screen_light);
        //lock the orientation to portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //get the reference to the background layout
        screen = (RelativeLayout) findViewById(R.id.screen);
        //link the UI object to back button
        backButton = (ImageButton) findViewById(R.id.backButton);
        //receive intent from previous activity
        Intent i = getIntent();
        //get the colour of the received string
        colour = i.getStringExtra("colour");
        // A switch on a String needs a non-null value, so the launching intent must carry the
        // "colour" extra; MainActivity always sets one of these five names.
        switch(colour){
            case "white":
                screen.setBackground(ContextCompat.getDrawable(this,R.drawable.white_screen));
                break;
            case "red":
                screen.setBackground(ContextCompat.getDrawable(this,R.drawable.red_screen));
                break;
            case "blue":
                screen.setBackground(ContextCompat.getDrawable(this,R.drawable.blue_screen));
                break;
            case "green":
                screen.setBackground(ContextCompat.getDrawable(this,R.drawable.green_screen));
                break;
            // Disco opens on the 150ms animation while count is still 0, so the first tap drops to
            // 50ms rather than moving up a speed.
            case "disco":
                //set disco lights animation
                screen.setBackground(ContextCompat.getDrawable(this,R.drawable.disco_animation_150));
                // Get the background, which has been compiled to an AnimationDrawable object.
                frameAnimation = (AnimationDrawable) screen.getBackground();
                //start the animation
                frameAnimation.start();
                break;
            // An unrecognised name keeps whatever background the layout defines, and taps later do
            // nothing because no touch branch matches it.
            default:

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        //OnClick on Back button, take the user back to main activity
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen so the activity that launched it comes back to the front.
                ScreenLightActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){

        // Only ACTION_DOWN is acted on, so one tap advances the speed once; moves and lifts fall
        // through to the final return.
        int eventAction = event.getAction();

        if(eventAction == MotionEvent.ACTION_DOWN) {
            // Disco cycles 50, 100, 150, 200, 250, 400, 500, 1000ms through count values 0 to 7;
            // the eighth branch sets 50ms again and moves count on to 1, so the ninth tap shows
            // 50ms and the tenth 100ms.
            if(colour.equals("disco")){
                // Each branch moves count on by one, so count always names the step the next tap
                // will apply.
                if(count == 0){
                    screen.setBackground(ContextCompat.getDrawable(this, R.drawable.disco_animation_50));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 50ms",
                            Toast.LENGTH_SHORT).show();
                    count++;
                }
                else if (count == 1){
                    screen.setBackground(ContextCompat.getDrawable(this, R.drawable.disco_animation_100));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 100ms",
                            Toast.LENGTH_SHORT).show();
                    count++;
                }
                else if (count == 2){
                    screen.setBackground(ContextCompat.getDrawable(this, R.drawable.disco_animation_150));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 150ms",
                            Toast.LENGTH_SHORT).show();
                    count++;
                }
                else if (count == 3){
                    screen.setBackground(ContextCompat.getDrawable(this, R.drawable.disco_animation_200));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 200ms",
                            Toast.LENGTH_SHORT).show();
                    count++;
                }
                else if (count == 4){
                    screen.setBackground(ContextCompat.getDrawable(this, R.drawable.disco_animation_250));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 250ms",
                            Toast.LENGTH_SHORT).show();
                    count++;
                }
                else if (count == 5){
                    screen.setBackground(ContextCompat.getDrawable(this, R.drawable.disco_animation_400));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 400ms",
                            Toast.LENGTH_SHORT).show();
                    count++;
                }
                else if (count == 6){
                    screen.setBackground(ContextCompat.getDrawable(this, R.drawable.disco_animation_500));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 500ms",
                            Toast.LENGTH_SHORT).show();
                    count++;
                }
                else if (count == 7){
                    screen.setBackground(ContextCompat.getDrawable(this, R.drawable.disco_animation_1000));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 1000ms",
                            Toast.LENGTH_SHORT).show();
                    count++;
                }
                else{
                    // Reached when count is 8. Setting count to 1 rather than 0 skips the count 0
                    // branch, which would otherwise show 50ms twice in a row.
                    screen.setBackground(ContextCompat.getDrawable(this,R.drawable.disco_animation_50));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 50ms",
                            Toast.LENGTH_SHORT).show();
                    count = 1;
                }
                // Get the background, which has been compiled to an AnimationDrawable object.
                frameAnimation = (AnimationDrawable) screen.getBackground();
                //start the animation
                frameAnimation.start();
                // Disco consumes the tap, while blue, green and red fall out of their branches and
                // reach the final return instead.
                return true;
            }

            else if(colour.equals("blue")){
                // Blue trace: count 0 gives 100ms, 1 gives 200ms and 2 gives 500ms. The fourth tap
                // (count 3) restores the still blue screen with no toast and sets count back to 0.
                if(count == 0){
                    screen.setBackground(ContextCompat.getDrawable(this, R.drawable.blue_animation_100));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 100ms",
                            Toast.LENGTH_SHORT).show();
                    count++;
                }
                else if (count == 1){
                    screen.setBackground(ContextCompat.getDrawable(this, R.drawable.blue_animation_200));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 200ms",
                            Toast.LENGTH_SHORT).show();
                    count++;
                }
                else if (count == 2){
                    screen.setBackground(ContextCompat.getDrawable(this, R.drawable.blue_animation_500));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 500ms",
                            Toast.LENGTH_SHORT).show();
                    count++;
                }

                else {
                    // The still colour is a plain drawable, not an AnimationDrawable, so casting
                    // it below would fail; the count guard skips that cast.
                    screen.setBackground(ContextCompat.getDrawable(this,R.drawable.blue_screen));
                    count = 0;
                }
                // count is 0 only right after the reset branch, so this guard tells the still
                // colour apart from the three animated steps.
                if(count!=0) {
                    // Get the background, which has been compiled to an AnimationDrawable object.
                    frameAnimation = (AnimationDrawable) screen.getBackground();
                    //start the animation
                    frameAnimation.start();
                }
            }

            else if(colour.equals("green")){
                // Same three-speed cycle as blue, using the green drawables and the still green
                // screen on the fourth tap.
                if(count == 0){
                    screen.setBackground(ContextCompat.getDrawable(this, R.drawable.green_animation_100));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 100ms",
                            Toast.LENGTH_SHORT).show();
                    count++;
                }
                else if (count == 1){
                    screen.setBackground(ContextCompat.getDrawable(this, R.drawable.green_animation_200));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 200ms",
                            Toast.LENGTH_SHORT).show();
                    count++;
                }
                else if (count == 2){
                    screen.setBackground(ContextCompat.getDrawable(this, R.drawable.green_animation_500));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 500ms",
                            Toast.LENGTH_SHORT).show();
                    count++;
                }

                else {
                    screen.setBackground(ContextCompat.getDrawable(this,R.drawable.green_screen));
                    count = 0;
                }
                if(count!=0) {
                    // Get the background, which has been compiled to an AnimationDrawable object.
                    frameAnimation = (AnimationDrawable) screen.getBackground();
                    //start the animation
                    frameAnimation.start();
                }
            }

            else if(colour.equals("red")){
                // Same cycle again for red: 100, 200 and 500ms, then back to the still red screen.
                if(count == 0){
                    screen.setBackground(ContextCompat.getDrawable(this, R.drawable.red_animation_100));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 100ms",
                            Toast.LENGTH_SHORT).show();
                    count++;
                }
                else if (count == 1){
                    screen.setBackground(ContextCompat.getDrawable(this, R.drawable.red_animation_200));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 200ms",
                            Toast.LENGTH_SHORT).show();
                    count++;
                }
                else if (count == 2){
                    screen.setBackground(ContextCompat.getDrawable(this, R.drawable.red_animation_500));
                    Toast.makeText(ScreenLightActivity.this, "Duration set to 500ms",
                            Toast.LENGTH_SHORT).show();
                    count++;
                }

                else {
                    screen.setBackground(ContextCompat.getDrawable(this,R.drawable.red_screen));
                    count = 0;
                }
                if(count!=0) {
                    // Get the background, which has been compiled to an AnimationDrawable object.
                    frameAnimation = (AnimationDrawable) screen.getBackground();
                    //start the animation
                    frameAnimation.start();
                }
            }


        }
        // Reached for events other than ACTION_DOWN, for white (which has no branch, so tapping it
        // changes nothing), and for blue, green and red after they update the screen. Returning
        // false leaves the event unconsumed.
        return false;
    }
    //called on destroy
    @Override
    protected void onDestroy() {
        // Only the superclass teardown runs here; this class adds no cleanup of its own.
        super.onDestroy();
    }
}
