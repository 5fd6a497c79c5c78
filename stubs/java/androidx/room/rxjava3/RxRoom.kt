/*
 * Stand-in for room-rxjava3 (not served here): only what SocialSettingsDao_Impl and Room's generated
 * DAOs call. A Flowable re-runs its query whenever one of its tables is invalidated and never emits
 * null.
 */
package androidx.room.rxjava3

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Callable

object RxRoom {
    /**
     * In this stub, inTransaction is ignored and the query runs on Schedulers.io(). Room's RxRoom
     * uses it to choose the database's query or transaction executor.
     */
    @JvmStatic
    fun <T : Any> createFlowable(
        database: RoomDatabase,
        inTransaction: Boolean,
        tableNames: Array<String>,
        callable: Callable<T?>
    ): Flowable<T> = Flowable.create<Unit>({ source ->
        val emitter = source.serialize()
        val observer = object : InvalidationTracker.Observer(tableNames) {
            override fun onInvalidated(tables: Set<String>) = emitter.onNext(Unit)
        }
        database.invalidationTracker.addObserver(observer)
        emitter.setCancellable { database.invalidationTracker.removeObserver(observer) }
        emitter.onNext(Unit)
    }, BackpressureStrategy.LATEST)
        .subscribeOn(Schedulers.io())
        .concatMapMaybe({ Maybe.fromCallable(callable) }, 1)

    @JvmStatic
    fun <T : Any> createSingle(callable: Callable<T?>): Single<T> = Single.fromCallable {
        callable.call() ?: throw EmptyResultSetException("Query returned empty result set")
    }
}

class EmptyResultSetException(message: String) : RuntimeException(message)
