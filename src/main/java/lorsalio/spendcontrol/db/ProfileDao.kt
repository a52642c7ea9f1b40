/*
 * Declares Room access to the profiles table: insert returning the new row id, update, delete by
 * id, lookups by id, the first row, and a row count. Only the count is a suspend function. The
 * others run synchronously on the caller's thread.
 */
package lorsalio.spendcontrol.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/**
 * Used by getAllProfiles, so the whole list comes back sorted by name.
 */
const val QUERY_GET_ALL_PROFILES = """
    SELECT * FROM $PROFILE_TABLE
    ORDER BY name
"""

@Dao
interface ProfileDao {
    @Insert
    fun insert(profile: Profile): Long

    @Update
    fun update(profile: Profile)

    @Query(QUERY_GET_ALL_PROFILES)
    fun getAllProfiles(): List<Profile>

    /**
     * Returns null when no profile has this id.
     */
    @Query("SELECT * FROM $PROFILE_TABLE WHERE id = :id")
    fun getById(id: Int): Profile?

    @Query("SELECT * FROM $PROFILE_TABLE LIMIT 1")
    fun getFirst(): Profile?

    @Query("DELETE FROM $PROFILE_TABLE WHERE id = :profileId")
    fun delete(profileId: Int)

    @Query("SELECT COUNT(*) FROM $PROFILE_TABLE")
    suspend fun getProfilesCount(): Int
}
