/*
 * Base for page settings; subclasses answer the two queries ToolbarController reads when applying
 * layout.
 */
package ui.page.settings

abstract class PageSettingsBean(
        private val enableToolbar: Boolean,
        private val enableStatusHeightInToolbar: Boolean,
        statusBarImmersive: Boolean,
        statusBarDarkFont: Boolean
) {
    abstract fun isToolbarEnabled(): Boolean
    abstract fun isStatusHeightInToolbar(): Boolean
}
