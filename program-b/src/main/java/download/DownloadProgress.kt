package download

/**
 * A single instance is mutated and re-emitted for every chunk, so subscribers read its current
 * values rather than keep it.
 */
class DownloadProgress {
    var total: Long = 0
    var downloaded: Long = 0
    var path: String = ""
}
