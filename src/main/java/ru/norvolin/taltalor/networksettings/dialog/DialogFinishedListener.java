/*
 * Declares a single no-argument callback, onFinished, for implementers to receive.
 */
package ru.norvolin.taltalor.networksettings.dialog;

public interface DialogFinishedListener {
    void onFinished();
}
