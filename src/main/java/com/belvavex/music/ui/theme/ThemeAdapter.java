/*
 * A RecyclerView adapter for the theme grid. Each theme in the given list is shown with the
 * drawable at the same position, and the pending choice is marked by a visible checkbox. The
 * choice starts from the saved preference, or from the first theme if none is saved. A tap changes
 * it and redraws the whole grid, and the activity reads it through getSelectedThemeId.
 */
package com.belvavex.music.ui.theme;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvavex.music.ui.base.BaseViewHolder;
import com.belvavex.musicplayerpro.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.GsonBuilder;
import com.utility.SharedPreference;

import java.util.Arrays;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<Theme> themes;
    /**
     * Indexed by adapter position, so its order and length must match the themes list; onBind
     * reads the same index from both.
     */
    private List<Integer> themeDrawables;
    /**
     * Matched against the list items by id only, because the copy read from JSON is a different
     * object from any list entry.
     */
    private Theme selectedTheme;

    public ThemeAdapter(Context context, List<Theme> themes) {
        this.context = context;
        this.themes = themes;
        // The default value is the first theme serialized to JSON, so with nothing saved the first
        // theme starts out selected; Gson builds a new Theme from the stored text.
        this.selectedTheme = new GsonBuilder().create().fromJson(SharedPreference.getString(context, "com.belvavex.musicplayerproTHEME_NEWSELECTED", new GsonBuilder().create().toJson(themes.get(0))),Theme.class);
        this.themeDrawables = Arrays.asList(R.drawable.bakaza_theme_0,
                R.drawable.bakaza_theme_1, R.drawable.bakaza_theme_2, R.drawable.bakaza_theme_3, R.drawable.bakaza_theme_4, R.drawable.bakaza_theme_5,
                R.drawable.bakaza_theme_6, R.drawable.bakaza_theme_7, R.drawable.bakaza_theme_8, R.drawable.bakaza_theme_9,
                R.drawable.bakaza_theme_11, R.drawable.bakaza_theme_12, R.drawable.bakaza_theme_13, R.drawable.bakaza_theme_14, R.drawable.bakaza_theme_random);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.bakaza_item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // The count comes from themes, not from themeDrawables.
        return themes.size();
    }

    public String getSelectedThemeId() {
        return selectedTheme.id;
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_item_theme_art)
        ImageView ivItemThemeArt;

        @BindView(R.id.rbSelected)
        CheckBox rbSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
            rbSelected.setChecked(true);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            final Theme theme = themes.get(position);

            // The same drawable serves as placeholder and error image, so a cell shows its artwork
            // while loading and also when loading fails.
            Glide.with(context)
                    .load(themeDrawables.get(position))
                    .placeholder(themeDrawables.get(position))
                    .error(themeDrawables.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .dontAnimate()
                    .into(ivItemThemeArt);

            // The checkbox is always checked; only its visibility marks the selection.
            rbSelected.setChecked(true);

            // Every bind sets visibility both ways, so a recycled holder that showed the mark
            // loses it when rebound to another theme.
            if (theme.id.equals(selectedTheme.id)) {
                rbSelected.setVisibility(View.VISIBLE);
            } else {
                rbSelected.setVisibility(View.GONE);
            }

            // A tap only changes the pending choice; nothing is saved until the activity's save
            // action. notifyDataSetChanged rebinds every cell, which hides the old mark.
            itemView.setOnClickListener(view -> {
                selectedTheme = theme;
                notifyDataSetChanged();
            });
        }
    }

}
