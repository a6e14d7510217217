/*
 * Looks up the row's four views once and forwards clicks and long clicks to the given listeners
 * along with the row's adapter position. Adapters fill the views through the getters and call
 * setOpened to dim a timer that is off.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.recyclerView.OnItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.OnItemLongClickListener;

/**
 * One timer row: time, repeat days, the values set, and its on/off switch. An off timer is dimmed.
 */
public class AlarmViewHolder extends RecyclerView.ViewHolder {
    private final TextView timeView;
    private final TextView loopsView;
    private final TextView dpView;
    /**
     * The on/off switch; setOpened never dims it.
     */
    private final SwitchButton switchButton;

    public AlarmViewHolder(View itemView, final OnItemClickListener clickListener, final OnItemLongClickListener longClickListener) {
        super(itemView);
        timeView = itemView.findViewById(R.id.tv_timer_time);
        loopsView = itemView.findViewById(R.id.tv_timer_loops);
        dpView = itemView.findViewById(R.id.tv_timer_dps);
        switchButton = itemView.findViewById(R.id.sb_timer_switch);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time, so it follows moves; while the layout is
                    // changing it can be RecyclerView.NO_POSITION (-1).
                    clickListener.onItemClick(v, getAdapterPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(v, getAdapterPosition());
                }
                // The long press counts as handled only when a listener exists; returning false
                // lets Android also deliver a normal click.
                return longClickListener != null;
            }
        });
    }

    public void setOpened(boolean opened) {
        // Only the three texts change opacity: 1 when on and 0.5 when off.
        float alpha = opened ? 1f : 0.5f;
        timeView.setAlpha(alpha);
        loopsView.setAlpha(alpha);
        dpView.setAlpha(alpha);
    }

    public TextView getTimeView() {
        return timeView;
    }

    public TextView getLoopsView() {
        return loopsView;
    }

    public TextView getDpView() {
        return dpView;
    }

    public SwitchButton getSwitchButton() {
        return switchButton;
    }
}
