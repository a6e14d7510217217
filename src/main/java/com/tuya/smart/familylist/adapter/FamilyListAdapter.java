/*
 * Binds a list of HomeBean into rows with a name and a state line. Each tap hands the row's home
 * to the listener, which chooses what to do with it. The list, the current home id and the
 * listener are fixed at construction. The adapter keeps the caller's list itself rather than a
 * copy, so the caller must notify the adapter of any later change.
 */
package com.tuya.smart.familylist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

/**
 * The homes of the account: the current one is marked, homes the user is invited to say so.
 */
public class FamilyListAdapter extends RecyclerView.Adapter<FamilyListAdapter.HomeHolder> {
    /**
     * homeStatus of a home the user belongs to; other values are pending invitations.
     */
    public static final int HOME_STATUS_JOINED = 2;

    /**
     * Called with the tapped row's home, whether the user has joined it or only been invited.
     */
    public interface OnHomeClickListener {
        void onHomeClick(HomeBean homeBean);
    }

    /**
     * The caller's list, read on every bind and count.
     */
    private final List<HomeBean> homes;
    private final long currentHomeId;
    private final OnHomeClickListener listener;

    public FamilyListAdapter(List<HomeBean> homes, long currentHomeId, OnHomeClickListener listener) {
        this.homes = homes;
        this.currentHomeId = currentHomeId;
        this.listener = listener;
    }

    @Override
    public HomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.family_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeHolder holder, int position) {
        final HomeBean home = homes.get(position);
        holder.name.setText(home.getName());
        // The invitation check runs first, so a pending home whose id equals currentHomeId still
        // shows as pending, not current.
        if (home.getHomeStatus() != HOME_STATUS_JOINED) {
            holder.state.setText(R.string.family_invitation_pending);
        } else if (home.getHomeId() == currentHomeId) {
            holder.state.setText(R.string.family_current);
        } else {
            // Rows are recycled, so the text must be cleared here or a previous home's label would
            // stay.
            holder.state.setText("");
        }
        // Set on every bind because a recycled row may still hold a listener for another home.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHomeClick(home);
            }
        });
    }

    @Override
    public int getItemCount() {
        return homes.size();
    }

    static class HomeHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;

        HomeHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_family_name);
            state = itemView.findViewById(R.id.tv_family_state);
        }
    }
}
