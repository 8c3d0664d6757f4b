package wail.splacher.com.splasher.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.Collection;

import wail.splacher.com.splasher.SplasherResources;
import wail.splacher.com.splasher.config.SplashConfig;
import wail.splacher.com.splasher.utils.SplashAnimator;
import wail.splacher.com.splasher.utils.SplashTimings;

/**
 * <p>
 * Base class to extend with your needs and create your own splasher
 * </p>
 *
 */
public abstract class BaseSplashActivity extends AppCompatActivity {
    private static int splashDuration = 6000;

    private RelativeLayout contentContainer;
    private ImageView flagView;
    private TextView appNameView;
    private TextView byNameView;
    private SplashConfig config;
    private final Handler finishHandler = new Handler();


    /**
     * Called while creating the activity.
     * All the decoration related to the splash screen should happen in this method.
     *
     * @param config {@link SplashConfig}
     */
    public abstract void onConfigure(SplashConfig config);


    /**
     * onConfigure must run before initViews, which reads config to pick the layout, animations and
     * styles. Every onCreate builds a fresh SplashConfig, including after a recreation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = new SplashConfig();

        // configuration from user
        onConfigure(config);

        initViews();

    }

    /**
     * Initiate and assign needed views for the transition
     */
    public void initViews(){

        // This must come before the findViewById calls below, which find nothing until a content
        // view is set.
        setContentView(SplasherResources.Layout.splash_activity);
        flagView = (ImageView) findViewById(SplasherResources.Id.flag);
        contentContainer = (RelativeLayout) findViewById(SplasherResources.Id.all);
        appNameView = (TextView) findViewById(SplasherResources.Id.appname);
        byNameView = (TextView) findViewById(SplasherResources.Id.byname);

        // -99 marks a value as not set throughout this class. The custom-layout branch skips
        // showFlag and applyTextStyles, so flag and text settings in config have no effect there.
        if(config.layoutResource() == -99){ // if no custom layout is defined, use the built-in views
            scheduleFinish();
            playTransition();
            showFlag();
            applyTextStyles();

        } else { // if layout defined then inflate it
          inflateLayout();
          playTransition();
          scheduleFinish();
        }
    }


    /**
     * Play the transition selected by the configured animation type
     */
    public void playTransition(){
        // post runs the animation as a later message on the UI thread, after onCreate has returned
        // and the container is attached. Animation types other than 1 to 5 play nothing.
        contentContainer.post(new Runnable() {
            @Override
            public void run() {
                switch(config.animationType()){
                    case 1:
                        new SplashAnimator(contentContainer).animateTypeOne();
                        break;
                    case 2:
                        new SplashAnimator(contentContainer).animateTypeTwo();
                        break;
                    case 3:
                        new SplashAnimator(contentContainer).animateTypeThree();
                        break;
                    case 4:
                        new SplashAnimator(contentContainer).animateTypeFour();
                        break;
                    case 5:
                        new SplashAnimator(contentContainer).animateTypeFive();
                        break;
                }
            }
        });
    }

    /**
     * Show flag with the desired animation
     */
    public void showFlag(){
        // The flag shows up one second after initViews. scheduleFinish waits at least this same
        // 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(config.flagResource() != -99) { // if we have a flag defined

                    flagView.setImageResource(config.flagResource());
                    // apply flag animation if defined
                    if(config.flagAnimation() != null)
                        YoYo.with(config.flagAnimation()).duration(SplashTimings.ANIMATION_DURATION).playOn(flagView);

                    //apply flag size if defined
                    if(config.flagSize() != -99){
                        // These params replace the ones from the layout, so rules and margins set
                        // on flagView there no longer apply. The same value sets both width and
                        // height.
                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(config.flagSize(), config.flagSize());
                        flagView.setLayoutParams(imageParams);
                    }
                }
            }
        },1000);

    }

    /**
     * Apply user defined styles to the app and by names
     */
    public void applyTextStyles(){
        appNameView.setText(config.appName());
        byNameView.setText(config.byName());


        // apply color to app name if defined
        if(config.appNameColor() != -99)
                appNameView.setTextColor(config.appNameColor());

        //apply animation to app name if defined
        if(config.appNameAnimation() != null)
            YoYo.with(config.appNameAnimation()).duration(SplashTimings.ANIMATION_DURATION).playOn(appNameView);

        // apply color to by name if defined
        if(config.byNameColor() != -99)
            byNameView.setTextColor(config.byNameColor());

        //apply animation to by name if defined
        if(config.byNameAnimation() != null)
            YoYo.with(config.byNameAnimation()).duration(SplashTimings.ANIMATION_DURATION).playOn(byNameView);

        // if typefaces were provided
        if( config.appNameTypeface() != null) {
            // app name
            appNameView.setTypeface(config.appNameTypeface());
        }

        if( config.byNameTypeface() != null) {
            // by name
            byNameView.setTypeface(config.byNameTypeface());
        }


        // apply text size if defined
        if(config.appNameTextSize() != -99)
            appNameView.setTextSize(config.appNameTextSize());
        // setTextSize(float) reads both sizes as scaled pixels (sp).
        if(config.byNameTextSize() != -99)
            byNameView.setTextSize(config.byNameTextSize());

    }

    /**
     * Schedule the finish callback for triggering after finishing the transition
     */
    public void scheduleFinish(){

        // Finish fires after the longest of the transition, the animation and the flag's 1000 ms
        // delay. For example, 1500, 800 and 1000 give 1500 ms.
        ArrayList<Integer> timings = new ArrayList<>();
        timings.add(SplashTimings.TRANSITION_DURATION);
        timings.add(SplashTimings.ANIMATION_DURATION);
        timings.add(1000);

        int maxTimings = findMax(timings);

        finishHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashFinished();
            }
        },maxTimings);

    }

    /**
     * A screen that is gone, left or recreated, is not finished again by its scheduled callback.
     */
    @Override
    protected void onDestroy() {
        finishHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Find maximum value from a collection of timings
     * @param col collection of Integers
     * @return highest value
     */
    public Integer findMax(Collection<Integer> col) {
        // Because max starts at MIN_VALUE, an empty collection returns Integer.MIN_VALUE. A null
        // element throws NullPointerException when it is unboxed.
        Integer max = Integer.MIN_VALUE;
        for (Integer value : col)
            max = Math.max(max, value);
        return max;
    }

    /**
     * Inflate layout if user defined a custom layout
     */
    public void inflateLayout(){
        // This clears the container's existing children, so the custom layout replaces them
        // instead of stacking on top of them.
        contentContainer.removeAllViews();

        LayoutInflater layoutInflater
                = (LayoutInflater)getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the inflated views to contentContainer, so no
        // separate addView is needed.
        layoutInflater.inflate(config.layoutResource(), contentContainer);

    }

    /**
     * Gets called when splash transition is complete
     */
    public abstract void onSplashFinished();
}
