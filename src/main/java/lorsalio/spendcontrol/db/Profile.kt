package lorsalio.spendcontrol.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

const val PROFILE_TABLE = "profiles"

@Entity(
    tableName = PROFILE_TABLE
)
data class Profile(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0,

    @ColumnInfo(name = "name")
    var name: String = "",

    @ColumnInfo(name = "color")
    var color: String = "profile_gray",

    @ColumnInfo(name = "createdAt")
    var createdAt: Long = 0
) : Serializable {
    /**
     * createdAt is left out of this text form.
     */
    override fun toString(): String {
        return "Profile(id=$id, name='$name', color='$color')"
    }
}
