package com.quaralia.ec.business.businessapi

import com.quaralia.ec.api.ECAppletAudioApi

/**
 * 业务层的音频接口：录音与播放沿用小程序音频接口（[ECAppletAudioApi]）
 */
open class ECBusinessAudioApi : ECAppletAudioApi()
