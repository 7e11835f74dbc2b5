/*
 * Compose helpers that remember a Pager and feed its paged items into a lazy list.
 */
package world.respect.app.components

import androidx.compose.foundation.lazy.*
import androidx.compose.runtime.*
import androidx.paging.*
import androidx.paging.compose.LazyPagingItems

/**
 * Page size is 20, and each new factory instance yields a new pager, which restarts paging.
 */
@Composable
fun <T : Any> respectRememberPager(pagingSourceFactory: () -> PagingSource<Int, T>): Pager<Int, T> =
    remember(pagingSourceFactory) { Pager(PagingConfig(20), null, pagingSourceFactory) }

fun <T : Any> LazyListScope.respectPagingItems(
    respectLazyPagingItems: LazyPagingItems<T>,
    key: (T?, Int) -> Any,
    contentType: (T?) -> Any?,
    itemContent: @Composable LazyItemScope.(T?) -> Unit,
) = with(respectLazyPagingItems) {
    // Keys and content types use peek, which reads without prompting loads; only get, used for the
    // content, can make the pager fetch more.
    items(itemCount, { key(peek(it), it) }, { contentType(peek(it)) }) { itemContent(get(it)) }
}
