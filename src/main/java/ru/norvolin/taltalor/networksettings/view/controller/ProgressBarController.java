/*
 * Keeps a progress bar visible while the network settings controller reports it is running, and
 * hides it otherwise. The constructor registers this object as a settings listener. After that,
 * each start, update or error event re-reads isRunning and applies the matching visibility.
 */
package ru.norvolin.taltalor.networksettings.view.controller;

import android.view.View;
import android.widget.ProgressBar;

import ru.norvolin.taltalor.networksettings.fragments.NetworkSettingsController;

public class ProgressBarController implements NetworkSettingsController.OnSettingsUpdateListener {
    private static final String TAG = ProgressBarController.class.getName();
    private final NetworkSettingsController mNetworkController;
    private final ProgressBar mProgressBar;

    public ProgressBarController(ProgressBar progressBar, NetworkSettingsController networkController) {
        mProgressBar = progressBar;
        mNetworkController = networkController;
        // Until the first event arrives, the bar keeps whatever visibility the layout gave it.
        mNetworkController.addSettingsUpdatedListener(this);
    }

    @Override
    public void onStart() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so neighbouring views do
        // not shift when it toggles.
        mProgressBar.setVisibility(mNetworkController.isRunning() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onUpdated() {
        mProgressBar.setVisibility(mNetworkController.isRunning() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onError() {
        mProgressBar.setVisibility(mNetworkController.isRunning() ? View.VISIBLE : View.INVISIBLE);
    }
}
