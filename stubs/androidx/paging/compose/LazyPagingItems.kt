// Stand-in for paging-compose: only the members called here.
package androidx.paging.compose

import androidx.compose.runtime.*
import androidx.paging.*
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.*

class LazyPagingItems<T : Any> : PagingDataPresenter<T>(EmptyCoroutineContext) {
    var itemCount by mutableIntStateOf(0)

    override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) = run { itemCount = size }
}

@Composable
fun <T : Any> Flow<PagingData<T>>.collectAsLazyPagingItems() = remember(this) { LazyPagingItems<T>() }.also {
    // Unlike paging-compose, this stub collects pages only, not load states.
    LaunchedEffect(it) { collectLatest(it::collectFrom) }
}
