/*
 * Lets the user bind a new phone number by checking the number's format, requesting an SMS code,
 * and then submitting the password from the intent with the typed number and code. A code request
 * that succeeds, or fails with error code 004, recomputes countdownSeconds from the stored send
 * time. It then starts an Rx interval that locks and relabels the send button. Every edit of
 * either field runs onInputChanged, which recolours the confirm button. The countdown subscription
 * lives in timerDisposable and is disposed when it completes or in onDestroy.
 */
package com.quaralia.app.v820.main.bind_phone

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import d.j.g.client.net.LoadingTransformers
import app.net.observer.BaseObserver
import app.common.ConfigStore
import app.common2.FormatValidator
import app.common.util.ScreenUtils
import app.api.SecurityRequests
import app.ui.binding2.BindPhoneBinding
import app.image.util.BitmapUtils
import app.image.util.JsonStore
import app.service2.ServiceLocator
import com.quaralia.app.R
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.TimeUnit

@Route(path = "/activity/bindPhoneActivity")
class BindPhoneActivity : FrmBaseActivity() {
    /**
     * Inflated on first access; NONE synchronization works because the binding is only read from
     * main-thread callbacks.
     */
    private val binding: BindPhoneBinding by lazy(LazyThreadSafetyMode.NONE) {
        BindPhoneBinding.inflate(layoutInflater)
    }
    private val commonInfoProvider: ICommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)
    /**
     * Length of the next countdown, reset by updateCountdownSeconds before each startCountdown
     * call.
     */
    private var countdownSeconds = 60L  // 默认60秒
    private var timerDisposable: io.reactivex.disposables.Disposable? = null  // 定时器的订阅

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Attaches the inflated root before initView and initListeners configure its views.
        setLayout(binding.root)

        initView()
        initListeners()
    }


    private fun initView() {
        setTitle(R.string.open_bind_new_phone_title)
        disableSubmitButton()
    }


    private fun onClick(view: View) {
        if (view == binding.btObtainVerification) {
            // 获取验证码按钮，向后台发送验证码指令
            val phone = binding.etPhone.text?.toString() ?: ""

            if (FormatValidator.isPhoneNumber(phone)) {
                ScreenUtils.hideSoftKeyboard(this)
                showLoading()
                // The request builder may return null, in which case the trailing elvis only hides
                // the loader and nothing is subscribed.
                SecurityRequests.sendSmsVerifyCode(binding.etPhone.text?.toString())?.compose(
                    LoadingTransformers.defaultTransformer()
                )?.subscribe(object : BaseObserver<JsonObject?>() {
                    override fun handleSuccess(t: JsonObject?) {
                        hideLoading()
                        toast(getString(R.string.user_get_verification_success))
                        // Records the send time under a key derived from the number, before
                        // updateCountdownSeconds runs, so getRemainingSeconds can resume the
                        // countdown later.
                        JsonStore.saveString(getLastTimeKey(binding.etPhone.text?.toString() ?: ""), System.currentTimeMillis().toString(), false)
                        updateCountdownSeconds(binding.etPhone.text.toString())
                        startCountdown()
                    }

                    override fun handleFailure(errorCode: Int, msg: String, response: JsonObject?) {
                        hideLoading()
                        val result = parseCustomObject(response)

                        if (result.has("errorcode")) {
                            val errorCode = result.get("errorcode").toString()
                            // toString on a Gson string element keeps its JSON quotes, so both the
                            // quoted and the bare form are compared.
                            if (TextUtils.equals(errorCode, "\"004\"") || TextUtils.equals(errorCode, "004")) {  // 错误码为004时启动定时器
                                updateCountdownSeconds(binding.etPhone.text.toString())
                                startCountdown()
                                return
                            }
                        }

                        toast(msg)
                    }
                }) ?: hideLoading()
            } else {
                toast(getString(R.string.user_mobile_format_error))
            }
        }
        else if (view == binding.btConfirm) {
            // The password comes in as an intent extra and is forwarded as-is with the typed
            // number and code.
            val pwd = intent.getStringExtra("pwd")
            val newPhoneNum = binding.etPhone.text?.toString()
            val verificationCode = binding.etVerification.text?.toString()

            showLoading()
            SecurityRequests.updatePhoneNum(pwd, newPhoneNum, verificationCode)?.compose(
                LoadingTransformers.defaultTransformer()
            )?.subscribe(object : BaseObserver<JsonObject?>() {
                override fun handleSuccess(t: JsonObject?) {
                    hideLoading()
                    toast(getString(R.string.user_bind_phone_success))

                    // Caches the new number under the logged-in id plus "_mobile" before the
                    // screen closes.
                    ConfigStore.putString(commonInfoProvider.userInfo.optString(
                            "loginid") + "_mobile", newPhoneNum)

                    finish()
                    pageControl.applyFinishTransition()
                }

                override fun handleFailure(errorCode: Int, msg: String, response: JsonObject?) {
                    hideLoading()
                    toast(msg)
                }
            }) ?: hideLoading()
        }
    }


    /**
     * Greys out the confirm button; onInputChanged switches between this and enableSubmitButton
     * after each edit.
     */
    private fun disableSubmitButton() {
        binding.btConfirm.isClickable = false
        binding.btConfirm.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_B3B7C1))
    }

    private fun enableSubmitButton() {
        binding.btConfirm.isClickable = true
        binding.btConfirm.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_2e6be5))
    }


    private fun initListeners() {
        with(binding) {
            btObtainVerification.setOnClickListener(::onClick)
            btConfirm.setOnClickListener(::onClick)

            etPhone.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    onInputChanged()
                }
            })

            etVerification.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    onInputChanged()
                }
            })
        }
    }


    private fun onInputChanged() {
        with(binding) {
            val phoneNumber = etPhone.text
            val verificationCode = etVerification.text

            // 确保手机号和验证码都不为空时才启用确认按钮
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(verificationCode)) {
                enableSubmitButton()
            } else {
                disableSubmitButton()
            }
        }
    }


    // 启动定时器并更新按钮文本
    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        // Greys the send button for the duration of the countdown; doOnComplete restores the blue
        // colour.
        binding.btObtainVerification.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.gray_B3B7C1))

        // 开始定时器，每秒更新一次
        timerDisposable = io.reactivex.Observable.intervalRange(0L, countdownSeconds, 0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()) // 在后台线程开始
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) // 在主线程收到观察者的观察的结果
            .doOnNext {
                binding.btObtainVerification.isClickable = false // 禁用按钮
                // intervalRange emits 0 through countdownSeconds-1, so with 60 the label runs from
                // 59秒 down to 0秒 before completion restores the button.
                binding.btObtainVerification.text = "${countdownSeconds - it - 1}秒" // 每秒更新按钮文本
            }
            .doOnComplete {
                // 计时结束后恢复按钮
                binding.btObtainVerification.isClickable = true
                binding.btObtainVerification.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.blue_2e6be5))
                binding.btObtainVerification.text = getString(R.string.open_obtain_verification)
                // Clears the handle so onDestroy finds nothing left to dispose.
                timerDisposable?.dispose()
                timerDisposable = null
            }.subscribe()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown so no later tick touches views of a destroyed activity.
        timerDisposable?.dispose()
        timerDisposable = null
    }


    private fun updateCountdownSeconds(phone: String) {
        val remainingSeconds = getRemainingSeconds(phone)
        // Resumes from the stored send time if it is still inside the expiry window and otherwise
        // uses the full expiry. For example, 15 seconds left gives 15, and none left gives
        // getSmsExpireTime().
        countdownSeconds = remainingSeconds?.toLong() ?: getSmsExpireTime().toLong()
    }


    // 根据手机号生成存储 key
    private fun getLastTimeKey(phone: String): String {
        // Numbers already containing "*" are used as the key as they are, while plain or empty
        // numbers pass through BitmapUtils.maskMiddle first.
        return if (TextUtils.isEmpty(phone) || !phone.contains("*")) {
            "last_time_" + BitmapUtils.maskMiddle(phone)
        } else {
            "last_time_$phone"
        }
    }


    // 根据上一次发送验证码的时间，计算倒计时剩余的秒数，没有剩余时返回null
    private fun getRemainingSeconds(sPhoneNumber: String?): Int? {
        val lastTime = ConfigStore.getString(getLastTimeKey(sPhoneNumber ?: ""))
        if (lastTime != null) {
            try {
                // With an expiry of 60 and a send 45 s ago, diff is 15. A send 70 s ago gives -10,
                // which is returned as null. A non-numeric stored value throws and also ends in
                // null.
                val diff_milliseconds = System.currentTimeMillis() - lastTime.toLong()
                val diff_seconds = diff_milliseconds / 1000
                val diff: Int = (getSmsExpireTime() - diff_seconds).toInt()
                return if (diff > 0) diff else null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }


    /**
     * Reads the configured expiry in seconds. It defaults to 60 when the value is absent or
     * unparseable and raises anything below 30 to 30, so "20" gives 30 and "90" gives 90.
     */
    private fun getSmsExpireTime(): Int {
        val timeStr = ConfigStore.getString("sms-expire-time")

        if (TextUtils.isEmpty(timeStr)) {
            return 60
        }

        return try {
            val time = Integer.valueOf(timeStr!!)
            if (time > 30) time else 30
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            60
        }
    }


    // 解析JsonObject中的custom字段
    private fun parseCustomObject(jsonObject: JsonObject?): JsonObject {
        // A null response yields an empty object, and one without a "custom" field is returned
        // unchanged.
        val parsedObject = jsonObject ?: return JsonObject()

        // 第一步：检查是否有custom字段
        val data = if (parsedObject.has("custom")) parsedObject else null

        // 没有找到custom字段，所以data = null就return
        if (data == null) {
            return jsonObject ?: JsonObject()
        }

        // custom字段含有转义符时，去掉转义符和首尾的引号
        var jsonString = data.get("custom").toString()
        // When the serialized custom value contains backslashes, they are removed and the first
        // and last characters (the enclosing quotes) are dropped. Otherwise jsonString stays as
        // serialized.
        jsonString.run {
                if (contains("\\")) this else null
            }?.replace("\\", "")?.run {
                jsonString = substring(1, length - 1)  // 去掉首尾的引号
            }


        // 将处理的字符串转为JsonObject
        return try {
            // A parse error gives an empty object, while a null parse result falls back to the
            // original response.
            Gson().fromJson(jsonString, JsonObject::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            JsonObject()
        } ?: return jsonObject ?: JsonObject()
    }


}
