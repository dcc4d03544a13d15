/*
 * Shows the splash layout, slides in the icon and description, then opens MainActivity and closes
 * itself after 2.5 seconds or as soon as StartupUtils reports ready, whichever comes first.
 * onCreate binds views, starts the animations and the countdown; the timer's finish leads to
 * launchActivity, and onDestroy cancels the shared timer.
 */
package com.belvavex.music.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvavex.music.ui.base.BaseActivity;
import com.belvavex.music.utils.StartupUtils;
import com.belvavex.musicplayerpro.R;

public class SplashActivity extends BaseActivity {

    Animation iconAnimation, descAnimation;

    private CountDownTimer timer;

    @BindView(R.id.imv_icon)
    ImageView imv_icon;

    @BindView(R.id.tv_app_desc)
    TextView tv_app_desc;

    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bakaza_activity_splash);
        // Binding must follow setContentView so the bound views exist in the inflated layout
        // before the animation calls below use them.
        ButterKnife.bind(this);
        iconAnimation = AnimationUtils.loadAnimation(this, R.anim.bakaza_from_top);
        imv_icon.setAnimation(iconAnimation);
        descAnimation = AnimationUtils.loadAnimation(this, R.anim.bakaza_from_top_2);
        tv_app_desc.setAnimation(descAnimation);
        startCountdown();
    }

    private void startCountdown() {
        // Runs for up to 2500 ms and checks readiness about every 100 ms, so readiness is acted on
        // within roughly 100 ms.
        timer = new CountDownTimer(2500, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Finish early once the startup check passes
                if (StartupUtils.isReady()) {
                    // Calling onFinish directly launches MainActivity now; cancel then stops later
                    // ticks and the timer's own onFinish, so the launch happens once.
                    onFinish();
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinished();
            }
        };

        timer.start();
    }

    @Override
    protected void onDestroy() {
        // A splash left before the countdown ends opens nothing.
        timer.cancel();
        super.onDestroy();
    }

    private void onCountdownFinished() {
        launchActivity(MainActivity.class);
    }

    private void launchActivity(Class<? extends Activity> cls) {
        // Finishing right after starting the target keeps the splash off the back stack, so Back
        // does not return here.
        startActivity(new Intent(this, cls));
        finish();
    }
}
