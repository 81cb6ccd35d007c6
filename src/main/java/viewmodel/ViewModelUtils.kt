package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/** Koin's view model lookup, in the static form Java-style callers use. */
object ViewModelUtils {
    fun <T : ViewModel> getViewModel(
        owner: ViewModelStoreOwner, clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?
    ): T = owner.getViewModel(clazz, qualifier, parameters)
}
