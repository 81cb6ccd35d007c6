/*
 * Lets the user pick a schedule category from a three-column grid and returns the choice to the
 * launching screen as an activity result. actionStart stores the current id and name in companion
 * fields before starting the activity, and initView and the click handlers read and overwrite
 * those fields. initData fills the list with six built-in entries (ids 0–5), then adds the stored
 * custom categories. Tapping position 0 opens a dialog to add a custom category, tapping any other
 * entry selects it, and a long press on an entry past position 5 opens an edit dialog. Confirming
 * puts the current id and name into the result intent.
 */
package com.kc.memo.sketch.ui.tool.rc.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseActivity
import com.kc.memo.sketch.ui.tool.rc.CategorySettingBean
import com.kc.memo.sketch.ui.tool.rc.ScheduleUtils
import com.kc.memo.sketch.ui.tool.rc.adapter.CategorySettingAdapter
import com.kc.memo.sketch.ui.tool.rc.dialog.CustomCategoryDialog
import com.kc.memo.sketch.ui.tool.rc.dialog.UpdateCategoryDialog
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.StatusBarUtil

import org.greenrobot.eventbus.EventBus

class CategorySettingActivity : SXBaseActivity() {

	override fun setLayoutId(): Int = R.layout.activity_category_setting
	private var customCategoryDialog: CustomCategoryDialog? = null
	private var updateCategoryDialog: UpdateCategoryDialog? = null
	private val categorySettingAdapter = CategorySettingAdapter()
	/**
	 * Backing list for the adapter: index 0 is the add-custom entry and indices 1–5 are the
	 * built-ins, in the same order each time the list is built, which the click handlers depend
	 * on.
	 */
	private val categorySettingList: MutableList<CategorySettingBean> = mutableListOf()

	companion object {
		// Kept in the companion object, not in intent extras, so the value is shared by every
		// instance and lasts only as long as the process; it stays -1 until actionStart sets it.
		private var categoryId = -1
		private var categoryString = ""
		// Use this rather than a plain start, since the activity reads its starting selection from
		// these companion fields and not from the intent.
		fun actionStart(activity: Activity, requestCode: Int, categoryId: Int, category: String) {
			this.categoryId = categoryId
			this.categoryString = category
			activity.startActivityForResult(
				Intent(activity, CategorySettingActivity::class.java),
				requestCode
			)
		}
	}

	override fun initData() {
		categorySettingList.add(
			CategorySettingBean(
				0,
				R.mipmap.category_custom_1_icon,
				"自定义"
			)
		)
		categorySettingList.add(
			CategorySettingBean(
				1,
				R.mipmap.category_custom_life_icon,
				"生活"
			)
		)
		categorySettingList.add(
			CategorySettingBean(
				2,
				R.mipmap.category_custom_birthday_icon,
				"生日"
			)
		)
		categorySettingList.add(
			CategorySettingBean(
				3,
				R.mipmap.category_custom_work_icon,
				"工作"
			)
		)
		categorySettingList.add(
			CategorySettingBean(
				4,
				R.mipmap.category_custom_study_icon,
				"学习"
			)
		)
		categorySettingList.add(
			CategorySettingBean(
				5,
				R.mipmap.category_custom_entertainment_icon,
				"娱乐"
			)
		)
		// Stored custom categories follow the six built-ins, so the first custom one sits at
		// position 6.
		categorySettingList.addAll(ScheduleUtils.categoryList)
		categorySettingAdapter.setList(categorySettingList)
	}

	@SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
	override fun initView(savedInstanceState: Bundle?) {
		val rlCategoryTop = findViewById<RelativeLayout>(R.id.rl_category_top)
		StatusBarUtil.setPaddingSmart(this@CategorySettingActivity, rlCategoryTop)
		StatusBarUtil.darkMode(this, true)
		findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
			finish()
		}
		val tvRightTitle = findViewById<TextView>(R.id.tv_right_title)
		// On confirm, returns the id and name held now, which are still the values given to
		// actionStart if the user selected nothing.
		RxUtils.doubleClick(tvRightTitle, object : RxUtils.OnEvent {
			override fun onEventClick() {
				val intent = Intent()
				intent.putExtra("categoryId", categoryId)
				intent.putExtra("categoryString", categoryString)
				setResult(Activity.RESULT_OK, intent)
				finish()
			}
		})
		val categorySettingRecycler = findViewById<RecyclerView>(R.id.category_setting_recycler)
		categorySettingRecycler.layoutManager = GridLayoutManager(this, 3)
		categorySettingRecycler.adapter = categorySettingAdapter
		// Tells the adapter which entry to mark as selected; the tap handler keeps this id equal
		// to the tapped position.
		categorySettingAdapter.setCategoryId(categoryId)
		categorySettingAdapter.setOnItemClickListener { adapter, view, position ->
			if (position == 0) {
				// The limit counts built-ins too: 6 built-ins plus 15 custom entries make size 21,
				// which blocks adding, while size 20 still allows one more.
				if (categorySettingList.size > 20) {
					Toast.makeText(this, "自定义已达上限", Toast.LENGTH_SHORT).show()
				} else {
					customCategoryDialog = CustomCategoryDialog(this)
					customCategoryDialog?.setOnSelectButtonListener(object :
						CustomCategoryDialog.OnSelectButtonListener {
						override fun sure(category: String) {
							// The new id is the list size before adding, e.g. 6 built-ins plus 2
							// custom entries give id 8, one past the last index.
							val categorySettingBean = CategorySettingBean(
								categorySettingList.size,
								R.mipmap.category_custom_1_icon,
								category
							)
							// The category is saved first, then appended to the in-memory list and
							// passed to the adapter, so the grid shows it without a reload.
							ScheduleUtils.insertCategory(
								categorySettingBean
							)
							categorySettingList.add(categorySettingBean)
							categorySettingAdapter.setList(categorySettingList)
						}
					})
					customCategoryDialog?.show()
					// Refreshes the add entry once the dialog is shown.
					categorySettingAdapter.notifyItemChanged(0)
				}
			} else {
				// The selected id is the tapped position, and the name is read from the adapter's
				// data at that same index.
				categoryId = position
				categoryString =
					categorySettingAdapter.data[position].data
				categorySettingAdapter.setCategoryId(categoryId)
				// Full refresh, so the previously marked entry is cleared and the new one is
				// marked.
				categorySettingAdapter.notifyDataSetChanged()
			}

		}
        categorySettingAdapter.setOnItemLongClickListener { _, _, position ->
            if (position > 5) {
                updateCategoryDialog = UpdateCategoryDialog(this,categorySettingAdapter.data[position])
                updateCategoryDialog?.setOnSelectButtonListener(object :
                    UpdateCategoryDialog.OnSelectButtonListener {
                    override fun sure(category: CategorySettingBean) {
                        ScheduleUtils.updateCategory(category)
                        // After the stored category changes, the list is rebuilt in the same order
                        // as initData, so it shows what ScheduleUtils now holds.
                        categorySettingList.clear()
                        categorySettingList.add(
                            CategorySettingBean(
                                0,
								R.mipmap.category_custom_1_icon,
								"自定义"
                            )
                        )
                        categorySettingList.add(
                            CategorySettingBean(
                                1,
								R.mipmap.category_custom_life_icon,
								"生活"
                            )
                        )
                        categorySettingList.add(
                            CategorySettingBean(
                                2,
								R.mipmap.category_custom_birthday_icon,
								"生日"
                            )
                        )
                        categorySettingList.add(
                            CategorySettingBean(
                                3,
								R.mipmap.category_custom_work_icon,
								"工作"
                            )
                        )
                        categorySettingList.add(
                            CategorySettingBean(
                                4,
								R.mipmap.category_custom_study_icon,
								"学习"
                            )
                        )
                        categorySettingList.add(
                            CategorySettingBean(
                                5,
								R.mipmap.category_custom_entertainment_icon,
								"娱乐"
                            )
                        )
                        categorySettingList.addAll(ScheduleUtils.categoryList)

                        // The edited entry also becomes the current selection.
                        categoryId = position
                        categoryString =
                            categorySettingAdapter.data[position].data
                        categorySettingAdapter.setCategoryId(categoryId)
                        categorySettingAdapter.setList(categorySettingList)
                        // Posts the updated bean on the default EventBus for any subscriber that
                        // shows categories.
                        EventBus.getDefault().post(category)
                    }
                })
                updateCategoryDialog?.show()
            }
            // Returning false reports the long press as not consumed.
            return@setOnItemLongClickListener false
        }

	}


}
