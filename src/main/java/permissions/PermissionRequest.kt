package permissions

import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions3.Permission
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.core.Observable

/**
 * Asks for permissions on behalf of an activity and answers once for all of them: granted only
 * when every one is granted.
 */
class PermissionRequest(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Permission> =
        combine(RxPermissions(activity).requestEach(*permissions))
}

/**
 * Folds the per-permission answers into one.
 */
internal fun combine(answers: Observable<Permission>): Observable<Permission> =
    answers.toList().map { list ->
        Permission(list.joinToString(",") { it.name }, list.all { it.granted })
    }.toObservable()
