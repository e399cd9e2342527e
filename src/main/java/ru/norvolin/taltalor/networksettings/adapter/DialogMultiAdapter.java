/*
 * Shows the entries of a map as rows, with each key's toString as the label and its value as the
 * checked state. Rows reuse DialogSingleAdapter.ViewHolder, so each row shows the radio button.
 * Row order follows the map's iteration order. No click handling is attached here, so the adapter
 * only displays the map and never changes it.
 */
package ru.norvolin.taltalor.networksettings.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import ru.norvolin.taltalor.networksettings.R;

public class DialogMultiAdapter<T> extends RecyclerView.Adapter<DialogSingleAdapter.ViewHolder> {

    final private Map<T,Boolean> mSelections;

    public DialogMultiAdapter(final Map<T,Boolean> selections) {
        mSelections = selections;
    }

    @Override
    public DialogSingleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dialog, parent, false);
        return new DialogSingleAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DialogSingleAdapter.ViewHolder holder, final int position) {
        // The holder's current adapter position, rather than the position parameter, selects the
        // key.
        final int adapterPosition = holder.getAdapterPosition();

        holder.button.setVisibility(View.VISIBLE);

        int i = 0;

        // The walk counts keys in iteration order until it reaches the row's position; with keys
        // a, b, c, row 1 gets b. Each bind walks the whole key set.
        for(T item:mSelections.keySet()){
            Boolean value = mSelections.get(item);
            if (adapterPosition == i) {
                holder.button.setText(item.toString());
                // The row shows the stored value; binding leaves the map as it is.
                holder.button.setChecked(value);
            }
            ++i;
        }
    }

    @Override
    public int getItemCount() {
        return mSelections.size();
    }
}
