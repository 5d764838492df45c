/*
 * Decides the visit type for a lifecycle owner, reporting "isv" for web fragments whose applet
 * detail is flagged and otherwise using the default implementation.
 */
package com.quaralia.ec.business.service.impl

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.serviceprovider.impl.ECDefaultVisitServiceImpl
import app.toolbar.ECWebFragment

class ECBusinessVisitServiceImpl : ECDefaultVisitServiceImpl() {

    override fun provideCurrentVisitType(lifecycleOwner: LifecycleOwner): String {
        if (lifecycleOwner is ECWebFragment) {
            val appletDetailEntity: ECAppletDetailEntity? = lifecycleOwner.viewModel.appletDetailLiveData.value
            // A null LiveData value, or any isisv other than "1", falls through to the parent's
            // result.
            if (appletDetailEntity?.isisv == "1") {
                return "isv"
            }
        }
        return super.provideCurrentVisitType(lifecycleOwner)
    }

}
