/*
 * Keeps a cached copy of one port's runtime settings and saved configuration from a network
 * backend, and runs the reads and changes started by its refresh and apply methods on worker
 * threads. Each worker task posts a start message and a finish message to a Handler, which counts
 * the running tasks and calls the registered update listeners on the handler's thread. Apply
 * methods first edit the cached settings object in place, then start a task that sends it to the
 * backend and re-reads both copies. A separate polling loop re-reads the runtime settings about
 * once per second and reports each successful read to the polling listeners.
 */
package ru.norvolin.taltalor.networksettings.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import taltalor.api.et.BackendException;
import taltalor.api.et.Port;
import taltalor.api.et.network.InterfaceSettings;
import taltalor.api.et.network.NetworkAddress;
import taltalor.api.et.network.NetworkController;
import taltalor.api.et.network.VlanSettings;
import taltalor.et.klish.KlishttpdURLConnection;
import taltalor.et.network.EtNetworkController;

import ru.norvolin.taltalor.networksettings.controller.FileController;

public class NetworkSettingsController {
    /**
     * Bundle keys and values shared by the worker threads and UpdateHandler. The finish message
     * carries RESULT as RESULT_SUCCESS or RESULT_ERROR, and IS_COUNTABLE decides whether the task
     * moves mRunningTasksCount.
     */
    private static final String MESSAGE_TYPE = "message_type";
    private static final String MESSAGE_TYPE_UPDATE_STARTED = "update_started";
    private static final String MESSAGE_TYPE_UPDATE_FINISHED = "update_finished";
    private static final String IS_COUNTABLE = "is_countable";
    private static final String RESULT = "result";
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_ERROR = 1;

    private static final String TAG = NetworkSettingsController.class.getName();

    private NetworkController mNetworkController;
    private final String mPortName;
    private KlishttpdURLConnection mKlishttpdConnection;
    /**
     * Runtime settings from the last read, null until the first read returns. Each pull replaces
     * the object, and apply methods edit it in place, so a caller holding an older reference does
     * not see later reads.
     */
    protected InterfaceSettings mInterfaceSettings;
    /**
     * Saved configuration from the last config read, null until the initial load or a config
     * refresh returns.
     */
    protected InterfaceSettings mInterfaceConfig;

    private List<OnSettingsUpdateListener> mSettingsUpdatedListeners = new ArrayList<OnSettingsUpdateListener>();

    private PollingController mPollingController;

    private Handler mMessageHandler;

    /**
     * Countable tasks whose start message has been handled but whose finish message has not. Only
     * UpdateHandler changes it, so it moves only on that handler's thread.
     */
    private int mRunningTasksCount;

    public NetworkSettingsController(String portName) {
        mPortName = portName;
        // A URL from FileController takes precedence; the fixed URL is used only when it returns
        // null.
        URL url = FileController.getURLFromFile();
        if (url == null) {
            try {
                url = new URL("http://192.168.42.42:8081/");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        mKlishttpdConnection = new KlishttpdURLConnection(url);
        mNetworkController = new EtNetworkController(mKlishttpdConnection);

        // Handler() binds to the Looper of the thread running this constructor, so the controller
        // must be built on a thread that has one. Every update listener callback then runs on that
        // thread.
        mMessageHandler = new UpdateHandler();

        // PollingController builds its result handler here as well, on the same Looper. Polling
        // stays off until restartPolling is called.
        mPollingController = new PollingController(this);

        mRunningTasksCount = 0;
        // The initial load runs in the background, so getSettings and getConfig return null, and
        // isCacheEmpty returns true, until the worker's reads return.
        Thread getSettingsThread = new Thread(new PullSettingsRunnable());
        getSettingsThread.start();
    }

    public InterfaceSettings getSettings() {
        return mInterfaceSettings;
    }

    public InterfaceSettings getConfig() {
        return mInterfaceConfig;
    }

    public void close() {
        mKlishttpdConnection.close();
    }

    /**
     * Checks if settings are extracted from backend.
     */
    public boolean isCacheEmpty() {
        return mInterfaceSettings == null;
    }

    /**
     * Blocking read on the calling thread, also called from the worker and polling threads. If the
     * backend throws BackendException, the assignment never happens and the previous cache stays.
     */
    public InterfaceSettings pullRuntimeSettings() throws BackendException {
        mInterfaceSettings = mNetworkController.getInterfaceSettings(Port.fromString(mPortName));

        return mInterfaceSettings;
    }

    /**
     * Blocking read on the calling thread; on BackendException the previous config stays cached.
     */
    public InterfaceSettings pullConfigSettings() throws BackendException {
        mInterfaceConfig = mNetworkController.getInterfaceConfig(Port.fromString(mPortName));

        return mInterfaceConfig;
    }

    /**
     * Not cached: each call asks the backend on the calling thread.
     */
    public String getDefaultMac() throws BackendException {
        return mNetworkController.getInterfaceDefaultMac(Port.fromString(mPortName));
    }

    /**
     * Countable: isRunning stays true from the handling of its start message until its finish
     * message is handled.
     */
    public void refreshConfig() {
        Thread updatePortsStateThread = new Thread(new RefreshConfigRunnable());
        updatePortsStateThread.start();
    }

    /**
     * Not countable, so it leaves isRunning unchanged. Listeners still get onStart, then onUpdated
     * or onError, like any other task.
     */
    public void refreshSettings() {
        Thread updatePortsStateThread = new Thread(new RefreshSettingsRunnable());
        updatePortsStateThread.start();
    }

    /**
     * Sends only the flag, not the cached object, then reloads both runtime settings and config.
     */
    public void applyInterfaceState(boolean enabled) {
        Thread updateStateThread = new Thread(new UpdateInterfaceStateRunnable(enabled));
        updateStateThread.start();
    }

    public void applyInterfaceDefault(boolean isDefault) {
        Thread updateDefaultStateThread = new Thread(new UpdateDefaultStateRunnable(isDefault));
        updateDefaultStateThread.start();
    }

    /**
     * Precondition: the runtime settings must already be loaded, because the cached object is
     * edited in place before the task starts. The task captures that same object and sends it. The
     * cached DNS nameservers are left as they were.
     */
    public void applyIpSettings(boolean dhcp, InetAddress ip, InetAddress mask, InetAddress gateway) {
        NetworkAddress networkAddress = new NetworkAddress(ip, mask);
        mInterfaceSettings.setDhcpEnabled(dhcp);
        mInterfaceSettings.setIpNetworkAddress(networkAddress);
        mInterfaceSettings.setDefaultRoute(gateway);
        Thread updateIpThread = new Thread(new UpdateIpRunnable());
        updateIpThread.start();
    }

    /**
     * Null DNS arguments are skipped. Passing only dns2 gives a list of one, and passing both as
     * null gives an empty list that replaces the cached nameservers.
     */
    public void applyIpSettings(boolean dhcp, InetAddress ip, InetAddress mask, InetAddress gateway,
                                InetAddress dns1, InetAddress dns2) {
        NetworkAddress networkAddress = new NetworkAddress(ip, mask);
        mInterfaceSettings.setDhcpEnabled(dhcp);
        mInterfaceSettings.setIpNetworkAddress(networkAddress);
        mInterfaceSettings.setDefaultRoute(gateway);

        List<InetAddress> dnsList = new ArrayList<InetAddress>();
        if (dns1 != null)
            dnsList.add(dns1);
        if (dns2 != null)
            dnsList.add(dns2);
        mInterfaceSettings.getDnsSettings().setNameservers(dnsList);

        Thread updateIpThread = new Thread(new UpdateIpRunnable());
        updateIpThread.start();
    }

    /**
     * Same pattern as applyIpSettings: the cached object is edited, then sent whole by the task.
     */
    public void applyLinkSettings(boolean is_auto, InterfaceSettings.LinkSpeed speed,
                                  InterfaceSettings.AutonegotiationParams params) {
        mInterfaceSettings.setAutonegotiationEnabled(is_auto);
        mInterfaceSettings.setLinkSpeed(speed);
        mInterfaceSettings.setAutonegotiationParams(params);
        Thread updateLinkThread = new Thread(new UpdateLinkRunnable());
        updateLinkThread.start();
    }

    /**
     * The byte array is stored as given in the cached settings, which the task then sends.
     */
    public void applyMacSettings(byte[] mac) {
        mInterfaceSettings.setMacAddress(mac);
        Thread updateMacSettingsThread = new Thread(new UpdateMacRunnable());
        updateMacSettingsThread.start();
    }

    /**
     * Both VLAN settings are replaced together in one send.
     */
    public void applyVlanSettings(VlanSettings customerSettings, VlanSettings serviceSettings) {
        mInterfaceSettings.setCustomerVlanSettings(customerSettings);
        mInterfaceSettings.setServiceVlanSettings(serviceSettings);
        Thread updateVlanSettingsThread = new Thread(new UpdateVlanRunnable());
        updateVlanSettingsThread.start();
    }

    /**
     * Example: two countable applies started and one finished gives a count of 1, so this returns
     * true. Refresh-settings tasks never count.
     */
    public boolean isRunning() {
        return mRunningTasksCount != 0;
    }

    /**
     * Duplicate listeners are ignored. A listener added on the handler's thread before the first
     * read is reported gets onUpdated() from that read's finish message; it is not called here,
     * since the listeners register from their constructors, before their subclasses are set up.
     */
    public void addSettingsUpdatedListener(OnSettingsUpdateListener listener) {
        if (!mSettingsUpdatedListeners.contains(listener)) {
            mSettingsUpdatedListeners.add(listener);
        }
    }

    /**
     * Builds a new Port from the stored name on each call.
     */
    public Port getPort() {
        return Port.fromString(mPortName);
    }

    public void addPollingListener(OnPollingFinishedListener listener) {
        mPollingController.addPollingListener(listener);
    }

    public void delPollingListener(OnPollingFinishedListener listener) {
        mPollingController.delPollingListener(listener);
    }

    /**
     * Starts a loop only when polling is stopped; see PollingController.restart.
     */
    public void restartPolling() {
        mPollingController.restart();
    }

    /**
     * Only sets a flag. The loop ends after its current read and sleep, and results handled after
     * this call are not passed to listeners.
     */
    public void stopPolling() {
        mPollingController.stop();
    }

    /**
     * Re-reads the port's runtime settings on one background thread and passes each successful
     * result, through a handler on the controller's Looper, to its own listener list.
     */
    private class PollingController {
        private final String TAG = PollingController.class.getName();

        /**
         * Target time in milliseconds between the starts of two reads.
         */
        private final int POLLING_TIMEOUT = 1000;

        private final Handler mPollingHandler;
        private final NetworkSettingsController mController;
        private final List<OnPollingFinishedListener> mPollingFinishedListeners;

        /**
         * Written on the caller's thread and read by the polling thread, which is why it is
         * volatile.
         */
        private volatile boolean mStopped;
        /**
         * The thread that currently owns polling; an older loop sees a different value and exits.
         */
        private volatile Thread mThread;

        /**
         * Starts as stopped, so the first restart call launches a loop.
         */
        public PollingController(NetworkSettingsController controller) {
            mPollingHandler = new PollingResultsHandler();
            mController = controller;
            mPollingFinishedListeners = new ArrayList<>();
            mStopped = true;
        }

        /**
         * Only a stopped controller starts a new thread, so repeated calls do not stack polling
         * loops. A loop started before the last restart ends at its next iteration.
         */
        public void restart() {
            if (mStopped) {
                mStopped = false;
                mThread = new Thread(new PollingRunnable());
                mThread.start();
            }
        }

        public void stop() {
            mStopped = true;
        }

        public void addPollingListener(OnPollingFinishedListener listener) {
            if (!mPollingFinishedListeners.contains(listener))
                mPollingFinishedListeners.add(listener);
        }

        public void delPollingListener(OnPollingFinishedListener listener) {
            if (mPollingFinishedListeners.contains(listener))
                mPollingFinishedListeners.remove(listener);
        }

        private class PollingRunnable implements Runnable {
            @Override
            public void run() {
                // Either check ends the loop. Stop sets mStopped, and a restart after a stop
                // replaces mThread, so a loop still sleeping from before exits instead of running
                // alongside the new one.
                while (!mStopped && mThread == Thread.currentThread()) {
                    // A fresh Message each round, because a sent Message belongs to the queue.
                    Message message = new Message();
                    Bundle args = new Bundle();

                    long startTime, stopTime, sleepTime;
                    startTime = System.currentTimeMillis();
                    try {
                        // This also replaces the controller's cached runtime settings, from this
                        // thread.
                        mController.pullRuntimeSettings();
                        args.putInt(RESULT, RESULT_SUCCESS);
                        message.setData(args);
                    } catch (BackendException e) {
                        args.putInt(RESULT, RESULT_ERROR);
                        message.setData(args);
                        e.printStackTrace();
                    }
                    mPollingHandler.sendMessage(message);

                    stopTime = System.currentTimeMillis();
                    // Example: a read taking 300 ms gives a 700 ms sleep, keeping starts about
                    // 1000 ms apart. A read taking 1200 ms gives -200, which is clamped to 0
                    // below, so the next read starts at once.
                    sleepTime = POLLING_TIMEOUT - (stopTime - startTime);

                    Log.d(TAG, String.format("port: %s, start: %d, stop: %d, sleep: %d, duration: %d",
                            mPortName, startTime, stopTime, sleepTime, stopTime - startTime));

                    sleepTime = sleepTime > 0 ? sleepTime : 0;
                    try {
                        // An interrupt is only logged; the loop then checks its flags again.
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private class PollingResultsHandler extends Handler {
            private final String TAG = PollingResultsHandler.class.getName();

            @Override
            public void handleMessage(Message msg) {
                // Error results are dropped, so listeners hear only of successful reads. None are
                // told once stop has been called, even for a read that finished earlier.
                if (msg.getData().getInt(RESULT) == RESULT_SUCCESS) {
                    if (!mStopped) {
                        for (OnPollingFinishedListener listener : mPollingFinishedListeners)
                            listener.onPollingFinished();
                    }
                }
            }
        }
    }

    /**
     * Runs on the controller's Looper. It turns worker messages into the running-task count and
     * listener calls.
     */
    private class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Bundle args = msg.getData();

            String type = args.getString(MESSAGE_TYPE);
            assert (type != null);

            boolean isCountable = args.getBoolean(IS_COUNTABLE);

            // Every message from CommonRunnable sets the type, so only these two cases arise.
            switch (type) {
                case MESSAGE_TYPE_UPDATE_STARTED:
                    // onStart fires for every task, whether countable or not.
                    if (isCountable)
                        mRunningTasksCount++;
                    notifyStartedSettingsUpdatedListeners();
                    break;
                case MESSAGE_TYPE_UPDATE_FINISHED:
                    if (isCountable)
                        mRunningTasksCount--;

                    switch (args.getInt(RESULT)) {
                        case RESULT_SUCCESS:
                            notifySuccessSettingsUpdatedListeners();
                            break;
                        case RESULT_ERROR:
                            notifyErrorSettingsUpdatedListeners();
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Base for the worker tasks: run sends the start message, calls backendOperation, then sends a
     * finish message with success, or with error if backendOperation throws BackendException.
     */
    private abstract class CommonRunnable implements Runnable {
        protected Port mPort;
        protected boolean mIsCountable;
        protected InterfaceSettings mSettings;

        /**
         * The port and the settings to send are taken when the task is created, not when it runs,
         * so a poll that replaces the cached settings meanwhile does not drop an edit.
         */
        public CommonRunnable() {
            // The port is resolved once, when the task is built, and subclasses use it for their
            // backend write.
            mPort = Port.fromString(mPortName);
            mSettings = mInterfaceSettings;
            mIsCountable = true;
        }

        @Override
        public void run() {
            Message startMessage = new Message();
            Bundle args = new Bundle();
            args.putString(MESSAGE_TYPE, MESSAGE_TYPE_UPDATE_STARTED);
            args.putBoolean(IS_COUNTABLE, mIsCountable);
            startMessage.setData(args);

            Message finishMessage = new Message();
            Bundle finishArgs = new Bundle();
            finishArgs.putString(MESSAGE_TYPE, MESSAGE_TYPE_UPDATE_FINISHED);
            finishArgs.putBoolean(IS_COUNTABLE, mIsCountable);

            try {
                // The start message is queued before the backend call, so on the handler's queue a
                // task's onStart always comes before its onUpdated or onError.
                mMessageHandler.sendMessage(startMessage);
                backendOperation();
                finishArgs.putInt(RESULT, RESULT_SUCCESS);
                finishMessage.setData(finishArgs);
                mMessageHandler.sendMessage(finishMessage);
            } catch (BackendException e) {
                // A failed task still sends its finish message, so the counter is decremented and
                // isRunning can return to false.
                e.printStackTrace();
                finishArgs.putInt(RESULT, RESULT_ERROR);
                finishMessage.setData(finishArgs);
                mMessageHandler.sendMessage(finishMessage);
            }
        }

        protected abstract void backendOperation() throws BackendException;

        /**
         * Must be called from a subclass constructor. Both messages read the flag inside run, so
         * they carry the same value and the increment and decrement stay paired.
         */
        protected void setCountable(boolean isCountable)
        {
            mIsCountable = isCountable;
        }
    }

    /**
     * The initial load started by the outer constructor; it reads runtime settings before config.
     */
    private class PullSettingsRunnable extends CommonRunnable {
        @Override
        protected void backendOperation() throws BackendException {
            pullRuntimeSettings();
            pullConfigSettings();
        }
    }

    /**
     * The only non-countable task; it reloads runtime settings without touching the config.
     */
    private class RefreshSettingsRunnable extends CommonRunnable {
        public RefreshSettingsRunnable() {
            super();
            setCountable(false);
        }

        @Override
        protected void backendOperation() throws BackendException {
            pullRuntimeSettings();
        }
    }

    /**
     * Countable, and reloads only the config.
     */
    private class RefreshConfigRunnable extends CommonRunnable {
        @Override
        protected void backendOperation() throws BackendException {
            pullConfigSettings();
        }
    }

    private class UpdateInterfaceStateRunnable extends CommonRunnable {
        private final boolean mInterfaceEnabled;

        public UpdateInterfaceStateRunnable(boolean enabled) {
            super();
            mInterfaceEnabled = enabled;
        }

        @Override
        protected void backendOperation() throws BackendException {
            // Every change task re-reads both copies after the write, so onUpdated arrives with
            // the cache holding the backend's state. If the write throws, no re-read happens and
            // listeners get onError.
            mNetworkController.setInterfaceEnabled(mPort, mInterfaceEnabled);
            pullRuntimeSettings();
            pullConfigSettings();
        }
    }

    private class UpdateDefaultStateRunnable extends CommonRunnable {
        private final boolean mInterfaceDefault;

        public UpdateDefaultStateRunnable(boolean defaultState) {
            super();
            mInterfaceDefault = defaultState;
        }

        @Override
        protected void backendOperation() throws BackendException {
            // Only the flag is sent; the re-reads then pick up whatever the backend changed.
            mNetworkController.setInterfaceDefault(mPort, mInterfaceDefault);
            pullRuntimeSettings();
            pullConfigSettings();
        }
    }

    private class UpdateIpRunnable extends CommonRunnable {
        @Override
        protected void backendOperation() throws BackendException {
            // Sends the object that applyIpSettings just edited, then re-reads it from the backend.
            mNetworkController.applyIpSettings(mPort, mSettings);
            pullRuntimeSettings();
            pullConfigSettings();
        }
    }

    private class UpdateLinkRunnable extends CommonRunnable {
        @Override
        protected void backendOperation() throws BackendException {
            // Sends the object that applyLinkSettings just edited, then re-reads both copies.
            mNetworkController.applyLinkSettings(mPort, mSettings);
            pullRuntimeSettings();
            pullConfigSettings();
        }
    }

    private class UpdateMacRunnable extends CommonRunnable {
        @Override
        protected void backendOperation() throws BackendException {
            // Sends the cached object carrying the new MAC bytes, then re-reads both copies.
            mNetworkController.applyMacSettings(mPort, mSettings);
            pullRuntimeSettings();
            pullConfigSettings();
        }
    }

    private class UpdateVlanRunnable extends CommonRunnable {
        @Override
        protected void backendOperation() throws BackendException {
            // Sends the object holding both new VLAN settings, then re-reads both copies.
            mNetworkController.applyVlanSettings(mPort, mSettings);
            pullRuntimeSettings();
            pullConfigSettings();
        }
    }

    /**
     * Calls arrive on the handler's thread: onStart once per task, then onUpdated or onError when
     * that task finishes.
     */
    public interface OnSettingsUpdateListener {
        /**
         * Called when action of updating network settings is started.
         */
        void onStart();

        /**
         * Called when settings are successfully updated.
         */
        void onUpdated();

        /**
         * Called on error.
         */
        void onError();
    }

    /**
     * Called on the controller's Looper after each successful poll while polling is running.
     */
    public interface OnPollingFinishedListener {
        void onPollingFinished();
    }

    /**
     * Walks the listeners in the order they were added; the same applies to the two notify methods
     * below.
     */
    private void notifyStartedSettingsUpdatedListeners() {
        for (OnSettingsUpdateListener listener : mSettingsUpdatedListeners) {
            listener.onStart();
        }
    }

    private void notifySuccessSettingsUpdatedListeners() {
        for (OnSettingsUpdateListener listener : mSettingsUpdatedListeners)
            listener.onUpdated();
    }

    private void notifyErrorSettingsUpdatedListeners() {
        for (OnSettingsUpdateListener listener : mSettingsUpdatedListeners) {
            listener.onError();
        }
    }
}
