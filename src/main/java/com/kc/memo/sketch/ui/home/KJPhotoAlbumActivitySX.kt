/*
 * Lists the device's images from MediaStore and lets the user tick a limited number, then returns
 * their paths. initView wires the grid, the ticks and Done. initData either loads the images at
 * once or asks for the permission, and onRequestPermissionsResult loads them when it is granted.
 * The adapter's data list is the only selection state: chosen() filters it on every call, and both
 * the tick limit and the Done label read from it.
 */
package com.kc.memo.sketch.ui.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXPhotoAlbumBean
import com.kc.memo.sketch.ui.base.SXBaseActivity
import com.kc.memo.sketch.ui.home.adapter.DDZmChoosePictureAdapter
import com.kc.memo.sketch.ui.home.dialog.BottomScheduleCreateDialog
import com.kc.memo.sketch.utils.StatusBarUtil

/**
 * The device's photos, newest first (storage permission asked for first). Up to five photos per
 * schedule: "isSelectorqNumber" is the size of the caller's list, which holds its "add" cell.
 * Done returns RESULT_OK with the chosen paths.
 */
class KJPhotoAlbumActivitySX : SXBaseActivity() {

    private val adapter by lazy { DDZmChoosePictureAdapter(this) }
    private var maxCount = MAX_PHOTOS

    override fun setLayoutId(): Int = R.layout.activity_photo_album

    override fun initView(savedInstanceState: Bundle?) {
        // The extra counts the caller's list including its "add" cell, so 6 minus it gives the
        // free slots. A value of 3 (two photos plus "add") leaves 3; a missing extra is raised to
        // 1 and leaves 5; anything over 6 is floored to 0.
        maxCount = (MAX_PHOTOS + 1 - intent.getIntExtra("isSelectorqNumber", 0).coerceAtLeast(1)).coerceAtLeast(0)
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_album).adapter = adapter
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.im_choose) {
                // An already ticked photo can always be unticked. A new tick is allowed only while
                // fewer than maxCount are ticked, so with maxCount 0 every new tick shows the
                // toast.
                if (adapter.data[position].isChoose || chosen().size < maxCount) {
                    adapter.updateItems(position)
                    showCount()
                } else {
                    Toast.makeText(this, "最多还能选择${maxCount}张", Toast.LENGTH_SHORT).show()
                }
            }
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Photos with no DATA path are dropped, and the list is wrapped in an ArrayList
            // because putStringArrayListExtra needs one.
            val paths = ArrayList(chosen().mapNotNull { it.path })
            // The key is the one BottomScheduleCreateDialog.onActivityResult reads, and the dialog
            // only accepts this result under request code 100.
            setResult(RESULT_OK, Intent().putStringArrayListExtra(BottomScheduleCreateDialog.KJPHOTO_RESULT, paths))
            finish()
        }
        showCount()
    }

    override fun initData() {
        if (ContextCompat.checkSelfPermission(this, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            loadPhotos()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(PERMISSION), 1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults counts as refused, so only the toast shows.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPhotos()
        } else {
            Toast.makeText(this, "需要存储权限才能选择图片", Toast.LENGTH_SHORT).show()
        }
    }

    private fun chosen() = adapter.data.filter { it.isChoose }

    private fun showCount() {
        findViewById<TextView>(R.id.tv_confirm).text = "完成(${chosen().size}/$maxCount)"
    }

    private fun loadPhotos() {
        val photos = ArrayList<SXPhotoAlbumBean>()
        // Rows come newest first by DATE_ADDED, and the column indexes read below follow the
        // projection's order. A null cursor yields an empty list.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                photos.add(SXPhotoAlbumBean().apply {
                    path = cursor.getString(0)
                    name = cursor.getString(1)
                    time = cursor.getString(2)
                    format = cursor.getString(3)
                })
            }
        }
        // setNewInstance replaces the adapter's list, so the empty view shows exactly when no
        // image was found.
        adapter.setNewInstance(photos)
        findViewById<View>(R.id.tv_empty).visibility = if (photos.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        private const val MAX_PHOTOS = 5
        private const val PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE
    }
}
