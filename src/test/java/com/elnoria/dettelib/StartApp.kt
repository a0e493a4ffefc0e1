/*
 * Lets a person drive the app from the command line inside Robolectric. After launch it waits 2000
 * ms, past the splash delay, and each step then maps to one AppDriver call. Anything the driver
 * adds to external during a step is printed after that step. NATIVE graphics mode renders real
 * pixels for the screenshots, on the 360×720 dp mdpi screen set by Config.
 */
package com.elnoria.dettelib

import android.net.Uri
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): launches SplashActivity as the launcher does, lets it route,
 * then runs the steps given in -Dsteps="..." (separated by ';'), printing the screen and saving a
 * screenshot under target/ after each `shot` and at the end. Steps:
 *   click ID | tap TEXT | type ID TEXT | wait MS | back | pick FILE | shot
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-mdpi")
class StartApp {
    @Test
    fun start() {
        val driver = AppDriver().launch().wait(2000)
        // shots numbers the screenshots taken mid-run (screen-1, screen-2, …). outside counts the
        // external entries already printed.
        var shots = 0
        var outside = 0
        fun shot(name: String) {
            val file = File("target/$name.png")
            driver.screenshot(file)
            print(driver.screen())
            println("screenshot: ${file.absolutePath}")
        }
        // An empty property gives no steps, and blank pieces between semicolons are skipped.
        for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("> $step")
            // Appending "" guarantees a second element. "back" gives command back and rest "",
            // while "type nameEt Big bonus" gives rest "nameEt Big bonus", split again into id and
            // text.
            val (command, rest) = (step.split(' ', limit = 2) + "").let { it[0] to it[1].trim() }
            when (command) {
                "click" -> driver.click(rest)
                "tap" -> driver.clickText(rest)
                "type" -> rest.split(' ', limit = 2).let { driver.type(it[0], it.getOrElse(1) { "" }) }
                "wait" -> driver.wait(rest.toLong())
                "back" -> driver.back()
                "pick" -> driver.result(Uri.fromFile(File(rest).absoluteFile))
                "shot" -> shot("screen-${++shots}")
                else -> error("unknown step: $step")
            }
            // Only the entries added during this step are printed.
            driver.external.drop(outside).forEach { println("outside the app: $it") }
            outside = driver.external.size
        }
        // The final screen is always saved as screen.png, whether or not a shot step ran.
        shot("screen")
    }
}
