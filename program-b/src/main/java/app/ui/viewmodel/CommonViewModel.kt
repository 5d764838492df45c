package app.ui.viewmodel

import androidx.lifecycle.ViewModel

/**
 * 所有 ViewModel 的公共父类
 */
open class CommonViewModel : ViewModel()
