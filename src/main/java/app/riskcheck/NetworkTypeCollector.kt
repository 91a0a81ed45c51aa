/*
 * Lists a small code for each network the ConnectivityManager reports, and checks whether a given
 * code is among them.
 */
package app.riskcheck

import android.content.Context
import android.net.ConnectivityManager

object NetworkTypeCollector {
    /**
     * The system is queried again on every call; a null context gives false.
     */
    fun hasNetworkType(context: Context?, type:Int):Boolean{
        var networkTypes = getNetworkTypes(context);
        return networkTypes.contains(type);
    }
    fun getNetworkTypes(context: Context?): List<Int> {
        val result = ArrayList<Int>()
        if (context == null) return result
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Any Throwable ends the loop and the codes gathered so far are returned, so the list may
        // be partial or empty.
        try {
            val networks = cm.allNetworks
            if (networks.isNullOrEmpty()) return result
            for (net in networks) {
                val info = cm.getNetworkInfo(net)
                val type = info?.type
                // The codes are mobile 1, Wi-Fi 2, VPN 3 and Ethernet 4. Any other type, or a
                // network with null info, maps to 0, so the list always gets one entry per
                // network.
                val typeCode = when (type) {
                    ConnectivityManager.TYPE_MOBILE -> 1
                    ConnectivityManager.TYPE_WIFI -> 2
                    ConnectivityManager.TYPE_VPN -> 3
                    ConnectivityManager.TYPE_ETHERNET -> 4
                    else -> 0
                }
                result.add(typeCode)

            }
        }catch (_:Throwable){

        }

        return result
    }


}
