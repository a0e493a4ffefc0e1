/*
 * Signs a user in with email and password through FirebaseAuth. onCreate first clears the cached
 * user data in Utils and MainActivity.listWithMonthlyTotals, so nothing from a previous session
 * carries over. isLoading, set by showLoading and cleared by hideLoading, blocks every click and
 * the back press while a sign-in request is pending. On success the password is stored in prefs
 * and MainActivity opens with the back stack cleared. On failure, Firebase's message is mapped to
 * a localized reason and shown in a toast.
 */
package com.elnoria.dettelib

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import com.elnoria.dettelib.databinding.ActivityLoginBinding
import com.elnoria.dettelib.utils.Utils
import com.elnoria.dettelib.utils.clearBackStackAndOpen
import com.elnoria.dettelib.utils.openActivity
import com.google.firebase.auth.FirebaseAuth

private const val TAG = "LoginActivityTag"

class LoginActivity : BaseActivity() {

    lateinit var binding: ActivityLoginBinding
    lateinit var firebaseAuth: FirebaseAuth
    /**
     * True only between showLoading and hideLoading.
     */
    var isLoading = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Utils.user = null
        Utils.debtsList = listOf()
        Utils.installmentsWithExtra = listOf()
        Utils.installmentsWithoutExtra = listOf()
        MainActivity.listWithMonthlyTotals = listOf()

        binding.backIcon.setOnClickListener {
            if (!isLoading) finish()
        }
        binding.forgotPasswordText.setOnClickListener {
            if (!isLoading) openActivity(ForgotPasswordActivity::class.java)
        }
        binding.registerText.setOnClickListener {
            if (!isLoading) openActivity(RegisterActivity::class.java)
        }
        binding.loginBtnLayout.setOnClickListener {
            if (isLoading) return@setOnClickListener
            // Both fields are trimmed, so whitespace-only input shows the prompt instead of
            // sending a request, and spaces at either end of a password are dropped before
            // sending.
            val email = binding.emailEt.text.toString().trim()
            val password = binding.passwordEt.text.toString().trim()
            if (email.isNotEmpty() && password.isNotEmpty())
                loginUser(email, password)
            else
                Toast.makeText(
                    this, getString(R.string.please_enter_email_and_password),
                    Toast.LENGTH_SHORT
                ).show()
        }

    }

    private fun showLoading() {
        binding.loadingShape.visibility = View.VISIBLE
        binding.loginBtnShape.visibility = View.GONE
        isLoading = true
    }

    private fun hideLoading() {
        binding.loadingShape.visibility = View.GONE
        binding.loginBtnShape.visibility = View.VISIBLE
        isLoading = false
    }

    private fun loginUser(email: String, password: String) {
        // Loading is shown before the request, so further taps are ignored until a listener calls
        // hideLoading.
        showLoading()
        firebaseAuth = FirebaseAuth.getInstance()
        firebaseAuth.signInWithEmailAndPassword(email, password)
            .addOnSuccessListener {
                prefs.setPassword(password)
                Log.d(TAG, "loginUser: login done, going to get data from database")
                hideLoading()
                // The uid is only logged here.
                val uid = FirebaseAuth.getInstance().currentUser!!.uid
                Log.d(TAG, "loginUser: user id = $uid")
                clearBackStackAndOpen(MainActivity::class.java)
            }
            .addOnFailureListener { error ->
                var errorMessage = ""
                error.message?.let { message ->
                    if (message.lowercase()
                            .contains("badly formatted")
                    ) errorMessage = getString(R.string.invalid_email)
                    else if (message.lowercase().contains("credential is incorrect"))
                        errorMessage = getString(R.string.account_not_found)
                }
                hideLoading()
                Log.d(TAG, "loginUser: error message = ${error.message}")
                Toast.makeText(
                    this,
                    getString(R.string.login_failed, errorMessage),
                    Toast.LENGTH_LONG
                ).show()
            }
    }

    /**
     * Back is ignored while a request is pending.
     */
    override fun onBackPressed() {
        if (!isLoading) {
            super.onBackPressed()
        }
    }
}
