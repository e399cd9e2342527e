/*
 * Builds a reusable alert dialog that lists strings in a RecyclerView, in either single-choice or
 * multiple-choice mode. Before showing it, the caller puts the mode number, title, item list and
 * initial selection flags into the fragment's arguments under the ARG_ keys. onCreateDialog reads
 * them back and passes the items, mode and flags to DialogAdapter. Pressing Ok sends the adapter's
 * current flags to the optional ResultDialogSetting given through setResultDialogSetting. Cancel
 * closes the dialog without reporting anything.
 */
package ru.norvolin.taltalor.networksettings.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ru.norvolin.taltalor.networksettings.R;
import ru.norvolin.taltalor.networksettings.adapter.DialogAdapter;

/**
 * The universal dialog, which provides two types of choice:
 * single-choice; multiple-choice.
 * As a title, it takes a parameter {@var mTitle},
 * The object holding the parameter markers. It is selected at the entrance.
 * the options of the parameter options.
 */

public class DialogFragment extends android.app.DialogFragment {
    /**
     * Argument key for the int from DialogChoiceMode.toInt; if the key is missing it reads as 0,
     * which fromInt maps to null.
     */
    public final static String ARG_DIALOG_CHOICE_MODE = "choice_mode";
    public final static String ARG_TITLE = "mTitle";
    public final static String ARG_ITEMS = "mItems";
    public final static String ARG_ITEMS_SELECTED = "selected_items";
    /**
     * Optional receiver of the Ok result; when it is null the dialog still closes but nothing is
     * reported. As a plain field it is not part of the saved arguments.
     */
    private ResultDialogSetting resultDialogSetting;

    public void setResultDialogSetting(ResultDialogSetting resultDialogSetting) {
        this.resultDialogSetting = resultDialogSetting;
    }

    /**
     * Provides a choice of {@tipe DialogChoiceMode}
     */
    public enum DialogChoiceMode {
        /**
         * The numbers 1 and 2 are what toInt stores in the arguments and what DialogAdapter is
         * given as its mode.
         */
        SINGLE_CHOICE_MODE(1),
        MULTIPLE_CHOICE_MODE(2);

        private final int mChoiceMode;

        DialogChoiceMode(int choiceMode) {
            mChoiceMode = choiceMode;
        }

        public int toInt() {
            return this.mChoiceMode;
        }

        /**
         * Inverse of toInt: 1 gives SINGLE_CHOICE_MODE, 2 gives MULTIPLE_CHOICE_MODE, and any
         * other value, such as 0 from an absent argument, gives null.
         */
        public static DialogChoiceMode fromInt(int choiceMode) {
            DialogChoiceMode dialogChoiceMode = null;
            switch (choiceMode) {
                case 1:
                    dialogChoiceMode = DialogChoiceMode.SINGLE_CHOICE_MODE;
                    break;
                case 2:
                    dialogChoiceMode = DialogChoiceMode.MULTIPLE_CHOICE_MODE;
                    break;
            }
            return dialogChoiceMode;
        }
    }

    /**
     * Interface for additional processing of the results
     */
    public interface ResultDialogSetting {
        void results(boolean[] items);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments must already be set, so the caller has to call setArguments with these keys
        // before the dialog is shown.
        DialogChoiceMode dialogChoiceMode = DialogChoiceMode.fromInt(getArguments().getInt(ARG_DIALOG_CHOICE_MODE));
        assert dialogChoiceMode != null;
        String title = getArguments().getString(ARG_TITLE);
        ArrayList<String> items = getArguments().getStringArrayList(ARG_ITEMS);
        boolean[] selectedItems = getArguments().getBooleanArray(ARG_ITEMS_SELECTED);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog, null);
        TextView textViewTitle = view.findViewById(R.id.title);
        textViewTitle.setText(title);
        RecyclerView recyclerView = view.findViewById(R.id.listViewDialogSetting);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // Declared final so that the Ok listener below can read the adapter's selection at click
        // time, after the user has toggled items.
        final DialogAdapter dialogSettingAdapter = new DialogAdapter(items, dialogChoiceMode.toInt());
        dialogSettingAdapter.setSelectedItems(selectedItems);
        recyclerView.setAdapter(dialogSettingAdapter);
        // The RecyclerView's own params object is set to full width and content height, and that
        // same object is then assigned to the inflated root view.
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // If no ResultDialogSetting was set, Ok only dismisses the dialog.
                if (resultDialogSetting != null) {
                    resultDialogSetting.results(dialogSettingAdapter.getSelectedItems());
                }
                dialogInterface.dismiss();
            }
        });
        // Cancel never calls resultDialogSetting, so no flags are delivered on this path.
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        return alertDialogBuilder.create();
    }
}
