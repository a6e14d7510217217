package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.view.View;

/**
 * A tap on a row's content; position is the wrapped adapter's position (headers not counted).
 */
public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
