/*
 * Abstract activity base whose onResume hands straight to the platform and adds nothing of its
 * own.
 */
package lorsalio.spendcontrol

import android.app.Activity

import androidx.appcompat.app.AppCompatActivity

abstract class DrmActivity : AppCompatActivity() {

    override fun onResume() {
        super.onResume()
    }

    private fun validate(myActivity: Activity) {
        myActivity.runOnUiThread { }
    }
}
