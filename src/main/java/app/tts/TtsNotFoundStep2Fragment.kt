/*
 * Second screen of a two-step flow shown when text-to-speech voice data is missing. It labels the
 * step, shows the device language as a highlighted link and lets the user start the download
 * through the hosting TTS activity. Both the subtitle and the download button lead to the same
 * startDownload call, and each tap is logged with its own label.
 */
package app.tts

import android.text.Html
import android.widget.TextView
import com.zj.lib.tts.R
import com.zj.lib.tts.TtsManager

class TtsNotFoundStep2Fragment : TtsStepFragment() {

    companion object {
        fun create(): TtsNotFoundStep2Fragment {
            return TtsNotFoundStep2Fragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tts_step2_waiting
    }

    override fun initViews() {
        // The step counter is fixed at "2/2" because this is the last of the two step fragments.
        view!!.findViewById<TextView>(R.id.tv_step).text = getString(R.string.tts_step_x, "2/2")
        showLocalizedSubtitle()
        bindClickListeners()
        TtsManager.getInstance().logEvent("TTSNotFoundStep2WaitingFragment", "show")
    }

    private fun bindClickListeners() {
        // Tapping the highlighted language subtitle does the same as the download button. Only the
        // logged label differs.
        view!!.findViewById<TextView>(R.id.tv_sub_title).setOnClickListener {
            ttsActivity?.startDownload()
            TtsManager.getInstance().logEvent("TTSNotFoundStep2WaitingFragment", "click down tip")
        }

        view!!.findViewById<TextView>(R.id.tv_download).setOnClickListener {
            ttsActivity?.startDownload()
            TtsManager.getInstance().logEvent("TTSNotFoundStep2WaitingFragment", "click down")
        }
    }

    /**
     * 显示当前语言
     */
    private fun showLocalizedSubtitle() {
        // Calling resources or getString on a fragment that is not attached would throw, so the
        // method returns early instead.
        if (!isAdded) {
            return
        }
        val locale = resources.configuration.locale ?: return
        val country = locale.displayCountry
        var name = locale.displayLanguage
        // For example, English with country United States gives "English(United States)". A locale
        // with no country keeps just "English".
        if (country.isNotEmpty()) {
            name += "(${locale.displayCountry})"
        }
        // The name is wrapped in a blue, underlined font tag and substituted into download_data_x.
        // Html.fromHtml then turns the tag into styled text for the TextView.
        name = "<font color='#004AFF'><u>$name</u></font>"

        val text = getString(R.string.download_data_x, name)
        view!!.findViewById<TextView>(R.id.tv_sub_title).text = Html.fromHtml(text)
    }
}
