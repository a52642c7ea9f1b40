package lorsalio.spendcontrol.domain.model

/** A monetary amount in minor units (cents). */
typealias Cents = Long

/** A monetary amount in minor units (cents) with no currency attached. */
typealias Minor = Long
