/*
 * Converts a stored entity into its public model; obtain applies it to every value the cache
 * emits.
 */
package com.elvivik.socialcloud.sdk.common

interface ModelMapper<Entity, Model> {
    fun map(entity: Entity): Model
}
