/*
 * Three outcomes of a load: still loading, ready with its data, or failed with the Throwable.
 */
package world.respect.datalayer

sealed class DataLoadState<out T>

class DataLoadingState<T> : DataLoadState<T>()

class DataReadyState<T>(val data: T) : DataLoadState<T>()

class DataErrorResult<T>(val error: Throwable) : DataLoadState<T>()
