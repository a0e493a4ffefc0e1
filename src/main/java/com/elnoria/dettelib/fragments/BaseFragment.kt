/*
 * Gives fragments shared Firebase and settings helpers: once the view exists, it creates an auth
 * instance, references to the "debts" and "users" database nodes, a preferences helper, a language
 * helper and a loading dialog. On every resume it reapplies the saved locale. The lateinit fields
 * are set only in onViewCreated, so subclasses must not read them earlier.
 */
package com.elnoria.dettelib.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.elnoria.dettelib.utils.LanguageUtils
import com.elnoria.dettelib.utils.PrefsHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

open class BaseFragment : Fragment() {

    lateinit var loadingDialog: LoadingDialogFragment
    lateinit var auth: FirebaseAuth
    lateinit var debtsRef: DatabaseReference
    lateinit var prefs: PrefsHelper
    lateinit var usersRef: DatabaseReference


    lateinit var languageUtils: LanguageUtils // Добавляем переменную languageUtils

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base Fragment inflates its constructor layout if one was given, otherwise this
        // returns null.
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fresh dialog is built each time the view is recreated, so the show and hide helpers
        // act on that newest instance.
        loadingDialog = LoadingDialogFragment()
        auth = FirebaseAuth.getInstance()
        debtsRef = FirebaseDatabase.getInstance().getReference("debts")
        usersRef = FirebaseDatabase.getInstance().getReference("users")


        // Инициализация PrefsHelper
        prefs = PrefsHelper(requireContext())

        // Инициализация languageUtils
        languageUtils = LanguageUtils(requireContext())
    }

    fun showLoadingDialog(manager: FragmentManager) {
        loadingDialog.show(manager, "loadingDialog")
    }

    fun hideLoadingDialog() {
        loadingDialog.dismiss()
    }




    override fun onResume() {
        super.onResume()
        // Загрузка языка из настроек
        languageUtils.loadLocale()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
