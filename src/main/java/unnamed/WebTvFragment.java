/*
 * Shows a web page on TV under a title, both taken from the fragment's arguments. The page is
 * loaded once, when the view is created.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.homepage.view.tv.R;

/**
 * A web page on TV: the "Title" argument above the page at "Uri".
 */
public class WebTvFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.homepage_webview_fragment, container, false);
        Bundle args = getArguments();
        ((TextView) root.findViewById(R.id.tv_title)).setText(args == null ? null : args.getString("Title"));
        WebView webView = root.findViewById(R.id.web_view);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        if (args != null && args.getString("Uri") != null) {
            // Nothing loads when "Uri" is missing, which leaves the view empty.
            webView.loadUrl(args.getString("Uri"));
        }
        return root;
    }
}
