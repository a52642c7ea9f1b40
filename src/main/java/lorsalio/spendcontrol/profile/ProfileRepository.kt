/*
 * Keeps one shared repository that reads profile rows through the DAO on the IO dispatcher and
 * publishes them on the main thread in a single LiveData list. The current profile is derived from
 * that list together with the id kept in ProfileStorage. Loading, switching, saving and deleting
 * all end in refreshProfilesList, the only place that sets _profiles, so it is the only trigger
 * that recomputes the current profile. Work is launched in MainScope, so it starts on the main
 * thread.
 */
package lorsalio.spendcontrol.profile

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.db.AppDatabase
import lorsalio.spendcontrol.db.Profile

/**
 * Repository for managing application profiles.
 *
 * Handles loading, saving, switching profiles and exposes profile lists via LiveData.
 */
class ProfileRepository(private val context: Context) : CoroutineScope by MainScope() {

    companion object {

        private const val TAG = "ProfileRepository"

        @Volatile
        private var instance: ProfileRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists. The
         * application context is stored so the singleton holds no Activity.
         */
        fun getInstance(context: Context): ProfileRepository {
            return instance ?: synchronized(this) {
                instance ?: ProfileRepository(context.applicationContext).also { instance = it }
            }
        }
    }

    private val storage = ProfileStorage(context)

    private val db = AppDatabase.getDatabase(context)
    private val profileDao = db.profileDao()

    private val _profiles = MutableLiveData<List<Profile>>()
    val currentProfileLiveData: LiveData<Profile?>
    val currentProfileIdLive: LiveData<Int>
    val profilesLiveData: LiveData<List<Profile>> get() = _profiles

    init {
        val profileLiveData = MediatorLiveData<Profile?>()
        // Runs only when the list changes, not when the stored id alone changes, so a new id takes
        // effect at the next refresh. If the stored id is 5 and the list ids are [2, 3], the
        // result is 2; an empty list gives null.
        profileLiveData.addSource(_profiles) { profiles ->
            val profileId = storage.getProfileId()
            profileLiveData.value = profiles.find { it.id == profileId } ?: profiles.firstOrNull()
        }
        currentProfileLiveData = profileLiveData
        currentProfileIdLive = currentProfileLiveData.map { it?.id ?: -1 }
    }

    private val profiles: List<Profile>
        get() = _profiles.value ?: emptyList()

    /**
     * A mapped LiveData updates only while it has an active observer, so this reads -1 until
     * something observes currentProfileIdLive.
     */
    val currentProfileId: Int
        get() = currentProfileIdLive.value ?: -1

    fun loadCurrentProfile() {
        val profileId = storage.getProfileId()
        loadProfile(profileId)
    }

    private fun loadProfile(profileId: Int) {
        Log.d(TAG, "loadProfile $profileId")
        launch {
            // Checks the cached list first and reads the database only on a miss, then falls back
            // to the first profile.
            var profile: Profile? = profiles.find { it.id == profileId }
            if (profile == null) {
                Log.d(TAG, "Profile $profileId not found in the list, refreshing profiles list")
                refreshProfilesList()
                profile = profiles.find { it.id == profileId } ?: profiles.firstOrNull()
            }
            // Reached only when the database has no profiles at all. The inserted row is read back
            // by its returned id, so the stored copy is what gets used.
            if (profile == null) {
                // Create default profile if no profiles exist
                val defaultProfile = Profile(name = context.getString(R.string.app_name))
                val newId = withContext(Dispatchers.IO) {
                    profileDao.insert(defaultProfile)
                }
                Log.d(TAG, "Default profile $newId added: $defaultProfile")
                profile = withContext(Dispatchers.IO) {
                    profileDao.getById(newId.toInt())
                }
            }

            val loadedProfile = profile!!

            Log.d(TAG, "Profile loaded: ${loadedProfile.id}")
            // Saves the fallback id so storage points at a real row. For example, a request for id
            // 7 that is missing and loads 2 stores 2.
            if (profileId != loadedProfile.id) {
                storage.saveProfileId(loadedProfile.id)
            }
            // Publishing the list re-runs the mediator, which now finds the saved id.
            refreshProfilesList()
        }
    }

    fun switchProfile(profileId: Int) {
        storage.saveProfileId(profileId)
        loadProfile(profileId)
    }

    suspend fun getProfile(profileId: Int): Profile? {
        return withContext(Dispatchers.IO) {
            profileDao.getById(profileId)
        }
    }

    suspend fun getFirstProfile(): Profile? = withContext(Dispatchers.IO) {
        profileDao.getFirst()
    }

    fun saveProfile(profile: Profile, callback: (Profile) -> Unit = {}) {
        launch {
            val savedProfile = withContext(Dispatchers.IO) {
                // A stored profile keeps its id and is updated; a new one gets its id on insert.
                val profileId = if (profile.id == 0) profileDao.insert(profile) else profile.id.toLong().also { profileDao.update(profile) }
                profileDao.getById(profileId.toInt())
            }

            Log.d(TAG, "Profile saved: $savedProfile")
            refreshProfilesList()
            callback(savedProfile!!)
        }
    }

    fun deleteProfileAllData(profileId: Int) {
        launch {
            // Checked before the refresh below, which moves the current profile off the deleted one.
            val isCurrent = profileId == currentProfileId
            withContext(Dispatchers.IO) {
                // One transaction, so either the profile and all its dependent rows are removed
                // together or nothing is removed.
                db.runInTransaction {
                    db.historyWalletDao().deleteHistoryByProfileId(profileId)
                    db.historyTransferDao().deleteByProfileId(profileId)
                    db.walletDao().deleteByProfileId(profileId)
                    db.statisticsDao().clearStatDays(profileId)
                    db.statisticsDao().clearStatMonth(profileId)
                    db.statisticsDao().clearStatYear(profileId)
                    profileDao.delete(profileId)
                }
            }
            refreshProfilesList()
            if (isCurrent) {
                // deleted profile is current, switch to other profile
                loadCurrentProfile()
            }
        }
    }

    private suspend fun refreshProfilesList() {
        Log.d(TAG, "Refresh profiles list start")
        val profiles = withContext(Dispatchers.IO) {
            profileDao.getAllProfiles()
        }
        // LiveData.value may only be set on the main thread, whatever context the caller runs in.
        withContext(Dispatchers.Main) {
            _profiles.value = profiles
        }
        Log.d(TAG, "Profiles list refreshed: $profiles")
    }
}
