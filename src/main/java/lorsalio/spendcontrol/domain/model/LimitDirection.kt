package lorsalio.spendcontrol.domain.model

/** Direction of a daily-limit change. */
enum class LimitDirection {
    UP,
    DOWN,
    /**
     * NONE means the limit did not move either way.
     */
    NONE,
}
