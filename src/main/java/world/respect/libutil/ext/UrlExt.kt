package world.respect.libutil.ext

import io.ktor.http.Url
import java.net.URI

fun Url.resolve(href: String) = Url(URI(toString()).resolve(href).toString())
