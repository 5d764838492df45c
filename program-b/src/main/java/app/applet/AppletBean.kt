/*
 * Holds one applet entry's icon resource, id, name and selected and unselected color ints, with
 * value equality and hashing over all five fields.
 */
package app.applet

class AppletBean {
    var iconRes = 0
    var appId: String? = null
    var name: String? = null
    var selectedColor = 0
    var unSelectedColor = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppletBean) return false

        // Every field must match, nulls included, so two beans with null appId and equal other
        // fields are equal.
        if (iconRes != other.iconRes) return false
        if (appId != other.appId) return false
        if (name != other.name) return false
        if (selectedColor != other.selectedColor) return false
        if (unSelectedColor != other.unSelectedColor) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in the same order as equals with the usual 31 multiplier, so equal
        // beans always give equal hashes.
        var result = iconRes
        // A null appId or name hashes as 0, consistent with equals, which accepts nulls.
        result = 31 * result + (appId?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + selectedColor
        result = 31 * result + unSelectedColor
        return result
    }

    override fun toString(): String {
        return "ECHomeAppletBean(iconRes=$iconRes, appId=$appId, name=$name, selectedColor=$selectedColor, unSelectedColor=$unSelectedColor)"
    }
}
