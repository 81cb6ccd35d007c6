/*
 * Shows a list of cities and lets the user pick one to add to the world clock list through
 * ZonesTimeUtils, then closes with RESULT_OK. Tapping the search bar switches to search mode. In
 * search mode, each edit cancels any unfinished SearchListTask and starts a new one with the
 * trimmed, upper-cased query. The task matches cities off the main thread. Its onPostExecute
 * stores the matches in filterList, shows or hides the empty-result view and installs a new
 * adapter, but only while search mode is still on. Item clicks use inSearchMode and the size of
 * filterList to decide which list the clicked position indexes.
 */
package com.kc.memo.sketch.ui.tool.worldtime

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseActivity
import com.kc.memo.sketch.ui.tool.worldtime.adapter.CityAdapter
import com.kc.memo.sketch.ui.tool.worldtime.data.CityData
import com.kc.memo.sketch.ui.tool.worldtime.model.CityItem
import com.kc.memo.sketch.ui.tool.worldtime.widget.ContactListView
import com.kc.memo.sketch.utils.StatusBarUtil

class AddCityClockZnActivity : SXBaseActivity(), TextWatcher {

    /**
     * Replaced by each search task's result on the main thread. Item clicks read it while search
     * mode is on and it holds at least one city.
     */
    var filterList: MutableList<CityItem>? = null
    /**
     * Full city list loaded in initView; the unfiltered adapters and every search task read it.
     */
    var contactList: List<CityItem>? = null
    /**
     * Set by the search-bar click and cleared by the back text; doInBackground and onPostExecute
     * both check it, so a search result that arrives after leaving search mode is dropped.
     */
    var inSearchMode = false

    /**
     * Monitor held by onPostExecute while it replaces filterList and the adapter.
     */
    private val searchLock = Any()
    /**
     * Latest search started; afterTextChanged cancels it before starting the next one.
     */
    private var curSearchTask: SearchListTask? = null
    /**
     * Trimmed, upper-cased query handed to the task as its only parameter.
     */
    private var searchString: String? = null

    override fun setLayoutId(): Int = R.layout.activity_world_add

    override fun initData() {

    }

    /**
     * filterList and contactList are assigned before the text listener is attached at the end, so
     * no search can run while contactList is still null.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val rlTopContent: RelativeLayout = findViewById(R.id.rl_world_top)
        StatusBarUtil.setPaddingSmart(this, rlTopContent)
        StatusBarUtil.darkMode(this, true)
        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.text = "世界时间"
        val ivBack: ImageView = findViewById(R.id.iv_back)
        ivBack.setOnClickListener { finish() }
        val llSearchTv: LinearLayout = findViewById(R.id.ll_search_click)
        // Entering search mode shows the edit box and hides the empty-result view, and reloads the
        // full list with the list view in search mode, so every city stays visible until the first
        // query finishes.
        llSearchTv.setOnClickListener {
            inSearchMode = true
            val llSearchTv: LinearLayout = findViewById(R.id.ll_search_tv)
            llSearchTv.visibility = View.GONE
            val ivClearSearch: ImageView = findViewById(R.id.iv_search_bg)
            ivClearSearch.visibility = View.VISIBLE
            val llSearch: LinearLayout = findViewById(R.id.ll_search_et)
            llSearch.visibility = View.VISIBLE
            val llSearchEmpty: LinearLayout = findViewById(R.id.ll_search_empty)
            llSearchEmpty.visibility = View.GONE

            val adapter = CityAdapter(this@AddCityClockZnActivity, R.layout.listview_city_cell, contactList)
            (findViewById<View>(R.id.listview) as ContactListView).setInSearchMode(true)
            (findViewById<View>(R.id.listview) as ContactListView).setAdapter(adapter)
        }
        val tvBack: TextView = findViewById(R.id.tv_back)
        // Leaving search mode restores the plain list and empties filterList, so the next search
        // session starts with no old matches, then hides the keyboard.
        tvBack.setOnClickListener {
            inSearchMode = false
            val llSearchTv: LinearLayout = findViewById(R.id.ll_search_tv)
            llSearchTv.visibility = View.VISIBLE
            val ivClearSearch: ImageView = findViewById(R.id.iv_search_bg)
            ivClearSearch.visibility = View.GONE
            val llSearch: LinearLayout = findViewById(R.id.ll_search_et)
            llSearch.visibility = View.GONE
            val llSearchEmpty: LinearLayout = findViewById(R.id.ll_search_empty)
            llSearchEmpty.visibility = View.GONE

            val adapter =   CityAdapter(this@AddCityClockZnActivity, R.layout.listview_city_cell, contactList)
            (findViewById<View>(R.id.listview) as ContactListView).setInSearchMode(false)
            (findViewById<View>(R.id.listview) as ContactListView).setAdapter(adapter)
            filterList?.clear()
            toHideSoft()
        }
        val ivClearSearch: ImageView = findViewById(R.id.iv_search_clear)
        // Clearing the text fires afterTextChanged with an empty query; indexOf("") returns 0, so
        // every city matches.
        ivClearSearch.setOnClickListener {
            val ttInputSearchQuery: EditText = findViewById(R.id.input_search_query)
            ttInputSearchQuery.setText("")
        }
        // init search list
        filterList = ArrayList()
        contactList = CityData.getSampleContactList()


        (findViewById<View>(R.id.listview) as ContactListView).setFastScrollEnabled(true)
        val adapter = CityAdapter(this, R.layout.listview_city_cell, contactList)
        (findViewById<View>(R.id.listview) as ContactListView).setAdapter(adapter)
        (findViewById<View>(R.id.listview) as ContactListView).setOnItemClickListener(
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    run {
                        // In search mode the filtered results are used if there are any, else the
                        // full list; with 3 matches, position 2 is the third match.
                        val theList: List<CityItem>? =
                                if (inSearchMode) {
                                    if (filterList?.size ?: 0 > 0) {
                                        filterList
                                    } else {
                                        contactList
                                    }
                                } else {
                                    contactList
                                }

                        // an already added city is ignored
                        if (ZonesTimeUtils.getCityList().contains(theList!![position])) {
                            return@OnItemClickListener
                        }

                        // Stores the city, then returns RESULT_OK to the starting activity before
                        // closing.
                        ZonesTimeUtils.insertCity(theList[position])
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })

        // Attached last, because each text change starts a task that reads contactList.
        findViewById<EditText>(R.id.input_search_query).addTextChangedListener(this)

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Runs after every edit; input "  par " gives searchString "PAR".
     */
    override fun afterTextChanged(s: Editable?) {
        val ttInputSearchQuery: EditText = findViewById(R.id.input_search_query)
        val query: String = ttInputSearchQuery.text.toString()
        searchString = query.trim().toUpperCase();


        // Only a task that has not finished is cancelled; AsyncTask calls onCancelled instead of
        // onPostExecute for a cancelled task, so its matches never reach the list.
        if (curSearchTask != null && curSearchTask?.status != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask?.cancel(true);
            } catch (e: Exception) {
                Log.i("AddCityClockActivity", "Fail to cancel running search task")
            }

        }
        // An AsyncTask can execute only once, so each query needs a new instance.
        curSearchTask = SearchListTask();
        curSearchTask?.execute(searchString)
    }

    /**
     * Filters contactList on a worker thread and publishes the matches on the main thread.
     */
    inner class SearchListTask : AsyncTask<String, Void, MutableList<CityItem>>() {

        override fun doInBackground(vararg params: String?): MutableList<CityItem>? {
            // Fills a new list, so the shown adapter's list and filterList do not change under the
            // main thread. If search mode is off, the list stays empty.
            val found = ArrayList<CityItem>()
            // afterTextChanged always passes searchString, which it sets just before execute.
            val search = params[0]!!
            if (inSearchMode) {
                for (contact in contactList!!) {
                    var isMatch = false;
                    //1. 城市全称
                    isMatch = contact.fullName.toUpperCase().indexOf(search) > -1
                    if (isMatch) {
                        found.add(contact)
                        // The continue statements stop a city that matches both fields from being
                        // added twice.
                        continue;
                    }
                    //2. 类型名称
                    isMatch = contact.nickName.indexOf(search) > -1
                    if (isMatch) {
                        found.add(contact)
                        continue;
                    }
                }
            }
            return found
        }

        /**
         * Runs on the main thread. If search mode has been left, the result is discarded and the
         * list set by the back handler stays.
         */
        override fun onPostExecute(result: MutableList<CityItem>?) {
            synchronized(searchLock) {
                if (inSearchMode) {
                    filterList = result
                    // An empty result shows the empty-result view, and the click handler then
                    // falls back to contactList.
                    if ((filterList?.size ?: 0) <= 0) {
                        val llSearchEmpty: LinearLayout = findViewById(R.id.ll_search_empty)
                        llSearchEmpty.visibility = View.VISIBLE
                    } else {
                        val llSearchEmpty: LinearLayout = findViewById(R.id.ll_search_empty)
                        llSearchEmpty.visibility = View.GONE
                    }

                    // Each result gets a new adapter built over the new filterList instead of
                    // updating the old one.
                    val searchAdapter = CityAdapter(this@AddCityClockZnActivity, R.layout.listview_city_cell, filterList)
                    (findViewById<View>(R.id.listview) as ContactListView).setInSearchMode(true)
                    (findViewById<View>(R.id.listview) as ContactListView).setAdapter(searchAdapter)
                }
            }
        }
    }


    /**
     * Hides the soft keyboard by passing the decor view's window token to the input method
     * manager.
     */
    private fun toHideSoft() {
        val localView = window.peekDecorView()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(localView!!.windowToken, 0)
    }

}
