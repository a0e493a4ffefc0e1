/*
 * Home dashboard built from `Utils.user` and `Utils.debtsList`, recomputed on every `onResume`.
 * `doSetup` first fills the header through `doUserOperation`. With no debts it shows an empty
 * layout and an intro; otherwise `doFragmentOperation` runs the sums and dates on an IO coroutine.
 * Its results go back to the main thread in three batches: totals and progress, then debt-free
 * timing, then months gained from extra payments. The schedules come from
 * `Utils.installmentsWithExtra` (computed by `DebtHandler` when empty) and
 * `Utils.installmentsWithoutExtra`. `job` holds the computation so `onDetach` can cancel it.
 */
package com.elnoria.dettelib.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.mobiwise.materialintro.shape.Focus
import co.mobiwise.materialintro.shape.FocusGravity
import co.mobiwise.materialintro.view.MaterialIntroView
import com.bumptech.glide.Glide
import com.elnoria.dettelib.AccountActivity
import com.elnoria.dettelib.MainActivity
import com.elnoria.dettelib.PremiumActivity
import com.elnoria.dettelib.R
import com.elnoria.dettelib.databinding.FragmentHomeBinding
import com.elnoria.dettelib.models.Debt
import com.elnoria.dettelib.models.User
import com.elnoria.dettelib.utils.DebtHandler
import com.elnoria.dettelib.utils.IntroPreferences
import com.elnoria.dettelib.utils.Utils
import com.elnoria.dettelib.utils.openActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "HomeFragmentTag"

class HomeFragment : BaseFragment() {

    lateinit var binding: FragmentHomeBinding
    private var job: Job? = null
    /**
     * Logs any uncaught exception from the launched computation instead of letting it reach the
     * default handler.
     */
    private val exceptionHandler =
        CoroutineExceptionHandler { _, exception ->
            Log.e(
                TAG,
                "Exception in coroutine: ${exception.message}",
                exception
            )
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeBinding.inflate(layoutInflater, container, false)
        binding.moveToDebtButton.setOnClickListener {
            // Tab switching goes through MainActivity's LiveData with the value "debt". postValue
            // delivers it on the main thread.
            MainActivity.fragmentMoveLiveData.postValue("debt")
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The nickname is preferred over the username. doUserOperation then sets the same text
        // again when a user exists.
        val username = Utils.user?.nickName ?: Utils.user?.username
        binding.welcomeUsernameText.setText(getString(R.string.hi_username_text, username))
        doSetup()
    }

    private fun doSetup() {
        doUserOperation(Utils.user)
        val debtList = Utils.debtsList
        if (debtList.isEmpty()) {
            binding.noDataLayout.visibility = View.VISIBLE
            binding.uiLayout.visibility = View.GONE

            val introPreferences = IntroPreferences(requireContext())
            // Needs four intro flags, one fewer than DebtFragment's add-icon intro, which also
            // requires isAddFirstDebtEnabled.
            if (introPreferences.isHomeEnabled() && introPreferences.isDebtsEnabled()
                && introPreferences.isStrategyEnabled() && introPreferences.isTrackEnabled()
            ) {
                showIntro(
                    binding.moveToDebtButton,
                    getString(R.string.add_your_first_debt_click_on_the_button_to_continue),
                    "addFirstDebt"
                )
            }
        } else {
            doFragmentOperation(debtList)
        }
    }

    private fun showIntro(view: View, text: String, id: String) {
        MaterialIntroView.Builder(requireActivity())
            .setFocusGravity(FocusGravity.CENTER)
            .setFocusType(Focus.MINIMUM)
            .setDelayMillis(0)
            .enableFadeAnimation(true)
            .performClick(true)
            .setInfoText(text)
            .setTarget(view)
            .setListener { usageId ->
                Log.d(TAG, "showIntro: intro item clicked = $usageId")
            }
            .setUsageId(id)
            .setIdempotent(true)
            .setMaskColor(requireContext().getColor(R.color.fade_black))
            .show()
    }

    private fun doUserOperation(appUser: User?) {
        // A null user hides the header entirely and leaves the avatar without a click handler.
        if (appUser != null) {
            binding.headerLayout.visibility = View.VISIBLE
            binding.welcomeUsernameText.setText(
                getString(
                    R.string.hi_username_text,
                    appUser.nickName ?: appUser.username
                )
            )
            if (appUser.imageUrl.isNotEmpty()) {
                Glide.with(requireContext()).load(appUser.imageUrl).into(binding.userImage)
            } else {
                binding.userImage.setImageResource(
                    if (appUser.gender.lowercase() == "female")
                        R.drawable.girl_avatar else R.drawable.boy_avatar
                )
            }

            binding.userImage.setOnClickListener {
                context?.let {
                    it.openActivity(AccountActivity::class.java)
                }
            }
        } else {
            binding.headerLayout.visibility = View.GONE
        }
    }

    private fun doFragmentOperation(list: List<Debt>) {
        val user = Utils.user
        if (user != null) {
            binding.uiLayout.visibility = View.INVISIBLE
            binding.noDataLayout.visibility = View.INVISIBLE
            job = CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                // For debts of 1000 and 500 with 300 principal paid in total, the remaining
                // balance is 1200 and the paid share is 0.2, shown as 20.0%.
                val totalDebt = list.sumOf { it.amount }
                val totalPaid =
                    list.sumOf { debt -> debt.paidInstallment.sumOf { installment -> installment.principalPaid } }
                val remainingBalance = totalDebt - totalPaid
                val paidPercentDouble = totalPaid / totalDebt
                val paidPercent = (totalPaid / totalDebt) * 100
                val paidPercentStr = Utils.formatNumberWithSpaces(paidPercent, 1)
                val paidPercentText = "$paidPercentStr%"

                withContext(Dispatchers.Main) {

                    // Multiplies the fraction by 1000, so 0.2 gives a progress value of 200.
                    binding.debtProgressBar.progress = ((paidPercentDouble * 100) * 10).toInt()
                    binding.debtProgressText.text = paidPercentText
                    binding.totalDebtText.text =
                        Utils.formatNumberWithSpaces(totalDebt, 1) + " " + user.currencySymbol
                    binding.totalPaidText.text =
                        Utils.formatNumberWithSpaces(totalPaid, 1) + " " + user.currencySymbol
                    binding.balanceText.text =
                        Utils.formatNumberWithSpaces(remainingBalance, 1) + " " + user.currencySymbol
                }

                // Reuses the cached schedule with extra payments when present. Otherwise it
                // computes one from the user's extraPayment without storing it back into Utils.
                val installmentWithExtra = if (Utils.installmentsWithExtra.isEmpty()) {
                    val extraPayment = user.extraPayment
                    DebtHandler.getInstallments(list, extraPayment, "", Utils.user!!, false)
                } else {
                    Utils.installmentsWithExtra
                }
                // The paidOn values of the first and last installments bound each schedule. Months
                // are counted between those two dates.
                val startWithExtra = installmentWithExtra.first().paidOn
                val endWithExtra = installmentWithExtra.last().paidOn
                val monthsWithExtra = Utils.calculateMonthsBetweenDates(startWithExtra, endWithExtra)

                val installmentWithoutExtra = Utils.installmentsWithoutExtra
                val firstDate = installmentWithoutExtra.first().paidOn
                val secondDate = installmentWithoutExtra.last().paidOn
                val monthsWithoutExtra = Utils.calculateMonthsBetweenDates(firstDate, secondDate)

                // The countdown starts at the dateAdded of the debt behind the first installment,
                // or at that installment's paidOn if the debt is not found.
                val debtStartDate = Utils.getDebtFromId(installmentWithExtra.first().debtId)?.dateAdded
                    ?: installmentWithExtra.first().paidOn
                // Example: 30 months → 2 years, 6 months.
                val monthsToDebtFree = Utils.calculateMonthsBetweenDates(debtStartDate, endWithExtra)
                val years = monthsToDebtFree / 12
                val months = monthsToDebtFree % 12
                // Singular labels are used for any count up to 1, so both 0 and 1 read as "year"
                // and "month".
                val yearText = getString(if (years > 1) R.string.years else R.string.year)
                val monthText = getString(if (months > 1) R.string.months else R.string.month)

                withContext(Dispatchers.Main) {
                    binding.debtFreeDateText.text = endWithExtra
                    binding.yearsNumberText.text = years.toString()
                    binding.monthsNumberText.text = months.toString()
                    binding.yearsLabelText.text = yearText
                    binding.monthsLabelText.text = monthText
                }

                // If the plan without extra payments takes 50 months and the plan with them takes
                // 36, the gain is 14 months, shown as 1 year 2 months.
                val gainMonths = monthsWithoutExtra - monthsWithExtra
                val youGainYears = gainMonths / 12
                val youGainMonths = gainMonths % 12
                val gainYearText =
                    getString(if (youGainYears > 1) R.string.years else R.string.year)
                val gainMonthText =
                    getString(if (youGainMonths > 1) R.string.months else R.string.month)

                withContext(Dispatchers.Main) {
                    binding.howMuchGainText.text = getString(
                        R.string.you_gain_due_to_additional_payment,
                        youGainYears.toString(),
                        gainYearText,
                        youGainMonths.toString(),
                        gainMonthText
                    )

                    binding.uiLayout.visibility = View.VISIBLE
                    binding.noDataLayout.visibility = View.GONE

                    // The premium card is only ever hidden here, never shown again by this code.
                    if (prefs.isPremium()) {
                        binding.buyPremiumCard.visibility = View.GONE
                    }

                    binding.upgradeToPremiumCard.setOnClickListener {
                        context?.let {
                            it.openActivity(PremiumActivity::class.java)
                        }
                    }
                }
            }
        } else {
            Log.d(TAG, "doFragmentOperation: user is null")
            // Retry after a short delay until the user is available
            CoroutineScope(Dispatchers.Main).launch {
                withContext(Dispatchers.IO) {
                    // Keeps retrying every 100 ms, with no limit, until Utils.user is non-null. It
                    // reuses the list captured on the first call.
                    delay(100)
                }
                doFragmentOperation(list)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Stops the computation from touching binding after detach. Cancellation takes effect at
        // suspension points such as withContext.
        job?.cancel()
    }

}
