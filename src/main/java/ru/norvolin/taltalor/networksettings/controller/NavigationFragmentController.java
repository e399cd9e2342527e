/*
 * Static helpers that build and commit fragment transactions: they replace a container's fragment,
 * with or without a forward or backward animation pair, remove a fragment, and attach argument
 * bundles before a fragment is shown. commit() schedules the transaction instead of running it at
 * once, and it throws if called after the host's state has been saved.
 */
package ru.norvolin.taltalor.networksettings.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import ru.norvolin.taltalor.networksettings.R;

public class NavigationFragmentController {

    /**
     * Метод перемещение по фрагментам.
     *
     * @param fm
     *         FragmentManager
     * @param fragment
     *         фрагмент, куда перемещаемся
     * @param tag
     *         тэг фрагмента, куда перемещаемся
     * @param container
     *         контейнер фрагмента, куда перемещаемся
     */
    public static void moveToNextFragment(FragmentManager fm, Fragment fragment, String tag, int container){
        // replace drops whatever fragment the container holds and adds this one under the tag. The
        // transaction is not added to the back stack, so Back does not undo it.
        fm.beginTransaction()
                .replace(container, fragment, tag)
                .commit();
    }

    public static void removeFragment(FragmentManager fm, Fragment fragment) {
        fm.beginTransaction()
                .remove(fragment)
                .commit();
    }

    /**
     * Uses the forward pair anim_in and anim_out for entering and leaving fragments.
     */
    public static void moveToNextFragmentWIthAnimIn(FragmentManager fm, Fragment fragment, String tag, int container){
        fm
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_in, R.anim.anim_out)
                .replace(container, fragment, tag)
                .commit();
    }

    /**
     * Uses the reverse pair anim_in_back and anim_out_back for backward moves.
     */
    public static void moveToNextFragmentWIthAnimOut(FragmentManager fm, Fragment fragment, String tag, int container){
        fm
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_in_back, R.anim.anim_out_back)
                .replace(container, fragment, tag)
                .commit();
    }

    /**
     * Sets "start" to true; setArguments replaces any earlier bundle and belongs before the
     * fragment is added.
     */
    public static Fragment configFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("start", true);
        fragment.setArguments(bundle);
        return  fragment;
    }

    /**
     * The flags are stored under "setting". A call with no flags resolves to the overload above,
     * so that key is then absent.
     */
    public static Fragment configFragment(Fragment fragment, boolean... settings) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("start", true);
        bundle.putBooleanArray("setting", settings);
        fragment.setArguments(bundle);
        return  fragment;
    }

}
