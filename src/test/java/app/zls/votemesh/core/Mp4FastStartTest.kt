package app.zls.votemesh.core

import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test

class Mp4FastStartTest {
    private fun box(type: String, vararg parts: ByteArray): ByteArray {
        val body = parts.fold(ByteArray(0)) { acc, part -> acc + part }
        return ByteBuffer.allocate(8 + body.size).putInt(8 + body.size).put(type.toByteArray()).put(body).array()
    }

    private fun ints(vararg v: Int): ByteArray = ByteBuffer.allocate(4 * v.size).apply { v.forEach { putInt(it) } }.array()

    private fun track(table: ByteArray) = box("trak", box("mdia", box("minf", box("stbl", table))))

    /** A stco track with chunks at 24 and 28 and a co64 track with one at 32, all moved by [by]. */
    private fun moov(by: Int) = box("moov", track(box("stco", ints(0, 2, 24 + by, 28 + by))),
        track(box("co64", ints(0, 1, 0, 32 + by))))

    @Test
    fun moovMovesInFrontOfMdatWithChunkOffsetsShifted() {
        val ftyp = box("ftyp", "isom".toByteArray(), ints(0))
        val mdat = box("mdat", "AAAABBBBCCCC".toByteArray()) // at 16, samples from 24
        val out = Mp4FastStart.process(ftyp + mdat + moov(0))!!
        assertArrayEquals(ftyp + moov(moov(0).size) + mdat, out)
        assertNull(Mp4FastStart.process(out)) // already fast-started: the caller keeps it as is
    }
}
