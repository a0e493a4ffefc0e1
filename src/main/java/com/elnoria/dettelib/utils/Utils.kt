/*
 * Shared helpers and app-wide state for debts and their installments. The object holds the current
 * user, the debt list and two installment lists, parses JSON into debt and funding lists with
 * Gson, and does interest and date arithmetic. Most date helpers take and return strings in
 * dd/MM/yyyy form, and unparsable input ends in an exception. getDebtFromId reads debtsList, so
 * that list must be assigned before lookups can succeed. Debt progress and remaining amount are
 * both worked out by summing principalPaid over the debt's paid installments.
 */
package com.elnoria.dettelib.utils

import android.app.DatePickerDialog
import android.content.Context
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import com.elnoria.dettelib.models.Debt
import com.elnoria.dettelib.models.Installment
import com.elnoria.dettelib.models.OneTimeFunding
import com.elnoria.dettelib.models.User
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Locale

object Utils {

    private const val TAG = "UtilsTag"

    var user: User? = null

    /**
     * Shared by showDatePicker and incrementMonths, so changing this pattern changes both the text
     * the picker writes and the text incrementMonths expects.
     */
    val dateFormat: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    var installmentsWithoutExtra = listOf<Installment>()

    var installmentsWithExtra = listOf<Installment>()

    /**
     * Lookup source for getDebtFromId; while it is still the initial empty list, every lookup
     * returns null.
     */
    var debtsList = listOf<Debt>()

    fun parseJsonToDebtList(jsonData: String): List<Debt> {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds Debt objects rather than generic maps.
        return Gson().fromJson(jsonData, object : TypeToken<List<Debt>>() {}.type)
    }

    fun parseJsonToFundingList(jsonData: String): ArrayList<OneTimeFunding> {
        return Gson().fromJson(
            jsonData,
            object : TypeToken<ArrayList<OneTimeFunding>>() {}.type
        )
    }

    /**
     * A value of 1 selects one decimal and any other value selects two, so 1234567.891 with 2
     * gives "1 234 567.89" whatever the default locale's separators are.
     */
    fun formatNumberWithSpaces(number: Double, numberAfterDecimal: Int): String {
        val symbols = DecimalFormatSymbols(Locale.getDefault())
        symbols.groupingSeparator = ' '  // Spazio come separatore delle migliaia
        symbols.decimalSeparator = '.'   // Punto come separatore decimale

        val formatter = if (numberAfterDecimal == 1) {
            DecimalFormat("#,##0.0", symbols)  // Un solo decimale
        } else {
            DecimalFormat("#,##0.00", symbols)  // Due decimali per gli altri numeri
        }
        return formatter.format(number)
    }

    fun getInterestAndRemainingDebtAfterPayment(
        debtAmount: String,
        minPayment: String,
        percentageRate: String,
        currentDate: LocalDate,
        nextPaymentDate: LocalDate
    ): Pair<BigDecimal, BigDecimal> {
        // The BigDecimal(String) constructor throws NumberFormatException when the text is not a
        // plain number.
        val debt = BigDecimal(debtAmount)
        val paymentAmount = BigDecimal(minPayment)
        val rate = BigDecimal(percentageRate)
        // This is negative when nextPaymentDate comes before currentDate, which also makes the
        // interest negative.
        val days = ChronoUnit.DAYS.between(currentDate, nextPaymentDate).toBigDecimal()

        // Calcolo dell'interesse
        val dailyRate = rate.divide(BigDecimal(36500), 10, RoundingMode.HALF_UP)
        // The annual percentage is spread over 365 days and divided by 100. For example, debt 1000
        // at rate 12 over 30 days gives a daily rate of 0.0003287671 and interest of 9.863013.
        // Rounding happens only at the end, so with a payment of 100 the result is (9.86, 909.86).
        val interestAmount = debt.multiply(dailyRate).multiply(days)

        // Formula finale
        val remainingDebt = debt.add(interestAmount).subtract(paymentAmount)
        val interestRounded = interestAmount.setScale(2, RoundingMode.HALF_UP)
        val remainingRounded = remainingDebt.setScale(2, RoundingMode.HALF_UP)
        return Pair(interestRounded, remainingRounded)
    }

    fun showDatePicker(context: Context, editText: EditText?, textView: TextView?) {
        val calendar = Calendar.getInstance()

        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH) // Il mese è 0-based (0 = gennaio)
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)

        // DatePickerDialog reports a 0-based month, which matches what Calendar.set expects, so no
        // adjustment is needed.
        DatePickerDialog(context, { _, year, month, day ->
            val selectedDate = Calendar.getInstance()
            selectedDate.set(year, month, day)
            val dateString = dateFormat.format(selectedDate.time)
            // When both views are given, only the EditText is filled; when neither is given, the
            // chosen date is dropped.
            if (editText != null) {
                editText.setText(dateString)
            } else if (textView != null) {
                textView.setText(dateString)
            }
        }, currentYear, currentMonth, currentDay).show()

    }

    fun calculateDebtProgress(debt: Debt): Pair<Double, String> {
        var progress = 0.0
        debt.paidInstallment.forEach { installment ->
            progress += installment.principalPaid
        }
        // This turns the paid principal into a percentage of debt.amount. An amount of zero gives
        // Infinity or NaN, since this is Double division.
        progress = (progress / debt.amount) * 100
        // The first value is the percentage times ten: 250 paid of 1000 gives (250.0, "25.0").
        return Pair(progress * 10, formatNumberWithSpaces(progress, 1))
    }

    fun calculateRemainingDebtAmount(debt: Debt): Double {
        var paidPrincipal = 0.0
        debt.paidInstallment.forEach { installment ->
            paidPrincipal += installment.principalPaid
        }
        // The result is not clamped, so it goes negative when the paid principal exceeds the
        // amount.
        return debt.amount - paidPrincipal
    }

    fun getDebtFromId(id: String): Debt? {
        return debtsList.find { debt ->
            debt.id == id
        }
    }

    fun incrementMonths(dateString: String, monthsToAdd: Int): String {
        val calendar = Calendar.getInstance()
        calendar.time = dateFormat.parse(dateString)!!

        // Calendar clamps the day to the target month's length, so 31/01 plus one month lands on
        // the last day of February.
        calendar.add(Calendar.MONTH, monthsToAdd)

        return dateFormat.format(calendar.time)
    }

    fun calculateMonthsBetweenDates(startDateStr: String, endDateStr: String): Int {
        val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
        val startDate = LocalDate.parse(startDateStr, formatter)
        val endDate = LocalDate.parse(endDateStr, formatter)

        // Consideriamo solo mese e anno
        val months = ChronoUnit.MONTHS.between(
            startDate.withDayOfMonth(1),
            endDate.withDayOfMonth(1)
        )

        // The result is negative when the end month precedes the start month. Days are ignored, so
        // 31/01 to 01/02 counts as 1.
        return months.toInt()
    }

    fun formatDateToMonthFormat(originalDate: String, appLangauge: String): String {
        val locale = when {
            appLangauge.isEmpty() -> Locale.getDefault()  // Default system locale
            // Only the first two parts of a tag like "pt-BR" are used; a tag with more parts loses
            // the rest.
            appLangauge.contains("-") -> {
                val langs = appLangauge.split("-")
                Log.d(TAG, "wrap: langs = $langs")
                val language = langs[0] // Language part (e.g., "pt")
                val region = langs[1] // Region part (e.g., "BR")
                Locale(language, region)  // Create Locale with both language and region
            }
            else -> Locale(appLangauge)  // Create Locale with just language
        }
        val inputFormat = SimpleDateFormat("dd/MM/yyyy", locale)
        // MMM gives the month abbreviation in the chosen locale's language.
        val outputFormat = SimpleDateFormat("MMM yyyy", locale)

        val date = inputFormat.parse(originalDate)
        return outputFormat.format(date!!)
    }

    /**
     * Adds one extra Installment per calendar month, with id "total" and the month's summed
     * totalAmount, and returns the originals plus these entries.
     */
    fun addMonthlyTotals(installments: List<Installment>): List<Installment> {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val monthFormat = SimpleDateFormat("MM/yyyy", Locale.getDefault())

        // Raggruppa i totalAmount per mese
        val totalsByMonth = mutableMapOf<String, Pair<Double, String>>()

        installments.forEach { installment ->
            val date = dateFormat.parse(installment.paidOn)!!
            val monthKey = monthFormat.format(date)

            val newTotal = totalsByMonth[monthKey]?.first ?: 0.0
            val dateToFormat = dateFormat.format(date)
            // paidOn is overwritten on every pass, so each total carries the date of the last
            // installment processed for that month in input order.
            totalsByMonth[monthKey] = Pair(newTotal + installment.totalAmount, dateToFormat)
        }

        val updatedInstallments = mutableListOf<Installment>()
        updatedInstallments.addAll(installments)

        totalsByMonth.forEach { (_, total) ->
            val totalInstallment =
                Installment(totalAmount = total.first, paidOn = total.second, id = "total")
            updatedInstallments.add(totalInstallment)
        }

        // sortBy is stable, and totals are appended after the originals. A total therefore lands
        // after any installments that share its date. Empty input returns an empty list.
        if (updatedInstallments.size > 1) updatedInstallments.sortBy {
            dateFormat.parse(
                it.paidOn
            )
        }

        return updatedInstallments
    }

    fun getMonthFromDate(dateString: String): Int {
        val formatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

        val date = formatter.parse(dateString)
        val calendar = Calendar.getInstance()

        calendar.time = date ?: throw IllegalArgumentException("Invalid date format")

        // Calendar.MONTH is 0-based, so adding 1 yields 1 for January through 12 for December.
        val month = calendar.get(Calendar.MONTH) + 1

        return month
    }

    fun sumFundingWithinOneMonth(
        oneTimeFundings: List<OneTimeFunding>,
        lastDate: String,
        debt: Debt
    ): Pair<Double, List<OneTimeFunding>> {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val lastInstallmentDate = dateFormat.parse(lastDate)!!
        // Calendar handles month length here too, so the window's start may be clamped to an
        // earlier day.
        val oneMonthBefore =
            Calendar.getInstance().apply { time = lastInstallmentDate; add(Calendar.MONTH, -1) }.time
        val filteredFundings =
            oneTimeFundings.filter {
                val paymentDate = dateFormat.parse(it.paymentDate)!!
                // after() is strict, so a funding dated on lastDate itself is left out. One dated a
                // month before lastDate or later counts.
                lastInstallmentDate.after(paymentDate) && !paymentDate.before(oneMonthBefore)
            }
        // Sums the amounts of only the fundings that fall inside the window, and returns them
        // alongside the total.
        val totalSum = filteredFundings.sumOf { it.amount }
        return Pair(totalSum, filteredFundings)
    }

    fun getSystemLanguage(context: Context): String {
        // Get the current locale of the system
        val configuration = context.resources.configuration
        // This takes the first locale in the system's preference list and returns only its
        // language code, so any region part is dropped.
        val systemLocale = configuration.locales[0]

        // Extract the language code (e.g., "en", "it")
        return systemLocale.language
    }
}
