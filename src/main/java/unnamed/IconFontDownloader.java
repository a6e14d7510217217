/*
 * Icon font downloader: a Downloader built from a context, adding no behaviour of its own.
 */
package unnamed;

import android.content.Context;

import com.tuyasmart.stencil.component.download.Downloader;

/**
 * Downloads the icon font file.
 */
public class IconFontDownloader extends Downloader {

    public IconFontDownloader(Context context) {
        super(context);
    }
}
