/*
 * Supplies extra API configuration names for the EC API provider contract.
 */
package com.quaralia.ec.business.service.impl

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.serviceprovider.IECApiServiceProvider

class ECBusinessApiServiceImpl : IECApiServiceProvider {

    /**
     * api配置
     */
    override fun provideExtraApiConfigs(name: String?, lifecycleOwner: LifecycleOwner): HashSet<String> {
        // Name and lifecycle owner are ignored; each call returns a new set holding only "auth".
        return hashSetOf("auth")
    }

}
