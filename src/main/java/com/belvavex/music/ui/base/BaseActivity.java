package com.belvavex.music.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvavex.music.ui.settings.LocaleContextWrapper;
import com.belvavex.music.ui.theme.Theme;
import com.belvavex.music.ui.theme.ThemeManager;
import com.belvavex.music.utils.AppState;

/**
 * Base of every screen: the saved language, the selected theme's colours and the bottom banner.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private boolean destroyed;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.applySavedLanguage(newBase));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The layout is set and bound by now.
        setupAds();
    }

    /**
     * Places the banner; screens with a banner space override it.
     */
    protected void setupAds() {
    }

    public Context getAppContext() {
        return this;
    }

    /**
     * Starts the launcher activity in a new task, closing this one.
     */
    public void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    /**
     * Paints the view with a left-to-right gradient of the selected theme's colours.
     */
    public void applyViewTheme(View view) {
        Theme theme = ThemeManager.getInstance().getSelectedTheme();
        view.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                ContextCompat.getColor(this, theme.startColor),
                ContextCompat.getColor(this, theme.centerColor),
                ContextCompat.getColor(this, theme.endColor)}));
    }

    /**
     * Moves AppState's banner, when there is one, into the given layout.
     */
    protected void loadBannerAd(LinearLayout container) {
        if (AppState.bannerAd != null) {
            if (AppState.bannerAd.getParent() != null) {
                ((ViewGroup) AppState.bannerAd.getParent()).removeView(AppState.bannerAd);
            }
            container.addView(AppState.bannerAd);
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
