// Stand-in for MaterialIntroView's Focus: how large the lit circle around the target is.
package co.mobiwise.materialintro.shape

enum class Focus {
    /** Circle fitting the target's shorter side. */
    MINIMUM,
    /** Circle between the shorter and the longer side. */
    NORMAL,
    /** Circle enclosing the whole target. */
    ALL,
}
