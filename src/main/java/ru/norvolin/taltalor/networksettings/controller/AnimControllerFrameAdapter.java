/*
 * Keeps a reference to the activity passed to its constructor, alongside animation and view fields
 * and a working flag that starts true.
 */
package ru.norvolin.taltalor.networksettings.controller;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

public class AnimControllerFrameAdapter {

    private Animation animation;
    private Activity activity;
    private View view;
    private boolean working = true;

    public AnimControllerFrameAdapter(Activity activity){
        this.activity = activity;
    }
}
