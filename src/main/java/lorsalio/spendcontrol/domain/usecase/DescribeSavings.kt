/*
 * Classifies a savings amount by its sign: positive is accumulation, negative is debt, zero is
 * undecided.
 */
package lorsalio.spendcontrol.domain.usecase

import lorsalio.spendcontrol.domain.model.SavingsKind

class DescribeSavings {

    operator fun invoke(savings: Long): SavingsKind = when {
        savings > 0 -> SavingsKind.ACCUMULATION
        savings < 0 -> SavingsKind.DEBT
        else -> SavingsKind.UNDECIDED
    }
}
