/*
 * Shows one camera message photo in a zoomable view and lets the user share or download it.
 * onCreate first runs initZoomableImageView, which builds the image request from intent extras and
 * stores it in mRequest, with the source URL in mOriginUrl. The share and download click handlers
 * read both fields later. Each handler makes a file name from the MD5 of the URL part before '?'
 * and passes a callback to ShareUtil or DownloadUtil. That callback decodes mRequest through the
 * Fresco pipeline on a background executor, saves the bitmap under that name and calls onSuc.
 * Message deletion and teardown are passed on to the presenter.
 */
package com.tuya.smart.ipc.messagecenter.activity

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.core.DefaultExecutorSupplier
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tuya.smart.android.common.utils.HexUtil
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.camera.base.utils.DialogUtils
import com.tuya.smart.camera.utils.BitmapUtils
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.MD5Utils
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.messagecenter.presenter.CameraPhotoPresenter
import com.tuya.smart.ipc.messagecenter.utils.DownloadUtil
import com.tuya.smart.ipc.messagecenter.utils.ShareUtil
import com.tuya.smart.ipc.messagecenter.view.ICameraPhotoView
import com.tuya.smart.video.weiget.draweeview.AnimatedZoomableControllerSupport
import com.tuya.smart.video.weiget.draweeview.DoubleTapGestureListener
import com.tuya.smart.video.weiget.draweeview.ZoomableDraweeView
import unnamed.ExtendedImageRequest
import unnamed.RelativeLayoutUtils

/**
 * Implements ICameraPhotoView, and passes itself to CameraPhotoPresenter as both of its arguments.
 */
class CameraPhotoActivity : BaseCameraMediaActivity(), ICameraPhotoView {
    private var mPresenter: CameraPhotoPresenter? = null
    /**
     * Stays null when there is no picture path or when building the encrypted request throws; the
     * share handler then does nothing.
     */
    private var mRequest: ImageRequest? = null
    /**
     * An empty value makes both buttons log and stop. It holds the source without any '@' suffix,
     * including its query string.
     */
    private var mOriginUrl: String = ""

    /**
     * Built on the first share or download that reaches the fetch, and shared by both buttons for
     * the bitmap subscriber callbacks.
     */
    private val mExecutorSupplier by lazy {
        DefaultExecutorSupplier(3)
    }

    companion object {
        const val TAG = "CameraPhotoActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initZoomableImageView()
        initPresenter()

        // The share button is shown unless the intent turns it off; the download button further
        // down is hidden unless the intent turns it on.
        val showShare = intent.getBooleanExtra("showShare", true)
        findViewById<ImageView>(R.id.album_share).visibility = if (showShare) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.album_share).setOnClickListener {
            mRequest?.let { imageRequest ->
                if (TextUtils.isEmpty(mOriginUrl)) {
                    L.e(TAG, "ima url is empty")
                } else {
                    var beforeHash = mOriginUrl
                    if (mOriginUrl.contains("?")) {
                        var hashExt = mOriginUrl.indexOf('?')
                        // 只取 ? 前的
                        beforeHash = mOriginUrl.substring(0, hashExt)
                    }
                    var fileName = MD5Utils.str2md5(beforeHash) + ".jpg"
                    ShareUtil.shareCameraMedia(this@CameraPhotoActivity, fileName, { cacheCallback ->

                        DialogUtils.showLoadingViewFullPage(this@CameraPhotoActivity, true)
                        // The decode is started only inside the callback, with the loading page
                        // shown first. It reuses the request already built for the view.
                        val dataSource: DataSource<CloseableReference<CloseableImage>> = Fresco.getImagePipeline().fetchDecodedImage(mRequest, this@CameraPhotoActivity)
                        dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                            override fun onNewResultImpl(bitmap: Bitmap?) {
                                // The loading page is hidden on both success and failure. A null
                                // bitmap hides it without saving or calling onSuc.
                                DialogUtils.hideLoadingViewFullPage()
                                bitmap?.let {
                                    // Written to CACHE_PATH under the same fileName passed to
                                    // shareCameraMedia, and onSuc is called only after the save
                                    // returns.
                                    BitmapUtils.savePhotoToSDCard(bitmap, IPCCameraUtils.CACHE_PATH, fileName)
                                    cacheCallback.onSuc()
                                }
                            }

                            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                                DialogUtils.hideLoadingViewFullPage()
                            }
                        }, mExecutorSupplier.forBackgroundTasks())

                    }, true)

                }
            }

        }

        val showDownload = intent.getBooleanExtra("showDownload", false)
        findViewById<ImageView>(R.id.album_download).visibility = if (showDownload) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.album_download).setOnClickListener {
            if (TextUtils.isEmpty(mOriginUrl)) {
                L.e(TAG, "ima url is empty")
            } else {
                var beforeHash = mOriginUrl
                if (mOriginUrl.contains("?")) {
                    var hashExt = mOriginUrl.indexOf('?')
                    // 只取 ? 前的
                    beforeHash = mOriginUrl.substring(0, hashExt)
                }
                // 现在用只取 ？ 之前的作为 key
                var fileName = MD5Utils.str2md5(beforeHash) + ".jpg"
                // Same flow as share, but the bitmap is saved under DOWNLOAD_PATH, the same
                // directory passed to downloadCameraMedia.
                DownloadUtil.downloadCameraMedia(this, fileName, IPCCameraUtils.DOWNLOAD_PATH, { cacheCallback ->
                    DialogUtils.showLoadingViewFullPage(this@CameraPhotoActivity, true)
                    val dataSource: DataSource<CloseableReference<CloseableImage>> = Fresco.getImagePipeline().fetchDecodedImage(mRequest, this@CameraPhotoActivity)
                    dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                        override fun onNewResultImpl(bitmap: Bitmap?) {
                            DialogUtils.hideLoadingViewFullPage()
                            bitmap?.let {
                                BitmapUtils.savePhotoToSDCard(bitmap, IPCCameraUtils.DOWNLOAD_PATH, fileName)
                                cacheCallback.onSuc()
                            }
                        }

                        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                            DialogUtils.hideLoadingViewFullPage()
                        }
                    }, mExecutorSupplier.forBackgroundTasks())
                }, true)
            }
        }
    }

    private fun initPresenter() {
        mPresenter = CameraPhotoPresenter(this, this)
    }

    private fun initZoomableImageView() {
        // The media URL is read first; message_media_scheme equal to "file" picks the local-file
        // branch below.
        var picPath: String? = intent.getStringExtra("message_media_url")
        val loacl = intent.getStringExtra("message_media_scheme")
        // The picture container stays hidden unless a picture path is found; it is shown again at
        // the end of this method.
        RelativeLayoutUtils.hide(findViewById<RelativeLayout>(R.id.rv_pic))
        findViewById<ZoomableDraweeView>(R.id.iv_pic).setOnClickListener(null)
        var uri: Uri? = null

        // The hexUrl extra is used only when message_media_url is missing or empty. Its hex text
        // is turned into bytes, and those bytes are read as UTF-8.
        if (TextUtils.isEmpty(picPath)) {
            val hexUrl = intent.getStringExtra("hexUrl")
            if (!TextUtils.isEmpty(hexUrl)) {
                val bytes = HexUtil.hexStringToBytes(hexUrl)
                if (bytes != null) {
                    picPath = String(bytes, Charsets.UTF_8)
                }
            }
        }
        var controller: DraweeController? = null

        if (picPath != null) {
            // Zoom is capped at 3 times the base scale.
            val zoomableController = AnimatedZoomableControllerSupport.newInstance()!!
            zoomableController.maxScaleFactor = 3f

            if ("file" == loacl) {
                // A local path becomes a file-scheme Uri, and the raw path is kept as mOriginUrl
                // for naming saved copies.
                uri = Uri.Builder().scheme(ContentResolver.SCHEME_FILE).path(picPath).build()
                mOriginUrl = picPath
                controller = Fresco.newDraweeControllerBuilder().setUri(uri).also {
                    mRequest = it.imageRequest
                }.build()
            } else {
                if (picPath.contains("@")) {
                    try {
                        /******************增加加密读取图片*************/
                        val key = "AES"
                        val index = picPath.indexOf("@")
                        val iv = picPath.substring(index + 1)
                        val urlPath = picPath.substring(0, index)
                        mOriginUrl = urlPath
                        // Disk caching is turned off for this request. The key string, the
                        // standard Java cipher transformation "AES/CBC/PKCS5Padding" and the UTF-8
                        // bytes of the IV are passed with the builder.
                        var imageRequest = ExtendedImageRequest(
                                ImageRequestBuilder.newBuilderWithSource(Uri.parse(urlPath))
                                        .setRotationOptions(RotationOptions.autoRotateAtRenderTime())
                                        .disableDiskCache(), key, "AES/CBC/PKCS5Padding", iv.toByteArray(charset = Charsets.UTF_8))

                        mRequest = imageRequest
                        controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).build()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        // If parsing throws, uri stays null, yet mOriginUrl is still set and a
                        // controller is still built.
                        uri = Uri.parse(picPath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mOriginUrl = picPath
                    controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                            .also {
                                mRequest = it.imageRequest
                            }.build()
                }
            }

            findViewById<ZoomableDraweeView>(R.id.iv_pic)?.setAspectRatio(1.77f)
            findViewById<ZoomableDraweeView>(R.id.iv_pic)?.setZoomableController(zoomableController)
            // With no controller the container is still made visible, but the view gets no image.
            controller?.let {
                findViewById<ZoomableDraweeView>(R.id.iv_pic)?.controller = it
            }
            val gestureDetector = DoubleTapGestureListener(findViewById<ZoomableDraweeView>(R.id.iv_pic))
            findViewById<ZoomableDraweeView>(R.id.iv_pic)?.setTapListener(gestureDetector)
            RelativeLayoutUtils.setVisible(findViewById<RelativeLayout>(R.id.rv_pic))
        }
    }

    override fun onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresenter?.onDestroy()
        super.onDestroy()
    }

    override fun deleteMessage(mediaid: String?) {
        // A null media id is ignored, and nothing is sent to the presenter.
        mediaid?.let {
            mPresenter?.deleteMessage(mediaid)
        }
    }
}
