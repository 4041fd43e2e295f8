package app.feedback

import app.cachedb.RecordStore
import app.googlefit.DataFetcher
import app.googlefit.SessionEntry
import app.settings.SettingsModel
import appcontext.AppContextHolder
import java.util.Comparator

class SessionEntryLoader : DataFetcher {

    class ItemComparator : Comparator<SessionEntry> {
        override fun compare(a: SessionEntry, b: SessionEntry): Int =
            compareValues(a.sortKey, b.sortKey)
    }

    override fun getSettings(): SettingsModel? = null

    override fun loadEntries(): MutableList<SessionEntry> {
        val dayRecords = RecordStore.listRecords(AppContextHolder.getAppContext(), true)
        val entries = mutableListOf<SessionEntry>()
        for (dayRecord in dayRecords) {
            for (record in dayRecord.records) {
                val entry = SessionEntry()
                val endPoint = record.endTime
                val now = record.startTime + record.duration
                if (endPoint > record.startTime && now > record.startTime) {
                    entry.end = endPoint
                }
                if (entry.start < record.startTime) {
                    entry.start = record.startTime
                }
                entry.total += record.ratio
                entries.add(entry)
            }
        }
        if (entries.size > 1) {
            entries.sortWith(ItemComparator())
        }
        return entries
    }

    override fun isEnabled(): Boolean = true
}
