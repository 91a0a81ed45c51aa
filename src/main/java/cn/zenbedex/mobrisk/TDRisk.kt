package cn.zenbedex.mobrisk

import android.content.Context
import config.ConfigOptions
import device.fingerprint.FingerprintCollector

object TDRisk {
    class Builder {
        internal var callback: TDRiskCallback? = null

        fun callback(callback: TDRiskCallback): Builder {
            this.callback = callback
            return this
        }
    }

    /**
     * Starts the collection and returns at once; the builder's callback gets the report.
     */
    @JvmStatic
    fun initWithOptions(context: Context, builder: Builder) {
        FingerprintCollector.instance.init(context, ConfigOptions(builder.callback))
    }
}
