/*
 * Lets the user choose the app language from a searchable list, saving each tap to prefs and
 * reloading the locale at once. previousSelected holds the language stored when the screen opened.
 * The close icon, next button and back press all compare it with the current value to pick an
 * exit: if it is unchanged and a Firebase user is signed in, the screen just finishes; if it
 * changed, MainActivity opens through clearBackStackAndOpen. With no signed-in user,
 * LoginSignUpActivity opens instead.
 */
package com.elnoria.dettelib

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnoria.dettelib.adapters.LanguagesAdapter
import com.elnoria.dettelib.databinding.ActivityLanguageSelectionBinding
import com.elnoria.dettelib.models.Language
import com.elnoria.dettelib.utils.Utils
import com.elnoria.dettelib.utils.clearBackStackAndOpen
import com.google.firebase.auth.FirebaseAuth

private const val TAG = "LanguageSelectionActivityTag"

class LanguageSelectionActivity : BaseActivity() {

    lateinit var binding: ActivityLanguageSelectionBinding
    var adapter: LanguagesAdapter? = null
    /**
     * Set once in onCreate and never updated, so it shows whether the language changed during this
     * visit.
     */
    var previousSelected = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLanguageSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val systemLanguage = Utils.getSystemLanguage(this)
        previousSelected = prefs.language

        binding.closeIcon.setOnClickListener {
            // Closing with no stored language saves and loads the system language, so this exit
            // path always leaves a language set.
            if (prefs.language == "") {
                prefs.language = systemLanguage
                languageUtils.loadLocale()
                Log.d(TAG, "onCreate: shared prefs language is null")
            }
            if (FirebaseAuth.getInstance().currentUser != null)
                if (previousSelected == prefs.language) {
                    finish()
                } else
                    clearBackStackAndOpen(MainActivity::class.java)
            else
                clearBackStackAndOpen(LoginSignUpActivity::class.java)
        }


        binding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // Whitespace-only input restores the full list. Otherwise the lowercased,
                    // untrimmed text is matched as a substring of the English name, native name or
                    // code, so typing "DE" matches any language whose code or either name contains
                    // "de".
                    if (s.toString().trim().isNotEmpty()) {
                        val key = s.toString().lowercase()
                        val list = languageUtils.languages.filter {
                            it.englishName.lowercase().contains(key) ||
                                    it.nativeName.lowercase().contains(key) ||
                                    it.code.lowercase().contains(key)
                        }
                        adapter?.setList(list)
                    } else
                        adapter?.setList(languageUtils.languages)

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // A tap stores the code and applies the locale right away. The adapter is then given the
        // same code as selectedLanguage, and the next button becomes fully opaque.
        adapter =
            LanguagesAdapter(languageUtils.languages, prefs.language) { language: Language ->
                binding.nextBtn.alpha = 1f
                prefs.language = language.code
                languageUtils.loadLocale()
                adapter?.selectedLanguage = language.code
            }
        binding.recyclerView.adapter = adapter

        // A language is already stored, so the next button starts fully opaque.
        if (prefs.language != "") {
            binding.nextBtn.alpha = 1f
        }

        // Routes like the close icon, but without the system-language fallback.
        binding.nextBtn.setOnClickListener {
            if (FirebaseAuth.getInstance().currentUser != null)
                if (previousSelected == prefs.language)
                    finish()
                else
                    clearBackStackAndOpen(MainActivity::class.java)
            else clearBackStackAndOpen(LoginSignUpActivity::class.java)
        }


    }

    /**
     * A plain back press happens only when the language is unchanged; otherwise the route depends
     * on whether a Firebase user is signed in.
     */
    override fun onBackPressed() {
        if (previousSelected == prefs.language)
            super.onBackPressed()
        else if (FirebaseAuth.getInstance().currentUser != null)
            clearBackStackAndOpen(MainActivity::class.java)
        else
            clearBackStackAndOpen(LoginSignUpActivity::class.java)
    }

}
