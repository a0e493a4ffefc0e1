/*
 * Application subclass whose onCreate only calls the superclass.
 */
package com.elnoria.dettelib

import android.app.Application

class MyApp : Application() {
    override fun onCreate() {
        super.onCreate()
    }

}
