/*
 * Shows one debt, picked by the id in the intent bundle, and lets the user delete it. onCreate
 * looks the debt up in the shared list held by Utils and fills the views from its fields and paid
 * installments. It then builds the payoff schedule on an IO coroutine and posts the payoff date
 * and duration back on the main thread. After the user confirms, deleteDebt removes the debt
 * remotely and then from Utils.debtsList, and recomputes the shared installment lists before the
 * screen closes.
 */
package com.elnoria.dettelib

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import com.elnoria.dettelib.databinding.ActivityDebtDetailsBinding
import com.elnoria.dettelib.models.Debt
import com.elnoria.dettelib.utils.DebtHandler
import com.elnoria.dettelib.utils.Utils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "DebtDetailsActivityTag"

class DebtDetailsActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any view is touched; deleteDebt and the coroutine both rely on
     * it being set.
     */
    lateinit var binding: ActivityDebtDetailsBinding
    /**
     * Stays null when the bundle lacks an id or the id has no match; the second fallback in
     * onCreate then closes the screen.
     */
    var debt: Debt? = null
    /**
     * Holds the JSON copy of the debts list taken by the coroutine in onCreate.
     */
    var listInString = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.YellowStatusBarActivity)
        binding = ActivityDebtDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The bundle carries the debt's id rather than the debt itself; a missing bundle or id
        // ends the screen here.
        intent.getBundleExtra("mbundle")?.getString("debt")?.let {
            debt = Utils.getDebtFromId(it)
        } ?: kotlin.run {
            Toast.makeText(this, getString(R.string.unexpected_error_occurred), Toast.LENGTH_SHORT).show()
            finish()
        }
        debt?.let { debt ->
            binding.backIcon.setOnClickListener {
                finish()
            }
            binding.nameText.text = debt.name
            binding.debtAmountText.text = "${Utils.formatNumberWithSpaces(debt.amount, 1)} ${Utils.user?.currencySymbol?: ""}"
            var totalPaid = 0.0
            // Sums principalPaid over every paid installment; for example, 300 and 200 give 500.
            debt.paidInstallment.forEach { paidInstallment ->
                totalPaid += paidInstallment.principalPaid
            }
            binding.totalPaidText.text = "${Utils.formatNumberWithSpaces(totalPaid, 2)}  ${Utils.user?.currencySymbol?: ""}"
            binding.remainingAmountText.text = "${Utils.formatNumberWithSpaces(
                Utils.calculateRemainingDebtAmount(debt), 2)}  ${Utils.user?.currencySymbol?: ""}"
            binding.aprText.text = "${debt.apr} %"
            binding.minPaymentText.text = "${Utils.formatNumberWithSpaces(debt.minimumPayment, 1)}  ${Utils.user?.currencySymbol?: ""}"
            binding.nextPaymentText.text = Utils.incrementMonths(debt.nextPaymentDate, debt.paidInstallment.size)
            // toInt truncates the ratio, so 995 paid of 1000 gives 99 and keeps the date shown,
            // while 1000 of 1000 gives 100 and shows "--".
            if ((totalPaid/debt.amount*100).toInt() == 100)  {
                binding.nextPaymentText.text = "--"
            }
            CoroutineScope(Dispatchers.IO).launch {
                // The schedule is computed from a snapshot of the debts list; the list itself is
                // left as it is, so a debt deleted meanwhile stays deleted.
                listInString = Gson().toJson(Utils.debtsList)

                // The schedule is built for this debt's id with the user's extraPayment;
                // Utils.user must be non-null here, or the !! throws.
                val completeMonthByMonthBreakdown = DebtHandler.getInstallments(Utils.parseJsonToDebtList(listInString),
                                Utils.user!!.extraPayment, debt.id, Utils.user!!, false)

                // A debt with nothing owed has an empty schedule, and so no payoff date to show.
                val endDate = completeMonthByMonthBreakdown.lastOrNull()?.paidOn ?: return@launch
                val monthsRequired = Utils.calculateMonthsBetweenDates(debt.dateAdded, endDate)
                Log.d(TAG, "onCreate: months = $monthsRequired")
                // Splits the month count: 27 months gives 2 years and 3 months, and 12 gives 1
                // year and 0 months.
                val years = monthsRequired / 12
                val remainingMonths = monthsRequired % 12

                // Counts of 0 and 1 both take the singular strings; only counts above 1 use the
                // plural ones.
                val yearsRequired = if (years > 1) {
                    getString(R.string.years_message_plural, years)
                } else {
                    getString(R.string.year_message_singular, years)
                }
                val monthRequired = if (remainingMonths > 1) {
                    getString(R.string.months_message_plural, remainingMonths)
                } else {
                    getString(R.string.month_message_singular, remainingMonths)
                }

                // The views are changed only on the main thread, so the results are posted back
                // from the IO coroutine.
                withContext(Dispatchers.Main) {
                    binding.payOffDate.text = endDate
                    binding.formattedTimeRequiredText.text = getString(R.string._in, yearsRequired, monthRequired)
                }
            }
            binding.deleteText.setOnClickListener {
                MaterialAlertDialogBuilder(this)
                    .setTitle(getString(R.string.delete))
                    .setMessage(getString(R.string.are_you_sure_you_want_to_delete_this_debt))
                    .setPositiveButton(getString(R.string.yes)
                    ) { _, _ ->
                        deleteDebt(debt)
                    }
                    .setNegativeButton(getString(R.string.cancel), null).create().show()

            }
        } ?: kotlin.run {
            // Reached whenever debt is still null here, including after the first fallback has
            // already run.
            Toast.makeText(this, getString(R.string.unexpected_error_occurred), Toast.LENGTH_SHORT).show()
            finish()
        }

    }
    /**
     * Hides the details and the delete button while the remote removal runs, so a second delete
     * cannot start in the meantime; a failed removal restores them.
     */
    private fun deleteDebt(debt: Debt) {
        binding.mainLayout.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        binding.deleteText.visibility = View.GONE
        // Removes the node keyed by the current user's uid and the debt's id; a user must be
        // signed in, or the !! throws.
        debtsRef.child(auth.currentUser!!.uid).child(debt.id).removeValue().addOnCompleteListener {
            // The local list changes only after the remote removal succeeds.
            if (it.isSuccessful) {
                val mutableList = (Utils.debtsList as MutableList<Debt>)
                mutableList.remove(Utils.getDebtFromId(debt.id))
                Utils.debtsList = mutableList
                // The screen closes only after both installment lists are recomputed without this
                // debt. With no debt left there is nothing to compute: the lists are emptied.
                if (mutableList.isEmpty()) {
                    Utils.installmentsWithExtra = listOf()
                    Utils.installmentsWithoutExtra = listOf()
                    MainActivity.listWithMonthlyTotals = listOf()
                    Toast.makeText(this, getString(R.string.deleted_successfully), Toast.LENGTH_SHORT).show()
                    finish()
                } else MainActivity.getBothInstallments(callback = { _, _ ->
                    Toast.makeText(this, getString(R.string.deleted_successfully), Toast.LENGTH_SHORT).show()
                    finish()
                })

            } else {
                // On failure the local list is left untouched, and the details and delete button
                // come back so the user can try again.
                Toast.makeText(this, getString(R.string.unexpected_error_occurred), Toast.LENGTH_SHORT).show()
                binding.mainLayout.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
                binding.deleteText.visibility = View.VISIBLE
            }
        }

    }
}
