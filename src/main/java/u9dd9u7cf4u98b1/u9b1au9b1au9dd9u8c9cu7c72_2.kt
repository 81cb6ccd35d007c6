package u9dd9u7cf4u98b1

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/** Koin's view-model lookup under its obfuscated name. */
object u9b1au9b1au9dd9u8c9cu7c72_2 {
    fun <T : ViewModel> 鬚鬚鷙貜籲(
        owner: ViewModelStoreOwner,
        clazz: KClass<T>,
        qualifier: Qualifier?,
        parameters: ParametersDefinition?
    ): T = owner.getViewModel(clazz, qualifier, parameters)
}
