package com.tuya.smart.ipc.recognition.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tuya.smart.ipc.camera.ui.R

/**
 * Tells how many faces the cameras saw that nobody has named yet; "add" closes it and runs the
 * listener. It is as wide as given.
 */
class FaceAddDialog(context: Context, themeResId: Int, private val width: Int, num: Int, listener: View.OnClickListener) : AlertDialog(context, themeResId) {
    private val tvNum: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.camera_dialog_face_add, null)
        tvNum = view.findViewById(R.id.tv_face_num)
        view.findViewById<View>(R.id.tv_face_add).setOnClickListener {
            dismiss()
            listener.onClick(it)
        }
        setView(view)
        setFaceNum(num)
    }

    fun setFaceNum(num: Int) {
        tvNum.text = context.getString(R.string.ipc_ai_fr_new_faces, num)
    }

    override fun onStart() {
        super.onStart()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
