package app.cap.device

import com.zalrelio.android.entity.PermissionEntry
import com.zalrelio.android.entity.SmartCapState

import io.reactivex.Observable

/**
 * Looks up the current SmartCapState of an entity by its id, and lists the permissions it needs.
 */
interface RemoteEntityService {

    fun fetchEntity(id: String) : Observable<SmartCapState>

    fun getRequiredPermissions(): List<PermissionEntry>
}
