/*
 * Lets the main presenter report that storage permission was refused.
 */
package com.belvavex.music.ui.main;

import com.belvavex.music.ui.base.MvpView;

public interface MainView extends MvpView
{
    void showPermissionDenied();
}
