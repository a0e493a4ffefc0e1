/*
 * Runs the account screen for the signed-in user. It shows the profile picture and the nickname,
 * username, masked password, country, currency and language, and lets the user change them. All of
 * this reads from the shared in-memory Utils.user. Edits are written to the user's node under
 * usersRef, and the picture goes to storage before the cache is updated. Picking an image starts
 * uploadImage, and the nickname, username and password dialogs check their input before any remote
 * call. A password change goes through resetPassword, which reauthenticates with Firebase Auth
 * before it updates the password.
 */
package com.elnoria.dettelib

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.elnoria.dettelib.databinding.ActivityAccountBinding
import com.elnoria.dettelib.databinding.PasswordResetDialogBinding
import com.elnoria.dettelib.databinding.UsernameNicknameDialogBinding
import com.elnoria.dettelib.models.User
import com.elnoria.dettelib.utils.Utils
import com.elnoria.dettelib.utils.clearBackStackAndOpen
import com.elnoria.dettelib.utils.openActivity
import com.elnoria.dettelib.utils.showCustomDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.mynameismidori.currencypicker.CurrencyPicker
import java.util.Locale

/**
 * Log tag for messages from this file; private, so only visible here.
 */
private const val TAG = "AccountActivityTag"

class AccountActivity : BaseActivity() {
    /**
     * Assigned in onCreate; the dialog callbacks reach it through activity.binding, so no listener
     * may run before onCreate sets it.
     */
    lateinit var binding: ActivityAccountBinding

    /**
     * Holds the last image chosen in the picker; it is set before the upload starts.
     */
    private var selectedUri: Uri? = null

    /**
     * Registered as a property initializer so registration happens while the activity is
     * constructed, which the Activity Result API requires; a null uri means the user closed the
     * picker without choosing.
     */
    private val pickMedia = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) {
            Log.d("PhotoPicker", "Selected URI: $uri")
            selectedUri = uri
            // Shows the local file right away as a preview, before the upload has finished.
            Glide.with(this).load(uri).into(binding.userImage)
            uploadImage(uri)
        } else {
            Log.d("PhotoPicker", "No media selected")
        }
    }

    /**
     * Works in two stages: putFile uploads the image, then downloadUrl fetches its public URL, and
     * only then is imageUrl written to the database and to Utils.user. Each ending path hides the
     * loading dialog shown at the start. Utils.user!! throws if the cached user is null.
     */
    private fun uploadImage(uri: Uri) {
        val activity = this
        showLoadingDialog(supportFragmentManager)
        val storageRef = storage.reference
        // The path is keyed only by userId, so each new upload replaces the previous picture at
        // the same location.
        val profilePicRef = storageRef.child("ProfilePics/${Utils.user!!.userId}")
        val uploadTask = profilePicRef.putFile(uri)

        uploadTask.addOnSuccessListener {
            profilePicRef.downloadUrl.addOnSuccessListener { downloadUrl ->
                val downloadUrlString = downloadUrl.toString()
                Toast.makeText(
                    activity,
                    getString(R.string.image_uploaded_successfully),
                    Toast.LENGTH_SHORT
                ).show()
                Log.d(TAG, " download URL: $downloadUrlString")

                // Update Firebase Database with the URL
                usersRef.child(Utils.user!!.userId).child("imageUrl").setValue(downloadUrlString)

                // Updates the cached user so later reads of Utils.user see the new URL without
                // reloading.
                Utils.user?.imageUrl = downloadUrlString
                // Any exception from Glide is swallowed so that hideLoadingDialog below still
                // runs.
                try {
                    Glide.with(activity).load(downloadUrlString).into(binding.userImage)
                } catch (_: Exception) {
                }

                hideLoadingDialog()

            }.addOnFailureListener { e ->
                hideLoadingDialog()
                // The failure text is the resource string with e.message appended directly, with
                // no separator.
                Toast.makeText(
                    activity,
                    getString(R.string.failed_to_upload_image) + e.message,
                    Toast.LENGTH_SHORT
                ).show()
                Log.d(TAG, "uploadImage: download url fetch error = ${e.message}")
            }
        }.addOnFailureListener { e ->
            hideLoadingDialog()
            Toast.makeText(
                activity,
                getString(R.string.failed_to_upload_image) + e.message,
                Toast.LENGTH_SHORT
            ).show()
            Log.d(TAG, "upload error = ${e.message}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // All setup, including the back icon, runs only when a cached user exists; otherwise the
        // screen only shows an error toast.
        Utils.user?.let{ cUser ->
            binding.backIcon.setOnClickListener {
                finish()
            }

            if (cUser.imageUrl.isNotEmpty()) {
                Glide.with(this).load(cUser.imageUrl).into(binding.userImage)
            } else {
                // Gender is lowercased with Locale.ROOT, so "Female" also matches; any other
                // value, including empty, gets the boy avatar.
                binding.userImage.setImageResource(if (cUser.gender.lowercase(Locale.ROOT) == "female") R.drawable.girl_avatar else R.drawable.boy_avatar)
            }

            binding.emailText.setText(cUser.email)
            binding.nicknameText.setText(cUser.nickName?:"")
            binding.usernameText.setText(cUser.username)
            // The mask length comes from the password stored locally in prefs, not from the
            // server; a stored "secret12" shows as eight stars.
            binding.passwordText.setText(getStar(prefs.getPassword().length))
            binding.countryText.setText(cUser.countryName)
            binding.currencyText.setText(cUser.currencyCode)
            val language = languageUtils.languages.filter { it.code == prefs.language }
            // With prefs.language "fr" and a matching entry whose englishName is X, the label
            // reads "X (fr)"; with no match it reads just "(fr)".
            binding.languageText.setText(if (language.isNotEmpty()) language.first().englishName+" (${prefs.language})" else "(${prefs.language})")

            binding.userImage.setOnClickListener {
                pickMedia.launch(
                    PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        .build()
                )
            }

            binding.nickNameLayout.setOnClickListener {
                // Mode 1 edits the nickname and mode 2 edits the username; the current value fills
                // the field in advance.
                showUsernameNicknameDialog(cUser.nickName?:"", 1)
            }

            binding.usernameLayout.setOnClickListener {
                showUsernameNicknameDialog(cUser.username, 2)
            }

            binding.passwordLayout.setOnClickListener {
                showPasswordDialog(cUser)
            }

            binding.countryLayout.setOnClickListener {
                openActivity(CountryPickerActivity::class.java)
            }

            binding.currencyLayout.setOnClickListener {
                val picker = CurrencyPicker.newInstance(getString(R.string.select_currency))

                // The symbol and the code go out as two separate writes, and the cache and label
                // are updated without waiting for either write to complete.
                picker.setListener { name, code, symbol, flagDrawableResID ->
                    Log.d(TAG, "onCreate: name = $name, code = $code, symbol = $symbol")
                    usersRef.child(cUser.userId).child("currencySymbol").setValue(symbol)
                    usersRef.child(cUser.userId).child("currencyCode").setValue(code)
                    binding.currencyText.setText(code)

                    Utils.user?.currencyCode = code

                    Utils.user?.currencySymbol = symbol
                    picker.dismiss()
                }

                picker.show(supportFragmentManager, "CURRENCY_PICKER")
            }

            binding.languageLayout.setOnClickListener {
                openActivity(LanguageSelectionActivity::class.java)
            }

            binding.privacyPolicyLayout.setOnClickListener {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.privacy_policy_link))
                    )
                )
            }

            binding.logoutText.setOnClickListener {
                // Declared before it is built so the positive-button lambda can refer to the
                // dialog it belongs to.
                var logoutDialog: AlertDialog? = null
                logoutDialog = MaterialAlertDialogBuilder(this,R.style.CustomAlertDialogTheme)
                    .setTitle(getString(R.string.logout))
                    .setMessage(getString(R.string.logout_message))
                    .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                        FirebaseAuth.getInstance().signOut()
                        // Signs out first, then clears the back stack, so the login screen cannot
                        // be left by pressing back into this screen.
                        clearBackStackAndOpen(LoginActivity::class.java)
                        logoutDialog?.dismiss()
                    }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create()

                logoutDialog.show()
            }

            binding.deleteAccountText.setOnClickListener {
                openActivity(DeleteAccountActivity::class.java)
            }

        } ?: run {
            Toast.makeText(this, getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The checks run in a fixed order, and the first one that fails marks its field and stops:
     * current password empty, new password empty, new password shorter than six, then both equal.
     * For example, "abc123" then "abc12" fails the length check.
     */
    private fun showPasswordDialog(cUser: User) {
        val binding = PasswordResetDialogBinding.inflate(layoutInflater)
        // Starts as null so the click lambda can capture it; by the time a click happens,
        // showCustomDialog has assigned the real dialog.
        var dialog: AlertDialog? = null
        dialog = binding.showCustomDialog(this@AccountActivity) {
            val activity = this@AccountActivity
            binding.changePasswordBtn.setOnClickListener {
            val oldPassword = binding.currentPasswordEt.text.toString()
            val newPassword = binding.newPasswordEt.text.toString()
            
            if(oldPassword.isEmpty()) {
                binding.currentPasswordEt.error = getString(R.string.required)
                binding.currentPasswordEt.requestFocus()
                return@setOnClickListener
            }
            
            if(newPassword.isEmpty()) {
                binding.newPasswordEt.error = getString(R.string.required)
                binding.newPasswordEt.requestFocus()
                return@setOnClickListener
            }

            if(newPassword.length < 6) {
                binding.newPasswordEt.error = getString(R.string._6_or_more_digits_password_needed)
                binding.newPasswordEt.requestFocus()
                return@setOnClickListener
            }

            if(oldPassword == newPassword) {
                binding.newPasswordEt.error = getString(R.string.current_password_and_new_password_is_same)
                binding.newPasswordEt.requestFocus()
                return@setOnClickListener
            }

            // The loading dialog is hidden inside the callback on both outcomes.
            activity.showLoadingDialog(activity.supportFragmentManager)

            activity.resetPassword(cUser.email, oldPassword, newPassword) { success, message ->
                activity.hideLoadingDialog()
                if (success) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.password_changed_successful, message),
                        Toast.LENGTH_SHORT
                    ).show()

                    // The stored password and the mask change only after Firebase confirms the
                    // update, so the stars keep matching the real length.
                    prefs.setPassword(newPassword)
                    activity.binding.passwordText.setText(getStar(newPassword.length))

                    dialog?.dismiss()
                } else {
                    // On failure the dialog stays open so the user can correct the input and try
                    // again.
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.password_change_failed, message),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
             }
        }

        dialog.show()
    }

    // usernameNickname: 1 edits the nickname, 2 edits the username
    private fun showUsernameNicknameDialog(currentValue: String, usernameNickname: Int) {
        // Shared by both fields; usernameNickname picks the title, hint, database key and which
        // label and cache field change.
        val binding = UsernameNicknameDialogBinding.inflate(layoutInflater)
        var dialog: AlertDialog? = null
        dialog = binding.showCustomDialog(this@AccountActivity) {
            val activity = this@AccountActivity
            binding.titleText.text = getString(if (usernameNickname == 1) R.string.nickname else R.string.username)
            binding.editText.setHint(getString(if (usernameNickname == 1) R.string.nickname else R.string.username))

            // An empty current value leaves the field blank so the hint shows.
            if(currentValue.isNotEmpty()) {
                binding.editText.setText(currentValue)
            }

            binding.closeIcon.setOnClickListener {
                dialog?.dismiss()
            }

            binding.saveChangesBtn.setOnClickListener{
                val newValue = binding.editText.text.toString()

                if(newValue.isEmpty()) {
                    binding.editText.error = getString(R.string.required)
                    binding.editText.requestFocus()
                    return@setOnClickListener
                }

                // These keys are the child names written under the user's node, "nickName" in mode
                // 1 and "username" otherwise.
                val fieldName = if(usernameNickname == 1) "nickName" else "username"

                activity.showLoadingDialog(activity.supportFragmentManager)

                if(usernameNickname == 1) {
                    // The label is updated before the write finishes; the completion listener
                    // restores currentValue if the write fails.
                    activity.binding.nicknameText.setText(newValue)
                } else if(usernameNickname == 2) {
                    activity.binding.usernameText.setText(newValue)
                }

                usersRef.child(Utils.user!!.userId).child(fieldName).setValue(newValue).addOnCompleteListener {
                    if(!it.isSuccessful) {
                        // Nothing was saved: the old value is shown again and the dialog stays open.
                        (if(usernameNickname == 1) activity.binding.nicknameText else activity.binding.usernameText).setText(currentValue)
                        activity.hideLoadingDialog()
                        Toast.makeText(activity, getString(R.string.unexpected_error_occurred), Toast.LENGTH_SHORT).show()
                        return@addOnCompleteListener
                    }
                    // The cache changes only after a successful write, so Utils.user never holds a
                    // value the database rejected.
                    if(usernameNickname == 1)
                    {
                        Utils.user?.nickName = newValue
                    } else if(usernameNickname == 2)
                    {
                        Utils.user?.username = newValue
                    }
                    activity.hideLoadingDialog()
                    dialog?.dismiss()
                }
            }
        }

        dialog.show()
    }

    /**
     * Builds a string of length asterisks; 1..length is an empty range when length is 0, so an
     * empty password gives an empty string, and 5 gives "*****".
     */
    fun getStar(length: Int) : String{
        var returnString = ""
        for (i in 1..length) {
            returnString += "*"
        }
        return returnString
    }

    /**
     * Calls onResult exactly once on every path. It checks that the signed-in Firebase user exists
     * and that the user's email equals email, then reauthenticates with a credential built from
     * the old password. Only if that succeeds does it call updatePassword. Failure messages
     * include the task exception's message.
     */
    fun resetPassword(email: String, oldPassword: String, newPassword: String, onResult: (Boolean, String?) -> Unit) {
        val user = FirebaseAuth.getInstance().currentUser
        // If no Firebase user is signed in, or the account email differs from email, no network
        // call is made.
        if (user != null && user.email == email) {
            val credential = EmailAuthProvider.getCredential(email, oldPassword)

            // Reauthenticate the user
            user.reauthenticate(credential).addOnCompleteListener { reauthTask ->
                if (reauthTask.isSuccessful) {
                    // Update the password if reauthentication is successful
                    user.updatePassword(newPassword).addOnCompleteListener { updateTask ->
                        if (updateTask.isSuccessful) {
                            onResult(true, getString(R.string.password_updated_successfully))
                        } else {
                            onResult(false, getString(R.string.error_updating_password, updateTask.exception?.message))
                        }
                    }
                } else {
                    onResult(false, getString(R.string.error_re_authenticating, reauthTask.exception?.message))
                }
            }
        } else {
            onResult(false, getString(R.string.no_authenticated_user_found_or_email_mismatch))
        }
    }
}
