/*
 * Shows a full-screen explanation of one permission, chosen by code "0" for device or "1" for
 * storage, over a half-transparent black backdrop. dismiss sets a flag for the instance's code,
 * and show checks that flag, so an instance that was dismissed will not appear again. show also
 * returns without showing for a null code or any other code. As in AgreementDialog, the back key
 * finishes the owner activity and every key is consumed.
 */
package com.kc.memo.sketch.ui.splash

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import com.kc.memo.sketch.R

class PermissionDialog(
    context: Context,
    private val code: String?
) : Dialog(context) {
    /**
     * These flags belong to one instance, so the show-once rule holds only while the same
     * PermissionDialog object is reused.
     */
    private var isDeviceDismiss: Boolean = false
    private var isStorageDismiss: Boolean = false

    private fun initView() {
        // Any other code leaves the layout's default text in place.
        if (code != null)
            when (code) {
                "0" -> {
                    findViewById<TextView>(R.id.tv_permission_name).text = "设备权限"
                    findViewById<TextView>(R.id.tv_permission_content).text =
                        "用于识别设备，进行设备安全保障等功能"
                }
                "1" -> {
                    findViewById<TextView>(R.id.tv_permission_name).text = "存储权限"
                    findViewById<TextView>(R.id.tv_permission_content).text = "用于缓存图片，存储相关必要信息"
                }
            }

    }

    override fun dismiss() {
        Log.e("Permissdialog", "dismiss:${System.currentTimeMillis()} code = ${code}")
        // The flag is set before super.dismiss; a code other than "0" or "1" sets no flag.
        if (code != null)
            when (code) {
                "0" -> {
                    isDeviceDismiss = true
                }
                "1" -> {
                    isStorageDismiss = true
                }
            }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_premission)
        //获得dialog的window窗口
        val window = window //得到dialog的窗口
        // An ARGB colour of half-opaque black dims whatever is under the dialog.
        window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        // Filling both dimensions lets the dimmed backdrop cover the whole screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) //设置宽高
        initView()
    }


    //返回键关闭所属的Activity，所有按键都被拦截
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }

    override fun show() {
        Log.e("Permissdialog", "show:${System.currentTimeMillis()} code = ${code}")
        if (code != null) {
            when (code) {
                "0" -> {
                    if (isDeviceDismiss) return
                }
                "1" -> {
                    if (isStorageDismiss) return
                }
                else -> return
            }
            // super.show builds the dialog on first use, which runs onCreate; calling initView
            // again after it rewrites the texts on every show.
            super.show()
            initView()
        }
    }
}
