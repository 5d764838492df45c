package download

/**
 * A single instance is mutated and re-emitted for every chunk, so subscribers read its current
 * values rather than keep it.
 */
class DownloadProgress {
    var total: Long = 0
    var downloaded: Long = 0
    var path: String = ""

    /** The bytes written so far, under the name the download page reads ("sofar"). */
    fun getSofar(): Long = downloaded

    /**
     * Called by a subscriber once it has read the values: the same instance comes again with the
     * next chunk's values, so nothing is kept from it.
     */
    fun consume() {
    }
}
