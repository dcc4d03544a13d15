/*
 * Requests storage permission and, once it is granted, scans external storage for songs, then
 * announces the change on the EventBus. requestStoragePermission is the entry point; a refusal is
 * reported through the attached MainView. The scanner calls back into this presenter as its
 * ScanListener. The start and progress callbacks do nothing; only completion acts.
 */
package com.belvavex.music.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.belvavex.music.events.EventMessage;
import com.belvavex.music.events.EventType;
import com.belvavex.music.helpers.MediaScanner;
import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.dao.GreenDAOHelper;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.ui.base.BasePresenter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MainPresenter extends BasePresenter<MainView> implements MediaScanner.ScanListener
{
    private final GreenDAOHelper greenDao;
    private final Context context;
    /**
     * Holds the latest scan so that a new request made while it is still running is ignored.
     */
    private MediaScanner scanner;

    public MainPresenter(Context context)
    {
        this.context = context;
        greenDao = DatabaseManager.getInstance().getDaoHelper();
    }

    /**
     * The constructor's context must be an Activity, because it is cast to one here for
     * RxPermissions.
     */
    public void requestStoragePermission()
    {
        new RxPermissions((Activity) context)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted ->
                        {
                            // RxPermissions emits true only when every requested permission is
                            // granted.
                            if (granted)
                            {
                                // Permission is granted.
                                scanSongs();
                            }
                            else if (getMvpView() != null)
                            {
                                // Checked for null first, because the view may have detached while
                                // the permission prompt was open.
                                getMvpView().showPermissionDenied();
                            }
                        },
                        t -> DebugLog.loge(t.getMessage()));
    }

    /**
     * This method will scan to all song in external storage
     */
    private void scanSongs()
    {
        // A scanner that has finished is replaced with a new one; a scanner that is still running
        // blocks the new scan.
        if (scanner != null && scanner.isScanning())
        {
            return;
        }
        scanner = new MediaScanner(context, this);
        scanner.startScan();
    }

    @Override
    public void onScanStarted()
    {

    }

    @Override
    public void onScanProgress(String directory)
    {

    }

    @Override
    public void onScanCompleted(List<Song> songs)
    {
        // The event is posted only while a view is attached. It carries only its type, not the
        // scanned song list.
        if (getMvpView() != null)
        {
            EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
        }
    }
}
