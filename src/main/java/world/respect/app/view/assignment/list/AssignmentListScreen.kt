/*
 * Shows a paged list of assignments, each with its title, an optional due date and an icon taken
 * from the publication of its first learning unit. The first overload collects the view model's
 * state and routes item clicks back to the view model. The second builds a pager from the state's
 * assignments and renders each row. Each row's icon comes from a flow that the state provides per
 * learning unit manifest URL. The first image link of the loaded publication is resolved against
 * that manifest URL.
 */
package world.respect.app.view.assignment.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import coil3.compose.AsyncImage
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.datetime.TimeZone
import world.respect.app.components.respectPagingItems
import world.respect.app.components.respectRememberPager
import world.respect.datalayer.DataLoadingState
import world.respect.datalayer.ext.dataOrNull
import world.respect.datalayer.school.model.Assignment
import world.respect.lib.opds.model.OpdsPublication
import world.respect.libutil.ext.resolve
import world.respect.shared.util.rememberFormattedDateTime
import world.respect.shared.viewmodel.assignment.list.AssignmentListUiState
import world.respect.shared.viewmodel.assignment.list.AssignmentListViewModel

@Composable
fun AssignmentListScreen(viewModel: AssignmentListViewModel) {
    val uiState by viewModel.uiState.collectAsState()

    // The lambda is remembered per view model, so the same instance is passed down on each
    // recomposition and only changes when the view model does.
    val onClickAssignment: (Assignment) -> Unit = remember(viewModel) {
        { viewModel.onClickAssignment(it) }
    }

    AssignmentListScreen(
        uiState = uiState,
        onClickAssignment = onClickAssignment,
    )
}

@Composable
fun AssignmentListScreen(
    uiState: AssignmentListUiState,
    onClickAssignment: (Assignment) -> Unit = { },
){
    // The pager is built from the assignments source held in the state, and its flow feeds the
    // lazy paging items below.
    val pager = respectRememberPager(uiState.assignments)
    val assignmentLazyPagingItems = pager.flow.collectAsLazyPagingItems()

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Items that are not yet loaded arrive as null, so the key falls back to the index as a
        // string. All rows share one content type, so any row can be reused for any other.
        respectPagingItems(
            respectLazyPagingItems = assignmentLazyPagingItems,
            key = { item, index -> item?.uid ?: index.toString() },
            contentType = { "assignment" }
        ) { assignment ->
            val onClickItem: () -> Unit = remember(assignment, onClickAssignment) {
                { assignment?.let { onClickAssignment(it) } }
            }

            // On a placeholder row the click handler does nothing, because the null assignment is
            // never passed on.
            ListItem(
                modifier = Modifier.clickable(onClick = onClickItem),
                headlineContent = { Text(assignment?.title ?: "") },
                overlineContent = null,
                supportingContent = {
                    val dueDate = assignment?.deadline
                    val dueDatetimeInMs = dueDate?.toEpochMilliseconds() ?: 0L
                    val localTimeZone = TimeZone.currentSystemDefault().id
                    val dueDateTimeStr = rememberFormattedDateTime(
                        timeInMs = dueDatetimeInMs,
                        currentTimeZone = localTimeZone,
                    )

                    if (assignment?.deadline != null) {
                        // A due date is formatted from the deadline's epoch milliseconds in the
                        // system's current time zone. When there is no deadline, 0 is passed
                        // instead, but this row is skipped, so that formatted value is never
                        // shown.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                imageVector = Icons.Default.CalendarMonth,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp)
                            )
                            // This gap separates the 16dp calendar icon from the date text.
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(text = dueDateTimeStr)
                        }
                    }
                },
                leadingContent = {
                    // Get icon URL & handle publication info
                    val firstLearningUnit = assignment?.learningUnits?.firstOrNull()
                    val learningUnitManifestUrl = firstLearningUnit?.learningUnitManifestUrl

                    val publicationInfo by remember(learningUnitManifestUrl, uiState.learningUnitInfoFlow) {
                        // The flow is remembered per manifest URL and lookup function. With no
                        // URL, an empty flow is used, so the value stays at the initial empty
                        // loading state and no icon is found.
                        learningUnitManifestUrl?.let { uiState.learningUnitInfoFlow(it) } ?: emptyFlow()
                    }.collectAsState(DataLoadingState<OpdsPublication?>())

                    // Parse icon link and compute full URL
                    val publication = publicationInfo.dataOrNull()
                    val iconPublicationLink = publication?.images?.firstOrNull()
                    val iconUrl = if (
                        iconPublicationLink != null && learningUnitManifestUrl != null
                    ) {
                        // The image link's href is resolved against the learning unit's manifest
                        // URL rather than used as it stands.
                        learningUnitManifestUrl.resolve(iconPublicationLink.href)
                    } else null

                    if (iconUrl != null) {
                        AsyncImage(
                            model = iconUrl.toString(),
                            contentDescription = iconPublicationLink?.title,
                            modifier = Modifier.size(40.dp)
                        )
                    } else {
                        // An empty 40dp space stands in for a missing icon, so rows with and
                        // without icons keep the same leading width.
                        Spacer(modifier = Modifier.size(40.dp))
                    }
                }
            )
        }
    }
}
