/*
 * Loads assignments from the JSON file named by the first argument and shows them in a desktop
 * window, printing each assignment that gets opened.
 */
package world.respect.app

import androidx.compose.ui.window.singleWindowApplication
import java.io.File
import kotlinx.serialization.json.Json
import world.respect.app.view.assignment.list.AssignmentListScreen
import world.respect.datalayer.school.model.Assignment
import world.respect.shared.viewmodel.assignment.list.AssignmentListViewModel

fun main(args: Array<String>) {
    // A missing argument or JSON that does not decode throws before any window opens.
    val assignments = Json.decodeFromString<List<Assignment>>(File(args[0]).readText())
    val viewModel = AssignmentListViewModel(assignments) { // Paging's log ends no line
        println("\nOpened assignment ${it.uid}: ${it.title}")
    }
    singleWindowApplication(title = "Assignments") { AssignmentListScreen(viewModel) }
}
