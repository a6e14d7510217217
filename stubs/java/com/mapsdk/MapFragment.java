// Stand-in for a map SDK's map view: a plain map surface with a centre pin over a camera position
// (latitude, longitude) that the code moves and that dragging moves; no tiles are drawn.
package com.mapsdk;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Locale;

public class MapFragment extends Fragment {

    public interface OnCameraChangeListener {
        void onCameraMoveStarted();

        void onCameraIdle(double latitude, double longitude);
    }

    /** Degrees the camera moves for one dragged pixel. */
    private static final double DEGREES_PER_PIXEL = 0.0001;

    private double latitude;
    private double longitude;
    private OnCameraChangeListener listener;
    private TextView centre;

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.listener = listener;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void moveCamera(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = ((longitude + 540) % 360) - 180;
        showCentre();
        if (listener != null) {
            listener.onCameraIdle(this.latitude, this.longitude);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout surface = new FrameLayout(inflater.getContext());
        surface.setBackgroundColor(Color.rgb(0xD8, 0xE8, 0xD0));
        centre = new TextView(inflater.getContext());
        centre.setTextColor(Color.rgb(0xC0, 0x30, 0x30));
        surface.addView(centre, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        surface.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastX = event.getX();
                    lastY = event.getY();
                    if (listener != null) {
                        // Fires on every touch down, even for a tap that never moves the camera.
                        listener.onCameraMoveStarted();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The camera moves only on release, by the whole drag at once, so the pin and
                    // the idle callback show no change while the finger moves, unlike a map view
                    // that pans with the drag.
                    moveCamera(latitude + (event.getY() - lastY) * DEGREES_PER_PIXEL,
                            longitude - (event.getX() - lastX) * DEGREES_PER_PIXEL);
                }
                return true;
            }
        });
        showCentre();
        return surface;
    }

    private void showCentre() {
        if (centre != null) {
            centre.setText(String.format(Locale.US, "\u25BC\n%.5f, %.5f", latitude, longitude));
        }
    }
}
