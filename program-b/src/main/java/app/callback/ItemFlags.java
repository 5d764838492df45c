package app.callback;

public interface ItemFlags {
    /**
     * Display and validation flags of a configurable item.
     */
    boolean isVisible(); // 是否显示此项

    boolean isEnabled(); // 是否启用此项

    boolean isRequired(); // 是否必填

    String getType(); // 项目类型

    String getTitleText(); // 项目标题文本

    String getSubtitle(); // 项目副标题文本

    String getUrl(); // 项目链接
}
