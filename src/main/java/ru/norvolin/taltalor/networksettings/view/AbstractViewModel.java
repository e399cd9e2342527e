/*
 * Drives one port's settings panel through three strategies that swap as buttons are clicked and
 * controller callbacks arrive. Status shows polled data, Update waits for a refreshed config after
 * Edit is pressed, and Edit lets the user change inputs until Apply or Cancel. The constructor
 * registers the model with the controller and wires both buttons to listeners that forward each
 * click to whichever strategy is current, so mCurrentStrategy alone decides behaviour. Subclasses
 * supply the button and callback hooks, and this class handles button text, icons, visibility,
 * animations and stopping and restarting polling.
 */
package ru.norvolin.taltalor.networksettings.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import ru.norvolin.taltalor.networksettings.R;
import ru.norvolin.taltalor.networksettings.fragments.NetworkSettingsController;
import ru.norvolin.taltalor.networksettings.view.controller.AnimationController;

public abstract class AbstractViewModel implements NetworkSettingsController.OnSettingsUpdateListener,
                                                   NetworkSettingsController.OnPollingFinishedListener {

    private static final String TAG = AbstractViewModel.class.getName();

    /**
     * Label of the shared Cancel button in the Update and Edit states; CANCEL_BUTTON_EDIT_TEXT
     * labels the same button in the Status state.
     */
    private final String CANCEL_BUTTON_CANCEL_TEXT;
    private final String CANCEL_BUTTON_EDIT_TEXT;
    private final RootView mRootView;
    private final NetworkSettingsController mNetworkController;

    private final LinearLayout mStatusContainer;
    private final LinearLayout mInputsContainer;
    private final Button mApplyButton;
    private final Button mCancelButton;
    /**
     * Starts in the Status state. Every controller callback and button click is routed through
     * this field, so replacing it is how the panel changes state.
     */
    private StrategyInterface mCurrentStrategy = new StatusStrategy();
    /**
     * Suffix appended to every log tag; for example, if the controller's port prints as A, a tag
     * ends in "(port A)".
     */
    private String mPortString;

    private String getPortString() {
        return mPortString;
    }

    /** View state manager interface */
    private interface StrategyInterface extends AnimationController.OnFinishAnim,
                                                NetworkSettingsController.OnSettingsUpdateListener,
                                                NetworkSettingsController.OnPollingFinishedListener{
        /**
         * Each strategy returns its own listener instances; EditListener and ApplyListener fetch
         * them at click time.
         */
        View.OnClickListener getApplyListener();
        View.OnClickListener getEditCancelListener();
    }


    /**
     * Status state: the initial and final position
     * in the application because the data is being updated automatically.
     * */
    private class StatusStrategy implements StrategyInterface {

        private final String TAG = AbstractViewModel.TAG + ":StatusStrategy";

        /** Listener for Cancel button when it used as 'Edit' action */
        private View.OnClickListener mEditCancelListener = new View.OnClickListener() {
            // Status to Update: stops polling, lets the subclass prepare its inputs through
            // onEditButton, runs the show animation on the two containers, makes Apply visible and
            // requests a fresh config. UpdateStrategy.onUpdated later moves the panel on to Edit.
            public void onClick(View v) {
                Log.d(TAG + getPortString(), "mEditCancelListener.onClick()");

                // The button's listener is cleared first and replaced with a new EditListener at
                // the end of this handler.
                mCancelButton.setOnClickListener(null);
                mRootView.hideKeyboard();
                mNetworkController.stopPolling();
                onEditButton();

                final AnimationController animationController = new AnimationController();
                animationController.showAnimation(mInputsContainer, mStatusContainer, new AnimationFinishedListener());

                mCancelButton.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.opened,
                        0
                );
                mCancelButton.setText(CANCEL_BUTTON_CANCEL_TEXT);
                mApplyButton.setVisibility(View.VISIBLE);
                // The strategy is switched only after refreshConfig returns, so any callback
                // delivered from inside that call still reaches StatusStrategy.
                mNetworkController.refreshConfig();
                mCurrentStrategy = new UpdateStrategy();
                mCancelButton.setOnClickListener(new EditListener());
            }
        };

        /** Apply button listener. In this state it only shows a toast.*/
        private View.OnClickListener mApplyListener = new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(TAG + getPortString(), "mApplyCancelListener.onClick()");
                toast("Apply button was clicked while it is invisible");
            }
        };

        @Override
        public View.OnClickListener getApplyListener() {
            return mApplyListener;
        }

        @Override
        public View.OnClickListener getEditCancelListener() {
            return mEditCancelListener;
        }

        @Override
        public void onStart() {
            networkControllerOnStart();
        }

        @Override
        public void onUpdated() {
            networkControllerOnUpdated();
        }

        @Override
        public void onError() {
            networkControllerOnUpdated();
        }

        @Override
        public void finish() {}

        @Override
        public void onPollingFinished() {
            networkControllerOnPollingFinished();
        }
    }


    /** Update state: a hint that the data is being updated.
     * Waits for the refreshed config before switching to the edit state.
     * */
    private class UpdateStrategy implements StrategyInterface {

        private final String TAG = AbstractViewModel.TAG + ":UpdateStrategy";

        /** Listener for Cancel button when it used as 'Cancel' action */
        private View.OnClickListener mEditCancelListener = new View.OnClickListener() {
            // Update to Status, taken when the user cancels before the config has arrived. The
            // subclass is told through onCancelButton, the inputs are hidden, Apply is removed
            // from the layout, and the button goes back to Edit with the closed icon.
            public void onClick(View v) {
                Log.d(TAG + getPortString(), "mEditCancelListener.onClick()");

                mCancelButton.setOnClickListener(null);
                mRootView.hideKeyboard();
                onCancelButton();

                final AnimationController animationController = new AnimationController();
                animationController.hideAnimation(mInputsContainer, mStatusContainer, new AnimationFinishedListener());

                mApplyButton.setVisibility(View.GONE);
                mCancelButton.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.closed,
                        0
                );
                mCancelButton.setText(CANCEL_BUTTON_EDIT_TEXT);

                // Switching before restartPolling means any callback from the restarted polling
                // reaches StatusStrategy.
                mCurrentStrategy = new StatusStrategy();
                mNetworkController.restartPolling();
                mCancelButton.setOnClickListener(new EditListener());
            }
        };

        /** Apply button listener. In this state it only shows a toast.*/
        private View.OnClickListener mApplyListener = new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(TAG + getPortString(), "mApplyCancelListener.onClick()");
                toast("Config refreshing. Please wait...");
            }
        };

        @Override
        public View.OnClickListener getApplyListener() {
            return mApplyListener;
        }

        @Override
        public View.OnClickListener getEditCancelListener() {
            return mEditCancelListener;
        }

        @Override
        public void onStart() {
            networkControllerOnStart();
        }

        @Override
        public void onUpdated() {
            // The panel switches to Edit before notifying the subclass, so a controller callback
            // raised during onConfigReceived lands in EditStrategy, which ignores it.
            mCurrentStrategy = new EditStrategy();
            onConfigReceived();
        }

        @Override
        public void onError() {
            // An error while waiting leaves the panel in Update; pressing Cancel is the way back
            // to Status.
            networkControllerOnError();
        }

        @Override
        public void finish() {}

        @Override
        public void onPollingFinished() {
            networkControllerOnPollingFinished();
        }
    }


    /** Edit state: waiting for user actions.
     * Main place for data editing.
     * Cancel button is displayed as Cancel text.
     * */
    private class EditStrategy implements StrategyInterface {

        private final String TAG = AbstractViewModel.TAG + ":EditStrategy";

        /** Listener for Cancel button when it used as 'Cancel' action */
        private View.OnClickListener mEditCancelListener = new View.OnClickListener() {
            // Edit to Status without applying anything: follows the same steps as cancelling from
            // Update and never calls onApplyButton.
            public void onClick(View v) {
                Log.d(TAG + getPortString(), "mEditCancelListener.onClick()");

                mCancelButton.setOnClickListener(null);
                mRootView.hideKeyboard();
                onCancelButton();

                final AnimationController animationController = new AnimationController();
                animationController.hideAnimation(mInputsContainer, mStatusContainer, new AnimationFinishedListener());

                mApplyButton.setVisibility(View.GONE);
                mCancelButton.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.closed,
                        0
                );
                mCancelButton.setText(CANCEL_BUTTON_EDIT_TEXT);
                mCurrentStrategy = new StatusStrategy();
                mNetworkController.restartPolling();
                mCancelButton.setOnClickListener(new EditListener());
            }
        };

        /** Apply button listener.*/
        private View.OnClickListener mApplyListener = new View.OnClickListener() {
            // Edit to Status after handing the inputs to the subclass through onApplyButton, then
            // hiding them and restoring the Edit label and closed icon.
            public void onClick(View v) {
                Log.d(TAG + getPortString(), "mApplyCancelListener.onClick()");
                // Only the Apply listener is cleared here, and a fresh ApplyListener replaces it
                // at the end; the Cancel button keeps its EditListener.
                mApplyButton.setOnClickListener(null);
                mRootView.hideKeyboard();
                onApplyButton();

                final AnimationController animationController = new AnimationController();
                animationController.hideAnimation(mInputsContainer, mStatusContainer, new AnimationFinishedListener());

                mApplyButton.setVisibility(View.GONE);
                mCancelButton.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.closed,
                        0
                );
                mCancelButton.setText(CANCEL_BUTTON_EDIT_TEXT);

                // Polling restarts while Edit is still current, so a callback delivered before the
                // next line falls into EditStrategy's empty handlers.
                mNetworkController.restartPolling();
                mCurrentStrategy = new StatusStrategy();
                mApplyButton.setOnClickListener(new ApplyListener());
            }
        };

        @Override
        public View.OnClickListener getApplyListener() {
            return mApplyListener;
        }

        @Override
        public View.OnClickListener getEditCancelListener() {
            return mEditCancelListener;
        }

        /**
         * Edit ignores every controller callback, so no polled or refreshed data reaches the
         * subclass while the user is editing.
         */
        @Override
        public void onStart() {}

        @Override
        public void onUpdated() {}

        @Override
        public void onError() {}

        @Override
        public void finish() {}

        @Override
        public void onPollingFinished() {}
    }

    /** Animation finished listener  */
    private class AnimationFinishedListener implements AnimationController.OnFinishAnim {
        /**
         * Nothing runs when the animations end; each state change is made in the click handlers
         * instead.
         */
        @Override
        public void finish() {}
    }

    /** Listener for editor button.*/
    private class EditListener implements View.OnClickListener {

        private final String TAG = AbstractViewModel.TAG + ":EditListener";

        /**
         * Resolves the handler from the strategy that is current at click time, so this one
         * instance keeps working across state changes.
         */
        public void onClick(View v) {
            Log.d(TAG + getPortString(), "onClick()");

            mRootView.hideKeyboard();
            mCurrentStrategy.getEditCancelListener().onClick(v);
        }
    }

    /** Listener for Cancel button listener.*/
    private class CancelListener implements View.OnClickListener {

        private final String TAG = AbstractViewModel.TAG + ":CancelListener";

        public void onClick(View v) {
            Log.d(TAG + getPortString(), "onClick()");

            mRootView.hideKeyboard();
            mCurrentStrategy.getEditCancelListener().onClick(v);
        }
    }

    /** Listener for Apply button listener.*/
    private class ApplyListener implements View.OnClickListener {

        private final String TAG = AbstractViewModel.TAG + ":ApplyListener";

        /**
         * In Status and Update the delegated handler only shows a toast; only the Edit strategy
         * actually applies.
         */
        public void onClick(View v) {
            Log.d(TAG + getPortString(), "onClick()");

            mRootView.hideKeyboard();
            mCurrentStrategy.getApplyListener().onClick(v);
        }
    }

    /** Constructor.
     * @param rootView root view of the generic local activity(fragment).
     * @param networkController provide data for this model.
     * */
    public AbstractViewModel (RootView rootView, NetworkSettingsController networkController) {

        CANCEL_BUTTON_CANCEL_TEXT = rootView.getResources().getString(R.string.Cancel);
        CANCEL_BUTTON_EDIT_TEXT = rootView.getResources().getString(R.string.Edit);

        mRootView = rootView;
        mNetworkController = networkController;
        // getPort must return non-null, since toString is called on it directly.
        mPortString = mNetworkController.getPort().toString();
        mPortString = "(port " + (mPortString != null ? mPortString : "null") + ")";

        // get views
        mStatusContainer = mRootView.getStatusContainer();
        mInputsContainer = mRootView.getInputsContainer();
        mApplyButton = mRootView.getApplyButton();
        mCancelButton = mRootView.getCancelButton();

        assert (mStatusContainer != null);
        assert (mInputsContainer != null);
        assert (mApplyButton != null);
        assert (mCancelButton != null);

        // set listeners
        mApplyButton.setOnClickListener(new ApplyListener());
        // The Cancel button begins with the Edit role, matching the initial Status strategy.
        mCancelButton.setOnClickListener(new EditListener());
        // Registration comes after the buttons and containers are assigned, because the
        // strategies' handlers use them.
        mNetworkController.addSettingsUpdatedListener(this);
        mNetworkController.addPollingListener(this);
    }

    /** Common callback for networkController.addSettingsUpdatedListener()*/
    @Override
    public void onStart() {
        Log.d(TAG + getPortString(), "onStart()");
        mCurrentStrategy.onStart();
    }

    /** Common callback for networkController.addSettingsUpdatedListener()*/
    @Override
    public void onUpdated() {
        Log.d(TAG + getPortString(), "onUpdated()");
        // Forwarded to the current strategy; in Update this call is what advances the panel to
        // Edit.
        mCurrentStrategy.onUpdated();
    }

    /** Common callback for networkController.addSettingsUpdatedListener()*/
    @Override
    public void onError() {
        Log.d(TAG + getPortString(), "onError()");
        mCurrentStrategy.onError();
    }

    /** Implements for networkController.addSettingsUpdatedListener().onStart()*/
    abstract protected void networkControllerOnStart();
    /** Implements for networkController.addSettingsUpdatedListener().onUpdate()*/
    abstract protected void networkControllerOnUpdated();
    /** Implements for networkController.addSettingsUpdatedListener().onError()*/
    abstract protected void networkControllerOnError();
    /** Implements for networkController.addPollingListener().onPollingFinished()*/
    protected void networkControllerOnPollingFinished() {}

    /** Call when pressed Edit button. Implements by finale model.
     */
    abstract protected boolean onEditButton();
    /** Call when pressed Cancel button. Implements by finale model.
     */
    abstract protected boolean onCancelButton();
    /** Call when pressed Apply button. Implements by finale model.
     */
    abstract protected boolean onApplyButton();
    /** Call when the configuration was received. Implements by finale model.
     */
    abstract protected boolean onConfigReceived();

    /** Set enabled/disabled and change appearance for inputs element.
     * @param isEnabled true if isEnabled else false.
     * @param views inputs elements.
     */
    protected void setInputsEnabled(boolean isEnabled, View ... views) {
        // views[0] supplies the resources, so at least one view must be passed; an empty call
        // fails here.
        final int TEXT_COLOR_ENABLED = views[0].getResources().getColor(R.color.black);
        final int TEXT_COLOR_DISABLED = views[0].getResources().getColor(R.color.textColorTitle);
        final int newColor = isEnabled ? TEXT_COLOR_ENABLED : TEXT_COLOR_DISABLED;

        for (View v : views) {
            v.setEnabled(isEnabled);
            try {
                ((EditText) v).setTextColor(newColor);
            } catch (ClassCastException ex) {
                // Only EditText inputs change their text color.
            }
        }
    }

    /** Toast message based on application Toast message.
     * @param message message to show.
     */
    protected void toast(String message) {
        Toast.makeText(
                mRootView.getActivity(),
                message,
                Toast.LENGTH_SHORT
        ).show();
    }

    /** Toast message based on application Toast message.
     * @param messageId message id to show.
     */
    protected void toast(int messageId) {
        // messageId must name a string resource, which is resolved through the activity.
        Context activity = mRootView.getActivity();
        Toast.makeText(
                activity,
                activity.getString(messageId),
                Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public void onPollingFinished() {
        Log.d(TAG + getPortString(), "onPollingFinished()");
        // Status and Update pass this to networkControllerOnPollingFinished, and Edit drops it.
        mCurrentStrategy.onPollingFinished();
    }
}
