/*
 * Permanently deletes the signed-in Firebase account once the user has typed the password twice
 * and confirmed in a dialog. The click handler validates the two fields. checkAndDelete then shows
 * the shared progress dialog pd and passes the current user to deleteUserAccount.
 * deleteUserAccount chains asynchronous steps: reauthenticate, delete the auth user, remove
 * "users/<uid>", then remove "debts/<uid>". pd's message is updated at each step, and each final
 * branch dismisses pd and shows a toast.
 */
package com.elnoria.dettelib

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import com.elnoria.dettelib.databinding.ActivityDeleteAccountBinding
import com.elnoria.dettelib.utils.clearBackStackAndOpen
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.FirebaseDatabase

class DeleteAccountActivity : BaseActivity() {

    lateinit var binding: ActivityDeleteAccountBinding
    /**
     * pd is created once in onCreate and reused through the whole deletion chain, and
     * setCancelable(false) keeps the user from dismissing it mid-request.
     */
    lateinit var pd: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeleteAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        pd = ProgressDialog(this)
        pd.setMessage(getString(R.string.loading))
        pd.setCancelable(false)

        binding.backIcon.setOnClickListener {
            finish()
        }

        // The checks run in order (empty password, empty confirmation, mismatch), and the first
        // failure marks that field, focuses it and returns without a dialog; for example "abc" and
        // "abd" pass the first two checks and fail on the confirm field.
        binding.deleteBtn.setOnClickListener {
            val password = binding.passwordEt.text.toString()
            val confirmPassword = binding.confirmPasswordEt.text.toString()

            if (password.isEmpty()) {
                binding.passwordEt.error = getString(R.string.required)
                binding.passwordEt.requestFocus()
                return@setOnClickListener
            }
            if (confirmPassword.isEmpty()) {
                binding.confirmPasswordEt.error = getString(R.string.required)
                binding.confirmPasswordEt.requestFocus()
                return@setOnClickListener
            }
            if (password != confirmPassword) {
                binding.confirmPasswordEt.error = getString(R.string.passwords_do_not_match)
                binding.confirmPasswordEt.requestFocus()
                return@setOnClickListener
            }

            // dialog is declared before it is assigned so the positive-button lambda can refer to
            // it, and that lambda only runs after show(), when dialog is set.
            var dialog: AlertDialog? = null
            dialog = MaterialAlertDialogBuilder(
                this,
                R.style.CustomAlertDialogTheme
            )
                .setTitle(getString(R.string.delete_account))
                .setMessage(getString(R.string.delete_account_message))
                .setPositiveButton(getString(R.string.ok)) { d, which ->
                    checkAndDelete(password)
                    dialog?.dismiss()
                }
                .setNegativeButton(getString(R.string.cancel), null)
                .create()

            dialog.show()
        }

        // Back is routed straight to finish(), the same as the back icon.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }


    /**
     * With no signed-in user only a toast is shown; pd is shown before the email check, and
     * deletion proceeds only when the user has an email, which EmailAuthProvider needs for the
     * credential.
     */
    private fun checkAndDelete(password: String) {
        val user = FirebaseAuth.getInstance().currentUser
        user?.let {
            pd.show()
            val email = user.email
            email?.let { e ->
                deleteUserAccount(user, e, password)
            }
        } ?: run {
            Toast.makeText(
                this,
                getString(R.string.user_not_found),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun deleteUserAccount(user: FirebaseUser, email: String, password: String) {
        // uid is captured before the auth user is deleted so the database paths below can still be
        // built afterward.
        val uid = user.uid
        val credential = EmailAuthProvider.getCredential(email, password)

        pd.setMessage(getString(R.string.authenticating))

        // Firebase requires a recent sign-in before delete(), so reauthenticating with the typed
        // password meets that requirement and also acts as the password check.
        user.reauthenticate(credential)
            .addOnCompleteListener { authTask ->
                if (authTask.isSuccessful) {
                    pd.setMessage(getString(R.string.deleting_user_account))
                    user.delete().addOnCompleteListener { deleteTask ->
                        if (deleteTask.isSuccessful) {
                            pd.setMessage(getString(R.string.cleaning_database))

                            // Database records are removed only after the auth account itself has
                            // been deleted.
                            val usersRef = FirebaseDatabase.getInstance().getReference("users")
                                .child(uid)

                            usersRef.removeValue().addOnCompleteListener { usersTask ->
                                if (usersTask.isSuccessful) {

                                    val debtsRef = FirebaseDatabase.getInstance().getReference("debts")
                                        .child(uid)

                                    // debtsTask is never inspected, so the success toast and
                                    // navigation follow whether or not this removal succeeded.
                                    debtsRef.removeValue().addOnCompleteListener { debtsTask ->
                                        pd.dismiss()
                                        Toast.makeText(
                                            this,
                                            getString(R.string.account_deleted_successfully),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        clearBackStackAndOpen(LoginActivity::class.java)
                                    }
                                } else {
                                    // If removing the users node fails, the same success message
                                    // and navigation follow, because the auth account is already
                                    // gone at this point.
                                    pd.dismiss()
                                    Toast.makeText(
                                        this,
                                        getString(R.string.account_deleted_successfully),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    clearBackStackAndOpen(LoginActivity::class.java)
                                }
                            }
                        } else {
                            // Reauthentication passed but the auth delete failed, so the user
                            // stays on this screen with an error toast.
                            pd.dismiss()
                            Toast.makeText(
                                this,
                                getString(R.string.there_was_an_error_while_deleting_account),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    // Any reauthentication failure is reported as a wrong password.
                    pd.dismiss()
                    Toast.makeText(
                        this,
                        getString(R.string.password_is_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }
}
