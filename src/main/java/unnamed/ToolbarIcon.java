package unnamed;

import com.tuyasmart.stencil.R;

/**
 * Icons of the title bar's left item.
 */
public enum ToolbarIcon {
    BACK(R.drawable.tysmart_back);

    public final int iconRes;

    ToolbarIcon(int iconRes) {
        this.iconRes = iconRes;
    }
}
