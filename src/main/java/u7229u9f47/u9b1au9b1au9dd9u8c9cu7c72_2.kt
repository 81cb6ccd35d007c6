package u7229u9f47

import android.app.Dialog
import android.view.ViewGroup
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

/** The pickerview TimePickerView under its obfuscated name: each call goes to the real view. */
class u9b1au9b1au9dd9u8c9cu7c72_2(val pickerView: TimePickerView) {
    fun 鼕蠶鱅爩鬚蠶鬚(): Dialog? = pickerView.dialog

    fun 鬚蠶矡糴(): ViewGroup = pickerView.dialogContainerLayout

    fun 竈爩癵籲(date: Calendar) = pickerView.setDate(date)

    fun 鱅齇癵簾蠶() = pickerView.show()
}
