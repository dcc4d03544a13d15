/*
 * Binds the player screen's views and click handlers onto PlayerActivity. In the constructor the
 * base activity binding runs first; unbind clears this class's bindings and then calls the base
 * unbind. A required lookup throws with a message naming the field when a view is missing or has
 * the wrong type. Four buttons get debounced click listeners that call the activity's handler
 * methods. Three of them (back, timer, background) have no field and are kept only so their
 * listeners can be removed.
 */
package com.belvavex.music.ui.player;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavex.music.ui.base.BaseActivity_ViewBinding;
import com.belvavex.musicplayerpro.R;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;

public class PlayerActivity_ViewBinding extends BaseActivity_ViewBinding
{
    /**
     * Set to null by unbind; a second unbind call then throws.
     */
    private PlayerActivity target;
    private View moreView;
    private View backView;
    private View timerView;
    private View settingBackgroundView;

    public PlayerActivity_ViewBinding(PlayerActivity targets, View sources)
    {
        // The base binding runs first, before this class binds its own views.
        super(targets, sources);
        this.target = targets;
        targets.ivPlayerBackground = Utils.findRequiredViewAsType(sources, R.id.iv_player_background, "field 'ivPlayerBackground'", AppCompatImageView.class);
        targets.pagerPlayer = Utils.findRequiredViewAsType(sources, R.id.pager_player, "field 'pagerPlayer'", ViewPager.class);
        targets.frPlayerControls =
                Utils.findRequiredViewAsType(sources, R.id.fr_player_controls, "field 'frPlayerControls'", FrameLayout.class);
        // The more button is both a field and a click target, so it is looked up once and then
        // cast.
        View view = Utils.findRequiredView(sources, R.id.ib_player_more, "field 'ibPlayerMore' and method 'onShowMoreOptions'");
        targets.ibPlayerMore = Utils.castView(view, R.id.ib_player_more, "field 'ibPlayerMore'", ImageButton.class);
        this.moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {targets.onShowMoreOptions();}
        });
        targets.llBannerBottom = Utils.findRequiredViewAsType(sources, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
        targets.viewPagerIndicator = Utils.findRequiredViewAsType(sources, R.id.view_pager_indicator, "field 'viewPagerIndicator'", ViewPagerIndicator.class);
        // Back, timer and background have handlers only; the activity gets no field for them.
        view = Utils.findRequiredView(sources, R.id.ib_player_back, "method 'onBack'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {targets.onBack();}
        });
        view = Utils.findRequiredView(sources, R.id.ib_player_timer, "method 'onSetTimer'");
        this.timerView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {targets.onSetTimer();}
        });
        view = Utils.findRequiredView(sources, R.id.ib_player_setting_background, "method 'onSetBackground'");
        this.settingBackgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {targets.onSetBackground();}
        });
    }

    @Override
    public void unbind()
    {
        PlayerActivity targets = this.target;
        if (targets == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        targets.ivPlayerBackground = null;
        targets.pagerPlayer = null;
        targets.frPlayerControls = null;
        targets.ibPlayerMore = null;
        targets.llBannerBottom = null;
        targets.viewPagerIndicator = null;
        this.moreView.setOnClickListener((View.OnClickListener) null);
        this.moreView = null;
        this.backView.setOnClickListener((View.OnClickListener) null);
        this.backView = null;
        this.timerView.setOnClickListener((View.OnClickListener) null);
        this.timerView = null;
        this.settingBackgroundView.setOnClickListener((View.OnClickListener) null);
        this.settingBackgroundView = null;
        // Base bindings are cleared last, the reverse of the constructor, which bound them first.
        super.unbind();
    }
}
