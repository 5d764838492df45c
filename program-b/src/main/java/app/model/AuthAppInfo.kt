/*
 * Holds an authorised app's name and logo URL with value equality. Two instances are equal when
 * both nullable fields match, and hashCode combines the same two fields, so equal objects hash
 * alike.
 */
package app.model

/**
 * 授权应用信息bean（应用名称、logo地址）
 */
class AuthAppInfo(
    val appName: String? = null,
    val logoUrl: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AuthAppInfo) {
            return false
        }
        if (appName != other.appName) {
            return false
        }
        if (logoUrl != other.logoUrl) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null field counts as 0, so an instance with both fields null hashes to 0.
        return (appName?.hashCode() ?: 0) * 31 + (logoUrl?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "WplAuthAppInfoBean(appName=" + appName + ", logoUrl=" + logoUrl + ")"
    }
}
