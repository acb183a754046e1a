/*
 * Exercises library helpers directly, without opening any screen: config option equality,
 * orderings, an index-based iterator, native ad option defaults, parcel round trips of a
 * diagnostics entity, and card counting with a diff callback. Each test builds its inputs inline
 * and asserts on the returned values. The tearDown closes the process-wide database after each
 * test, so the next test's app opens a new one.
 */
package com.dorvoto.mafiacards.app

import android.os.Parcel
import app.ads.NativeAdOptions
import app.config.configOptions
import app.db.*
import app.order.Orderings
import app.parcel.DiagnosticsEntityCreator
import app.ui2.CardCountDiffCallback
import app.ui2.countCopies
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.*
import com.google.android.gms.common.server.FavaDiagnosticsEntity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import q.IndexedSource
import q.valueIterator

/** The library pieces the screens don't call, used as a caller would. */
@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    @After fun tearDown() = TestApp.closeDatabase()

    @Test
    fun configOptionsEqualityFollowsKeyOrKeyHash() {
        val options = configOptions { withKey("k", true, false) }
        val same = configOptions { withKey("k", true, false) }
        // byHash reuses the hash that options computed from "k", so it differs from options only
        // in being built from a hash rather than a key.
        val byHash = configOptions { withKeyHash(options.keyHash, true, false) }
        assertEquals(options, same)
        assertEquals(options.hashCode(), same.hashCode())
        // The same hash does not make the two equal, so equality tells a key-built value from a
        // hash-built one.
        assertNotEquals(options, byHash)
        // Leaving out the third flag still gives an equal value, so that flag makes no difference
        // to a hash-built value.
        assertEquals(byHash, configOptions { withKeyHash(options.keyHash, true) })
        assertNotEquals(options, configOptions { withKey("j", true, false) })
        // The thread count also takes part in equality.
        assertNotEquals(options, configOptions { withKey("k", true, false); setThreads(2) })
        // Whichever of withKey and withKeyHash comes last decides.
        assertEquals(options, configOptions { withKeyHash(options.keyHash, true); withKey("k", true, false) })
        assertEquals(byHash, configOptions { withKey("k", true, false); withKeyHash(options.keyHash, true) })
    }

    @Test
    fun orderings() {
        val length: (String) -> Int = { it.length }
        val text: (String) -> String = { it }
        // Length is compared first, so "c" and "a" (length 1) come before "bb" and "ab" (length
        // 2). Text breaks each tie, which gives a, c, ab, bb.
        assertEquals(listOf("a", "c", "ab", "bb"), listOf("bb", "c", "ab", "a").sortedWith(Orderings.compound(length, text)))
        // compare returns only the sign -1, 0 or 1, and the test expects null to sort before a
        // non-null value.
        assertEquals(listOf(-1, 1, 0, -1), listOf(Orderings.compare(1, 2), Orderings.compare("b", "a"), Orderings.compare(3, 3), Orderings.compare(null, 1)))
        assertEquals(listOf(1, 2, 3), listOf(3, 1, 2).sortedWith(Orderings.naturalOrder()))
    }

    @Test
    fun indexedIteratorReadsTheCountOnEveryStep() {
        val items = mutableListOf("x", "y")
        val source = object : IndexedSource<String> {
            override fun size() = items.size
            // Reading index 0 appends "z", so the list grows while it is being iterated.
            override fun valueAt(index: Int) = items[index].also { if (index == 0) items += "z" }
        }
        // "z" only appears if the iterator re-reads size() before each step. With a size cached at
        // the start, it would stop after "y".
        assertEquals(listOf("x", "y", "z"), source.valueIterator().asSequence().toList())
        items.clear()
        // With no items, hasNext is false from the start and valueAt is never called.
        assertFalse(source.valueIterator().hasNext())
    }

    @Test
    fun nativeAdOptionsDefaults() {
        // A builder with no setters applied, so every value read below is a default.
        val options = NativeAdOptions.Builder().build()
        assertFalse(options.requireMultipleImages || options.returnUrlsForImages || options.startMuted)
        assertEquals(listOf(-1, 0, 1), listOf(options.imageOrientation, options.adChoicesPlacement, options.mediaAspectRatio))
        assertNull(options.videoOptions)
    }

    /**
     * Writes the entity into a new Parcel and returns the raw bytes, so two entities are compared
     * by what they write rather than by equals.
     */
    private fun bytes(entity: FavaDiagnosticsEntity) = Parcel.obtain().run { entity.writeToParcel(this, 0); marshall() }

    @Test
    fun diagnosticsEntityReadsBackAndSkipsUnknownFields() {
        val entity = FavaDiagnosticsEntity(1, "field", 7)
        // Rewinding to position 0 lets the creator read from the start. Without it, reading would
        // begin at the end of the written data.
        val parcel = Parcel.obtain().apply { entity.writeToParcel(this, 0); setDataPosition(0) }
        assertArrayEquals(bytes(entity), bytes(DiagnosticsEntityCreator().createFromParcel(parcel) as FavaDiagnosticsEntity))

        val extra = Parcel.obtain()
        val header = beginObjectHeader(extra)
        // Field ids 1, 2 and 3 carry the entity's values, and id 9 is one the creator does not
        // know. Field 3 comes after it, so reading must go on past the skipped field.
        writeInt(extra, 1, 1); writeString(extra, 2, "field", false); writeInt(extra, 9, 42); writeInt(extra, 3, 7)
        // Patches the object's total length into the header that beginObjectHeader reserved.
        finishObjectHeader(extra, header)
        extra.setDataPosition(0)
        assertArrayEquals(bytes(entity), bytes(DiagnosticsEntityCreator().createFromParcel(extra) as FavaDiagnosticsEntity))
    }

    @Test
    fun countCopiesAndCardCountDiff() {
        val judge = Card("j", "Judge", "", "seer")
        val cards: List<Describable> = listOf(judge, Card("k", "King", "", "seer"), judge.copy(name = "Other"))
        // The test expects counting to match on the first constructor value only: both "j" cards
        // count, though the probe's name and last value differ.
        assertEquals(2, cards.countCopies(Card("j", "", "", "question")))
        assertEquals(0, cards.countCopies(Card("x", "", "", "question")))

        val diff = CardCountDiffCallback()
        // The callback compares (item, count) pairs. The old count defaults to 1, and the new
        // count is always 1.
        fun changed(old: Describable, new: Describable, oldCount: Int = 1) = !diff.areContentsTheSame(old to oldCount, new to 1)
        // The same first value is the same item, even with a different name and count.
        assertTrue(diff.areItemsTheSame(judge to 1, judge.copy(name = "Other") to 2))
        assertFalse(diff.areItemsTheSame(judge to 1, Card("k", "Judge", "", "seer") to 1))
        // Only the count drops, from 2 to 1, and that alone counts as changed content.
        assertTrue(changed(judge, judge, oldCount = 2))
        assertFalse(changed(judge, judge.copy()))
        assertTrue(changed(judge, judge.copy().apply { roleId = "mafia" }))
        assertTrue(changed(judge, judge.copy().apply { slot = 3 }))
        assertTrue(changed(judge, judge.copy().apply { flipped = true }))
        // Two snapshots with the same first value are the same content here, although their other
        // values differ.
        assertFalse(changed(CardSnapshot("mafia", "Mafia", "a", 1), CardSnapshot("mafia", "Don", "b", 2)))
    }
}
