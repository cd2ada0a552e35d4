/*
 * Collects app-wide helpers around view models, views and network results. Requests go through
 * http, which runs the suspend call on the IO dispatcher and delivers either the data or an error
 * text on the main thread. decrypt and md5 work on raw strings. Extension helpers come paired with
 * @JvmName static forms for Java callers, because an extension and a plain function with the same
 * receiver-first parameters would otherwise compile to the same static signature.
 */
package com.example.movietv.util

import android.app.Activity
import android.content.Context
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.util.Preconditions
import com.example.movietv.MultiCallback
import com.example.movietv.base.BaseViewModel
import com.example.movietv.my.MyViewModel
import com.example.movietv.net.bean.BaseModel
import com.example.movietv.net.entity.CollectVideoBean
import com.example.movietv.my.UserSession
import com.example.movietv.net.ApiRequests
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.lang.reflect.ParameterizedType
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Stack
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.internal.connection.RealCall

/**
 * The stack is nullable and stays null until assigned, so users must create the Stack first;
 * nothing here adds to it.
 */
var stack: Stack<Activity>? = null

val stringSlots = arrayOf("", "", "", "", "", "")

/**
 * Only writes msg and isShow to the error log under the tag ScopeExt; nothing appears on screen.
 */
fun showToast(msg: String?, isShow: Boolean) {
    Log.e("ScopeExt", "showToast: isShow:$isShow   msg:$msg")
}

/**
 * It is suspended until getting a value from the callback.
 */
suspend fun RealCall.await(): Response {
    return suspendCancellableCoroutine { continuation ->
        enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // The caller then owns the Response and must close its body; HTTP error codes also
                // arrive here, not as failures.
                continuation.resume(response)
            }

            override fun onFailure(call: Call, e: IOException) {
                continuation.resumeWithException(e)
            }
        })
        // This is registered after enqueue: cancelling the coroutine cancels the call, and any
        // onFailure resume that follows is ignored because the continuation is already cancelled.
        continuation.invokeOnCancellation {
            cancel()
        }
    }
}

fun Context.contextDpToPx(dp: Int): Int {
    val density = resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel: density 1.5 and dp 3 give 4.5 + 0.5 = 5 px.
    return (dp * density + 0.5f).toInt()
}

@JvmName("contextDpToPxOf")
fun contextDpToPx(context: Context, dp: Int): Int = context.contextDpToPx(dp)

fun View.viewDpToPx(dp: Int): Int {
    val density = resources.displayMetrics.density
    return (dp * density + 0.5f).toInt()
}

@JvmName("viewDpToPxOf")
fun viewDpToPx(view: View, dp: Int): Int = view.viewDpToPx(dp)

/**
 * Counts time, time - 1, ..., 1 in viewModel's scope, one onTick a second, then onFinish; a
 * cancelled count (the returned job, or the view model cleared) calls onStop instead.
 */
fun countDown(viewModel: BaseViewModel, time: Int, onTick: (Int) -> Unit, onFinish: () -> Unit, onStop: () -> Unit): Job =
    viewModel.viewModelScope.launch {
        // With time 3 the sequence is onTick(3), wait, onTick(2), wait, onTick(1), wait, then
        // onFinish about three seconds after launch; time 0 or less calls onFinish at once.
        try {
            for (remaining in time downTo 1) {
                onTick(remaining)
                delay(1000)
            }
            onFinish()
        } catch (e: CancellationException) {
            // Cancellation arrives as an exception from delay; onStop runs, and the rethrow then
            // lets the coroutine finish as cancelled.
            onStop()
            throw e
        }
    }

/**
 * Unlike the other countDown, this one includes 0, returns no Job and has no stop path, so
 * cancellation skips end; start receives the launched scope.
 */
fun BaseViewModel.countDown(time: Int, start: (CoroutineScope) -> Unit, end: () -> Unit, next: (Int) -> Unit) {
    viewModelScope.launch {
        start(this)
        // one tick per second, counting down to zero
        for (remaining in time downTo 0) {
            next(remaining)
            // The delay also follows next(0), so end comes time + 1 seconds after launch: time 2
            // gives next(2), next(1), next(0), then end at about 3 s.
            delay(1000)
        }
        end()
    }
}

@Suppress("UNCHECKED_CAST")
fun <VM> Any.getVMCls(): Class<VM> {
    val type = javaClass.genericSuperclass
    // This works only when the direct superclass is generic with a plain class as its first
    // argument: Base<FooVM> gives FooVM, while a non-generic direct superclass throws
    // ClassCastException.
    return (type as ParameterizedType).actualTypeArguments[0] as Class<VM>
}

/** The view model class of owner (its superclass's first type argument). */
fun <VM> getViewModelClass(owner: Any): Class<VM> = owner.getVMCls()

/**
 * @param request 请求参数
 * @param response 成功回调 (code 200: the model's data)
 * @param error 报错提示 (any other code: the model's msg; a failure: its message)
 */
@JvmOverloads
fun <T> CoroutineScope.http(
    request: suspend () -> BaseModel<T>,
    response: (T) -> Any?,
    error: (String) -> Any? = MultiCallback(13)
) {
    val msg: (String) -> Any? = MultiCallback(14)
    // On the Main dispatcher, response and error always run on the main thread; only request runs
    // on IO.
    launch(Dispatchers.Main) {
        try {
            val result = withContext(Dispatchers.IO) { request() }
            // A throw inside response or error is also caught below, so error can run after
            // response has started.
            if (result.code == 200) response(result.data) else error(result.msg)
        } catch (e: Exception) {
            // Cancellation is rethrown so that cancelling the scope is not reported as a request
            // failure.
            if (e is CancellationException) throw e
            val message = e.message.orEmpty()
            msg(message)
            showToast(message, true)
            error(message)
        }
    }
}

/** http in scope. */
@JvmName("httpIn")
fun <T> http(
    scope: CoroutineScope,
    requestCall: suspend () -> BaseModel<T>,
    callback: (T) -> Any?,
    errorCallback: (String) -> Any? = MultiCallback(13)
) = scope.http(requestCall, callback, errorCallback)

/** http in the view model's scope. */
fun <T> BaseViewModel.http(
    request: suspend () -> BaseModel<T>,
    response: (T) -> Any?,
    error: (String) -> Any? = MultiCallback(13)
) = viewModelScope.http(request, response, error)

/** The collect-list request of MyViewModel (page as set), for http. */
fun collectListBlock(viewModel: MyViewModel): suspend () -> BaseModel<CollectVideoBean> =
    { viewModel.loadMoreCollectList() }

/**
 * Only Exception is caught, so an Error still reaches the scope's handler; cancellation is
 * rethrown as in http.
 */
fun CoroutineScope.safeLaunch(tryBlock: suspend () -> Unit, catchBlock: (Throwable) -> Any? = MultiCallback(12)) {
    launch {
        /**
         * 捕获异常，回调 onError
         */
        try {
            tryBlock()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            catchBlock(e)
        }
    }
}

/** safeLaunch in scope. */
@JvmName("safeLaunchIn")
fun safeLaunch(scope: CoroutineScope, tryBlock: suspend () -> Unit, defaultErrorBlock: (Throwable) -> Any? = MultiCallback(12)) =
    scope.safeLaunch(tryBlock, defaultErrorBlock)

fun md5(string: String?): String? {
    // A null input gives null; otherwise the result is the 32-character lowercase hex MD5 of the
    // string's UTF-8 bytes.
    if (string == null) {
        return null
    }
    val md5: MessageDigest = try {
        MessageDigest.getInstance("MD5")
    } catch (e: NoSuchAlgorithmException) {
        throw IllegalStateException("System doesn't support MD5 algorithm.")
    }
    try {
        md5.update(string.toByteArray(charset("utf-8")))
    } catch (e: UnsupportedEncodingException) {
        throw IllegalStateException("System doesn't support your  EncodingException.")
    }
    val bytes = md5.digest()
    var result = ""
    for (byte in bytes) {
        // and 0xff turns a signed byte into 0..255: byte -1 gives ff, and byte 10 gives a, which
        // is padded to 0a below.
        var temp = Integer.toHexString(byte.toInt() and 0xff)
        if (temp.length == 1) {
            temp = "0$temp"
        }
        result += temp
    }
    return result
}

fun decrypt(encryptedData: String): String {
    // Any failure, such as bad Base64 or bad padding, comes out as a RuntimeException whose cause
    // is the original exception.
    try {
        val keyAndIv = AesKeys.keyAndIv(ApiRequests.AES_KEY)
        val bytes = Base64.decode(encryptedData, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, keyAndIv[0] as SecretKeySpec, keyAndIv[1] as IvParameterSpec)
        return String(cipher.doFinal(bytes), Charsets.UTF_8)
    } catch (e: Exception) {
        throw RuntimeException("", e)
    }
}

/**
 * 加载图片的扩展函数
 * @receiver ImageView
 * @param imgPath String
 */
fun ImageView.loadImage(imgPath: String?, placeholder: Int = 0, adHost: Int = 0, http: Int = 1,
                        centerInside: Int = 0, centerCrop: Boolean = false, radius: Int = 0) {
    val requestOptions = RequestOptions().placeholder(placeholder).clone()
    // centerCrop only sets the view's scale type; the crop itself comes from the CenterCrop
    // transform chained below.
    if (centerCrop) {
        if (scaleType != ImageView.ScaleType.CENTER_CROP) {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }
    // centerInside wins over radius: when both are set, no rounded corners are applied.
    if (centerInside != 0) {
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // A Glide transform replaces the crop Glide would take from the scale type, so
            // CenterCrop must be chained explicitly for CENTER_CROP views.
            requestOptions.transform(MultiTransformation(CenterCrop(),FitCenter()))
        } else {
            requestOptions.transform(FitCenter())
        }
    } else {
        if (radius != 0) {
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                requestOptions.transform(MultiTransformation(CenterCrop(),RoundedCorners(radius)))
            } else {
                requestOptions.transform(RoundedCorners(radius))
            }
        }
    }
    val path:String
    if (imgPath != null) {
        // Values starting with http, https included, are used as given; all others are joined to a
        // host.
        path = if (!imgPath.startsWith("http")){
            val host = if (adHost != 0) {
                UserSession.adHost
            } else {
                UserSession.imageHost
            }
            // The join uses exactly one slash: img/ + /a.png, img + a.png and img/ + a.png all
            // give img/a.png.
            if (host.endsWith("/") || imgPath.startsWith("/")) {
                if (host.endsWith("/") != imgPath.startsWith("/")) {
                    host + imgPath
                } else {
                    host.substring(0, host.length - 1) + imgPath
                }
            } else {
                "$host/$imgPath"
            }
        } else {
            imgPath
        }
    } else {
        path = ""
    }
    // With http 0 or a null imgPath, the unjoined imgPath is loaded; a null then reaches Glide as
    // a null model.
    val loadPath = path.takeIf { path.isNotEmpty() && http != 0} ?: imgPath
    Preconditions.checkNotNull(context, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).")
    // The request is tied to the lifecycle of the view's context, such as its activity, and not to
    // any fragment holding the view.
    Glide.get(context).requestManagerRetriever.get(context).asDrawable()
        .load(loadPath)
        .apply(requestOptions)
        .signature(ObjectKey(imgPath.toString()))
        .into(this)
}

/**
 * 获取屏幕高度
 * @receiver Context
 * @return Int
 */
fun Context.getScreenHeight(): Int {
    val dm = resources.displayMetrics
    return dm.heightPixels
}

@JvmName("getScreenHeightOf")
fun getScreenHeight(context: Context): Int = context.getScreenHeight()

/**
 * 获取屏幕宽度
 * @receiver Context
 * @return Int
 */
fun Context.getScreenWidth(): Int {
    val dm = resources.displayMetrics
    return dm.widthPixels
}

@JvmName("getScreenWidthOf")
fun getScreenWidth(context: Context): Int = context.getScreenWidth()

/**
 * Moves the view down: its top margin becomes offset px.
 */
fun View.applyOffset(offset: Int) {
    // Views whose layout params carry no margins, or that have no params yet, are left unchanged.
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.topMargin = offset
    // Setting the params back requests a new layout; changing topMargin alone would not.
    layoutParams = lp
}
