/*
 * UI tests that show the same two assignments. Maths has a deadline and a manifest in a temp file;
 * Art has no deadline and a manifest URL that cannot be read.
 */
package world.respect.app.view.assignment.list

import androidx.compose.ui.test.*
import io.ktor.http.Url
import java.io.File
import java.util.*
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import world.respect.datalayer.school.model.*
import world.respect.shared.viewmodel.assignment.list.AssignmentListViewModel

@OptIn(ExperimentalTestApi::class)
class AssignmentListScreenTest {
    private val opened = mutableListOf<String>()

    private fun ComposeUiTest.show() {
        Locale.setDefault(Locale.US)
        // Fixing the locale and zone makes the date text predictable: 15:30 UTC on Dec 20, plus
        // nine hours, is 12:30 AM on Dec 21.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        val manifest = File.createTempFile("unit", ".json")
        // The metadata key is not in OpdsPublication, so this decode depends on ignoreUnknownKeys.
        manifest.writeText("""{"metadata": {}, "images": [{"href": "../i.png", "title": "Icon"}]}""")
        fun unit(url: String) = listOf(AssignmentLearningUnitRef(Url(url)))
        val assignments = listOf(
            Assignment("1", "Maths", Instant.parse("2026-12-20T15:30:00Z"), unit("file://$manifest")),
            Assignment("2", "Art", null, unit("file:///x")),
        )
        setContent { AssignmentListScreen(AssignmentListViewModel(assignments) { opened += it.uid }) }
        waitUntilExactlyOneExists(hasText("Art"))
    }

    @Test
    fun listsTitlesAndDueDates() = runComposeUiTest {
        show()
        onNodeWithText("Dec 21, 2026, 12:30", substring = true).assertExists()
        // Checks that Art's null deadline is not formatted as time zero.
        onNodeWithText("1970", substring = true).assertDoesNotExist()
    }

    @Test
    fun showsEachIconOrABlank() = runComposeUiTest {
        show()
        waitUntilExactlyOneExists(hasContentDescription("Icon"))
    }

    @Test
    fun clickOpensThatAssignment() = runComposeUiTest {
        show()
        onNodeWithText("Art").performClick()
        // A single click on Art records only its uid.
        assertEquals(listOf("2"), opened)
    }
}
