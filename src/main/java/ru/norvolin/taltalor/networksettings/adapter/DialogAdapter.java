/*
 * Shows a list of names as compound buttons in a RecyclerView: radio buttons in single-choice mode
 * or check buttons in multi-choice mode. Selection state lives in a boolean array that the caller
 * hands in with setSelectedItems and reads back with getSelectedItems, and row clicks write to
 * that array. The array must be set before any row is clicked, because click handling indexes it
 * directly. It must also hold at least as many entries as there are names, because binding reads
 * the entry at each row's position.
 */
package ru.norvolin.taltalor.networksettings.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.List;

import ru.norvolin.taltalor.networksettings.R;

public class DialogAdapter extends RecyclerView.Adapter<DialogAdapter.ViewHolder> {

    /**
     * Passed to each ViewHolder to pick which button of the item layout a row uses.
     */
    public final static int SINGLE_CHOICE_MODE = 1;

    public final static int MULTI_CHOICE_MODE = 2;

    private static final boolean CHECKED = true;

    private static final boolean UNCHECKED = false;

    /**
     * One of the two mode constants; any other value leaves ViewHolder.button unset.
     */
    private int mChoiceMode;

    private List<String> mButtonsNames;

    private boolean[] mSelectedItems;

    /**
     * Button of the most recently checked row, kept so that single mode can uncheck it when
     * another row is picked.
     */
    private CompoundButton mCheckedButton;


    public DialogAdapter(List<String> nameButtons, int choiceMode) {
        mChoiceMode = choiceMode;
        mButtonsNames = nameButtons;
    }

    public void setSelectedItems(boolean[] selectedItems) {
        mSelectedItems = selectedItems;
    }

    public boolean[] getSelectedItems(){
        return mSelectedItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dialog, parent, false);
        return new ViewHolder(v,mChoiceMode);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.button.setVisibility(View.VISIBLE);
        holder.button.setText(mButtonsNames.get(position));

        // A null array means nothing is pre-checked. The last checked button that was bound is
        // remembered for single mode; a recycled button of an unselected row is unchecked.
        if(mSelectedItems!=null && mSelectedItems[position]){
            holder.button.setChecked(CHECKED);
            mCheckedButton = holder.button;
        } else {
            holder.button.setChecked(UNCHECKED);
        }

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In single mode the clicked radio button checks itself, so this branch only
                // unchecks the previous button and rewrites the array. For example,
                // {true,false,false} becomes {false,false,true} after a click on row 2.
                switch (mChoiceMode) {
                    case SINGLE_CHOICE_MODE:
                        if (mCheckedButton != null && mCheckedButton != v) {
                            mCheckedButton.setChecked(UNCHECKED);
                        }

                        // Clears every entry first so that exactly one entry is true afterwards.
                        for (int i = 0; i < mSelectedItems.length; ++i) {
                            mSelectedItems[i] = UNCHECKED;
                        }

                        mSelectedItems[position] = CHECKED;

                        mCheckedButton = (CompoundButton) v;
                        break;

                    case MULTI_CHOICE_MODE:
                        // Flips the row's entry and pushes it to the button so the box matches the
                        // array; for example, false becomes true and the box is shown checked.
                        mSelectedItems[position] = !mSelectedItems[position];
                        ((CompoundButton) v).setChecked(mSelectedItems[position]);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from the names list, not from the selection array.
        return mButtonsNames.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public CompoundButton button;

        /**
         * The item layout holds both a radio button and a check button, and the mode picks one;
         * onBindViewHolder then makes only that one visible.
         */
        public ViewHolder(View v,int choiceMode) {
            super(v);
            switch (choiceMode) {
                case SINGLE_CHOICE_MODE:
                    button = v.findViewById(R.id.radioButton);
                    break;
                case MULTI_CHOICE_MODE:
                    button = v.findViewById(R.id.checkButton);
                    break;
            }
        }
    }
}
