/*
 * Binds a list of CountryData to one-TextView rows showing the name, a space, a plus sign and the
 * phone code. Row taps go to an optional OnItemClickListener with the row's current position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.uispecs.component.recyclerView.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the country picker: name and phone code.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.Holder> {
    private final Context context;
    private List<CountryData> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public CountryAdapter(Context context, String template) {
        this.context = context;
    }

    public void setData(List<CountryData> data) {
        // The list is replaced, not copied, and no change is announced, so the caller must notify
        // the adapter afterwards.
        this.data = data;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.login_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        CountryData country = data.get(position);
        // For example, name "France" and code "33" give "France +33".
        holder.tvName.setText(country.getCountryName() + " +" + country.getCountryCode());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at tap time, so it follows moves. It is
                    // RecyclerView.NO_POSITION (-1) while the row has no position.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;

        Holder(View itemView) {
            super(itemView);
            // The row layout's root must itself be a TextView, because the whole item view is cast
            // to one.
            tvName = (TextView) itemView;
        }
    }
}
