/*
 * Persists the current profile id in the private "app_prefs" preferences file and reads it back,
 * giving 1 when no id has been saved.
 */
package lorsalio.spendcontrol.profile

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

class ProfileStorage(context: Context) {

    companion object {
        private const val PREFS_NAME = "app_prefs"
        private const val KEY_PROFILE_ID = "current_profile_id"

        private const val DEFAULT_PROFILE_ID = 1
    }

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun saveProfileId(profileId: Int) {
        Log.d("ProfileStorage", "saveProfileId $profileId")
        // commit writes synchronously, so a getProfileId call right after this sees the new id.
        sharedPreferences.edit().putInt(KEY_PROFILE_ID, profileId).commit()
    }

    fun getProfileId(): Int {
        return sharedPreferences.getInt(KEY_PROFILE_ID, DEFAULT_PROFILE_ID)
    }
}
