/*
 * Exposes all stored players as a LiveData list.
 */
package app.db;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface PlayerDao {
    LiveData<List<Player>> observePlayers();
}
