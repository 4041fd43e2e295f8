/*
 * Implements DataFetcher from locally stored records, turning every record of every day into its
 * own SessionEntry and returning them ordered by end time; it needs no FitnessOptions and always
 * reports itself enabled.
 */
package app.feedback

import app.cachedb.RecordStore
import app.googlefit.DataFetcher
import app.googlefit.SessionEntry
import com.google.android.gms.fitness.FitnessOptions
import appcontext.AppContextHolder
import java.util.Comparator

class SessionEntryLoader : DataFetcher {

    class ItemComparator : Comparator<SessionEntry> {
        override fun compare(a: SessionEntry, b: SessionEntry): Int =
            compareValues(a.endTime, b.endTime)
    }

    override fun getSettings(): FitnessOptions? = null

    override fun getSessions(): MutableList<SessionEntry> {
        val dayRecords = RecordStore.listRecords(AppContextHolder.appContext, true)
        val entries = mutableListOf<SessionEntry>()
        for (dayRecord in dayRecords) {
            for (record in dayRecord.records) {
                val entry = SessionEntry()
                val endPoint = record.endTime
                val durationEnd = record.startTime + record.duration
                // End time is copied only when both the record end and start plus duration fall
                // after the start.
                if (endPoint > record.startTime && durationEnd > record.startTime) {
                    entry.endTime = endPoint
                }
                if (entry.startTime < record.startTime) {
                    entry.startTime = record.startTime
                }
                // Calories add onto the fresh entry's initial value.
                entry.calories += record.calories
                entries.add(entry)
            }
        }
        if (entries.size > 1) {
            // Sorts ascending by endTime; sortWith is stable, so ties keep record order.
            entries.sortWith(ItemComparator())
        }
        return entries
    }

    override fun isEnabled(): Boolean = true
}
