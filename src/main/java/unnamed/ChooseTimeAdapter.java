/*
 * Shows each operator text as a single-choice checked row and remembers the row tapped last. Only
 * the index is kept, and after a tap the whole list is rebound to move the check.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Single-choice list of operators; -1 while none is chosen.
 */
public class ChooseTimeAdapter extends RecyclerView.Adapter<ChooseTimeAdapter.Holder> {
    private final Context context;
    private final String[] operators;
    /**
     * Index into operators of the checked row. It starts at the value the caller passes and
     * changes only on a tap.
     */
    private int selectedIndex;

    public ChooseTimeAdapter(Context context, String[] operators, int selectedIndex) {
        this.context = context;
        this.operators = operators;
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((CheckedTextView) View.inflate(context, android.R.layout.simple_list_item_single_choice, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        CheckedTextView view = (CheckedTextView) holder.itemView;
        view.setText(operators[position]);
        // When selectedIndex is in range exactly one row is checked; with -1 no row is.
        view.setChecked(position == selectedIndex);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                // Rebinds every row so the row checked before unchecks. Refreshing only the tapped
                // row would leave two rows checked.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return operators.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(CheckedTextView itemView) {
            super(itemView);
        }
    }
}
