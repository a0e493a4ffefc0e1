/*
 * Base activity that subclasses extend to get Firebase auth, references to the "debts" and "users"
 * database nodes, storage, preferences, language utilities and one loading dialog, all created in
 * onCreate. These fields are lateinit, so a subclass must call super.onCreate before touching any
 * of them.
 */
package com.elnoria.dettelib

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.elnoria.dettelib.fragments.LoadingDialogFragment
import com.elnoria.dettelib.utils.LanguageUtils
import com.elnoria.dettelib.utils.PrefsHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.FirebaseStorage

open class BaseActivity: AppCompatActivity() {
    lateinit var auth: FirebaseAuth
    lateinit var debtsRef: DatabaseReference
    lateinit var usersRef: DatabaseReference
    lateinit var storage: FirebaseStorage
    lateinit var prefs: PrefsHelper
    lateinit var languageUtils: LanguageUtils
    lateinit var loadingDialog: LoadingDialogFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake while this activity's window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // One dialog instance per activity, shared by showLoadingDialog and hideLoadingDialog.
        loadingDialog = LoadingDialogFragment()
        auth = FirebaseAuth.getInstance()
        debtsRef = FirebaseDatabase.getInstance().getReference("debts")
        usersRef = FirebaseDatabase.getInstance().getReference("users")
        storage = FirebaseStorage.getInstance()
        prefs = PrefsHelper(this)
        languageUtils = LanguageUtils(this)
    }

    fun showLoadingDialog(manager: FragmentManager){
        loadingDialog.show(manager, "loadingDialog")
    }

    fun hideLoadingDialog(){
        // dismiss throws if the dialog was never shown, so the exception is swallowed and callers
        // need not track whether it is showing.
        try {
            loadingDialog.dismiss()
        } catch (_: Exception){}
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the locale is applied again each time the activity returns to
        // the foreground.
        languageUtils.loadLocale()
    }
}
