/*
 * Lists the signed-in user's one-time fundings and lets the user add or delete them through
 * dialogs. The data lives in Utils.user's oneTimeFunding list, which both dialogs change and then
 * write back whole under usersRef at the user's id and "oneTimeFunding". After each change,
 * MainActivity.getInstallmentsWithExtra is called, and its callback runs updateData to refresh the
 * adapter and the empty-state views. Without premium, a user who already has an entry is sent to
 * PremiumActivity instead of the add dialog.
 */
package com.elnoria.dettelib

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnoria.dettelib.adapters.OneTimeFundingAdapter
import com.elnoria.dettelib.databinding.ActivityOneTimeFundingListBinding
import com.elnoria.dettelib.databinding.AddOneTimeFundingDialogBinding
import com.elnoria.dettelib.databinding.OneTimeFundingDetailsDialogBinding
import com.elnoria.dettelib.models.OneTimeFunding
import com.elnoria.dettelib.utils.Utils
import com.elnoria.dettelib.utils.openActivity
import com.elnoria.dettelib.utils.showCustomDialog
import kotlin.collections.emptyList

/**
 * Log tag, used only when a delete fails.
 */
private const val TAG = "OneTimeFundingListActivityTag"

class OneTimeFundingListActivity : BaseActivity() {

    /**
     * Set in onCreate, so updateData and both dialogs must not run before it.
     */
    lateinit var binding: ActivityOneTimeFundingListBinding
    /**
     * Nullable so that updateData can run safely with adapter?. even if no adapter is set, though
     * onCreate always sets one before its first updateData call.
     */
    var adapter: OneTimeFundingAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOneTimeFundingListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.apply {
            backIcon.setOnClickListener { finish() }
            addIcon.setOnClickListener {
                // Non-premium users may keep only one one-time funding
                if (Utils.user!!.oneTimeFunding.size >= 1 && !prefs.isPremium()) {
                    openActivity(PremiumActivity::class.java)
                } else {
                    showAddFundingDialog()
                }
            }
            recyclerView.layoutManager = LinearLayoutManager(this@OneTimeFundingListActivity)
            // Starts with an empty list; the updateData call below fills it from Utils.user.
            adapter = OneTimeFundingAdapter(emptyList(), object : OneTimeFundingAdapter.OnFundingClickListener {
                    override fun onFundingClick(funding: OneTimeFunding) {
                        showFundingDetailsDialog(funding)
                    }

                })
            recyclerView.adapter = adapter
            updateData()
        }
    }

    /**
     * Picks between the list and the "no item" text from the size of the user's list. The premium
     * icon's size check is always true inside this branch, so in practice the icon shows exactly
     * when the user is not premium and has at least one entry, the same case in which the add
     * button leads to PremiumActivity.
     */
    fun updateData() {
        if (Utils.user!!.oneTimeFunding.size > 0) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.noItemText.visibility = View.GONE
            adapter?.setList(Utils.user!!.oneTimeFunding)
            if (Utils.user!!.oneTimeFunding.size >= 1 && !prefs.isPremium()) {
                binding.premiumIcon.visibility = View.VISIBLE
            } else {
                binding.premiumIcon.visibility = View.GONE
            }
        } else {
            binding.recyclerView.visibility = View.GONE
            binding.noItemText.visibility = View.VISIBLE
            binding.premiumIcon.visibility = View.GONE

        }
    }

    @SuppressLint("SetTextI18n")
    private fun showFundingDetailsDialog(funding: OneTimeFunding) {
        val dialogBinding = OneTimeFundingDetailsDialogBinding.inflate(layoutInflater)
        // Declared before it is assigned so the click listeners set up inside the builder lambda
        // can capture it; by the time a click fires, it holds the dialog returned by
        // showCustomDialog.
        var dialog: AlertDialog? = null
        dialog =
            dialogBinding.showCustomDialog(this, false) {
                dialogBinding.closeIcon.setOnClickListener { dialog?.dismiss() }
                dialogBinding.deleteText.setOnClickListener {
                    // The stored list is keyed by position, so it is written again without the entry
                    // (removing one child would leave a gap and shift the keys off the positions).
                    // The index is read before anything is removed so both sides drop the same entry.
                    val index = Utils.user!!.oneTimeFunding.indexOf(funding)
                    // Delete and close are hidden while the write runs, so the dialog cannot be
                    // closed or the delete sent twice mid-request.
                    dialogBinding.deleteText.visibility = View.GONE
                    dialogBinding.progressBar.visibility = View.VISIBLE
                    dialogBinding.closeIcon.visibility = View.GONE
                    // The funding must still be in the list, or indexOf gives -1 and removeAt
                    // throws. A copy is written so the local list changes only once the write
                    // succeeds; e.g. [A, B, C] deleting B gives index 1, [A, C] is written, and on
                    // success removeAt(1) removes B locally too.
                    val remaining = ArrayList(Utils.user!!.oneTimeFunding).apply { removeAt(index) }
                    usersRef.child(Utils.user!!.userId).child("oneTimeFunding").setValue(remaining)
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                Utils.user!!.oneTimeFunding.removeAt(index)
                                // The controls come back and the dialog closes only after the
                                // recalculation callback, so the list shown matches the new data.
                                MainActivity.getInstallmentsWithExtra {
                                    dialogBinding.deleteText.visibility = View.VISIBLE
                                    dialogBinding.progressBar.visibility = View.GONE
                                    dialogBinding.closeIcon.visibility = View.VISIBLE
                                    updateData()
                                    dialog?.dismiss()
                                }
                            } else {
                                // On failure, both lists are left as they were, and the dialog
                                // stays open with its controls restored so the user can retry.
                                Toast.makeText(
                                    this@OneTimeFundingListActivity,
                                    getString(R.string.error_while_deleting_funding_data),
                                    Toast.LENGTH_SHORT
                                ).show()
                                Log.d(TAG, "showFundingDetailsDialog: error = ${task.exception?.message}")
                                dialogBinding.deleteText.visibility = View.VISIBLE
                                dialogBinding.progressBar.visibility = View.GONE
                                dialogBinding.closeIcon.visibility = View.VISIBLE
                            }

                        }

                }
                dialogBinding.nameText.text = funding.name
                // Falls back to no symbol when Utils.user is null.
                dialogBinding.amountText.text = "${Utils.formatNumberWithSpaces(funding.amount, 1)} ${Utils.user?.currencySymbol ?: ""}"
                dialogBinding.fundingDateText.text = funding.paymentDate
            }
        dialog.show()
    }

    private fun showAddFundingDialog() {
        val dialogBinding = AddOneTimeFundingDialogBinding.inflate(layoutInflater)
        var dialog: AlertDialog? = null
        dialog =
            dialogBinding.showCustomDialog(this) {
                dialogBinding.closeIcon.setOnClickListener { dialog?.dismiss() }
                dialogBinding.nextFundingDate.setOnClickListener {
                    // The picked date is written into nextFundingDate, which the save check below
                    // reads back as text.
                    Utils.showDatePicker(this@OneTimeFundingListActivity, dialogBinding.nextFundingDate, null)
                }
                dialogBinding.saveBtn.setOnClickListener {

                    val name = dialogBinding.nameEt.text.toString()
                    val amount = dialogBinding.amountEt.text.toString()
                    val date = dialogBinding.nextFundingDate.text.toString()

                    // Fields are checked in order. Only the first empty one (or an amount that is
                    // no number) gets the error and focus.
                    if (name.isEmpty()) {
                        dialogBinding.nameEt.error = getString(R.string.required)
                        dialogBinding.nameEt.requestFocus()
                        return@setOnClickListener
                    }

                    // The amount must parse as a Double: "1500" and "12.5" pass, while an empty
                    // field, "abc" or "12,5" fail and get the same "required" error.
                    if (amount.toDoubleOrNull() == null) {
                        dialogBinding.amountEt.error = getString(R.string.required)
                        dialogBinding.amountEt.requestFocus()
                        return@setOnClickListener
                    }

                    if (date.isEmpty()) {
                        dialogBinding.nextFundingDate.error = getString(R.string.required)
                        dialogBinding.nextFundingDate.requestFocus()
                        return@setOnClickListener
                    }
                    dialogBinding.apply {
                        loadingShape.visibility = View.VISIBLE
                        saveBtn.visibility = View.GONE
                        closeIcon.visibility = View.GONE
                    }
                    val addedFunding = OneTimeFunding(name, amount.toDouble(), date)
                    // Unlike delete, the entry is added locally before the write, and the whole
                    // list is sent. The completion listener is empty, so the result of the write
                    // is not checked.
                    Utils.user!!.oneTimeFunding.add(addedFunding)
                    usersRef.child(Utils.user!!.userId).child("oneTimeFunding")
                        .setValue(Utils.user!!.oneTimeFunding)
                        .addOnCompleteListener { }
                    // Runs right after setValue is issued, without waiting for it to finish; its
                    // callback refreshes the list, restores the save and close controls, and
                    // dismisses the dialog.
                    MainActivity.getInstallmentsWithExtra {
                        updateData()
                        dialogBinding.loadingShape.visibility = View.GONE
                        dialogBinding.saveBtn.visibility = View.VISIBLE
                        dialogBinding.closeIcon.visibility = View.VISIBLE
                        dialog?.dismiss()
                    }
                }
            }
        dialog.show()
    }
}
