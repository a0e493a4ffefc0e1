/*
 * Lets the user pick a country from a searchable list, then saves that country's currency symbol,
 * currency code and name under the current user's database node and moves on to the main screen.
 * Choosing a row stores the country and relabels the continue button. Tapping the button does
 * nothing unless both a country and Utils.user are set. The writes run off the main thread: on
 * success the in-memory user is updated and the main screen opens, and on any failure the loading
 * shape is hidden and an error toast is shown.
 */
package com.elnoria.dettelib

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import com.elnoria.dettelib.databinding.ActivityCountryPickerBinding
import com.elnoria.dettelib.utils.Utils
import com.elnoria.dettelib.utils.clearBackStackAndOpen
import com.google.gson.Gson
import com.hbb20.countrypicker.models.CPCountry
import com.hbb20.countrypicker.recyclerview.loadCountries
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

private const val TAG = "CountryPickerActivityTag"

class CountryPickerActivity : BaseActivity() {
    lateinit var binding: ActivityCountryPickerBinding

    /**
     * Stays null until a row is chosen, so a tap on the button before any choice is ignored by the
     * null check in the click listener.
     */
    var selectedCountry: CPCountry? = null

    private var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCountryPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.recyclerView.loadCountries(searchEt = binding.searchEt) { country ->
            selectedCountry = country
            binding.nextBtn.alpha = 1f
            // The label is filled from a format string resource with the chosen country's name, so
            // it changes each time another row is picked.
            binding.nextBtn.text = getString(R.string.continue_with_country_message, selectedCountry!!.name)
            // Gson serialises the whole country object, so the log shows every field the row
            // carried.
            Log.d(TAG, "onCreate: selected country = ${Gson().toJson(selectedCountry)}")
        }

        // Inside the coroutine lambdas `this` is the coroutine scope, so the activity is captured
        // here for the toast and the navigation call.
        val activity = this
        binding.nextBtn.setOnClickListener {
            selectedCountry?.let {selected_country ->
                Utils.user?.let { user ->
                    showLoading()
                    // The IO dispatcher keeps the three network waits off the UI thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            // A failed write is thrown out of coroutineScope to the catch below; as a
                            // failed child of the launched job it would crash the app instead.
                            coroutineScope {
                            // Write the user's currency and country in parallel, then update the local user
                            val currencySymbol = selected_country.currencySymbol
                            // The three writes start at once as children of coroutineScope; none
                            // waits for another.
                            val set_user_currency_symbol = async {
                                usersRef
                                    .child(user.userId)
                                    .child("currencySymbol")
                                    .setValue(currencySymbol)
                                    .await()
                            }

                            val currencyCode = selected_country.currencyCode
                            val set_user_currency_code = async {
                                usersRef
                                    .child(user.userId)
                                    .child("currencyCode")
                                    .setValue(currencyCode)
                                    .await()
                            }

                            val set_user_country_name = async {
                                usersRef
                                    .child(user.userId)
                                    .child("countryName")
                                    .setValue(selected_country.name)
                                    .await()
                            }


                            // awaitAll rethrows the first failed write, so the local user fields
                            // below change only when all three writes succeed.
                            awaitAll(set_user_currency_symbol, set_user_currency_code, set_user_country_name)

                            // Views and activity navigation must be touched on the main thread, so
                            // control switches back before updating the user and the UI.
                            withContext(Dispatchers.Main) {
                                user.currencyCode = currencyCode
                                user.currencySymbol = currencySymbol
                                user.countryName = selected_country.name
                                hideLoading()
                                activity.clearBackStackAndOpen(MainActivity::class.java)
                            }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // On failure the button is restored by hideLoading, which lets the
                            // user tap it again to retry.
                            withContext(Dispatchers.Main) {
                                hideLoading()
                                Toast.makeText(activity, getString(R.string.unexpected_error_occurred), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hiding the button while the writes run stops a second tap from starting another set of
     * parallel writes.
     */
    private fun showLoading() {
        binding.loadingShape.visibility = View.VISIBLE
        binding.nextBtn.visibility = View.GONE
        isLoading = true
    }

    internal fun hideLoading() {
        binding.loadingShape.visibility = View.GONE
        binding.nextBtn.visibility = View.VISIBLE
        isLoading = false
    }
}
