/*
 * Helpers that start activities and build custom-view dialogs. The clearBackStackAndOpen variants
 * add NEW_TASK and CLEAR_TASK, so the target becomes the only activity in a fresh task. The bundle
 * variants put the bundle under the extra key "mbundle", and the receiving activity must read it
 * with that same key.
 */
package com.elnoria.dettelib.utils

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBinding

fun <T> Context.clearBackStackAndOpen(cls: Class<T>) {
    Intent(this, cls).also {
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        this.startActivity(it)
    }
}

fun <T> Context.clearBackStackAndOpen(cls: Class<T>, bundle: Bundle) {
    Intent(this, cls).also {
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        it.putExtra("mbundle", bundle)
        this.startActivity(it)
    }
}

fun <T> Context.openActivity(cls: Class<T>) {
    startActivity(Intent(this, cls))
}

fun <T> Context.openActivity(cls: Class<T>, bundle: Bundle) {
    Intent(this, cls).also {
        it.putExtra("mbundle", bundle)
        this.startActivity(it)
    }
}

/**
 * Creates the dialog but does not show it. The binding root must not already have a parent.
 * cancellable is applied again after create(), so a setCancelable call inside setup is overridden.
 */
fun <T : ViewBinding> T.showCustomDialog(
    context: Context,
    cancellable: Boolean = true,
    setup: (AlertDialog.Builder.() -> Unit)
): AlertDialog {
    val builder = AlertDialog.Builder(context)
    builder.setView(root)
    builder.setCancelable(cancellable)
    setup(builder)
    val dialog = builder.create()
    dialog.setCancelable(cancellable)
    val window: Window? = dialog.window
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    return dialog
}
