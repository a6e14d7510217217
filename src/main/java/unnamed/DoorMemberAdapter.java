/*
 * Lists home members as check rows and tracks which member ids are checked. setData replaces the
 * rows, selectMember pre-checks an id, and a tap toggles the tapped member's id.
 * getSelectedMembers returns the checked members in row order. Selection is kept by id, separate
 * from the rows, so it survives setData; checked ids that match no row are kept but not returned.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.MemberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Home members with a check each; a tap toggles the member.
 */
public class DoorMemberAdapter extends RecyclerView.Adapter<DoorMemberAdapter.Holder> {
    private final Context context;
    private final List<MemberBean> members = new ArrayList<>();
    /**
     * Checked ids, without duplicates: selectMember and the tap handler add an id only when it is
     * absent.
     */
    private final List<Long> selected = new ArrayList<>();

    public DoorMemberAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MemberBean> data) {
        members.clear();
        members.addAll(data);
        notifyDataSetChanged();
    }

    public void selectMember(Long memberId) {
        if (!selected.contains(memberId)) {
            selected.add(memberId);
        }
        notifyDataSetChanged();
    }

    public List<MemberBean> getSelectedMembers() {
        List<MemberBean> list = new ArrayList<>();
        for (MemberBean member : members) {
            if (selected.contains(member.getMemberId())) {
                list.add(member);
            }
        }
        return list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((CheckedTextView) View.inflate(context, android.R.layout.simple_list_item_multiple_choice, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MemberBean member = members.get(position);
        CheckedTextView view = (CheckedTextView) holder.itemView;
        view.setText(member.getName());
        view.setChecked(selected.contains(member.getMemberId()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boxed Long makes this call remove(Object), which drops the id itself rather
                // than an index. If the id was not there, the member was unchecked and is added.
                if (!selected.remove(Long.valueOf(member.getMemberId()))) {
                    selected.add(member.getMemberId());
                }
                // The whole list is redrawn so the check mark matches the new selection.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(CheckedTextView itemView) {
            super(itemView);
        }
    }
}
