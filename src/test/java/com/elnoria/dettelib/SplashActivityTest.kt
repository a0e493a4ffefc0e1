package com.elnoria.dettelib

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun signedOutUserReachesLoginSignUpAfterTheDelay() {
        val driver = AppDriver().launch()
        assertEquals(SplashActivity::class.java, driver.activity.javaClass)
        driver.wait(1500)
        assertEquals(LoginSignUpActivity::class.java, driver.activity.javaClass)
    }
}
