/*
 * Presents the detail screen for one detected face. FaceDetailModel fetches that face's records,
 * renames the face and deletes records, and FaceRecognitionModel deletes the face itself. Both
 * models post to the shared mHandler, so replies arrive later in handleMessage. There, record
 * lists are grouped by the first ten characters of each formatted createTime and then handed to
 * the view. Opening a record passes it, along with the current name, to FaceRecordDetailActivity.
 */
package com.tuya.smart.ipc.recognition.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.recognition.activity.FaceRecordDetailActivity
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.model.FaceDetailModel
import com.tuya.smart.ipc.recognition.model.FaceRecognitionModel
import com.tuya.smart.ipc.recognition.utils.WidgetUtil
import com.tuya.smart.ipc.recognition.view.IFaceDetailView
import unnamed.ActivityNavigator
import java.io.Serializable

class FaceDetailPresenter(
  context: Context,
  private val mView: IFaceDetailView,
  private val devId: String,
  val bean: FaceDetectItem
) : BasePresenter() {
  private val mModel = FaceDetailModel(context, devId, mHandler)
  private val mFaceModel = FaceRecognitionModel(context, devId, mHandler)
  var name: String=""


  /**
   * Record-list payloads drop any element that is not a FaceRecordAllBean.
   * MSG_GET_MORE_FACE_SUCCESS goes to initList and the HAVE_MORE variant goes to updateList. Each
   * cast assumes the type the model posts and throws ClassCastException otherwise.
   */
  override fun handleMessage(msg: Message?): Boolean {
    when (msg?.what) {
      FaceDetailModel.MSG_GET_MORE_FACE_SUCCESS_HAVE_MORE -> {
        val data = msg?.obj as Result
        if (data.obj is MutableList<*>) {
          val result =
            (data.obj as MutableList<*>).filterIsInstance<FaceRecordAllBean>()
          mView.updateList(parseCatalog(result.toMutableList()))
        }
      }
      FaceDetailModel.MSG_GET_MORE_FACE_SUCCESS -> {
        val data = msg?.obj as Result
        if (data.obj is MutableList<*>) {
          val result =
            (data.obj as MutableList<*>).filterIsInstance<FaceRecordAllBean>()
          mView.initList(parseCatalog(result.toMutableList()))
        }

      }
      FaceDetailModel.MSG_RENAME_SUCCESS -> {
        val data = msg?.obj as Result
        mView.updateName(data.obj as String)
      }
    }
    return super.handleMessage(msg)
  }

  fun getMoreFace() {
    mModel.getMoreRecord(bean.id)
  }

  /**
   * Only adjacent records with the same key are grouped, so input order matters. Keys A,A,B,A give
   * three sections, [A×2], [B×1] and [A×1], not two. An empty list gives an empty result.
   */
  private fun parseCatalog(list: MutableList<FaceRecordAllBean>): List<FaceDetailCatalogBean> {
    if (list.isEmpty()) {
      return ArrayList<FaceDetailCatalogBean>()
    }
    var time = parseTime(list[0].createTime)

    val result = ArrayList<FaceDetailCatalogBean>()
    var temp = ArrayList<FaceRecordAllBean>()

    for (index in 0 until list.size) {
      if (TextUtils.equals(time, parseTime(list[index].createTime))) {
        temp.add(list[index])
      } else {
        if (temp.size > 0) {
          result.add(FaceDetailCatalogBean(temp, time))
        }
        temp = ArrayList<FaceRecordAllBean>()
        time = parseTime(list[index].createTime)
        temp.add(list[index])
      }
    }
    if (temp.size > 0) {
      result.add(FaceDetailCatalogBean(temp, time))
    }
    return result
  }

  /**
   * The key is the first ten characters of WidgetUtil.parseTime's output, and a shorter string
   * makes substring throw.
   */
  private fun parseTime(second: Int): String {
    val str = WidgetUtil.parseTime(second)
    return str.substring(0, 10)
  }

  fun deleteFace(id: String) {
    // Wraps the single id in brackets, matching the list format that getSelectedIds builds.
    mFaceModel.deleteFace("[$id]")
  }

  fun gotoRecordActivity(activity: Activity, bean: FaceRecordAllBean?, position: Int) {
    // A null record opens nothing.
    if (bean == null) return

      val intent = Intent(activity, FaceRecordDetailActivity::class.java)
      intent.putExtra("bean",bean as Serializable)
      // Sends the name field as it was set from outside, which is still the empty default if it
      // was never assigned.
      intent.putExtra("name",name)
      ActivityNavigator.navigate(activity, intent, 0, false)

  }

  fun renameFace(name: String, id: String) {
    mModel.renameFace(name, id)
  }

  fun deleteRecord(deleteSelected: MutableList<FaceRecordAllBean>) {
    val ids=getSelectedIds(deleteSelected)
    mModel.deleteFaceRecord(ids)
  }

  private fun getSelectedIds(selectList: MutableList<FaceRecordAllBean>): String {
    val sb = StringBuilder()
    sb.append('[')
    for (item in selectList) {
      // Length 1 means only '[' has been written, so the first id gets no leading comma. Ids 3 and
      // 7 give "[3,7]", and an empty list gives "[]".
      if (sb.length == 1) {
        sb.append(item.id)
      } else {
        sb.append(',')
        sb.append(item.id)
      }
    }
    sb.append(']')
    return sb.toString()
  }

}
