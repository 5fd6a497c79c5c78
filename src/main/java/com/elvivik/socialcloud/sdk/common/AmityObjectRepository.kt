/*
 * Subclasses supply four parts: a remote fetch that writes to the cache, a one-shot cache read, a
 * cache stream and a mapper. obtain chains them into one live stream of public models.
 */
package com.elvivik.socialcloud.sdk.common

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

/**
 * A live object: fetch and save, then observe the cache and map. If the fetch fails but the cache
 * holds the object, the cache still answers.
 */
abstract class AmityObjectRepository<Entity : Any, Model : Any> {
    abstract fun fetchAndSave(objectId: String): Completable
    /**
     * Used only to decide whether a failed fetch can be ignored. It must answer at once, without
     * waiting on the network.
     */
    abstract fun queryFromCache(objectId: String): Entity?
    abstract fun observeFromCache(objectId: String): Flowable<Entity>
    abstract fun mapper(): ModelMapper<Entity, Model>

    /**
     * The cache stream starts only after fetchAndSave completes or its error is dropped, so when
     * the fetch works, the first value reflects the fresh save. If the fetch fails and
     * queryFromCache returns null, the original error ends the Flowable.
     */
    fun obtain(objectId: String): Flowable<Model> = fetchAndSave(objectId)
        .onErrorResumeNext {
            if (queryFromCache(objectId) != null) Completable.complete() else Completable.error(it)
        }
        .andThen(observeFromCache(objectId).map { mapper().map(it) })
}
