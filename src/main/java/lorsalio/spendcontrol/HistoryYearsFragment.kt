/*
 * Shows yearly spending statistics as a four-column table made of two grids: a fixed header row,
 * and a data grid fed by the activity-scoped StatViewModel's allYears stream. Long-pressing a data
 * row asks for confirmation. It then opens HistoryEditActivity with the row's stat, an optional
 * previous stat and a year title. When that activity returns RESULT_OK, onActivityResult applies
 * the returned stat as an update or a deletion through the same view model and emits
 * StatOutDateEvent.
 */
package lorsalio.spendcontrol

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lorsalio.spendcontrol.adapters.StatYearTableAdapter
import lorsalio.spendcontrol.db.StatViewModel
import lorsalio.spendcontrol.db.StatYear
import lorsalio.spendcontrol.events.FormatChangeEvent
import lorsalio.spendcontrol.events.StatOutDateEvent
import lorsalio.spendcontrol.utils.DateRoutines

class HistoryYearsFragment : Fragment() {
    private var adapterStatYear: StatYearTableAdapter? = null
    private var adapterStatYearHeaders: StatYearTableAdapter? = null
    private var statViewModel: StatViewModel? = null
    /**
     * Matched in onActivityResult so that only results started from the edit dialog are handled.
     */
    private val STAT_EDIT_ACTIVITY_REQUEST_CODE: Int = 114

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root: View = inflater.inflate(R.layout.fragment_history_table, container, false)

        val mRecyclerViewHeaders = root.findViewById<RecyclerView>(R.id.rvHistoryHeaders)
        // Four spans per row, one per header cell below, so each year's values line up under the
        // matching titles.
        val mLayoutManagerHeaders = GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false)
        mRecyclerViewHeaders.layoutManager = mLayoutManagerHeaders
        adapterStatYearHeaders = StatYearTableAdapter(requireActivity())

        // Header row is not editable
        adapterStatYearHeaders?.setOnItemLongClick { }

        mRecyclerViewHeaders.adapter = adapterStatYearHeaders
        val headers = ArrayList<List<String>>()
        // Each header entry is a two-element list: the literal "cell" first, then the column
        // title, given to setHeaders in column order.
        headers.add(arrayListOf("cell", getString(R.string.year)))
        headers.add(arrayListOf("cell", getString(R.string.average_limit)))
        headers.add(arrayListOf("cell", getString(R.string.average_spending)))
        headers.add(arrayListOf("cell", getString(R.string.accumulated)))
        adapterStatYearHeaders?.setHeaders(headers)


        val mRecyclerView = root.findViewById<RecyclerView>(R.id.rvHistory)
        val mLayoutManager = GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = mLayoutManager
        adapterStatYear = StatYearTableAdapter(requireActivity())
        // The callback receives a list whose element 0 is the long-pressed year's stat; an
        // optional element 1 is sent as "prev".
        adapterStatYear?.setOnItemLongClick {
            val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
            builder.setTitle(R.string.confirmation_title)
            builder.setMessage(R.string.confirmation_edit_history)
            builder.setPositiveButton(R.string.Yes) { dialogInterface: DialogInterface?, i: Int ->
                val intent = Intent(activity, HistoryEditActivity::class.java)
                intent.putExtra("stat", it[0])
                if (it.size > 1) {
                    intent.putExtra("prev", it[1])
                }
                // The title is built from the first element's date, so that element must not be
                // null here.
                intent.putExtra("title", DateRoutines.getYearView(requireActivity(), it[0]!!.date))
                startActivityForResult(intent, STAT_EDIT_ACTIVITY_REQUEST_CODE)
            }
            builder.setNegativeButton(R.string.No, null)
            builder.show()
        }
        mRecyclerView.adapter = adapterStatYear

        // Rebinds the rows when the format changes; the data itself stays the same.
        FormatChangeEvent.subscribe(javaClass.name) {
            if (mRecyclerView.adapter != null) mRecyclerView.adapter!!.notifyDataSetChanged()
        }

        // Get a new or existing ViewModel from the ViewModelProvider.
        statViewModel = ViewModelProvider(requireActivity()).get(StatViewModel::class.java)
        // The ViewModel is scoped to the activity, so other fragments share the same StatViewModel;
        // the observer ends with this fragment's view.
        statViewModel!!.allYears.observe(viewLifecycleOwner) { statYears -> adapterStatYear?.setStat(statYears) }
        return root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results are ignored and change nothing.
        if (requestCode == STAT_EDIT_ACTIVITY_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK) {
            // The edit activity must return a StatYear under "stat" and an "action" string; any
            // action other than "save" or "delete" leaves the data untouched but still emits the
            // event.
            val stat: StatYear = data!!.getSerializableExtra("stat") as StatYear
            when (data.getStringExtra("action")) {
                "save" -> {
                    statViewModel?.updateYear(stat)
                }
                "delete" -> {
                    statViewModel?.deleteYear(stat)
                }
            }
            // Sent after either branch, so subscribers learn that the statistics changed.
            StatOutDateEvent().emit()
        }
    }
}
