/*
 * Single-choice counterpart of the map-backed dialog adapter: each key's toString becomes a radio
 * button label, and its Boolean value becomes the checked state. The map is held by reference, so
 * rows reflect whatever the caller stores in it at bind time. Its ViewHolder is also used by
 * DialogMultiAdapter.
 */
package ru.norvolin.taltalor.networksettings.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.Map;

import ru.norvolin.taltalor.networksettings.R;

public class DialogSingleAdapter<T> extends RecyclerView.Adapter<DialogSingleAdapter.ViewHolder> {

    /**
     * The map is shared with the caller; its iteration order fixes the row order.
     */
    final private Map<T,Boolean> mSelections;

    public DialogSingleAdapter(final Map<T,Boolean> selections) {
        mSelections = selections;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dialog, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final int adapterPosition = holder.getAdapterPosition();

        holder.button.setVisibility(View.VISIBLE);

        int i = 0;

        // Finds the key whose position in iteration order equals the row's adapter position; with
        // keys x, y, z, row 2 shows z. This costs one pass over the keys per bind.
        for(T item:mSelections.keySet()){
            if (adapterPosition == i) {
                holder.button.setText(item.toString());
                // The row shows the stored selection; binding leaves the map as it is.
                holder.button.setChecked(mSelections.get(item));
            }

            ++i;
        }
    }

    @Override
    public int getItemCount() {
        return mSelections.size();
    }

    /**
     * Always uses the radio button of the item layout, whatever the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public CompoundButton button;

        public ViewHolder(View v) {
            super(v);
            button = v.findViewById(R.id.radioButton);
        }
    }
}
