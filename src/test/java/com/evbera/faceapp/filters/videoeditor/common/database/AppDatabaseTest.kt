package com.evbera.faceapp.filters.videoeditor.common.database

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.evbera.faceapp.filters.videoeditor.common.api.VideoModelApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own empty in-memory
     * database.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java).build()

    @After
    fun close() = db.close()

    @Test
    fun premiumFlagIsOneRowThatUpdatePremReplaces() = runBlocking {
        val dao = db.premDao()
        // With an empty table, both the one-shot read and the flow give null, not a default row.
        assertNull(dao.getPrem())
        assertNull(dao.getPremFlow().first())

        dao.updatePrem(PremiumUser(isPremium = true))
        assertTrue(dao.getPrem()!!.isPremium)
        assertTrue(dao.getPremFlow().first()!!.isPremium)

        dao.updatePrem(PremiumUser(isPremium = false))
        assertFalse(dao.getPrem()!!.isPremium)
        assertFalse(dao.getPremFlow().first()!!.isPremium)
        // After two updates the table still holds one row, so the second update replaced the first
        // rather than adding to it.
        db.query("SELECT COUNT(*) FROM PremiumUser", null).use { it.moveToFirst(); assertEquals(1, it.getInt(0)) }
    }

    @Test
    fun hotVideoCacheReplacesOnTheSameIdAndKeepsTheRest() = runBlocking {
        val dao = db.hotVideoDao()
        // convert keeps the id, name, URL and order of each API item.
        val first = HotVideoModel.convert(listOf(VideoModelApi(1, "one", "http://h/1.mp4"), VideoModelApi(2, "two", "http://h/2.mp4")))
        assertEquals(listOf(HotVideoModel(1, "one", "http://h/1.mp4"), HotVideoModel(2, "two", "http://h/2.mp4")), first)

        dao.updateHotVideo(first)
        // Only id 2 is in this list: its row is replaced and id 1 is kept, so an update does not
        // clear the table.
        dao.updateHotVideo(HotVideoModel.convert(listOf(VideoModelApi(2, "new", "http://h/new.mp4"))))

        assertEquals(
            listOf(HotVideoModel(1, "one", "http://h/1.mp4"), HotVideoModel(2, "new", "http://h/new.mp4")),
            dao.getHotVideo().sortedBy { it.id }
        )
    }
}
