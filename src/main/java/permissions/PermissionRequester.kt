package permissions

import androidx.fragment.app.Fragment
import com.tbruyelle.rxpermissions3.Permission
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.core.Observable

/**
 * Asks for permissions on behalf of a fragment and answers once for all of them: granted only
 * when every one is granted.
 */
class PermissionRequester(private val fragment: Fragment) {

    fun request(vararg permissions: String): Observable<Permission> =
        combine(RxPermissions(fragment).requestEach(*permissions))
}
