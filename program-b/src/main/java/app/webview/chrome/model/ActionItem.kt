package app.webview.chrome.model

/**
 * 更多菜单中的一项：名称、图标资源（<=0 表示无图标）和点击动作。
 */
class ActionItem(val name: String, val icon: Int, val action: (() -> Unit)?)
