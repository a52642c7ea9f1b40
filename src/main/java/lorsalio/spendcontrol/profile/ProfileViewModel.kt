/*
 * Gives the UI the profile repository's shared LiveData, plus snapshot getters that read their
 * current values. It forwards save, switch and delete requests to the repository, which is fetched
 * as a singleton so every view model sees the same state.
 */
package lorsalio.spendcontrol.profile

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import lorsalio.spendcontrol.db.Profile

class ProfileViewModel(application: Application) : AndroidViewModel(application) {

    private val profileRepository = ProfileRepository.getInstance(application)

    val profilesLiveData: LiveData<List<Profile>> = profileRepository.profilesLiveData
    val currentProfileLiveData: LiveData<Profile?> = profileRepository.currentProfileLiveData

    val currentProfile: Profile?
        get() = currentProfileLiveData.value

    val profiles: List<Profile>
        get() = profilesLiveData.value ?: emptyList()

    fun getProfile(profileId: Int): Profile? {
        // Null when the list is not loaded yet, or when no profile or more than one profile has
        // this id.
        return profilesLiveData.value?.singleOrNull { it.id == profileId }
    }

    fun switchProfile(profileId: Int) {
        Log.d("ProfileViewModel", "ProfileViewModel switchProfile $profileId")
        // Switching to the profile that is already current does nothing.
        if (profileId == profileRepository.currentProfileId) return
        profileRepository.switchProfile(profileId)
    }

    fun saveProfile(profile: Profile, callback: (Profile) -> Unit = {}) {
        Log.d("ProfileViewModel", "ProfileViewModel saveProfile $profile")
        // The callback gets the Profile the repository reports as saved, which for a new profile
        // is the one to use for its id.
        profileRepository.saveProfile(profile) {
            callback(it)
        }
    }

    fun deleteProfile(profileId: Int) {
        profileRepository.deleteProfileAllData(profileId)
    }

}
