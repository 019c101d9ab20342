package app.cap.device

import com.zalrelio.android.entity.SmartCapState

import io.reactivex.o_2

/**
 * Looks up the current SmartCapState of an entity by its id.
 */
interface RemoteEntityService {

    fun fetchEntity(id: String) : o_2<SmartCapState>
}
