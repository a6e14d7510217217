// Stand-in for Google Play services' map fragment, whose map runs in the Play services host program: a
// plain map surface with a centre pin over the camera of its GoogleMap, which dragging moves; no tiles
// are drawn. The map is handed out once the surface exists, as the real one does when it is ready.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SupportMapFragment extends Fragment {
    /** Degrees the camera moves for one dragged pixel at zoom 15; each zoom step halves it. */
    private static final double DEGREES_PER_PIXEL = 0.0001;

    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private TextView centre;

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (getView() == null) {
            waiting.add(callback);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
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
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    CameraPosition camera = map.getCameraPosition();
                    double degrees = DEGREES_PER_PIXEL * Math.pow(2, 15 - camera.zoom);
                    LatLng target = new LatLng(camera.target.latitude + (event.getY() - lastY) * degrees,
                            camera.target.longitude - (event.getX() - lastX) * degrees);
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, camera.zoom));
                }
                return true;
            }
        });
        showCentre();
        return surface;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : waiting) {
            getMapAsync(callback);
        }
        waiting.clear();
    }

    void showCentre() {
        if (centre != null) {
            LatLng target = map.getCameraPosition().target;
            centre.setText(String.format(Locale.US, "\u25BC\n%.5f, %.5f", target.latitude, target.longitude));
        }
    }
}
