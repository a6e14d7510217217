package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Builders for the app's alert dialogs.
 */
public class DialogBuilderFactory {

    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
