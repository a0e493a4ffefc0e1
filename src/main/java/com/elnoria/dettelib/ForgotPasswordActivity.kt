/*
 * Sends a Firebase password-reset email after the address passes a local format check and a
 * matching record is found under "users". The button handler validates the input, and
 * checkAccountExist then runs a one-shot query. On a match, sendPasswordResetEmail asks
 * FirebaseAuth to send the mail, and each outcome is shown in an AlertDialog stored in the shared
 * dialog field. showLoading and hideLoading swap the button for a loading view and set isLoading,
 * which the back icon and onBackPressed read to block leaving while a request runs.
 */
package com.elnoria.dettelib

import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.elnoria.dettelib.databinding.ActivityForgotPasswordBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

private const val TAG = "ForgotPasswordActivityTag"

class ForgotPasswordActivity : BaseActivity() {

    private lateinit var binding: ActivityForgotPasswordBinding
    private lateinit var firebaseAuth: FirebaseAuth
    /**
     * Reassigned for each result so the positive-button lambdas can dismiss whichever dialog is
     * current.
     */
    private lateinit var dialog: AlertDialog

    /**
     * True from showLoading until hideLoading, covering the database query and the reset request.
     */
    var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        firebaseAuth = FirebaseAuth.getInstance()

        binding.backIcon.setOnClickListener {
            if (!isLoading) {
                finish()
            }
        }

        binding.sendMailBtnLayout.setOnClickListener {
            val email = binding.emailEt.text.toString().trim()
            if (email.isEmpty()) {
                Toast.makeText(
                    this,
                    getString(R.string.please_enter_your_email),
                    Toast.LENGTH_SHORT
                ).show()
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(
                    this,
                    getString(R.string.invalid_email),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                checkAccountExist(email)
            }
        }
    }

    private fun showLoading(){
        binding.loadingShape.visibility = View.VISIBLE
        binding.sendMailBtnShape.visibility = View.GONE
        isLoading = true
    }

    private fun hideLoading(){
        binding.loadingShape.visibility = View.GONE
        binding.sendMailBtnShape.visibility = View.VISIBLE
        isLoading = false
    }

    private fun checkAccountExist(email: String) {
        showLoading()
        val database = FirebaseDatabase.getInstance()
        val usersRef = database.getReference("users")
        usersRef
            .orderByChild("email")
            .equalTo(email)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // hideLoading runs here, but sendPasswordResetEmail immediately calls
                    // showLoading again in the same callback.
                    hideLoading()
                    if (snapshot.exists()) {
                        sendPasswordResetEmail(email)
                    } else {
                        dialog = MaterialAlertDialogBuilder(this@ForgotPasswordActivity)
                            .setTitle(getString(R.string.failed))
                            .setMessage(getString(R.string.account_not_found_message))
                            .setPositiveButton(getString(R.string.ok)){_,_->
                                dialog.dismiss()
                            }
                            .create()
                        dialog.show()
                    }
                }

                // A denied or failed query gets the generic reset-failed message, not the
                // account-not-found one.
                override fun onCancelled(error: DatabaseError) {
                    hideLoading()
                    Log.d(TAG, "checkAccountExist: error = ${error.message}")
                    dialog = MaterialAlertDialogBuilder(this@ForgotPasswordActivity)
                        .setTitle(getString(R.string.failed))
                        .setMessage(getString(R.string.password_reset_mail_failed_message))
                        .setPositiveButton(getString(R.string.ok)){_,_->
                            dialog.dismiss()
                        }
                        .create()
                    dialog.show()
                }

            })
    }

    /**
     * After a successful send, OK closes the activity; after a failure, OK only dismisses the
     * dialog so the user can try again.
     */
    private fun sendPasswordResetEmail(email: String) {
        showLoading()
        firebaseAuth.sendPasswordResetEmail(email)
            .addOnCompleteListener { task ->
                hideLoading()
                var title = getString(R.string.email_sent)
                var message = getString(R.string.password_reset_mail_sent_message)
                if (!task.isSuccessful) {
                    Log.d(TAG, "sendPasswordResetEmail: error = ${task.exception?.message}")
                    title = getString(R.string.failed)
                    message = getString(R.string.password_reset_mail_failed_message)
                }
                dialog = MaterialAlertDialogBuilder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.ok)){dialog,_ ->
                        if (task.isSuccessful){
                            finish()
                        }else{
                            // this.dialog names the activity field, because the lambda's own
                            // dialog parameter shadows it.
                            this.dialog.dismiss()
                        }
                    }
                    .create()
                dialog.show()
            }
    }

    /**
     * Back is ignored while a request is in flight, following the same rule as the back icon.
     */
    override fun onBackPressed() {
        if (!isLoading){
            super.onBackPressed()
        }
    }
}
