package lorsalio.spendcontrol.domain.usecase

import lorsalio.spendcontrol.domain.model.BalanceSummary
import kotlin.math.roundToLong

/**
 * The balance screen's summary over the wallets' stored parts: the total savings is the sum of
 * positive accumulations and the total debt the sum of absolute debts (always >= 0).
 *
 * The total value adds the savings to the stored value; the share of that value held as savings is
 * [savingsPercent] (null when the value is not positive).
 */
class SummariseBalance {

    operator fun invoke(wallets: List<lorsalio.spendcontrol.domain.model.WalletBalance>): BalanceSummary {
        var value = 0L
        var savings = 0L
        var debt = 0L
        wallets.forEach { wallet ->
            value += wallet.value
            // Zero lands in the else branch and adds nothing; a negative accumulation is
            // subtracted, so -300 adds 300 to debt.
            if (wallet.accumulation > 0) savings += wallet.accumulation else debt -= wallet.accumulation
        }
        // Debt is not deducted from the total value.
        val totalValue = value + savings
        return BalanceSummary(
            totalWalletValue = value,
            totalSavings = savings,
            totalDebt = debt,
            totalValue = totalValue,
            savingsPercent = savingsPercent(savings, totalValue),
        )
    }

    private fun savingsPercent(totalSavings: Long, totalValue: Long): Long? = when {
        totalValue <= 0L -> null
        totalSavings == 0L -> 0L
        // Computed in Double so that savings * 100 cannot overflow Long.
        else -> {
            val percent = totalSavings.toDouble() * PERCENT / totalValue.toDouble()
            // A ratio too large for Long gives null rather than a clamped value; e.g. savings 50,
            // value 150 gives total 200 and 25 percent.
            if (percent >= Long.MAX_VALUE) null else percent.roundToLong()
        }
    }

    private companion object {
        const val PERCENT = 100.0
    }
}
