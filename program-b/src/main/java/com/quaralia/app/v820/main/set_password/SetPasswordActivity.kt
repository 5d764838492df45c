/*
 * Drives a password-setting screen that also shows the user's avatar, name and unit, lets them
 * change the avatar and offers phone or face binding. onCreate builds the view from the common
 * info provider, wires clicks and text watchers, then creates the presenter and asks it for the
 * bind status. That status comes back through updateBindOptions. Password submits, face binding
 * and avatar uploads are handed to the presenter, and an avatar upload ends with an EventBus
 * message that onReceiveMsg uses to redraw the avatar. allowGoBack, read once from the launching
 * intent, decides whether the back key and the not-set link work.
 */
package com.quaralia.app.v820.main.set_password

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.View
import androidx.core.content.ContextCompat
import com.quaralia.app.R
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.baseactivity.FrmBaseActivity
import app.ui.binding2.SetPasswordBinding
import app.image.util.BitmapUtils
import app.image.util.ImageLoader
import app.factory.PoolHolder
import app.login.dialog.CheckPasswordDialog
import d.j.g.event.EventMessage
import app.media.capture.ImagePicker
import app.common2.ToastUtils2
import app.service2.ServiceLocator
import app.ui.popup.ActionSheet
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.regex.Pattern

@Route(path = "/activity/setPasswordActivity")
open class SetPasswordActivity : FrmBaseActivity(), ImagePicker.PathCallback {

    /**
     * Inflated on first access, which is the setLayout call in onCreate.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { SetPasswordBinding.inflate(layoutInflater) }
    private val commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)

    /**
     * Read from the "isAllowGoBack" intent extra in initView, defaulting to true; when false,
     * onBackPressed ignores the back key and the not-set link is hidden.
     */
    var allowGoBack = true
        private set
    /**
     * Built on the first avatar tap and reused on later taps.
     */
    var photoDialog: ActionSheet? = null
    private var imagePicker: ImagePicker? = null
    /**
     * Set in onCreate through createPresenter, which subclasses can override to supply their own
     * presenter.
     */
    lateinit var presenter: SetPasswordPresenter

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only successful results are handled. Request code 1 is the album pick started in
        // onPhotoOptionClick and needs the returned intent; 0 is the camera capture. Both calls
        // pass this activity as the PathCallback, whose onPath sends the path to
        // presenter.uploadHead.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1 ->
                    imagePicker?.compressPicked(pageControl.getContext(), intent, this)
                0 ->
                    imagePicker?.compressCaptured(this)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setLayout(binding.root)
        // Registered before the UI is built and unregistered in onDestroy, so avatar-refresh
        // messages reach onReceiveMsg for the whole life of the screen.
        EventBus.getDefault().register(this)
        initView()
        bindListeners()
        // The presenter must exist before loadBindStatus runs, because that call's callback goes
        // back into updateBindOptions on this activity.
        presenter = createPresenter()
        presenter.loadBindStatus()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    open fun createPresenter(): SetPasswordPresenter {
        // Resolved by name from the shared presenter pool with this page and activity; the cast
        // fails if the pool returns another type.
        return PoolHolder.presenterPool.create("SetPasswordPresenter", pageControl, this) as SetPasswordPresenter
    }

    open fun initView() {
        pageControl.getNavBar().hide()
        allowGoBack = intent.getBooleanExtra("isAllowGoBack", true)
        val userInfo = commonInfoProvider.userInfo
        binding.apply {
            val headUrl = commonInfoProvider.myHeadUrl
            val name = userInfo.optString("displayname")
            ImageLoader.loadImageAuto(
                ivHeader, tvHead, name ?: "",
                userInfo.optString("src"),
                userInfo.optString("backgroundcolor"),
                headUrl,
                BitmapUtils.parseBoolean(userInfo.optString("photoexist"))
            )
            val ouName = userInfo.optString("ouname")
            val title = userInfo.optString("title")
            // Joins unit and title with " - " when both are present, e.g. "Sales" and "Manager"
            // give "Sales - Manager". Otherwise it shows whichever one is non-empty, or the empty
            // title when neither is.
            tvOuName.text = if (!TextUtils.isEmpty(ouName) && !TextUtils.isEmpty(title)) {
                "$ouName - $title"
            } else if (TextUtils.isEmpty(ouName)) {
                title
            } else {
                ouName
            }
            tvPwdHint.text = userInfo.optString("complexpasswordmsg")
            tvName.text = name
            // When going back is not allowed the not-set link is removed, so the user cannot skip
            // the screen from here.
            if (allowGoBack) {
                tvNotSet.visibility = View.VISIBLE
            } else {
                tvNotSet.visibility = View.GONE
            }
        }
        // Both fields start empty, so the submit button starts in its disabled look; the text
        // watchers set up in bindListeners update it afterwards.
        disableSubmit()
        imagePicker = ImagePicker()
    }

    override fun onBackPressed() {
        // With allowGoBack false the back key is swallowed entirely.
        if (allowGoBack) super.onBackPressed()
    }

    open fun onClick(view: View) {
        val b = binding
        when (view) {
            b.tvNotSet -> onBackPressed()

            b.btConfirm -> onConfirmClick()

            b.tvBindPhone, b.ivPhone -> openCheckPwd()

            b.tvBindFace, b.ivFace -> showFaceBindDialog()

            b.tvHead, b.ivHeader -> {
                // The action sheet is built once. Item index 0 is take photo and 1 is album,
                // matching the cases in onPhotoOptionClick.
                if (photoDialog == null) {
                    photoDialog = ActionSheet(getActivity()).apply {
                        setTitle(getString(R.string.user_change_head))
                        addTwoItems(
                            getString(R.string.take_photo),
                            getString(R.string.album)
                        )
                        setItemClickListener { index, itemView -> onPhotoOptionClick(index, itemView) }
                    }
                }
                photoDialog?.showSheet()
            }

            // Either eye icon toggles both password fields together.
            b.ivEye1, b.ivEye2 -> togglePasswordVisibility()

            else -> {}
        }
    }

    /**
     * 提交密码修改
     */
    private fun onConfirmClick() {
        val b = binding
        val pwd1 = b.etNewPwd.text
        val pwd2 = b.etNewPwd2.text
        val userInfo = commonInfoProvider.userInfo
        // The two fields must match exactly first; only then is the second one tested against the
        // user's complexity rule.
        if (!TextUtils.equals(pwd1, pwd2)) {
            toast(getString(R.string.pwd_notsame_error))
        } else {
            // The "complexpassword" value from user info is used as a regular expression, and
            // Pattern.matches needs the whole password to match it, not just a part. On failure
            // the user sees the "complexpasswordmsg" text.
            val complexPwd = userInfo["complexpassword"].toString()
            if (!Pattern.matches(complexPwd, pwd2?.toString() ?: "")) {
                toast(userInfo["complexpasswordmsg"].toString())
            } else {
                // Hands the plain text to the presenter, which passes it through the SM2 component
                // before resetting the password.
                pwd2?.toString()?.let { presenter.changePassword(it) }
            }
        }
    }

    /**
     * 跳转密码校验页面
     */
    open fun openCheckPwd() {
        // Opens the password-check page with a slide-from-bottom transition; it serves phone
        // binding from both the separate items and the single bind entry.
        PageRouter.getsInstance()
            .build("/activity/checkPwdActivity")
            .withTransition(
                R.anim.frm_slide_in_from_bottom,
                R.anim.frm_slide_out_to_bottom
            )
            .navigation()
    }

    /**
     * 人脸绑定弹窗
     */
    open fun showFaceBindDialog() {
        val title = getString(R.string.face_bind)
        val positiveText = getString(R.string.bind_face)
        // The positive button reaches the presenter's bindFace through onFaceBindConfirm.
        CheckPasswordDialog.CheckPasswordDialogBuilder.getInstance().apply {
            setContext(this@SetPasswordActivity)
            setTitle(title)
            setPositiveButton(positiveText) { _, _ -> onFaceBindConfirm() }
            create().show()
        }
    }

    /**
     * 确认人脸绑定
     */
    private fun onFaceBindConfirm() {
        presenter.bindFace()
    }

    /**
     * 确认拍照/选图
     */
    private fun onPhotoOptionClick(option: Int, view: View?) {
        // Index 0 starts the camera with request code 0 and index 1 the album with request code 1,
        // the codes onActivityResult switches on. A failure while starting the album is caught and
        // shown as a toast.
        when (option) {
            0 -> imagePicker?.startImageCapture(this, 0)
            1 -> try {
                imagePicker?.startPickImage(this, 1)
            } catch (e: Exception) {
                ToastUtils2.showShortToast(getString(R.string.toast_no_album))
            }
            else -> {}
        }
    }

    /**
     * 图片处理回调
     */
    override fun onPath(path: String?) {
        // A null path is sent as an empty string.
        presenter.uploadHead(path ?: "")
    }

    /**
     * 显示/隐藏密码
     */
    open fun togglePasswordVisibility() {
        val b = binding
        val showPwd = HideReturnsTransformationMethod.getInstance()
        val hidePwd = PasswordTransformationMethod.getInstance()
        // Only the first field is checked because applyTransformation always sets both fields at
        // once, so the two stay in step. A masked field becomes plain text with the open-eye icon;
        // otherwise both are masked with the closed icon.
        if (b.etNewPwd.transformationMethod != showPwd) {
            applyTransformation(showPwd, R.mipmap.login_btn_open)
        } else {
            applyTransformation(hidePwd, R.mipmap.login_btn_closed)
        }
    }

    /**
     * 应用密码转换
     */
    open fun applyTransformation(
        format: TransformationMethod, iconResId: Int) {
        binding.apply {
            etNewPwd.transformationMethod = format
            etNewPwd2.transformationMethod = format
            ivEye1.setImageResource(iconResId)
            ivEye2.setImageResource(iconResId)
            // Changing the transformation method can move the cursor, so the first field's cursor
            // is put back at the end of its text.
            etNewPwd.setSelection(etNewPwd.text?.length ?: 0)
        }
    }

    /**
     * 绑定状态更新
     */
    open fun updateBindOptions(faceBind: Boolean, phoneBind: Boolean) {
        val b = binding
        // Face binding is offered only when the caller asks for it and the "arcface" plugin is
        // enabled. For example, faceBind true with the plugin off and phoneBind true gives the
        // phone-only entry.
        val hasFaceFeature = faceBind && ServiceLocator.getService(ICommonInfoProvider::class.java)
            .pluginEnable("arcface")
        // When both options apply, the separate phone and face items are shown. A single option
        // shows the combined llBind entry with its own text, icon and click handler, and no option
        // hides everything.
        if (hasFaceFeature && phoneBind) {
            setBindVisibility(true)
        } else if (hasFaceFeature) {
            setBindVisibility(false)
            b.tvBind.text = getString(R.string.open_tv_bind_face)
            b.ivBind.setImageResource(R.mipmap.open_btn_face)
            b.llBind.setOnClickListener { onFaceBindClick(it) }
        } else if (phoneBind) {
            setBindVisibility(false)
            b.tvBind.text = getString(R.string.open_tv_bind_phone)
            b.ivBind.setImageResource(R.mipmap.open_btn_phone)
            b.llBind.setOnClickListener { onPhoneBindClick(it) }
        } else {
            setBindVisibility(null)
        }
    }

    /**
     * 人脸绑定
     */
    fun onFaceBindClick(view: View) { showFaceBindDialog() }

    /**
     * 手机绑定
     */
    fun onPhoneBindClick(view: View) { openCheckPwd() }


    /**
     * EventBus 消息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onReceiveMsg(event: EventMessage) {
        // Code 28673 is what the presenter posts after it stores refreshed user info following an
        // avatar upload; either code reloads the avatar from the provider's current user info.
        if (4098 == event.code ||
            event.code == 28673) {
            val b = binding
            val userInfo = commonInfoProvider.userInfo
            val name = userInfo.optString("displayname")
            ImageLoader.loadImageAuto(
                b.ivHeader, b.tvHead, name ?: "",
                userInfo.optString("src"),
                userInfo.optString("backgroundcolor"),
                commonInfoProvider.myHeadUrl,
                BitmapUtils.parseBoolean(userInfo.optString("photoexist"))
            )
        }
    }

    open fun setBindVisibility(faceVisible: Boolean?) {
        // null hides both the separate items and llBind; true shows the items and hides llBind;
        // false hides the items and shows llBind.
        val bindVisible = if (faceVisible == null) View.GONE else if (faceVisible == true) View.VISIBLE else View.GONE
        val layoutVisible = if (faceVisible == null) View.GONE else if (faceVisible == true) View.GONE else View.VISIBLE
        binding.apply {
            vInterval.visibility = bindVisible
            ivPhone.visibility = bindVisible
            tvBindPhone.visibility = bindVisible
            ivFace.visibility = bindVisible
            tvBindFace.visibility = bindVisible
            llBind.visibility = layoutVisible
        }
    }

    /**
     * 按钮状态标记
     */
    open fun enableSubmit() {
        // Only clickability and background colour change here; disableSubmit is the gray,
        // non-clickable counterpart.
        binding.btConfirm.apply {
            isClickable = true
            setBackgroundColor(ContextCompat.getColor(this@SetPasswordActivity.getContext(), R.color.blue_2e6be5))
        }
    }
    open fun disableSubmit() {
        binding.btConfirm.apply {
            isClickable = false
            setBackgroundColor(ContextCompat.getColor(this@SetPasswordActivity.getContext(), R.color.gray_B3B7C1))
        }
    }
    open fun bindListeners() {
        val b = binding
        b.apply {
            // Every listed view shares onClick, which tells them apart by identity.
            tvNotSet.setOnClickListener(::onClick)
            btConfirm.setOnClickListener(::onClick)
            tvBindPhone.setOnClickListener(::onClick)
            ivPhone.setOnClickListener(::onClick)
            tvBindFace.setOnClickListener(::onClick)
            ivFace.setOnClickListener(::onClick)
            tvHead.setOnClickListener(::onClick)
            ivHeader.setOnClickListener(::onClick)
            ivEye1.setOnClickListener(::onClick)
            ivEye2.setOnClickListener(::onClick)

            // A change in either field re-evaluates the submit button through updateSubmitState.
            etNewPwd.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) { updateSubmitState() }
            })
            etNewPwd2.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) { updateSubmitState() }
            })
        }
    }
    open fun updateSubmitState() {
        val b = binding
        // Submit is enabled only when both fields are non-empty; matching and complexity are
        // checked later in onConfirmClick.
        if (!TextUtils.isEmpty(b.etNewPwd.text) &&
            !TextUtils.isEmpty(b.etNewPwd2.text)) {
            enableSubmit()
        } else {
            disableSubmit()
        }
    }
}
