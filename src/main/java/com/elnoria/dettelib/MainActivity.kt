/*
 * Hosts the app's four tabs (home, debts, strategy, track) and loads the signed-in user's debts
 * and user record from the Firebase Realtime Database into shared state in Utils. The companion
 * object fetches both records in parallel, then builds payoff schedules with and without the extra
 * payment on a background thread and hands results back on the main thread. onCreate waits for
 * restorePurchases, fetches data if none is cached, and then either opens the tab UI or sends the
 * user to country picking or login. Tab switches go through the load functions or through
 * fragmentMoveLiveData, and the back button and the connectivity dialog build on the same tab
 * state.
 */
package com.elnoria.dettelib

import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import co.mobiwise.materialintro.shape.Focus
import co.mobiwise.materialintro.shape.FocusGravity
import co.mobiwise.materialintro.view.MaterialIntroView
import com.elnoria.dettelib.databinding.ActivityMainBinding
import com.elnoria.dettelib.databinding.ExitDialogLayoutBinding
import com.elnoria.dettelib.databinding.NoInternetDialogBinding
import com.elnoria.dettelib.fragments.DebtFragment
import com.elnoria.dettelib.fragments.HomeFragment
import com.elnoria.dettelib.fragments.StrategyFragment
import com.elnoria.dettelib.fragments.TrackFragment
import com.elnoria.dettelib.models.Debt
import com.elnoria.dettelib.models.Installment
import com.elnoria.dettelib.models.User
import com.elnoria.dettelib.utils.ConnectionLiveData
import com.elnoria.dettelib.utils.DebtHandler
import com.elnoria.dettelib.utils.PurchasesHelper
import com.elnoria.dettelib.utils.Utils
import com.elnoria.dettelib.utils.clearBackStackAndOpen
import com.elnoria.dettelib.utils.showCustomDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ktx.getValue
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

private const val TAG = "MainActivityTag"

class MainActivity : BaseActivity(){
    /**
     * Set in onCreate before any view is touched; every other method here reads views through it.
     */
    lateinit var binding : ActivityMainBinding
    /**
     * Kept in a field so the dialog's own refresh button and later connectivity updates can
     * dismiss it.
     */
    var noInternetDialog : AlertDialog? = null
    var debtListString = ""
    /**
     * Counts every connectivity value the observer in checkInternet receives; its parity decides
     * whether that value is acted on.
     */
    var connectionCounter = 0
    /**
     * Assigned from showCustomDialog's result, and the button listeners read it only when clicked,
     * by which time it has been set.
     */
    var exitDialog : AlertDialog? = null

    companion object{
        /**
         * Replaced whenever the with-extra schedule is rebuilt, always from
         * Utils.installmentsWithExtra, so it is only as current as the last getBothInstallments or
         * getInstallmentsWithExtra run.
         */
        var listWithMonthlyTotals: List<Installment> = ArrayList<Installment>()
        /**
         * Static, so other screens can switch tabs by posting a tab name. It starts as an empty
         * string, which matches no branch in the onCreate observer, so the first delivery on
         * observe does nothing. A tab name posted earlier is delivered again to any new observer.
         */
        val fragmentMoveLiveData = MutableLiveData<String>("")
        /**
         * Written by each load function before its transaction; the back handler uses it to choose
         * between going home and asking to exit.
         */
        var currentFragment = ""

        /**
         * Debts and the user record are fetched in parallel, and the callback runs only once both
         * have arrived. If the signed-in user has no debts, the callback runs right away on the
         * main thread, and so it does when there is no user record. Otherwise it waits until
         * getBothInstallments has filled the installment lists. On any exception it is logged and
         * onFailure runs on the main thread instead of the callback.
         */
        fun getDataFromFirebase(onFailure : (()->Unit)? = null, callback : ((MutableList<Debt>, User?)->Unit)? = null){
            val auth = FirebaseAuth.getInstance()
            val database: FirebaseDatabase = FirebaseDatabase.getInstance()
            val debtsRef: DatabaseReference = database.getReference("debts")
            val usersRef: DatabaseReference = database.getReference("users")
            val gson = Gson()
            val currentUser = auth.currentUser
            // With no signed-in user, only a log line is written; neither callback nor onFailure
            // runs.
            if (currentUser != null){
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // A failed fetch is thrown out of coroutineScope to the catch below; as a
                        // failed child of the launched job it would crash the app instead.
                        coroutineScope {
                        val debtsDeferred = async {
                            val snapshot = debtsRef.child(currentUser.uid).get().await()
                            val debtsList = mutableListOf<Debt>()
                            for (debtSnapshot in snapshot.children) {
                                val debt = debtSnapshot.getValue<Debt>()
                                debt?.let { debtsList.add(it) }
                            }
                            debtsList
                        }
                        val userDeferred = async {
                            val snapshot = usersRef.child(currentUser.uid).get().await()
                            val user = snapshot.getValue<User>()
                            Log.d(TAG, "getDataFromFirebase: user = ${gson.toJson(user)}")
                            // Utils.user is set here before both fetches finish, because
                            // getBothInstallments reads it rather than taking the user as a
                            // parameter.
                            Utils.user = user
                            user
                        }
                        val debtList = debtsDeferred.await()
                        val user = userDeferred.await()
                        // Must be set before getBothInstallments, which reads Utils.debtsList and
                        // does nothing if it is empty.
                        Utils.debtsList = debtList
                        if (debtList.isNotEmpty() && user != null) {
                            // The installment callback already runs on the main thread, so no
                            // switch is needed in this branch; the two schedule lists are left
                            // unused here and are read from Utils instead.
                            getBothInstallments(callback = { installmentWithExtra, installmentWithoutExtra ->
                                callback?.invoke(debtList, user)
                            })
                        }
                        else{
                            withContext(Dispatchers.Main){
                                callback?.invoke(debtList, user)
                            }
                        }
                        }
                    }catch (e: Exception){
                        Log.d(TAG, "Error: ${e.message}")
                        withContext(Dispatchers.Main){
                            onFailure?.invoke()
                        }
                    }
                }
            }
            else{
                Log.d(TAG, "getDataFromFirebase: current user is null")
            }
        }

        /**
         * Computes two schedules: one with user.extraPayment aimed at targetDebtId, and one with
         * 0.0 extra and no target. If Utils.user is null or Utils.debtsList is empty, nothing is
         * launched and the callback never runs.
         */
        fun getBothInstallments(targetDebtId : String = "", callback : ((List<Installment>, List<Installment>)->Unit)? = null){
            val debtList = Utils.debtsList
            val user = Utils.user
            if (user != null && debtList.isNotEmpty()){
                // The list is turned into a string on the calling thread before the coroutine
                // starts, so later changes to Utils.debtsList don't reach this run. Each schedule
                // is built from its own parse of that string.
                val debtsListString = Gson().toJson(debtList)
                CoroutineScope(Dispatchers.IO).launch {
                    Utils.installmentsWithExtra = DebtHandler.getInstallments(Utils.parseJsonToDebtList(debtsListString), user.extraPayment, targetDebtId, user, isWithoutExtra = false)
                    // Built right after the with-extra schedule and before the without-extra one,
                    // so it never reflects the zero-extra plan.
                    listWithMonthlyTotals = Utils.addMonthlyTotals(Utils.installmentsWithExtra)
                    Utils.installmentsWithoutExtra = DebtHandler.getInstallments(Utils.parseJsonToDebtList(debtsListString), 0.0, "", user, isWithoutExtra = true)
                    // A schedule can be empty (a debt with nothing owed), so no last date is logged then.
                    Log.i(TAG, "getBothInstallments: last date with extra = ${Utils.installmentsWithExtra.lastOrNull()?.paidOn}")
                    Log.i(TAG, "getBothInstallments: last date without extra = ${Utils.installmentsWithoutExtra.lastOrNull()?.paidOn}")
                    Log.d(TAG, "getBothInstallments: with extra list = ${Gson().toJson(Utils.installmentsWithExtra)}")
                    Log.d(TAG, "getBothInstallments: without Extra list = ${Gson().toJson(Utils.installmentsWithoutExtra)}")
                    withContext(Dispatchers.Main){
                        callback?.invoke(Utils.installmentsWithExtra, Utils.installmentsWithoutExtra)
                    }
                }

            }

        }

        /**
         * Rebuilds only the with-extra schedule and the monthly totals. It has the same
         * preconditions as getBothInstallments and leaves Utils.installmentsWithoutExtra
         * untouched.
         */
        fun getInstallmentsWithExtra(targetDebtId: String = "", callback : ((List<Installment>)->Unit)? = null){
            val debtList = Utils.debtsList
            val user = Utils.user
            if (user != null && debtList.isNotEmpty()){
                val debtsListString = Gson().toJson(debtList)
                CoroutineScope(Dispatchers.IO).launch {
                    Utils.installmentsWithExtra = DebtHandler.getInstallments(Utils.parseJsonToDebtList(debtsListString), user.extraPayment, targetDebtId, user, isWithoutExtra = false)
                    listWithMonthlyTotals = Utils.addMonthlyTotals(Utils.installmentsWithExtra)
                    withContext(Dispatchers.Main){
                        callback?.invoke(Utils.installmentsWithExtra)
                    }
                }
            }
        }

        /**
         * Rebuilds only the zero-extra schedule. targetDebtId is accepted but not used, because
         * the call always passes "" as the target.
         */
        fun getInstallmentsWithoutExtra(targetDebtId: String = "", callback : ((List<Installment>)->Unit)? = null){
            val debtList = Utils.debtsList
            val user = Utils.user
            if (user != null && debtList.isNotEmpty()){
                val debtsListString = Gson().toJson(debtList)
                CoroutineScope(Dispatchers.IO).launch {
                    Utils.installmentsWithoutExtra = DebtHandler.getInstallments(Utils.parseJsonToDebtList(debtsListString), 0.0, "", user, isWithoutExtra = true)
                    withContext(Dispatchers.Main){
                        callback?.invoke(Utils.installmentsWithoutExtra)
                    }
                }
            }


        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Subscribes this device to the messaging topic "all" on every creation of the activity.
        FirebaseMessaging.getInstance().subscribeToTopic("all")
        fragmentMoveLiveData.observe(this, Observer {
            when(it){
                "debt" -> {
                    loadDebtFragment()
                }
                "home" -> {
                    loadHomeFragment()
                }
                "track" -> {
                    loadTrackFragment()
                }
                "strategy"->{
                    loadStrategyFragment()
                }
            }
        })
        // All data loading waits until restorePurchases calls back, so the progress bar stays up
        // until then.
        PurchasesHelper(this, this).restorePurchases{
            lifecycleScope.launch{
                // An empty list means nothing is cached yet, or the user has no debts; both cases
                // go back to Firebase. A cached list shows the UI at once without refetching.
                if (Utils.debtsList.isEmpty()){
                    // On failure the user gets a toast and the activity closes, since there is no
                    // data to show.
                    MainActivity.getDataFromFirebase(onFailure = {
                        Toast.makeText(this@MainActivity, getString(R.string.unexpected_error_occurred), Toast.LENGTH_SHORT).show()
                        finish()
                    }, callback = { debtList, user ->
                        // A screen closed (or rotated) meanwhile takes no fragments.
                        if (isDestroyed) return@getDataFromFirebase
                        if (user!=null){
                            // A user record without a country is sent to pick one before any tab
                            // is shown.
                            if (user.countryName.isEmpty()){
                                clearBackStackAndOpen(CountryPickerActivity::class.java)
                            }
                            else{
                                loadUi()
                            }
                        }
                        else{
                            // A signed-in account with no user record is signed out and sent back
                            // to login.
                            FirebaseAuth.getInstance().signOut()
                            clearBackStackAndOpen(LoginActivity::class.java)
                        }
                    })
                }else{
                    loadUi()
                }
            }
        }

        // Registered with this activity as owner, so it is removed on destroy. Because fragments
        // are never put on the back stack, back presses always land here.
        onBackPressedDispatcher.addCallback(this, object  : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                Log.d(TAG, "handleOnBackPressed: back pressed")
                if (currentFragment != "home"){
                    loadHomeFragment()
                }else{
                    val exitBinding = ExitDialogLayoutBinding.inflate(layoutInflater)
                    // The lambda wires the buttons before the dialog is shown. finishAffinity
                    // closes this activity and the ones below it in the task.
                    exitDialog = exitBinding.showCustomDialog(this@MainActivity) {
                        exitBinding.cancelBtn.setOnClickListener {
                            exitDialog?.dismiss()
                        }
                        exitBinding.exitBtn.setOnClickListener {
                            exitDialog?.dismiss()
                            finishAffinity()
                        }
                    }
                    exitDialog?.show()
                }
            }
        })
    }

    /**
     * Runs once data is ready: it swaps the progress bar for the tab layout, asks for notification
     * permission on Android 13 and later, starts connectivity watching, wires the four tabs and
     * opens home.
     */
    fun loadUi(){
        binding.uiLayout.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)!=PackageManager.PERMISSION_GRANTED){
                // requestPermissions is only reached on API 33 or higher, the level where
                // POST_NOTIFICATIONS exists.
                requestPermissions(arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), 144)
            }
        }
        checkInternet()
        binding.homeLayout.setOnClickListener{
            loadHomeFragment()
        }
        binding.debtLayout.setOnClickListener{
            loadDebtFragment()
        }
        binding.strategyLayout.setOnClickListener{
            loadStrategyFragment()
        }
        binding.trackLayout.setOnClickListener{
            loadTrackFragment()
        }
        loadHomeFragment()
        // Starts the intro chain at the home tab; each later step is started from the listener in
        // showIntro.
        showIntro(binding.homeLayout, getString(R.string.intro_home_message), usageId = "home")
    }


    /**
     * The usage id is what the listener gets back, so it tells which step just finished. The order
     * is home, debts, strategy, track, and after track the home tab is reloaded.
     */
    private fun showIntro(view: View, text : String, usageId: String){
        MaterialIntroView.Builder(this)
            .setFocusGravity(FocusGravity.CENTER)
            .setFocusType(Focus.MINIMUM)
            .setDelayMillis(0)
            .enableFadeAnimation(true)
            .performClick(true)
            .setInfoText(text)
            .setTarget(view)
            .setListener {
                when(it){
                    "home"->{
                        showIntro(binding.debtLayout, getString(R.string.intro_debts_message), "debts")
                    }
                    "debts"->{
                        showIntro(binding.strategyLayout, getString(R.string.intro_strategy_message), "strategy")
                    }
                    "strategy"->{
                        showIntro(binding.trackLayout, getString(R.string.intro_track_message), "track")
                    }
                    "track"->{
                        // performClick(true) passes the tap on to the highlighted tab, so this
                        // reload brings the user back home after the last step opened the track
                        // tab.
                        loadHomeFragment()
                    }
                }
                Log.d(TAG, "showIntro: intro item clicked = $it")
            }
            .setUsageId(usageId)
            .setIdempotent(true)
            .setMaskColor(getColor(R.color.fade_black))
            .show()
    }

    /**
     * Greys out all four tabs; every load function calls it before highlighting its own tab, and
     * reversing that order would erase the highlight.
     */
    private fun resetColors(){
        binding.homeLayout.setBackgroundColor(Color.TRANSPARENT)
        binding.homeIcon.setColorFilter(getColor(R.color.darker_grey))
        binding.homeText.setTextColor(getColor(R.color.darker_grey))
        binding.debtLayout.setBackgroundColor(Color.TRANSPARENT)
        binding.debtIcon.setColorFilter(getColor(R.color.darker_grey))
        binding.debtText.setTextColor(getColor(R.color.darker_grey))
        binding.strategyLayout.setBackgroundColor(Color.TRANSPARENT)
        binding.strategyIcon.setColorFilter(getColor(R.color.darker_grey))
        binding.strategyText.setTextColor(getColor(R.color.darker_grey))
        binding.trackLayout.setBackgroundColor(Color.TRANSPARENT)
        binding.trackIcon.setColorFilter(getColor(R.color.darker_grey))
        binding.trackText.setTextColor(getColor(R.color.darker_grey))
    }

    private fun loadFragment(fragment: Fragment){
        // replace without addToBackStack, so the container holds one fragment at a time and the
        // system back stack stays empty.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }

    private fun loadHomeFragment(){
        // Set before the transaction. A new HomeFragment is created even if home is already
        // showing.
        currentFragment = "home"
        loadFragment(HomeFragment())
        resetColors()
        binding.homeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"))
        binding.homeIcon.setColorFilter(getColor(R.color.primary))
        binding.homeText.setTextColor(getColor(R.color.primary))
    }

    private fun loadDebtFragment(){
        // Same steps as loadHomeFragment for the debts tab: record the tab, swap the fragment,
        // grey all tabs, highlight this one.
        currentFragment = "debt"
        loadFragment(DebtFragment())
        resetColors()
        binding.debtLayout.setBackgroundColor(Color.parseColor("#FFFFFF"))
        binding.debtIcon.setColorFilter(getColor(R.color.primary))
        binding.debtText.setTextColor(getColor(R.color.primary))
    }

    private fun loadStrategyFragment(){
        // Same steps for the strategy tab; its name must match the "strategy" branch in the
        // fragmentMoveLiveData observer.
        currentFragment = "strategy"
        loadFragment(StrategyFragment())
        resetColors()
        binding.strategyLayout.setBackgroundColor(Color.parseColor("#FFFFFF"))
        binding.strategyIcon.setColorFilter(getColor(R.color.primary))
        binding.strategyText.setTextColor(getColor(R.color.primary))
    }

    private fun loadTrackFragment(){
        // Same steps for the track tab; "track" is also the name that other screens post to
        // fragmentMoveLiveData.
        currentFragment = "track"
        loadFragment(TrackFragment())
        resetColors()
        binding.trackLayout.setBackgroundColor(Color.parseColor("#FFFFFF"))
        binding.trackIcon.setColorFilter(getColor(R.color.primary))
        binding.trackText.setTextColor(getColor(R.color.primary))
    }

    private fun checkInternet(){
        // A new ConnectionLiveData is made on each call and bound to this activity's lifecycle, so
        // observation stops when the activity is destroyed.
        val connectionLiveData = ConnectionLiveData(this)
        connectionLiveData.observe(this, Observer {
            // The counter is incremented before the parity test. For example, the first value
            // makes it 1 (odd, skipped), the second makes it 2 (handled), and the third makes it 3
            // (skipped).
            connectionCounter+=1
            Log.d(TAG, "onCreate: is connected = $it, counter = $connectionCounter")
            // Only every second connectivity update is handled
            if (connectionCounter%2!=0){
                Log.d(TAG, "checkInternet: returned")
                return@Observer
            }
            else{
                Log.d(TAG, "checkInternet: proceed further")
            }
            if (!it){
                val dialogBinding = NoInternetDialogBinding.inflate(layoutInflater)
                // The refresh button dismisses the dialog, shows the loading dialog and checks the
                // networks again. A later handled value then hides the loading indicator, whether
                // it is online or offline.
                noInternetDialog = dialogBinding.showCustomDialog(this){
                    dialogBinding.refreshButton.setOnClickListener {
                        noInternetDialog?.dismiss()
                        showLoadingDialog(supportFragmentManager)
                        connectionLiveData.checkValidNetworks()
                    }
                }
                hideLoadingDialog()
                // The dialog can't be cancelled, so while offline it can only be closed with
                // refresh or by a later handled value reporting a connection.
                noInternetDialog?.setCancelable(false)
                noInternetDialog?.show()
            }else{
                hideLoadingDialog()
                noInternetDialog?.dismiss()
            }
        })
        // Checks the networks at once after observing, so the observer receives a value without
        // waiting for a network change.
        connectionLiveData.checkValidNetworks()

    }
}
