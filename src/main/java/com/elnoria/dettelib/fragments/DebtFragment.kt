/*
 * Shows the user's debts in a list and lets them add or edit a debt through a dialog.
 * `Utils.debtsList` is the shared data: `onResume` and each successful save pass it to
 * `updateRecyclerView`, which switches between the list and an empty layout and shows the premium
 * icon. The add icon and the adapter's edit callback both open `showAddEditDebtDialog`. That
 * method validates the fields and rejects minimum payments that fail the interest check. It then
 * writes the debt under `debtsRef`/userId/id, updates `Utils.debtsList`, and closes only after
 * `MainActivity.getBothInstallments` calls back. `onViewCreated` builds the adapter before
 * `onResume` first fills it.
 */
package com.elnoria.dettelib.fragments

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import co.mobiwise.materialintro.shape.Focus
import co.mobiwise.materialintro.shape.FocusGravity
import co.mobiwise.materialintro.view.MaterialIntroView
import com.elnoria.dettelib.DebtDetailsActivity
import com.elnoria.dettelib.MainActivity
import com.elnoria.dettelib.PremiumActivity
import com.elnoria.dettelib.R
import com.elnoria.dettelib.adapters.DebtsAdapter
import com.elnoria.dettelib.databinding.AddDebtDialogLayoutBinding
import com.elnoria.dettelib.databinding.FragmentDebtBinding
import com.elnoria.dettelib.models.Debt
import com.elnoria.dettelib.utils.IntroPreferences
import com.elnoria.dettelib.utils.Utils
import com.elnoria.dettelib.utils.openActivity
import com.elnoria.dettelib.utils.showCustomDialog
import java.math.BigDecimal
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Date

private const val TAG = "DebtFragmentTag"

class DebtFragment : BaseFragment() {

    var refreshCounter = 0
    /**
     * Created in setupRecyclerView. While it is null, the `?.` calls that fill it are skipped.
     */
    var adapter: DebtsAdapter? = null
    /**
     * Holds the dialog currently open so the close icon, the save callback and updateRecyclerView
     * can dismiss it. Each call to showAddEditDebtDialog replaces it.
     */
    var addDebtDialog: AlertDialog? = null

    /**
     * Assigned in onCreateView. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentDebtBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentDebtBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.addIcon.setOnClickListener {
            // Free users are limited to two debts. With one debt the dialog opens; with two or
            // more, the third add goes to PremiumActivity instead.
            if (Utils.debtsList.size >= 2 && !prefs.isPremium()) {
                context?.openActivity(PremiumActivity::class.java)
            } else {
                showAddEditDebtDialog(null)
            }
        }
        setupRecyclerView()
    }

    fun updateRecyclerView(list: List<Debt>) {
        // Closing any open dialog here is what ends a successful save, since the save callback
        // finishes by calling this method.
        addDebtDialog?.dismiss()
        if (list.isNotEmpty()) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.noDebtsLayout.visibility = View.GONE
            adapter?.setList(list)
            // Uses the same two-debt limit as the add icon, so the premium icon appears exactly
            // when a further add would be redirected.
            if (list.size >= 2 && !prefs.isPremium()) {
                binding.premiumIcon.visibility = View.VISIBLE
            } else {
                binding.premiumIcon.visibility = View.GONE
            }
        } else {
            binding.recyclerView.visibility = View.GONE
            binding.noDebtsLayout.visibility = View.VISIBLE
            binding.premiumIcon.visibility = View.GONE
            // The add-icon intro appears only when all five intro flags are enabled.
            // HomeFragment's intro checks the first four.
            val introPref = IntroPreferences(requireContext())
            if (introPref.isHomeEnabled() && introPref.isDebtsEnabled() && introPref.isStrategyEnabled()
                && introPref.isTrackEnabled() && introPref.isAddFirstDebtEnabled()
            ) {
                showIntro(binding.addIcon, getString(R.string.add_debts_from_here_click_on_the_icon_to_continue), "addDebt")
            }
        }
    }

    /**
     * Spotlights view with text over a dimmed mask. With performClick(true), tapping the
     * highlighted target also runs that view's own click listener. The usage id is what the
     * library tracks the intro under.
     */
    private fun showIntro(view: View, text: String, id: String) {
        MaterialIntroView.Builder(requireActivity())
            .setFocusGravity(FocusGravity.CENTER)
            .setFocusType(Focus.MINIMUM)
            .setDelayMillis(0)
            .enableFadeAnimation(true)
            .performClick(true)
            .setInfoText(text)
            .setTarget(view)
            .setListener {
                Log.d(TAG, "showIntro: intro item clicked = $it")
            }
            .setUsageId(id) //THIS SHOULD BE UNIQUE ID
            .setIdempotent(true)
            .setMaskColor(requireContext().getColor(R.color.fade_black)).show()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the shared list each time the fragment returns, so changes made while it was
        // away appear.
        updateRecyclerView(Utils.debtsList)
    }

    /**
     * Fields are checked in order. Only the first empty one (or, for a number, one that is no
     * number) gets an error and focus, and the rest are not checked until it is filled.
     */
    fun validateEditTexts(dialogBinding: AddDebtDialogLayoutBinding): Boolean {
        return when {
            TextUtils.isEmpty(dialogBinding.nameEt.text) -> {
                dialogBinding.nameEt.error = getString(R.string.please_enter_name)
                dialogBinding.nameEt.requestFocus()
                false
            }
            dialogBinding.debtAmountEt.text.toString().toDoubleOrNull() == null -> {
                dialogBinding.debtAmountEt.error = getString(R.string.please_enter_debt_amount)
                dialogBinding.debtAmountEt.requestFocus()
                false
            }
            dialogBinding.aprEt.text.toString().toDoubleOrNull() == null -> {
                dialogBinding.aprEt.error = getString(R.string.please_enter_apr)
                dialogBinding.aprEt.requestFocus()
                false
            }
            dialogBinding.minimumPaymentEt.text.toString().toDoubleOrNull() == null -> {
                dialogBinding.minimumPaymentEt.error = getString(R.string.please_enter_minimum_payment)
                dialogBinding.minimumPaymentEt.requestFocus()
                false
            }
            // The date is checked only for being non-empty. Its format is parsed on save with the
            // dd/MM/yyyy pattern.
            TextUtils.isEmpty(dialogBinding.nextPaymentDateEt.text.toString()) -> {
                dialogBinding.nextPaymentDateEt.error = getString(R.string.please_enter_next_payment_date)
                dialogBinding.nextPaymentDateEt.requestFocus()
                false
            }
            else -> true
        }
    }

    private fun setupRecyclerView() {
        // If the fragment has no context, nothing is set up and adapter stays null.
        context?.let { context ->
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            // Starts empty; updateRecyclerView fills it through setList.
            adapter = DebtsAdapter(emptyList(), object : DebtsAdapter.DebtClickListener {
                override fun onDebtItemClick(debt: Debt) {
                    // Only the debt's id travels to the details screen, under the key "debt".
                    context.openActivity(DebtDetailsActivity::class.java, bundleOf("debt" to debt.id))
                }

                override fun onEditIconClick(debt: Debt) {
                    showAddEditDebtDialog(debt)
                }
            })
            binding.recyclerView.adapter = adapter
        }
    }

    /**
     * A null debt means adding; a non-null debt prefills the same layout for editing.
     */
    fun showAddEditDebtDialog(debt: Debt?) {
        val dialogBinding = AddDebtDialogLayoutBinding.inflate(layoutInflater)
        addDebtDialog = dialogBinding.showCustomDialog(requireContext(), false) {
            dialogBinding.closeIcon.setOnClickListener {
                addDebtDialog?.dismiss()
            }
            dialogBinding.nextPaymentDateEt.setOnClickListener {
                Utils.showDatePicker(requireContext(), dialogBinding.nextPaymentDateEt, null)
            }
            // Prefills from the existing debt. The numbers go through Double.toString, so an
            // amount of 1000 shows as "1000.0" and still passes validation.
            debt?.let {
                dialogBinding.titleText.text = getString(R.string.edit_debt)
                dialogBinding.nameEt.setText(it.name)
                dialogBinding.debtAmountEt.setText(it.amount.toString())
                dialogBinding.aprEt.setText(it.apr.toString())
                dialogBinding.minimumPaymentEt.setText(it.minimumPayment.toString())
                dialogBinding.nextPaymentDateEt.setText(it.nextPaymentDate)
            }
            dialogBinding.saveBtn.setOnClickListener {
                // Clears any earlier error before validating again.
                dialogBinding.errorText.visibility = View.GONE
                if (validateEditTexts(dialogBinding)) {
                    val name = dialogBinding.nameEt.text.toString()
                    val amount = dialogBinding.debtAmountEt.text.toString().toDouble()
                    val apr = dialogBinding.aprEt.text.toString().toDouble()
                    val minimumPayment = dialogBinding.minimumPaymentEt.text.toString().toDouble()
                    val nextPaymentDateStr = dialogBinding.nextPaymentDateEt.text.toString()
                    // Reads the entered date as two-digit day, two-digit month and four-digit
                    // year, separated by slashes.
                    val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
                    // Passes the values as strings for the period from today to the next payment
                    // date. The first result is the interest and the second is the balance left
                    // after paying the minimum.
                    val interestAndRemainingDebt = Utils.getInterestAndRemainingDebtAfterPayment(
                        amount.toString(),
                        minimumPayment.toString(),
                        apr.toString(),
                        LocalDate.now(),
                        LocalDate.parse(nextPaymentDateStr, formatter)
                    )
                    val minimumInterest = interestAndRemainingDebt.first
                    val remainingDebtAfterPayingMinimumPayment = interestAndRemainingDebt.second
                    // A remaining balance above the entered amount means the minimum payment does
                    // not cover the interest up to the next payment date. For example, an amount
                    // of 1000 with a returned remainder of 1005 is rejected and the dialog stays
                    // open. So is a minimum that does not cover a month's interest (APR / 12), as
                    // the payoff schedule charges it.
                    if (remainingDebtAfterPayingMinimumPayment > BigDecimal(amount) ||
                        minimumPayment <= (apr / 100) * amount / 12) {
                        // With an amount of 1200 and an APR of 12, the monthly interest is 0.12 *
                        // 1200 / 12 = 12. A minimum of 12 lands here, while 12.5 passes this
                        // clause.
                        dialogBinding.errorText.text = getString(R.string.min_payment_too_low_message)
                        dialogBinding.errorText.visibility = View.VISIBLE
                    } else {
                        // push().key makes a fresh child key locally. For an edit it is replaced
                        // by the existing id just below.
                        val newId = debtsRef.push().key!!
                        // Builds the debt with today's date formatted by Utils.dateFormat, a false
                        // flag and an empty installment list.
                        val newDebt = Debt(
                            newId,
                            auth.currentUser!!.uid,
                            name,
                            amount,
                            apr,
                            minimumPayment,
                            Utils.dateFormat.format(Date()),
                            nextPaymentDateStr,
                            false,
                            ArrayList()
                        )
                        var id: String? = newId
                        if (debt != null) {
                            id = debt.id
                            newDebt.id = debt.id
                            // An edit keeps the existing id and carries over the recorded
                            // paidInstallment list, so saving changes does not erase payment
                            // history.
                            newDebt.paidInstallment = debt.paidInstallment
                        }
                        id?.let { key ->
                            dialogBinding.closeIcon.visibility = View.GONE
                            // Swaps the buttons for a progress indicator, so save cannot be tapped
                            // again while the write is pending.
                            dialogBinding.saveBtn.visibility = View.GONE
                            dialogBinding.progressBtn.visibility = View.VISIBLE
                            // Writes to debtsRef/userId/key. setValue replaces the whole node, so
                            // an edit overwrites the stored debt.
                            debtsRef.child(newDebt.userId).child(key).setValue(newDebt).addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    // Updates the shared list in place. For an edit, the element
                                    // equal to the old debt is replaced by the new one.
                                    val newList = Utils.debtsList as MutableList<Debt>
                                    if (debt != null) {
                                        newList[newList.indexOf(debt)] = newDebt
                                    } else {
                                        newList.add(newDebt)
                                        Utils.debtsList = newList
                                    }
                                    // The dialog closes and the list refreshes only once
                                    // getBothInstallments calls back. Its two results are ignored
                                    // here.
                                    MainActivity.getBothInstallments { _, _ ->
                                        dialogBinding.closeIcon.visibility = View.VISIBLE
                                        dialogBinding.saveBtn.visibility = View.VISIBLE
                                        dialogBinding.progressBtn.visibility = View.GONE
                                        addDebtDialog?.dismiss()
                                        updateRecyclerView(Utils.debtsList)
                                    }
                                } else {
                                    // On failure the error message is shown as a toast and the
                                    // buttons come back. The dialog stays open with the entered
                                    // values so the user can retry.
                                    Toast.makeText(context, context.getString(R.string.error, task.exception?.message), Toast.LENGTH_SHORT).show()
                                    dialogBinding.closeIcon.visibility = View.VISIBLE
                                    dialogBinding.saveBtn.visibility = View.VISIBLE
                                    dialogBinding.progressBtn.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shown only after the builder lambda has wired every listener.
        addDebtDialog?.show()
    }
}
