package lorsalio.spendcontrol.domain.model

/** The kind of savings a remainder is counted as. */
enum class SavingsKind {
    /** Money set aside for savings. */
    ACCUMULATION,

    /** Money owed. */
    DEBT,

    /** Not decided yet. */
    UNDECIDED,
    /**
     * The semicolon ends the entry list so the property below can follow.
     */
    ;

    /** Whether this kind can be included in the balance; only DEBT cannot. */
    val canBeIncludedInBalance: Boolean
        get() = this != DEBT
}
