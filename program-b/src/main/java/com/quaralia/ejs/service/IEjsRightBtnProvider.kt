/*
 * Service2 contract that configures a right-side button from an ImageView and an NbImageView.
 */
package com.quaralia.ejs.service

import android.widget.ImageView
import com.quaralia.ui.widget.NbImageView
import app.service.api2.Service2

interface IEjsRightBtnProvider : Service2 {
    fun setupRightButton(imgRight: ImageView, iv_rightimage: NbImageView)
}
