/*
 * Serializable assignment records where only uid and title are required, and each learning unit is
 * referenced by its manifest URL.
 */
package world.respect.datalayer.school.model

import io.ktor.http.Url
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class Assignment(
    val uid: String,
    val title: String,
    val deadline: Instant? = null,
    val learningUnits: List<AssignmentLearningUnitRef> = emptyList(),
)

@Serializable
data class AssignmentLearningUnitRef(val learningUnitManifestUrl: Url)
