package com.norvano.family360.ui.viewModels

/** What changed in the circle's members: ADD and DELETE of a member; other changes carry no category. */
enum class UpdateCategory {
    ADD, DELETE
}

/** The kind of a change and whose it was. */
data class UpdateAction(val updateCategory: UpdateCategory?, val changedUid: String?)

/**
 * One emission to the circle map: pair holds all members by uid and the member that changed;
 * secondHashMap, when set, is a list for the member rows only.
 */
data class CircleMapDataHolder(
    val pair: Pair<Any?, Any?>?,
    val updateAction: UpdateAction?,
    val secondHashMap: HashMap<*, *>? = null
)
