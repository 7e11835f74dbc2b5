/*
 * Backs the assignment list with two things: paging sources that serve the given list as a single
 * page, and a per-URL flow that fetches and decodes a learning unit's OPDS manifest. Clicks go
 * straight to the callback passed to the constructor.
 */
package world.respect.shared.viewmodel.assignment.list

import androidx.paging.*
import io.ktor.http.Url
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*
import kotlinx.serialization.json.Json
import world.respect.datalayer.*
import world.respect.datalayer.school.model.Assignment
import world.respect.lib.opds.model.OpdsPublication

class AssignmentListUiState(
    val assignments: () -> PagingSource<Int, Assignment>,
    val learningUnitInfoFlow: (Url) -> Flow<DataLoadState<OpdsPublication>>,
)

class AssignmentListViewModel(assignments: List<Assignment>, private val onOpenAssignment: (Assignment) -> Unit) {
    /**
     * Manifests can hold keys the model lacks, such as metadata, so those keys are skipped instead
     * of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    val uiState = MutableStateFlow(
        AssignmentListUiState({ ListPagingSource(assignments) }) { url ->
            flow {
                emit(DataLoadingState())
                // Each collection emits loading first and then exactly one result, and any read or
                // parse exception becomes an error state. flowOn moves the blocking read onto IO.
                emit(try {
                    DataReadyState(json.decodeFromString<OpdsPublication>(URL(url.toString()).readText()))
                } catch (e: Exception) { DataErrorResult(e) })
            }.flowOn(Dispatchers.IO)
        }
    ).asStateFlow()

    fun onClickAssignment(assignment: Assignment) = onOpenAssignment(assignment)
}

private class ListPagingSource(private val list: List<Assignment>) : PagingSource<Int, Assignment>() {
    override fun getRefreshKey(state: PagingState<Int, Assignment>) = null

    /**
     * Ignores the key and the load size: the first load returns the whole list with no previous or
     * next key, so paging stops after one page.
     */
    override suspend fun load(params: LoadParams<Int>) = LoadResult.Page<Int, Assignment>(list, null, null)
}
