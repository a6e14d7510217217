package unnamed;

import android.view.View;
import android.widget.TextView;

public class TextViewClickBinder {
    public static void bind(TextView view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
