package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * Picks an image for a page of the old web screen and hands the page what was picked.
 */
public class FileUploadPresenter {
    private final Activity mActivity;

    public FileUploadPresenter(Activity activity) {
        mActivity = activity;
    }

    public void selectImage(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), requestCode);
    }

    /**
     * The page gets {bizCode, uri} of the picked image; nothing when the pick was cancelled.
     */
    public void handleActivityResult(String bizCode, int resultCode, Intent data, CompletionHandler<String> handler) {
        if (handler == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            handler.complete();
            return;
        }
        JSONObject picked = new JSONObject();
        picked.put("bizCode", bizCode);
        picked.put("uri", data.getData().toString());
        handler.complete(picked.toJSONString());
    }
}
