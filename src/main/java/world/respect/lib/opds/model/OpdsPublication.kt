/*
 * Keeps only the image links of an OPDS publication, each an href with an optional title.
 */
package world.respect.lib.opds.model

import kotlinx.serialization.Serializable

@Serializable
class OpdsPublication(val images: List<ReadiumLink> = emptyList())

@Serializable
class ReadiumLink(val href: String, val title: String? = null)
