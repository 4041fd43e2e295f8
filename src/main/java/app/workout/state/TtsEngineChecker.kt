/*
 * Walks the device through two checks, first that a text-to-speech engine is installed and then
 * that voice data for the chosen language is present, reporting each result to a listener. start
 * registers a package-install receiver, and when the Google TTS package is added the engine check
 * runs again. dispatchState advances from the current state: engine lookup, or a main-thread
 * polling loop that probes voice data every five seconds. All stages share the state field. stop
 * unregisters the receiver and ends polling.
 */
package app.workout.state

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.speech.tts.TextToSpeech
import com.zj.lib.tts.AppPrefs
import com.zj.lib.tts.CryptoUtil
import com.zj.lib.tts.TtsInfo
import com.zj.lib.tts.TtsManager

/**
 * 语音引擎安装和语音安装
 */
@Suppress("MemberVisibilityCanBePrivate")
class TtsEngineChecker(
    val context: Context,
    private var listener: TtsCheckListener?
) {
    /**
     * State only moves forward. checkEngineExist sets CHECK_DATA, and a successful data probe sets
     * CHECK_COMPLETE. Nothing here resets it.
     */
    private var state = EngineState.CHECK_ENGINE_EXIST
    private var tts: TextToSpeech? = null

    /**
     * Waiting for the data be downloaded
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        // Each message starts an asynchronous probe and then re-posts itself 5000 ms later.
        // Polling therefore continues until the data is found or stop is called.
        override fun handleMessage(msg: Message) {
            try {
                createTts()
                sendEmptyMessageDelayed(0, 5 * 1000L)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun createTts() {
        // The init callback ignores status. Voice data counts as present only when a voice exists
        // and none of its features contains "notInstalled". For example, features {"notInstalled"}
        // report false, while null features report true.
        tts = TextToSpeech(context, { status: Int ->
            val ttsLocale = AppPrefs.getLanguage()
            val locale = CryptoUtil.toLocale(context, ttsLocale)
            tts?.isLanguageAvailable(locale)
            tts?.language = locale
            var checked = false
            tts?.let {
                val voice = it.voice
                voice?.let { v ->
                    val features = v.features
                    if (features == null || features.all { feature -> feature == null || !feature.contains("notInstalled") }) {
                        checked = true
                    }
                }
            }
            listener?.onDataChecked(checked)
            if (checked) {
                // The probe callback runs after handleMessage has already queued the next message.
                // Clearing the queue here is what stops the loop.
                handler.removeCallbacksAndMessages(null)
                state = EngineState.CHECK_COMPLETE
                listener?.onStateChanged(state)
            }
            // Each probe gets a fresh TextToSpeech, which is shut down once its result has been
            // read.
            tts?.shutdown()
            tts = null
        }, AppPrefs.getEngine())
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_PACKAGE_ADDED == intent.action) {
                try {
                    // Package broadcasts carry a "package:<name>" URI. The scheme-specific part is
                    // the package name, or an empty string when there is no data.
                    val packageName = intent.data?.schemeSpecificPart ?: ""
                    if ("com.google.android.tts" == packageName) {
                        checkEngineExist()
                        // Once the Google engine has been seen, the receiver is no longer needed.
                        unregisterReceiver()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    private fun registerReceiver() {
        try {
            val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
            // Package-added intents carry a package: data URI. Without this scheme the filter
            // would match none of them.
            filter.addDataScheme("package")
            context.registerReceiver(receiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun unregisterReceiver() {
        try {
            // Unregistering a receiver that is not registered throws. This happens when stop runs
            // after the install receiver has already removed itself, and the exception is caught
            // here.
            context.unregisterReceiver(receiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun checkEngineExist() {
        // Once past the first stage, repeated calls do nothing, so the engine is selected only
        // once.
        if (state == EngineState.CHECK_ENGINE_EXIST) {
            val systemTtsExists = TtsInfo.hasTtsEngine(context)
            listener?.onEngineFound(systemTtsExists)
            if (systemTtsExists) {
                // 发现了TTS引擎，选用 Google TTS 引擎后进入语音数据检查
                installEngine()
                state = EngineState.CHECK_DATA
                listener?.onStateChanged(state)
            }
        }
    }

    /**
     * 选用 Google TTS 引擎
     */
    private fun installEngine() {
        // A temporary instance is used only to list the installed engines and is shut down right
        // away.
        val tts = TextToSpeech(context, null)
        val engineInfo = TtsInfo.findEngine(
            "com.google.android.tts",
            tts.engines
        )
        tts.shutdown()
        // The engine-changed flag is set even when the Google engine is not in the list.
        AppPrefs.setEngineChanged(true)
        if (engineInfo != null) {
            TtsManager.getInstance().selectEngine(context, engineInfo)
        }
    }

    fun start() {
        registerReceiver()
    }

    fun stop() {
        unregisterReceiver()
        handler.removeCallbacksAndMessages(null)
    }

    fun refreshEngineCheck() {
        checkEngineExist()
    }

    fun dispatchState() {
        // 检查当前的步骤
        when (state) {
            EngineState.CHECK_ENGINE_EXIST -> {
                checkEngineExist()
            }
            EngineState.CHECK_DATA -> {
                // Clearing the queue first keeps repeated dispatches from running parallel polling
                // loops.
                handler.removeCallbacksAndMessages(null)
                handler.sendEmptyMessage(0)
            }
            else -> {
            }
        }
    }

    interface TtsCheckListener {
        fun onStateChanged(state: EngineState)
        fun onEngineFound(found: Boolean)
        fun onDataChecked(checked: Boolean)
    }
}
