/*
 * Publishes a Boolean that is true while at least one network both advertises internet capability
 * and has answered an HTTP probe with status 200. Registration follows the LiveData lifecycle:
 * onActive registers a fresh callback and onInactive unregisters it. When a network becomes
 * available, a coroutine probes it and adds it to a shared set, and losing a network removes it.
 * Every change schedules a delayed post that reports whether the set is non-empty.
 */
package com.elnoria.dettelib.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "ConnectionLiveDataTag"

class ConnectionLiveData(context: Context) : LiveData<Boolean>() {

    private val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Networks that passed the probe. The set is synchronized because the connectivity callback
     * thread and IO coroutines both change it, and being a set, each network counts once.
     */
    private val validNetworks: MutableSet<Network> = Collections.synchronizedSet(HashSet())

    fun checkValidNetworks() {
        // The size is read when the runnable runs, one second after scheduling, so the post
        // reflects the set at that moment. postValue lets callers invoke this from any thread.
        Handler(Looper.getMainLooper()).postDelayed({
            postValue(validNetworks.size > 0)
        }, NETWORK_STATUS_POST_DELAY)
    }

    override fun onActive() {
        // A new callback is created on each activation, and the !! below relies on this
        // assignment.
        networkCallback = createNetworkCallback()
        val networkRequest = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        cm.registerNetworkCallback(networkRequest, networkCallback!!)
    }

    override fun onInactive() {
        networkCallback?.let { cm.unregisterNetworkCallback(it) }
        networkCallback = null
    }

    private fun createNetworkCallback(): ConnectivityManager.NetworkCallback {
        return object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                val networkCapabilities = cm.getNetworkCapabilities(network)
                // Null capabilities, as for a network that is already gone, count as no internet.
                val hasInternet = networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
                if (hasInternet) {
                    // Each available network gets its own probe in a new IO scope, so probes for
                    // several networks can overlap.
                    CoroutineScope(Dispatchers.IO).launch {
                        val isInternetWorking = isInternetWorking()
                        Log.d(TAG, "onAvailable: is internet working = $isInternetWorking")
                        // A network lost while its probe ran is not added back.
                        if (isInternetWorking && cm.getNetworkCapabilities(network) != null) {
                            validNetworks.add(network)
                            checkValidNetworks()
                        }
                    }
                }
            }

            override fun onLost(network: Network) {
                // Every loss schedules a post, even for a network that never passed the probe.
                validNetworks.remove(network)
                checkValidNetworks()
            }
        }
    }

    /**
     * Returns true only when a request to a fixed host answers with status 200. Any other code, or
     * any exception, gives false.
     */
    suspend fun isInternetWorking(): Boolean {
        return withContext(Dispatchers.IO) {
            var result = false
            try {
                val url = URL("https://www.google.com")
                val urlc: HttpURLConnection = url.openConnection() as HttpURLConnection
                // Only the connect timeout is set, at 10 s; reading the response uses the default
                // timeout.
                urlc.connectTimeout = 10000
                urlc.connect()
                if (urlc.responseCode == 200) {
                    result = true
                }
                urlc.disconnect()
            } catch (e: Exception) {
                Log.d(TAG, "isInternetWorking: exception = ${e.message}")
            }
            result
        }
    }

    companion object {
        /**
            Delay before posting the network status
        */
        const val NETWORK_STATUS_POST_DELAY = 1000L //1 sec [1000 millis]
    }
}
