/*
 * show packs the path, rotation, index and span into the arguments of a new full-screen dialog
 * fragment, which builds its image view from the path and rotation.
 */
package unnamed;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Shows one picked-from image full size, turned upright.
 */
public class PreviewLauncher {

    public void show(FragmentManager fragmentManager, int index, int span, String path, int rotate) {
        PreviewDialog dialog = new PreviewDialog();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putInt("rotate", rotate);
        args.putInt("index", index);
        args.putInt("span", span);
        dialog.setArguments(args);
        dialog.show(fragmentManager, "gallery_preview");
    }

    /**
     * Static so the framework can re-create the dialog from its arguments alone.
     */
    public static class PreviewDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            SimpleDraweeView image = new SimpleDraweeView(requireContext());
            // requireArguments throws when no arguments are set, and a missing path makes new File
            // throw NullPointerException.
            image.setImageURI(Uri.fromFile(new File(requireArguments().getString("path"))));
            // rotate is taken as degrees, turned clockwise around the view's centre.
            image.setRotation(requireArguments().getInt("rotate"));
            dialog.setContentView(image);
            return dialog;
        }
    }
}
