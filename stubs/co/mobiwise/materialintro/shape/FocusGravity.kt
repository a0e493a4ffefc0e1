// Stand-in for MaterialIntroView's FocusGravity: where on the target the lit circle is centred.
package co.mobiwise.materialintro.shape

enum class FocusGravity { LEFT, CENTER, RIGHT }
