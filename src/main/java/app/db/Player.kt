package app.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "players")
class Player(val name: String) {
    // 0 means no id yet; the database then assigns one
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
