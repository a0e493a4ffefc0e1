/*
 * Lists the user's debt installments and lets the user mark an unpaid one as paid, or undo the
 * latest paid one of a debt. onViewCreated builds the list with monthly totals off the main
 * thread, caches it in MainActivity.listWithMonthlyTotals and passes it to setupRecyclerView. A
 * row click opens showMarkCompleteDialog, which flags the installment paid on screen at once and
 * computes the remaining debt. On confirm or undo, it writes under the signed-in user's Firebase
 * node, reloads through MainActivity.getDataFromFirebase and dismisses. The dismiss listener then
 * either reverts the early flag or shows the cached list, depending on userHasUndone.
 */
package com.elnoria.dettelib.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnoria.dettelib.MainActivity
import com.elnoria.dettelib.R
import com.elnoria.dettelib.adapters.TrackAdapter
import com.elnoria.dettelib.databinding.FragmentTrackBinding
import com.elnoria.dettelib.databinding.MarkCompleteDialogBinding
import com.elnoria.dettelib.models.Debt
import com.elnoria.dettelib.models.Installment
import com.elnoria.dettelib.utils.Utils
import com.elnoria.dettelib.utils.showCustomDialog
import com.google.gson.Gson
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "TrackFragmentTag"

class TrackFragment : BaseFragment() {

  /**
   * Load coroutine, kept so onDetach can cancel it, since it runs in its own scope rather than one
   * tied to the fragment.
   */
  private var job: Job? = null
  /**
   * Logs any exception thrown inside the load coroutine under TAG.
   */
  private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
    Log.e(TAG, "Exception in coroutine: ${exception.message}", exception)
  }

  lateinit var binding: FragmentTrackBinding
  lateinit var adapter: TrackAdapter

  /**
   * Reassigned each time a row's dialog is built; the close icon, the Firebase callbacks and the
   * dismiss listener all reach the dialog through this field.
   */
  lateinit var markCompleteDialog: AlertDialog

  /**
   * JSON of Utils.debtsList, taken when the view is created and rewritten after reloads from
   * Firebase; it is an empty string if serialising throws.
   */
  var listInString: String = ""

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    binding = FragmentTrackBinding.inflate(layoutInflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Only the spinner shows at first; the coroutine below swaps it for either the list or the
    // empty layout.
    binding.recyclerView.visibility = View.GONE
    binding.noDebtsLayout.visibility = View.GONE
    binding.progressBarLayout.visibility = View.VISIBLE

    val debtsList = Utils.debtsList
    listInString = try {
      Gson().toJson(debtsList)
    } catch (e: Exception) {
      ""
    }

    job = CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
      val installments = Utils.installmentsWithExtra

      if (installments.isNotEmpty()) {
        // Reuses a totals list left in MainActivity from an earlier build, so addMonthlyTotals
        // runs only while that cache is empty.
        val list = if (MainActivity.listWithMonthlyTotals.isEmpty()) {
          Utils.addMonthlyTotals(installments)
        } else {
          MainActivity.listWithMonthlyTotals
        }
        MainActivity.listWithMonthlyTotals = list

        // Views are touched only after switching back to the main thread from the IO work.
        withContext(Dispatchers.Main) {
          binding.recyclerView.visibility = View.VISIBLE
          binding.noDebtsLayout.visibility = View.GONE
          binding.progressBarLayout.visibility = View.GONE
          setupRecyclerView(list as MutableList<Installment>)
        }
      } else {
        withContext(Dispatchers.Main) {
          binding.recyclerView.visibility = View.GONE
          binding.noDebtsLayout.visibility = View.VISIBLE
          binding.progressBarLayout.visibility = View.GONE
        }
      }
    }
  }

  fun setupRecyclerView(list: MutableList<Installment>) {
    binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    adapter = TrackAdapter(requireContext(), list, object : TrackAdapter.TrackItemClickListener {
      override fun onItemClick(installment: Installment) {
        Log.d(TAG, "onItemClick: clicked = ${Gson().toJson(installment)}")
        // Rows with id "total", and rows whose debt is gone, open no dialog.
        if (installment.id != "total" && Utils.getDebtFromId(installment.debtId) != null) {
          // Passes the adapter's current list, so the dialog edits exactly what is on screen.
          showMarkCompleteDialog(installment, adapter.getList())
        }
      }
    })
    binding.recyclerView.adapter = adapter
  }

  private fun showMarkCompleteDialog(installment: Installment, list: MutableList<Installment>) {
    Log.d(TAG, "showMarkCompleteDialog: list = ${Gson().toJson(list)}")
    Log.d(TAG, "showMarkCompleteDialog: intstallment = ${Gson().toJson(installment)}")
    // Index in the whole adapter list, total rows included; -1 if the installment is absent, which
    // makes the set in the try block below throw.
    val position = list.indexOf(installment)
    var newPosition = -1
    var userHasUndone = false

    // Paid installments of the same debt, in list order. installmentList is the same object, so a
    // later add shows through both names.
    @Suppress("UNCHECKED_CAST")
    var debtPaidInstallmentList =
        list.filter { it.debtId == installment.debtId && it.isPaid } as MutableList<Installment>
    val installmentList = debtPaidInstallmentList

    // For a paid installment, newPosition becomes its index among the debt's paid ones. The flag
    // is set here so the dismiss listener will not clear its paid state. The shortened list is
    // read only by the log below.
    if (installment.isPaid) {
      userHasUndone = true
      newPosition = debtPaidInstallmentList.indexOf(installment)
      debtPaidInstallmentList = debtPaidInstallmentList.subList(0, newPosition)
    }

    Log.d(TAG, "showMarkCompleteDialog: installment = ${Gson().toJson(installment)}")

    val viewBinding = MarkCompleteDialogBinding.inflate(layoutInflater)
    markCompleteDialog = viewBinding.showCustomDialog(requireContext(), false) {

      Log.d(TAG, "showMarkCompleteDialog: position = $position")
      // The click handler opens the dialog only after this lookup returned non-null, so the
      // assertion rests on that check.
      val debt = Utils.getDebtFromId(installment.debtId)!!

      viewBinding.apply {
        loanNameText.text = debt.name
        closeIcon.setOnClickListener {
          markCompleteDialog.dismiss()
        }
      }

      val user = Utils.user
      // The symbol is empty when no user is loaded.
      val currencySymbol = user?.currencySymbol ?: ""

      viewBinding.apply {
        plannedPaymentText.text = "${Utils.formatNumberWithSpaces(installment.totalAmount, 1)} $currencySymbol"
        dueDateText.text = installment.paidOn

        totalPaymentText.text = "${Utils.formatNumberWithSpaces(installment.totalAmount, 1)} $currencySymbol"
        interestTest.text = "${Utils.formatNumberWithSpaces(installment.interestPaid, 1)} $currencySymbol"
        principalPaidText.text = "${Utils.formatNumberWithSpaces(installment.principalPaid, 1)} $currencySymbol "

      }

      // With three paid installments, newPosition 2 equals the last index, so only undo shows. At
      // 0 or 1 neither button shows, and the dialog only displays figures.
      if (installment.isPaid) {
        Log.d(TAG, "showMarkCompleteDialog: new position = $newPosition, installmentSize = ${debtPaidInstallmentList.size - 1}")
        // Only the most recent paid installment of a debt can be undone
        if (newPosition == installmentList.size - 1) {
          viewBinding.undoBtn.visibility = View.VISIBLE
          viewBinding.markCompleteBtn.visibility = View.GONE
        } else {
          viewBinding.undoBtn.visibility = View.GONE
          viewBinding.markCompleteBtn.visibility = View.GONE
        }
      } else {
        viewBinding.undoBtn.visibility = View.GONE
        viewBinding.markCompleteBtn.visibility = View.VISIBLE
      }

      // Marks the installment paid before the user confirms, so the remaining-debt figure and the
      // unpaid count include it. If position is -1, the set throws; the dialog then shows
      // progress, reloads from Firebase and closes.
      try {
        installment.isPaid = true
        list[position] = installment
      } catch (e: Exception) {
        viewBinding.markCompleteBtn.visibility = View.GONE
        viewBinding.undoBtn.visibility = View.GONE
        viewBinding.progressBtn.visibility = View.VISIBLE
        userHasUndone = true
        MainActivity.getDataFromFirebase { _, _ ->
          markCompleteDialog.dismiss()
        }
        return@showCustomDialog
      }

      // The tapped installment is counted together with the paid ones for the remaining-debt
      // figure (a paid one is among them already).
      if (installment !in installmentList) installmentList.add(installment)

      // paidOn must be dd/MM/yyyy, or parse throws here. The order does not change the sum below,
      // but it becomes the stored paidInstallment order on confirm.
      val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
      val sortedInstallments = installmentList.sortedBy { installment ->
        LocalDate.parse(installment.paidOn, formatter)
      }

      var paidPrincipal = 0.0
      sortedInstallments.forEach {
        paidPrincipal += it.principalPaid
      }
      // Example: amount 1000, with principals 250 and 250 already paid plus the tapped 250, leaves
      // 250.
      val remainingDebt = debt.amount - paidPrincipal
      viewBinding.remainingDebtText.text = "${Utils.formatNumberWithSpaces(remainingDebt, 1)} $currencySymbol "

      viewBinding.undoBtn.setOnClickListener {
        viewBinding.markCompleteBtn.visibility = View.GONE
        viewBinding.undoBtn.visibility = View.GONE
        viewBinding.progressBtn.visibility = View.VISIBLE

        CoroutineScope(Dispatchers.IO).launch {
          // Deletes the child keyed by newPosition and later removes the same index from
          // debt.paidInstallment, so both rely on that index matching. Undo is offered only for
          // the last paid one, so the removed entry is the last index.
          debtsRef.child(auth.currentUser!!.uid).child(debt.id).child("paidInstallment")
            .child(newPosition.toString()).removeValue()
            .addOnSuccessListener {
              // A debt that was fully paid also has its paid flag cleared, locally and then in
              // Firebase, before reloading; otherwise it only reloads.
              if (debt.isPaid) {
                Log.d(TAG, "showMarkCompleteDialog: after undo button click, debt is paid")
                val indexOfDebt = Utils.debtsList.indexOf(debt)
                debt.isPaid = false
                debt.paidInstallment.removeAt(newPosition)
                @Suppress("UNCHECKED_CAST")
                val debts = Utils.debtsList as MutableList<Debt>
                // Puts the edited debt back at its place in the shared list.
                debts[indexOfDebt] = debt
                Utils.debtsList = debts

                debtsRef.child(auth.currentUser!!.uid).child(debt.id).child("paid")
                  .setValue(false)
                  .addOnSuccessListener {
                    Log.d(TAG, "showMarkCompleteDialog: set paid value to false")
                    MainActivity.getDataFromFirebase { _, _ ->
                      Log.d(TAG, "showMarkCompleteDialog: going to get new data from firebase")
                      listInString = Gson().toJson(Utils.debtsList)
                      // userHasUndone true makes the dismiss listener show the cached list instead
                      // of reverting the flag.
                      userHasUndone = true
                      markCompleteDialog.dismiss()
                    }
                  }
                  .addOnFailureListener {
                    Log.d(TAG, "showMarkCompleteDialog: setting debt paid value to false failed. error = ${it.message}")
                    // On failure the undo button returns so the user can retry.
                    viewBinding.markCompleteBtn.visibility = View.GONE
                    viewBinding.undoBtn.visibility = View.VISIBLE
                    viewBinding.progressBtn.visibility = View.GONE
                  }
              } else {
                Log.d(TAG, "showMarkCompleteDialog: debt is not paid")
                val indexOfDebt = Utils.debtsList.indexOf(debt)
                debt.paidInstallment.removeAt(newPosition)
                @Suppress("UNCHECKED_CAST")
                val debts = Utils.debtsList as MutableList<Debt>
                debts[indexOfDebt] = debt
                Utils.debtsList = debts

                listInString = Gson().toJson(Utils.debtsList)
                Log.d(TAG, "showMarkCompleteDialog: going to get data from firebase")
                MainActivity.getDataFromFirebase { _, _ ->
                  Log.d(TAG, "showMarkCompleteDialog: data received from firebase")
                  userHasUndone = true
                  markCompleteDialog.dismiss()
                }
              }
            }
            .addOnFailureListener {
              Log.d(TAG, "showMarkCompleteDialog: undo button failure method called. error = ${it.message}")
              viewBinding.markCompleteBtn.visibility = View.GONE
              viewBinding.undoBtn.visibility = View.VISIBLE
              viewBinding.progressBtn.visibility = View.GONE
            }
        }

      }

      viewBinding.markCompleteBtn.setOnClickListener {
        viewBinding.markCompleteBtn.visibility = View.GONE
        viewBinding.undoBtn.visibility = View.GONE
        viewBinding.progressBtn.visibility = View.VISIBLE

        CoroutineScope(Dispatchers.IO).launch {
          // The tapped installment was already flagged paid, so it is not counted as remaining. If
          // it was the debt's last unpaid one, the count is 0 and the whole debt is marked paid.
          val paidList = sortedInstallments.toCollection(ArrayList())
          val remainingInstallments =
              list.filter { it.debtId == installment.debtId && !it.isPaid }
          Log.d(TAG, "showMarkCompleteDialog: remaining installments = ${remainingInstallments.size}")
          if (remainingInstallments.size == 0) {
            debt.isPaid = true
          }

          // The stored paid list is the date-sorted one, tapped installment included.
          debt.paidInstallment = paidList

          Log.d(TAG, "showMarkCompleteDialog: debt = ${Gson().toJson(debt)}")
          // Overwrites the whole debt node, including paidInstallment and the paid flag.
          debtsRef.child(auth.currentUser!!.uid).child(debt.id).setValue(debt)
            .addOnSuccessListener {
              Log.d(TAG, "showMarkCompleteDialog: set debt to firebase. task success")
              Log.d(TAG, "showMarkCompleteDialog: going to get data from firebase")
              MainActivity.getDataFromFirebase { debts, _ ->
                Log.d(TAG, "showMarkCompleteDialog: data received from firebase")
                adapter.setList(list)
                // The reloaded debts from the callback replace the JSON snapshot.
                listInString = Gson().toJson(debts)
                userHasUndone = true
                markCompleteDialog.dismiss()
              }
            }
            .addOnFailureListener {
              // Restores the confirm button for a retry; the early paid flag stays until the
              // dialog closes.
              viewBinding.markCompleteBtn.visibility = View.VISIBLE
              viewBinding.undoBtn.visibility = View.GONE
              viewBinding.progressBtn.visibility = View.GONE
              Toast.makeText(requireContext(), getString(R.string.unexpected_error_occurred), Toast.LENGTH_SHORT).show()
              Log.d(TAG, "showMarkCompleteDialog: error = ${it.message}")
            }
        }
      }
    }

    // Runs on every close: the close icon, the callbacks above and any other dismissal.
    markCompleteDialog.setOnDismissListener {

      // Nothing was saved: revert the paid flag set while the dialog was open
      if (!userHasUndone) {
        // Reverts the early flag only when nothing was saved or reloaded and the installment was
        // not already paid.
        installment.isPaid = false
        list[position] = installment
        adapter.setList(list)
      } else {
        // After a save, undo or reload, the adapter shows MainActivity.listWithMonthlyTotals
        // instead of the locally edited list.
        adapter.setList(MainActivity.listWithMonthlyTotals as MutableList<Installment>)
      }

    }

    markCompleteDialog.show()

  }

  override fun onDetach() {
    super.onDetach()
    // Stops the load coroutine if it is still running, so it does not touch the binding after the
    // fragment leaves.
    job?.cancel()
  }
}
