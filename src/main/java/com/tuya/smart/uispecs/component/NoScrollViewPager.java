package com.tuya.smart.uispecs.component;
import android.content.Context;
import android.util.AttributeSet;
import androidx.viewpager.widget.ViewPager;
public class NoScrollViewPager extends ViewPager {
    public NoScrollViewPager(Context c) { super(c); }
    public NoScrollViewPager(Context c, AttributeSet a) { super(c, a); }
}
