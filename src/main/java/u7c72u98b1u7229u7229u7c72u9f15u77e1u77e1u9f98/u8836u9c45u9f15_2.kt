package u7c72u98b1u7229u7229u7c72u9f15u77e1u77e1u9f98

import android.content.Context
import android.view.View
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import u7229u9f47.u9b1au9b1au9dd9u8c9cu7c72_2
import java.util.Date

/** The pickerview TimePickerBuilder under its obfuscated name: each call goes to the real builder. */
class u8836u9c45u9f15_2(context: Context, listener: (Date, View?) -> Unit) {
    private val builder = TimePickerBuilder(context, object : OnTimeSelectListener {
        override fun onTimeSelect(date: Date, v: View?) = listener(date, v)
    })

    fun 鬚颱(listener: (Date) -> Unit) = apply {
        builder.setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
            override fun onTimeSelectChanged(date: Date) = listener(date)
        })
    }

    fun 鼕蠶鱅爩鬚蠶鬚(type: BooleanArray) = apply { builder.setType(type) }

    fun 貜齇蠶癵鼕蠶籲龘(isDialog: Boolean) = apply { builder.isDialog(isDialog) }

    fun 蠶鱅鼕(listener: (View?) -> Unit) = apply { builder.addOnCancelClickListener { listener(it) } }

    fun 竈爩(count: Int) = apply { builder.setItemVisibleCount(count) }

    fun 龘鱅籲糴貜鱅(multiplier: Float) = apply { builder.setLineSpacingMultiplier(multiplier) }

    fun 糴蠶竈颱癵籲鼕癵簾(gradient: Boolean) = apply { builder.isAlphaGradient(gradient) }

    fun 籲蠶鱅矡(color: Int) = apply { builder.setTextColorOut(color) }

    fun 鷙龘(color: Int) = apply { builder.setTextColorCenter(color) }

    fun 鬚蠶矡糴(color: Int) = apply { builder.setDividerColor(color) }

    fun 鬚鬚鷙貜籲() = u9b1au9b1au9dd9u8c9cu7c72_2(builder.build())
}
