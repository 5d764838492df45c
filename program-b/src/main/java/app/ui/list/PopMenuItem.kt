/*
 * Holds a menu entry's title and optional icon URL, compared by value.
 */
package app.ui.list

class PopMenuItem  constructor(val title:String, val icon:String?){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PopMenuItem) return false

        // Equality and hashCode both use title and icon, so equal items always hash alike.
        if (title != other.title) return false
        if (icon != other.icon) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (icon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PopMenuBean(title=$title, icon=$icon)"
    }
}
