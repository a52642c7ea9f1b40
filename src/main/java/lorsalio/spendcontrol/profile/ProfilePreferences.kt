/*
 * Stores payday and last-update timestamps per profile in the default shared preferences under
 * keys of the form "<base>_<id>". When no id is given, the repository's current profile id is
 * used, or -1 before that LiveData has a value. Profile 1 also reads the unprefixed payday key
 * kept from before keys were per profile.
 */
package lorsalio.spendcontrol.profile

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.preference.PreferenceManager
import lorsalio.spendcontrol.utils.DateRoutines

class ProfilePreferences(context: Context) {

    private val keyPayday = "payday"
    private val keyLastUpdate = "lastUpdate"

    private val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    private val profileRepository: ProfileRepository =
        ProfileRepository.getInstance(context.applicationContext)

    private val currentProfileIdLive: LiveData<Int> = profileRepository.currentProfileIdLive
    /**
     * Before the repository publishes an id, this gives keys such as "payday_-1".
     */
    private val currentProfileId: Int
        get() = currentProfileIdLive.value ?: -1

    fun getPayday(profileId: Int = currentProfileId): Long {
        val profileKey = getKeyForProfile(keyPayday, profileId)
        val defaultValue = DateRoutines.getTimeAfterDays(0)

        // Если это первый профиль и префиксы еще не используются, используем старый ключ
        if (profileId == 1 && !sharedPreferences.contains(profileKey)) {
            val oldKeyValue = sharedPreferences.getLong(keyPayday, defaultValue)
            if (oldKeyValue != defaultValue) {
                // Значение в старом формате - переносим в новый с префиксом
                setPayday(oldKeyValue, profileId)
            }
            return oldKeyValue
        }

        return sharedPreferences.getLong(profileKey, defaultValue)
    }

    fun setPayday(payday: Long, profileId: Int = currentProfileId) {
        val profileKey = getKeyForProfile(keyPayday, profileId)
        sharedPreferences.edit().putLong(profileKey, payday).apply()
    }

    fun getLastUpdate(profileId: Int = currentProfileId): Long {
        val profileKey = getKeyForProfile(keyLastUpdate, profileId)
        // Defaults to 0 when nothing has been stored for this profile.
        return sharedPreferences.getLong(profileKey, 0)
    }

    fun setLastUpdate(lastUpdate: Long, profileId: Int = currentProfileId) {
        val profileKey = getKeyForProfile(keyLastUpdate, profileId)
        sharedPreferences.edit().putLong(profileKey, lastUpdate).apply()
    }

    private fun getKeyForProfile(baseKey: String, profileId: Int): String {
        // For example, "payday" with id 3 becomes "payday_3".
        return "${baseKey}_${profileId}"
    }
}
