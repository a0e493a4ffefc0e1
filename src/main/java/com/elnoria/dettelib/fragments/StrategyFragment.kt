/*
 * Shows the monthly payment breakdown (the sum of all debts' minimum payments, the user's extra
 * payment, and their total) and lets the user edit the extra amount and choose between the
 * snowball and avalanche strategies. It reads shared state from Utils.debtsList and Utils.user.
 * Changes are written both to Utils.user and to the user's node under usersRef, and
 * MainActivity.getInstallmentsWithExtra is then called; its callback ends the loading UI. When
 * there are no debts or no user, only the no-data text is shown. The upcoming one-time funding
 * count is set on view creation and refreshed in onResume.
 */
package com.elnoria.dettelib.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.elnoria.dettelib.MainActivity
import com.elnoria.dettelib.OneTimeFundingListActivity
import com.elnoria.dettelib.PremiumActivity
import com.elnoria.dettelib.R
import com.elnoria.dettelib.databinding.AddEditExtraDialogLayoutBinding
import com.elnoria.dettelib.databinding.FragmentStrategyBinding
import com.elnoria.dettelib.utils.Utils
import com.elnoria.dettelib.utils.openActivity
import com.elnoria.dettelib.utils.showCustomDialog

private const val TAG = "StrategyFragmentTag"

class StrategyFragment : BaseFragment() {

    lateinit var binding: FragmentStrategyBinding
    /**
     * Reassigned with a fresh dialog on every click of the extra layout, so the dismiss calls
     * inside the callbacks act on the most recently shown dialog; being lateinit, it throws if
     * read before the first click.
     */
    lateinit var extraDialog: AlertDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStrategyBinding.inflate(layoutInflater, container, false)

        // Both conditions must hold for the UI layout to appear; otherwise the else branch shows
        // only the no-data text.
        if (Utils.debtsList.isNotEmpty() && Utils.user != null) {
            Utils.user?.let { user ->
                var extra = user.extraPayment
                // For example, minimum payments of 100 and 250.5 give 350.5, and with an extra of
                // 50 the total line shows 400.5 followed by the currency symbol.
                val totalMinimumPayment =
                    Utils.debtsList.sumOf { debt -> debt.minimumPayment }
                binding.minText.text =
                    "${Utils.formatNumberWithSpaces(totalMinimumPayment, 1)} ${user.currencySymbol}"
                binding.extraText.text =
                    "${Utils.formatNumberWithSpaces(extra, 1)} ${user.currencySymbol} "
                binding.totalText.text =
                    "${Utils.formatNumberWithSpaces(totalMinimumPayment + extra, 1)} ${user.currencySymbol}"

                binding.extraLayout.setOnClickListener {

                    val extraDialogBinding: AddEditExtraDialogLayoutBinding =
                        AddEditExtraDialogLayoutBinding.inflate(layoutInflater)
                    extraDialog =
                        extraDialogBinding.showCustomDialog(requireContext(), false) {

                            extraDialogBinding.closeIcon.setOnClickListener {
                                extraDialog.dismiss()
                            }

                            // Only a positive extra is prefilled; with zero or less the field
                            // starts empty.
                            if (extra > 0.0) {
                                extraDialogBinding.extraEt.setText(extra.toString())
                            }

                            // Non-premium users see the premium icon, which signals that saving
                            // leads to the upgrade screen.
                            if (!prefs.isPremium()) {
                                extraDialogBinding.premiumIcon.visibility = View.VISIBLE
                            } else {
                                extraDialogBinding.premiumIcon.visibility = View.GONE
                            }

                            extraDialogBinding.saveBtn.setOnClickListener {

                                // Non-premium users are sent to PremiumActivity instead of saving,
                                // and the dialog stays open behind it.
                                if (!prefs.isPremium()) {
                                    this@showCustomDialog.context.openActivity(PremiumActivity::class.java)
                                } else {
                                    var extraInput = extraDialogBinding.extraEt.text.toString()
                                    // Empty or non-numeric input falls back to "0", so "abc" or a
                                    // cleared field saves 0.0, while "12.5" saves 12.5.
                                    if (extraInput.toDoubleOrNull() == null) {
                                        extraInput = "0"
                                    }
                                    Utils.user?.let { user ->
                                        extraDialogBinding.closeIcon.visibility = View.GONE
                                        extraDialogBinding.saveBtn.visibility = View.GONE
                                        extraDialogBinding.loadingShape.visibility = View.VISIBLE
                                        // Writes to the extraPayment child of the user's node;
                                        // Utils.user and the labels change only if this completes
                                        // successfully.
                                        usersRef.child(user.userId).child("extraPayment")
                                            .setValue(extraInput.toDouble()).addOnCompleteListener { t ->

                                                if (t.isSuccessful) {
                                                    Utils.user?.extraPayment = extraInput.toDouble()
                                                    binding.extraText.text =
                                                        "${Utils.formatNumberWithSpaces(Utils.user!!.extraPayment, 1)} ${user.currencySymbol} "
                                                    // Keeps the captured extra in step with the saved
                                                    // value, so the total and later prefills use it.
                                                    extra = extraInput.toDouble()
                                                    binding.totalText.text =
                                                        "${Utils.formatNumberWithSpaces(totalMinimumPayment + extra, 1)} ${user.currencySymbol}"

                                                    // Recomputes installments with the new extra; the
                                                    // controls are restored and the dialog closed only
                                                    // when this callback runs.
                                                    MainActivity.getInstallmentsWithExtra {
                                                        extraDialogBinding.closeIcon.visibility = View.VISIBLE
                                                        extraDialogBinding.saveBtn.visibility = View.VISIBLE
                                                        extraDialogBinding.loadingShape.visibility = View.GONE
                                                        extraDialog.dismiss()
                                                    }
                                                } else {
                                                    // On a failed write, the controls are restored and
                                                    // the dialog is closed without changing any local
                                                    // value.
                                                    extraDialogBinding.closeIcon.visibility = View.VISIBLE
                                                    extraDialogBinding.saveBtn.visibility = View.VISIBLE
                                                    extraDialogBinding.loadingShape.visibility = View.GONE
                                                    extraDialog.dismiss()
                                                }
                                            }
                                    } ?: Log.d(TAG, "onCreateView: user object is null")
                                }
                            }
                        }
                    extraDialog.show()
                }

                // Shows how many one-time funding entries the user has, inserted into the upcoming
                // string resource.
                binding.upcomingOneTimeFundingText.text =
                    getString(R.string.upcoming, user.oneTimeFunding.size.toString())

                binding.upcomingLayout.setOnClickListener {
                    context?.openActivity(OneTimeFundingListActivity::class.java)
                }

                // Any value other than exactly "snowball" highlights avalanche as the selected
                // strategy.
                if (user.strategy == "snowball") {
                    // Highlight Debt Snowball layout if Selected
                    binding.debtSnowballLayout.setBackgroundColor(requireContext().getColor(R.color.primary_light))
                    binding.snowballSelectedIcon.visibility = View.VISIBLE

                    binding.debtAvalancheLayout.setBackgroundColor(requireContext().getColor(R.color.white))
                    binding.avalancheSelectedIcon.visibility = View.GONE
                } else {
                    binding.debtSnowballLayout.setBackgroundColor(requireContext().getColor(R.color.white))
                    binding.snowballSelectedIcon.visibility = View.GONE

                    binding.debtAvalancheLayout.setBackgroundColor(requireContext().getColor(R.color.primary_light))
                    binding.avalancheSelectedIcon.visibility = View.VISIBLE
                }

                // Updates the highlight and Utils.user at once. It then starts the remote write
                // without waiting for it to complete, and keeps a loading dialog up until the
                // installment recompute calls back.
                binding.debtAvalancheLayout.setOnClickListener {
                    binding.debtSnowballLayout.setBackgroundColor(requireContext().getColor(R.color.white))
                    binding.snowballSelectedIcon.visibility = View.GONE

                    binding.debtAvalancheLayout.setBackgroundColor(requireContext().getColor(R.color.primary_light))
                    binding.avalancheSelectedIcon.visibility = View.VISIBLE

                    Utils.user?.strategy = "avalanche"
                    usersRef.child(user.userId).child("strategy").setValue("avalanche")
                    showLoadingDialog(parentFragmentManager)
                    MainActivity.getInstallmentsWithExtra {
                        hideLoadingDialog()
                    }
                }

                // Mirrors the avalanche handler with the highlight reversed and "snowball" stored.
                binding.debtSnowballLayout.setOnClickListener {
                    binding.debtSnowballLayout.setBackgroundColor(requireContext().getColor(R.color.primary_light))
                    binding.snowballSelectedIcon.visibility = View.VISIBLE

                    binding.debtAvalancheLayout.setBackgroundColor(requireContext().getColor(R.color.white))
                    binding.avalancheSelectedIcon.visibility = View.GONE

                    Utils.user?.strategy = "snowball"
                    usersRef.child(user.userId).child("strategy").setValue("snowball")
                    showLoadingDialog(parentFragmentManager)
                    MainActivity.getInstallmentsWithExtra {
                        hideLoadingDialog()
                    }
                }
            }
            binding.noDataText.visibility = View.GONE
            binding.uiLayout.visibility = View.VISIBLE
        } else {
            binding.noDataText.visibility = View.VISIBLE
            binding.uiLayout.visibility = View.GONE
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Refreshes the count when returning, for example from OneTimeFundingListActivity; when
        // the user or the list is null it shows "0".
        binding.upcomingOneTimeFundingText.text =
            getString(R.string.upcoming, Utils.user?.oneTimeFunding?.size ?: "0")
    }

}
