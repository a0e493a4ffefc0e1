/*
 * Registers a new account: it checks the form, creates a Firebase Authentication user with email
 * and password, then writes a User record under "users/<uid>" in the Realtime Database. Gender
 * comes from a radio group listener into selectedGender, which the submit check and the saved
 * record both read. showLoading and hideLoading swap the button for a progress shape and set
 * isLoading, which blocks the back icon and the back press while a request is pending. After a
 * successful auth step the loading state stays on until the database write finishes. It hides only
 * then, and on success the app moves to LoginActivity.
 */
package com.elnoria.dettelib

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import com.elnoria.dettelib.databinding.ActivityRegisterBinding
import com.elnoria.dettelib.models.User
import com.elnoria.dettelib.utils.clearBackStackAndOpen
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

private const val TAG = "RegisterActivityTag"

class RegisterActivity : BaseActivity() {

    private lateinit var binding: ActivityRegisterBinding
    private lateinit var firebaseAuth: FirebaseAuth
    /**
     * True from showLoading until hideLoading, which covers both the auth call and the database
     * write.
     */
    var isLoading = false
    /**
     * Empty until a radio button is checked; an empty value stops the submit.
     */
    var selectedGender = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        firebaseAuth = FirebaseAuth.getInstance()

        binding.backIcon.setOnClickListener {
            if(isLoading){
                return@setOnClickListener
            }
            finish()
        }

        // Any other checked id, including -1 when the group is cleared, maps back to an empty
        // string.
        binding.genderRadioGroup.setOnCheckedChangeListener { radioGroup, i ->
            selectedGender = when (i) {
                R.id.maleRadioButton -> "Male"
                R.id.femaleRadioButton -> "Female"
                else -> ""
            }
        }

        // Checks run in order (empty field, password mismatch, missing gender) and the first
        // failure shows its toast and stops. The password fields are trimmed too, so " abc " and
        // "abc" count as equal.
        binding.registerBtnShape.setOnClickListener {
            val username = binding.usernameEt.text.toString().trim()
            val email = binding.emailEt.text.toString().trim()
            val password = binding.passwordEt.text.toString().trim()
            val confirmPassword = binding.confirmPasswordEt.text.toString().trim()

            if (username.isEmpty() || email.isEmpty() || password.isEmpty() || confirmPassword.isEmpty()) {
                Toast.makeText(
                    this@RegisterActivity,
                    getString(R.string.please_fill_in_all_fields),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            if (password != confirmPassword) {
                Toast.makeText(
                    this@RegisterActivity,
                    getString(R.string.passwords_do_not_match),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            if (selectedGender.isEmpty()) {
                Toast.makeText(
                    this@RegisterActivity,
                    getString(R.string.please_select_your_gender),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            // Register user with email and password
            registerUser(username, email, password)
        }
    }

    private fun showLoading() {
        binding.loadingShape.visibility = View.VISIBLE
        // Hiding the button while loading keeps a second submit from starting.
        binding.registerBtnShape.visibility = View.GONE

        isLoading = true
    }

    private fun hideLoading() {
        binding.loadingShape.visibility = View.GONE
        binding.registerBtnShape.visibility = View.VISIBLE
        isLoading = false
    }

    private fun registerUser(username: String, email: String, password: String) {
        showLoading()
        firebaseAuth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener(this@RegisterActivity) { task ->
                var errorMessage = ""

                if (task.isSuccessful) {
                    // Registration successful, get the user ID
                    val userId = firebaseAuth.currentUser?.uid ?: ""
                    // The password is stored before the database write, so it is kept even if that
                    // write later fails.
                    prefs.setPassword(password)
                    // Save user details to the database
                    saveUserToDatabase(userId, username, email)
                } else {
                    // Registration failed
                    hideLoading()
                    Log.d(TAG, "registerUser: register failed = ${task.exception?.message}")
                    errorMessage = task.exception?.message ?: ""
                    // Known Firebase message fragments are swapped for localized strings; an
                    // unmatched message is shown as is, and a missing one becomes an empty string
                    // inside registration_failed.
                    when {
                        errorMessage.contains("badly formatted") -> {
                            errorMessage = getString(R.string.invalid_email)
                        }
                        // Handle other common registration error cases
                        errorMessage.contains("already in use") -> {
                            errorMessage =
                                getString(R.string.account_already_exist)
                        }
                        errorMessage.contains("at least 6 characters") -> {
                            errorMessage =
                                getString(R.string.six_characters_needed)
                        }
                    }
                    Toast.makeText(
                        this@RegisterActivity,
                        getString(R.string.registration_failed, errorMessage),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
    }

    private fun saveUserToDatabase(
        userId: String,
        username: String,
        email: String
    ) {
        // The record lives at "users/<userId>", and setValue replaces whatever that node held.
        val databaseReference: DatabaseReference =
            FirebaseDatabase.getInstance().getReference("users")
        val userRef = databaseReference.child(userId)
        // Every new user starts with the "snowball" strategy and an extra payment of 0.0.
        var user =
            User(
                userId = userId,
                username = username,
                email = email,
                strategy = "snowball",
                extraPayment = 0.0,
                gender = selectedGender,

            )


        userRef.setValue(user)
            .addOnSuccessListener {
                hideLoading()
                Toast.makeText(
                    this@RegisterActivity,
                    getString(R.string.registration_successful),
                    Toast.LENGTH_LONG
                ).show()
                // Reached only after both the auth account and the database record exist.
                clearBackStackAndOpen(LoginActivity::class.java)
            }
            .addOnFailureListener { e ->
                hideLoading()
                Log.d(TAG, "saveUserToDatabase: save to database failed = ${e.message}")
                Toast.makeText(
                    this@RegisterActivity,
                    getString(R.string.failed_to_save_user_details),
                    Toast.LENGTH_LONG
                ).show()
            }
    }

    override fun onBackPressed() {
        // Back is swallowed while loading, matching the back icon's check.
        if (isLoading) {
            return
        }
        super.onBackPressed()
    }
}
