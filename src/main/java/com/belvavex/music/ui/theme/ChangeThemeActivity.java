/*
 * A screen that shows the themes in a three-column grid, lets the user pick one, and on the save
 * menu action stores it through the shared theme manager and announces the change. onCreate
 * inflates the layout and binds the views, then setupToolbar configures the bar, styles the
 * container, fills the grid and registers with EventBus, which onDestroy undoes. The adapter holds
 * the choice until it is saved. applySelectedTheme finds the matching theme, hands it to the
 * manager, notifies the playback sender if one exists, and posts CHANGE_THEME, which this activity
 * also receives to restyle its own container.
 */
package com.belvavex.music.ui.theme;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvavex.music.events.EventType;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.ui.base.BaseActivity;
import com.utility.R;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeThemeActivity extends BaseActivity {

    private ThemeAdapter themeAdapter;

    @BindView(com.belvavex.musicplayerpro.R.id.toolbar)
    Toolbar toolbarChangeTheme;

    @BindView(com.belvavex.musicplayerpro.R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;

    @BindView(R.id.container)
    View container;

    @BindView(com.belvavex.musicplayerpro.R.id.rv_themes)
    RecyclerView rvThemes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvavex.musicplayerpro.R.layout.bakaza_activity_change_theme);
        // Binding must come after setContentView so the annotated fields can find their views, and
        // setupToolbar uses those fields right away.
        ButterKnife.bind(this);
        setupToolbar();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbarChangeTheme);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(com.belvavex.musicplayerpro.R.string.act_change_app_theme);
        // The title view is a private field read by reflection; if the field is missing or cannot
        // be accessed, both exceptions are swallowed and the title keeps its default look.
        try {
            // Make the toolbar title scroll as a marquee
            Field titleField = toolbarChangeTheme.getClass().getDeclaredField("mTitleTextView");
            titleField.setAccessible(true);

            TextView barTitleView = (TextView) titleField.get(toolbarChangeTheme);

            barTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            barTitleView.setFocusable(true);
            barTitleView.setFocusableInTouchMode(true);
            barTitleView.requestFocus();
            barTitleView.setSingleLine(true);
            barTitleView.setSelected(true);
            // A limit of -1 repeats the marquee without end; setSelected(true) is what starts the
            // text scrolling.
            barTitleView.setMarqueeRepeatLimit(-1);
            barTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

        applyViewTheme(container);

        // The adapter gets the manager's own list, so the grid positions follow the same order
        // that applySelectedTheme searches.
        themeAdapter = new ThemeAdapter(this, ThemeManager.getInstance().getThemes());
        rvThemes.setLayoutManager(new GridLayoutManager(this, 3));
        rvThemes.setAdapter(themeAdapter);
        // Events arrive only while registered; registration happens here and ends in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // onBackPressed finishes the screen before the superclass handles up navigation.
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.belvavex.musicplayerpro.R.menu.bakaza_menu_add_song_to_pl, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.belvavex.musicplayerpro.R.id.action_save) {
            // The theme is applied before leaving, so CHANGE_THEME is posted while this activity
            // is still registered to receive it.
            applySelectedTheme(themeAdapter.getSelectedThemeId());
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A linear search by id that stops at the first match; if no id matches, nothing is stored and
     * no message is sent, but CHANGE_THEME is still posted.
     */
    public void applySelectedTheme(String selectedThemeId) {
        for (Theme theme : ThemeManager.getInstance().getThemes()) {
            if (theme.id.equals(selectedThemeId)) {
                ThemeManager.getInstance().setSelectedTheme(theme);
                if (PlaybackUtils.sender != null)
                    PlaybackUtils.sender.send(
                            "com.belvavex.musicplayerpro.themechanged");
                break;
            }
        }

        EventBus.getDefault().post(EventType.CHANGE_THEME);
    }

    @Override
    protected void setupAds() {
        loadBannerAd(llBannerBottom);
    }

    /**
     * Delivered on the main thread because the handler touches views; every other event type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventType eventType) {
        if (eventType == EventType.CHANGE_THEME) {
            applyViewTheme(findViewById(R.id.container));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
