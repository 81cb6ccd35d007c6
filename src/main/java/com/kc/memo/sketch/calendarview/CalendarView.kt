package com.kc.memo.sketch.calendarview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * A month calendar (Sunday first) under a week bar: each day shows its number and lunar text, the
 * selected day is ringed, today is coloured, and days set by setSchemeDate carry a dot. A tap
 * selects a day; a sideways fling turns the month (or, folded to one row by CalendarLayout, the
 * week). Days from 1900 to 2100 can be shown.
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnViewChangeListener {
        fun onViewChange(isMonthView: Boolean)
    }

    fun interface OnMonthChangeListener {
        fun onMonthChange(year: Int, month: Int)
    }

    interface OnCalendarSelectListener {
        fun onCalendarOutOfRange(calendar: Calendar?)
        fun onCalendarSelect(calendar: Calendar, isClick: Boolean)
    }

    /** The selected day; the shown month is always the selected day's month. */
    var selectedCalendar: Calendar = Calendar.today()
        private set

    /** True while folded to the selected day's week. */
    var isWeekMode = false
        private set

    private var schemes: Map<String, Calendar> = HashMap()
    private var viewChangeListener: OnViewChangeListener? = null
    private var monthChangeListener: OnMonthChangeListener? = null
    private var selectListener: OnCalendarSelectListener? = null

    private val density = resources.displayMetrics.density
    private val weekBarHeight = 32 * density
    private val rowHeight = 54 * density
    private val accent = Color.parseColor("#3A7BF7")
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val shapePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val day = dayAt(e.x, e.y) ?: return false
            select(day, true)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (abs(velocityX) <= abs(velocityY)) return false
            turn(if (velocityX < 0) 1 else -1)
            return true
        }
    }).apply { setOnDoubleTapListener(null) } // a quick second tap is a tap on its own day

    /** The days of the shown month, first to last. */
    val currentMonthCalendars: List<Calendar>
        get() = (1..Calendar.daysInMonth(selectedCalendar.year, selectedCalendar.month))
            .map { Calendar(selectedCalendar.year, selectedCalendar.month, it) }

    /** The cells on screen, a whole number of weeks from a Sunday. */
    private fun cells(): List<Calendar> {
        val first = if (isWeekMode) selectedCalendar else Calendar(selectedCalendar.year, selectedCalendar.month, 1)
        val start = first.plusDays(1 - first.dayOfWeek)
        val count = if (isWeekMode) 7 else {
            val lead = first.dayOfWeek - 1
            (lead + Calendar.daysInMonth(first.year, first.month) + 6) / 7 * 7
        }
        return (0 until count).map { start.plusDays(it) }
    }

    private fun dayAt(x: Float, y: Float): Calendar? {
        if (y < weekBarHeight || width == 0) return null
        val list = cells()
        val index = ((y - weekBarHeight) / rowHeight).toInt() * 7 + (x / (width / 7f)).toInt().coerceIn(0, 6)
        return list.getOrNull(index)
    }

    fun setSchemeDate(map: Map<String, Calendar>?) {
        schemes = HashMap(map ?: emptyMap())
        invalidate()
    }

    fun clearSchemeDate() {
        schemes = HashMap()
        invalidate()
    }

    /** Whether the day carries a mark set by setSchemeDate. */
    fun hasScheme(calendar: Calendar) = schemes.containsKey(calendar.toString())

    fun setOnViewChangeListener(listener: OnViewChangeListener?) {
        viewChangeListener = listener
    }

    fun setOnMonthChangeListener(listener: OnMonthChangeListener?) {
        monthChangeListener = listener
    }

    /** The listener hears the current selection at once, then every later one. */
    fun setOnCalendarSelectListener(listener: OnCalendarSelectListener?) {
        selectListener = listener
        listener?.onCalendarSelect(selectedCalendar, false)
    }

    fun scrollToCurrent() = select(Calendar.today(), false)

    /** [month] is 1-12. */
    fun scrollToCalendar(year: Int, month: Int, day: Int) = select(Calendar(year, month, day), false)

    /** Folds to the selected day's week, or unfolds to its month. */
    fun setWeekMode(weekMode: Boolean) {
        if (weekMode == isWeekMode) return
        isWeekMode = weekMode
        requestLayout()
        invalidate()
        viewChangeListener?.onViewChange(!weekMode)
    }

    /** The next (1) or previous (-1) month, or week when folded. */
    private fun turn(step: Int) {
        if (isWeekMode) {
            select(selectedCalendar.plusDays(7 * step), false)
            return
        }
        var year = selectedCalendar.year
        var month = selectedCalendar.month + step
        if (month > 12) { month = 1; year++ }
        if (month < 1) { month = 12; year-- }
        val today = Calendar.today()
        select(if (today.year == year && today.month == month) today else Calendar(year, month, 1), false)
    }

    private fun select(calendar: Calendar, isClick: Boolean) {
        if (calendar.year < MIN_YEAR || calendar.year > MAX_YEAR) {
            selectListener?.onCalendarOutOfRange(calendar)
            return
        }
        val monthChanged = calendar.year != selectedCalendar.year || calendar.month != selectedCalendar.month
        selectedCalendar = calendar
        requestLayout()
        invalidate()
        selectListener?.onCalendarSelect(calendar, isClick)
        if (monthChanged) monthChangeListener?.onMonthChange(calendar.year, calendar.month)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, (weekBarHeight + cells().size / 7 * rowHeight).toInt())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = gestures.onTouchEvent(event) || super.onTouchEvent(event)

    override fun onDraw(canvas: Canvas) {
        val cellWidth = width / 7f
        textPaint.textSize = 13 * density
        textPaint.color = Color.GRAY
        for (i in 0 until 7) {
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), weekBarHeight * 0.65f, textPaint)
        }
        val today = Calendar.today()
        cells().forEachIndexed { i, day ->
            val cx = cellWidth * (i % 7 + 0.5f)
            val top = weekBarHeight + i / 7 * rowHeight
            val inMonth = day.month == selectedCalendar.month
            val selected = day == selectedCalendar
            if (selected) {
                shapePaint.color = accent
                canvas.drawCircle(cx, top + rowHeight * 0.45f, rowHeight * 0.42f, shapePaint)
            }
            textPaint.color = when {
                selected -> Color.WHITE
                day == today -> accent
                inMonth -> Color.parseColor("#333333")
                else -> Color.parseColor("#BBBBBB")
            }
            textPaint.textSize = 16 * density
            canvas.drawText(day.day.toString(), cx, top + rowHeight * 0.42f, textPaint)
            textPaint.textSize = 9 * density
            if (!selected) textPaint.color = if (inMonth) Color.GRAY else Color.parseColor("#CCCCCC")
            canvas.drawText(day.lunar, cx, top + rowHeight * 0.68f, textPaint)
            if (hasScheme(day)) {
                shapePaint.color = if (selected) Color.WHITE else Color.parseColor("#FF8A00")
                canvas.drawCircle(cx, top + rowHeight * 0.82f, 2.5f * density, shapePaint)
            }
        }
    }

    companion object {
        private val WEEK = arrayOf("日", "一", "二", "三", "四", "五", "六")
        private const val MIN_YEAR = 1900
        private const val MAX_YEAR = 2100
    }
}
