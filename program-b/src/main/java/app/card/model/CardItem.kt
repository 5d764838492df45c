package app.card.model

/**
 * 卡片数据协议
 */
interface CardItem {
    /**
     * 卡片的图片地址
     */
    fun getImageUrl(): String?

    /**
     * 卡片的title
     */
    fun getTitle(): String?
}
