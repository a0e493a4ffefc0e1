// Stand-in for MaterialIntroView's MaterialIntroListener: told when an intro is done with.
package co.mobiwise.materialintro.animation

fun interface MaterialIntroListener {
    /** [materialIntroViewId] is the intro's usage id ("" when none was set). */
    fun onUserClicked(materialIntroViewId: String)
}
