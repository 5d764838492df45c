/*
 * Glide listener for a message cell's avatar. If the load fails, it shows the icon for the bean's
 * message type instead. If the load succeeds, it leaves delivery to Glide.
 */
package com.quaralia.app.v820.main.message_refactor.adapter

import android.graphics.drawable.Drawable
import app.ui.binding2.MessageTopItemBinding
import app.message.refactor.MessageTypeHelper
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class AvatarLoadListener(private val binding: MessageTopItemBinding, private val bean: BaseMessageBean) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        binding.ivHead.setImageResource(MessageTypeHelper.getIconResId(bean))
        // Returning true tells Glide the failure is handled, so the target's own error handling
        // does not replace the icon set above.
        return true
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // False lets Glide put the loaded drawable into the target as usual.
        return false
    }
}
