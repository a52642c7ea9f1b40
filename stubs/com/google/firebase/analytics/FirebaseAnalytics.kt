/*
 * Stand-in (stubs/) for Firebase Analytics, a service not rebuilt here: events are only logged.
 */
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics {
    fun logEvent(name: String, params: Bundle?) {
        Log.d("FirebaseAnalytics", "event $name $params")
    }
}
