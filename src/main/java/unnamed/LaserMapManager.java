package unnamed;

import com.tuya.smart.panel.reactnative.bean.TypePointData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * State of the sweeper's laser map editor: its mode and the rectangles drawn on it.
 */
public class LaserMapManager {
    private static final LaserMapManager INSTANCE = new LaserMapManager();

    private int state;
    private TypePointData points;
    private boolean dirty;

    public static LaserMapManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * Adds a default-sized rectangle of the given type at the map's origin.
     */
    public synchronized void addRect(int type) {
        if (points == null || points.getType() != type) {
            points = new TypePointData();
            points.setType(type);
        }
        List<List<Float>> rect = new ArrayList<>();
        rect.add(Arrays.asList(0f, 0f));
        rect.add(Arrays.asList(1f, 0f));
        rect.add(Arrays.asList(1f, 1f));
        rect.add(Arrays.asList(0f, 1f));
        points.getPoints().addAll(rect);
        dirty = true;
    }

    public synchronized TypePointData getPoints() {
        return points;
    }

    /**
     * Marks the map as drawn; with clear, the rectangles are dropped.
     */
    public synchronized void refreshView(boolean clear) {
        if (clear) {
            points = null;
        }
        dirty = false;
    }

    public synchronized boolean isDirty() {
        return dirty;
    }
}
