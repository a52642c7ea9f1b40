/*
 * Robolectric tests of the history page: the days, months and years tabs, and how editing or
 * deleting a row rebuilds the totals above it. Before each test, rows for profile 1 are written
 * through io, because Room refuses queries on the main thread. The main screen is then started and
 * switched to the history tab. list switches the ViewPager2 tab and waits for the page fragment
 * tagged "f" plus the position to reach the expected row count. Edits go through a long click, a
 * confirming dialog and HistoryEditActivity, whose result answer hands back.
 */
package lorsalio.spendcontrol

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import lorsalio.spendcontrol.components.MyCurrencyEditText
import lorsalio.spendcontrol.db.AppDatabase
import lorsalio.spendcontrol.db.StatDay
import lorsalio.spendcontrol.db.StatMonth
import lorsalio.spendcontrol.db.StatYear
import lorsalio.spendcontrol.pages.statistics.HistoryEditActivity
import lorsalio.spendcontrol.utils.DateRoutines
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Days, months and the year of November and December 2024, apart from today's row that the app
 * adds itself.
 */
class StatisticsTest : AppTest() {

    private val db get() = AppDatabase.getDatabase(app)
    private lateinit var activity: MainActivity

    /**
     * Limits of profile 1's month rows in 2024, keyed by yyyyMM date.
     */
    private fun months() = io { db.statisticsDao().getStatMonthsByPeriod(1, 202401, 202412) }.associate { it.date to it.limit }

    /**
     * single fails unless exactly one 2024 row exists; first takes the flow's first emission.
     */
    private fun year2024() = io { runBlocking { db.statisticsDao().getAllYears(1).first() } }.single { it.date == 2024L }

    @Before
    fun historyPageWithTwoMonthsOfDays() {
        io {
            val dao = db.statisticsDao()
            // Limits are in hundredths: November's days average (100+300)/2 = 200 and December's
            // (200+400)/2 = 300, which matches the month rows below.
            listOf(20241120L to 100L, 20241121L to 300L, 20241201L to 200L, 20241202L to 400L).forEach { (date, limit) ->
                dao.insert(StatDay().apply { profileId = 1; this.date = date; this.limit = limit })
            }
            listOf(202411L to 200L, 202412L to 300L).forEach { (date, limit) ->
                dao.insert(StatMonth().apply { profileId = 1; this.date = date; this.limit = limit })
            }
            // The year row holds the average of its months: (200+300)/2 = 250.
            dao.insert(StatYear().apply { profileId = 1; date = 2024; limit = 250 })
        }
        activity = startMain().get()
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_history
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The list of tab [page] (days, months, years) once it holds [rows] rows. */
    private fun list(page: Int, rows: Int): RecyclerView {
        activity.findViewById<ViewPager2>(R.id.viewpagerHistory).currentItem = page
        var list: RecyclerView? = null
        waitFor {
            val history = activity.supportFragmentManager.findFragmentById(R.id.fl_content)!!
            // Page fragments can be missing until ViewPager2 creates them, so a null lookup simply
            // keeps the wait going.
            list = history.childFragmentManager.findFragmentByTag("f$page")?.view?.findViewById(R.id.rvHistory)
            list?.adapter?.itemCount == rows
        }
        return list!!
    }

    /** The row at [position], scrolled into view. */
    private fun RecyclerView.row(position: Int): android.view.View {
        // The holder only exists once the row is laid out, so the wait runs the looper until it
        // appears.
        scrollToPosition(position)
        waitFor { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun RecyclerView.limitAt(position: Int) = row(position).findViewById<TextView>(R.id.limit).text.toString()

    @Test
    fun theTabsListTheDaysAndTheAveragesOfMonthsAndYears() {
        // Today's row sits first, so 5 rows means 4 seeded days plus today, listed newest first: 2
        // Dec, 1 Dec, 21 Nov, 20 Nov.
        val days = list(0, 5)
        assertEquals(listOf("4.00", "2.00", "3.00", "1.00"), (1..4).map { days.limitAt(it) })
        // Three month rows: the current one, then December 3.00 and November 2.00; the years tab
        // has the current year plus 2024 at 2.50.
        val months = list(1, 3)
        assertEquals(listOf("3.00", "2.00"), (1..2).map { months.limitAt(it) })
        assertEquals("2.50", list(2, 2).limitAt(1))
    }

    @Test
    fun anEditedDayRebuildsItsMonthAndYear() {
        val days = list(0, 5)
        // Row 3 is 21 November (limit 300); setting it to 500 gives November (100+500)/2 = 300 and
        // the year (300+300)/2 = 300.
        days.row(3).performLongClick()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        activity.answer<HistoryEditActivity> { edit ->
            edit.findViewById<MyCurrencyEditText>(R.id.limit).money = 500
            shadowOf(edit).clickMenuItem(R.id.action_save)
        }

        waitFor { months()[202411L] == 300L }
        waitFor { year2024().limit == 300L }
    }

    @Test
    fun aDeletedDayLeavesItsMonthToTheOtherDays() {
        val days = list(0, 5)
        // Row 4 is 20 November; without it, November's average is the remaining 300.
        days.row(4).performLongClick()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        activity.answer<HistoryEditActivity> { edit -> shadowOf(edit).clickMenuItem(R.id.action_delete) }

        waitFor { months()[202411L] == 300L }
        assertEquals(4, list(0, 4).adapter!!.itemCount)
    }

    @Test
    fun anEditedMonthRebuildsItsYear() {
        val months = list(1, 3)
        // Row 2 is November; at 600 the year becomes (600+300)/2 = 450.
        months.row(2).performLongClick()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        activity.answer<HistoryEditActivity> { edit ->
            edit.findViewById<MyCurrencyEditText>(R.id.limit).money = 600
            shadowOf(edit).clickMenuItem(R.id.action_save)
        }

        waitFor { year2024().limit == 450L }
    }

    @Test
    fun aDeletedMonthLeavesItsYearToTheOtherMonths() {
        val months = list(1, 3)
        // Without November, the 2024 year row takes December's 300 alone.
        months.row(2).performLongClick()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        activity.answer<HistoryEditActivity> { edit -> shadowOf(edit).clickMenuItem(R.id.action_delete) }

        waitFor { year2024().limit == 300L }
    }

    @Test
    fun clearLeavesOnlyTodaysRow() {
        // Waits for the list to load before the clear menu item is pressed and confirmed.
        list(0, 5)
        shadowOf(activity).clickMenuItem(R.id.action_clear)
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        val days = list(0, 1)
        assertEquals(DateRoutines.getDateView(app, DateRoutines.getDate()),
            days.row(0).findViewById<TextView>(R.id.tvDate).text.toString())
        // Only month rows inside 2024 are checked.
        waitFor { months().isEmpty() }
    }
}
