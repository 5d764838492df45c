package app.ui.content;

import android.view.ViewGroup;

/**
 * 内容容器宿主接口
 */
public interface ContentContainerHost {
   /**
    * 获取内容容器
    */
   ViewGroup getContentContainer();
}
