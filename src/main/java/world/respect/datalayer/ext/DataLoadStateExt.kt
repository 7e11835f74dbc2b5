package world.respect.datalayer.ext

import world.respect.datalayer.*

fun <T> DataLoadState<T>.dataOrNull(): T? = (this as? DataReadyState<T>)?.data
