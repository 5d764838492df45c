/*
 * Shared state for the floating panel: the card map, the panel size and the default visibility. It
 * also has two events that FloatingPanelLifecycle observes on each activity. refreshIcons pushes
 * one icon per card to those observers. persist writes the card list to shared preferences, and
 * both follow the map's insertion order.
 */
package app.floating

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.common.AppContext
import app.common.util.DensityUtil
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import ui.livedata.SingleEventLiveData
import com.quaralia.ec.R

object FloatingPanelManager {
    /**
     * LinkedHashMap keeps insertion order, which sets the order of the icons and of the saved
     * cards.
     */
    internal val appCards = LinkedHashMap<String, AppCard>()
    /**
     * Screen width minus 32 dp converted to pixels, read once when the object is first used.
     */
    internal var panelWidth = (AppContext.getApplication().resources.displayMetrics.widthPixels -
            DensityUtil.dp2px(32f)).toFloat()
    /**
     * Two thirds of the screen height, for example 2400 px gives 1600f.
     */
    internal var panelHeight =
        AppContext.getApplication().resources.displayMetrics.heightPixels * 2 / 3f
    internal var panelVisible = true
    internal val visibleEvent = SingleEventLiveData<Boolean>()
    internal val iconsEvent = SingleEventLiveData<ArrayList<Bitmap?>>()

    /**
     * postValue lets this run off the main thread. A card with no icon gets the decoded
     * ec_logo_grey resource instead.
     */
    internal fun refreshIcons() {
        iconsEvent.postValue(ArrayList<Bitmap?>().apply {
            appCards.entries.forEach { (_, value) ->
                add(
                    value.icon ?: BitmapFactory.decodeResource(
                        AppContext.getApplication().resources,
                        R.drawable.ec_logo_grey
                    )
                )
            }
        })
    }

    /**
     * 保存当前悬浮卡片（appId、名称、图标、页面地址），按加入顺序
     */
    internal fun persist() {
        // Each card stores its appId plus name, icon and pageUrl from its extras. These three are
        // null when the card has no extras.
        val cards = JsonArray()
        appCards.values.forEach { card ->
            cards.add(JsonObject().apply {
                addProperty("appId", card.appId)
                addProperty("name", card.extras?.getString("name"))
                addProperty("icon", card.extras?.getString("icon"))
                addProperty("pageUrl", card.extras?.getString("pageUrl"))
            })
        }
        // The whole list replaces the previous value under KEY_CARDS. apply writes it
        // asynchronously.
        AppContext.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_CARDS, Gson().toJson(cards)).apply()
    }

    internal const val PREFS_NAME = "ec_floating_cards"
    internal const val KEY_CARDS = "cards"
}
