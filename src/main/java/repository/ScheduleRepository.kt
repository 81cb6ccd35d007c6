/*
 * Forwards schedule reads and writes to Room's ScheduleDao and moves each one to the IO
 * dispatcher, so callers on the main thread do not block.
 */
package repository

import com.kc.memo.sketch.dao.AppDatabase
import com.kc.memo.sketch.dao.SXScheduleDaoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The Home and Month schedules in Room; every call runs on the IO dispatcher. */
class ScheduleRepository {
    /**
     * This is a getter, so the database singleton and its DAO are fetched again on each call.
     */
    private val dao get() = AppDatabase.getInstance().ScheduleDao()

    suspend fun insertSchedule(bean: SXScheduleDaoBean) = withContext(Dispatchers.IO) {
        // Stores the new row id back into the bean, narrowed from Long to Int.
        bean.id = dao.insertSchedule(bean).toInt()
    }

    suspend fun queryScheduleByTime(startDayTime: Long, endDayTime: Long): List<SXScheduleDaoBean> =
        withContext(Dispatchers.IO) { dao.queryScheduleByTime(startDayTime, endDayTime) }

    suspend fun updateSchedule(bean: SXScheduleDaoBean) = withContext(Dispatchers.IO) { dao.updateSchedule(bean) }

    suspend fun querySchedule(id: Int): SXScheduleDaoBean? = withContext(Dispatchers.IO) { dao.queryScheduleById(id) }

    suspend fun deleteSchedule(bean: SXScheduleDaoBean) = withContext(Dispatchers.IO) { dao.deleteSchedule(bean) }
}
