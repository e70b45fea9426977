package app.zls.votemesh.core

import java.nio.ByteBuffer

/**
 * Pure-Kotlin ISO-BMFF (MP4) fast-start ("faststart" / qt-faststart) — no external binary.
 *
 * A file is "fast-started" when its `moov` box precedes `mdat`, so a player can begin
 * playback (and seek) after reading only the header. To get there we move `moov` in front
 * of `mdat` and patch every chunk-offset table (`stco` / `co64`) by the size of `moov`, so
 * the byte offsets it records still point to the right samples once `mdat` has moved.
 *
 * Deliberately conservative: anything we don't fully understand (a non-contiguous layout, a
 * truncated box, a `cmov`, …) makes [process] return `null`, and the caller keeps the
 * original file untouched.
 */
object Mp4FastStart {

    private val CONTAINERS = setOf("moov", "trak", "mdia", "minf", "stbl", "edts", "udta", "dinf")

    /**
     * Returns a fast-started copy of [input], or `null` if [input] is not a clean, contiguous
     * MP4 we can relocate (already fast-started files included).
     */
    fun process(input: ByteArray): ByteArray? {
        return try {
            // Any box that fails to parse yields null; the catch below turns stray exceptions into
            // null too.
            val top = topLevelBoxes(input) ?: return null
            val moov = top.firstOrNull { it.type == "moov" } ?: return null
            val mdat = top.firstOrNull { it.type == "mdat" } ?: return null
            // We only handle the common layout: mdat first, moov somewhere after (usually
            // last). If moov already precedes mdat the file is fast-started — nothing to do.
            if (moov.offset < mdat.offset) return null
            // The file must start with ftyp, which stays in front.
            if (top.firstOrNull()?.type != "ftyp") return null

            // Patch a copy of moov: shift every chunk offset by moov's size, then
            // place moov right after ftyp.
            val ftyp = top.first()
            val moovPatched = input.copyOfRange(moov.offset.toInt(), (moov.offset + moov.size).toInt())
            // Only data ahead of moov's old place moves, and it moves by exactly moov.size. The
            // walk starts after moov's own header. Offsets here are relative to the copy. For
            // example, a 4,000-byte moov turns chunk offset 48 into 4,048.
            if (!patchChunkOffsets(moovPatched, moov.headerSize.toLong(), moov.size, moov.size)) {
                return null // a >4GB offset (stco overflow) or cmov — can't fast-start this file
            }

            // Assemble: ftyp, then moov', then every other box in its original order.
            val out = ByteArray(input.size)
            var o = 0
            input.copyInto(out, o, 0, ftyp.size.toInt()); o += ftyp.size.toInt()
            moovPatched.copyInto(out, o); o += moovPatched.size
            // drop(1) skips ftyp, and moov is skipped because it is already placed.
            for (b in top.drop(1)) {
                if (b.type == "moov") continue
                input.copyInto(out, o, b.offset.toInt(), (b.offset + b.size).toInt())
                o += b.size.toInt()
            }
            if (o != input.size) null else out
        } catch (e: Exception) {
            null
        }
    }

    data class Box(val offset: Long, val size: Long, val type: String, val headerSize: Int)

    /** The file's top-level boxes, each with the header type+size, or null if they don't tile. */
    private fun topLevelBoxes(bytes: ByteArray): List<Box>? {
        val boxes = mutableListOf<Box>()
        var pos = 0L
        while (pos < bytes.size) {
            val box = readBox(bytes, pos) ?: return null
            // Rejecting a size below the header size also guarantees pos always advances.
            if (box.size < box.headerSize || pos + box.size > bytes.size) return null
            boxes.add(box)
            pos += box.size
        }
        return boxes
    }

    /**
     * Patches every stco/co64 entry inside [start, end) of [bytes] by [delta], recursing into
     * sane containers. Returns false (abort) if a chunk offset would overflow a 32-bit stco or
     * if a `cmov` (compressed moov) is present, since neither can be safely adjusted blindly.
     */
    private fun patchChunkOffsets(bytes: ByteArray, start: Long, end: Long, delta: Long): Boolean {
        var pos = start
        while (pos < end) {
            val box = readBox(bytes, pos) ?: return false
            // Children must stay inside the parent's [start, end).
            if (box.size < box.headerSize || pos + box.size > end) return false
            when (box.type) {
                "cmov" -> return false // compressed moov — can't relocate safely
                "stco" -> {
                    val body = bytes.buffer(box.offset + box.headerSize, (box.size - box.headerSize).toInt())
                    body.int // version+flags (4 bytes)
                    val count = body.int
                    // 8 bytes = 4 for version and flags plus 4 for the entry count.
                    val entries = box.offset + box.headerSize + 8 // entries start after 8-byte full-box header
                    // Computed in Long so a huge count cannot wrap an Int.
                    if (entries + count * 4L > box.offset + box.size) return false
                    for (i in 0 until count) {
                        val p = (entries + i * 4).toInt()
                        // Unsigned read. For example, 0xFFFFF000 + 0x2000 exceeds 32 bits, so the
                        // move is aborted.
                        val v = bytes.u32(p) + delta
                        if (v > 0xFFFFFFFFL) return false // no longer fits a 32-bit offset
                        bytes.putU32(p, v)
                    }
                }
                "co64" -> {
                    val body = bytes.buffer(box.offset + box.headerSize, (box.size - box.headerSize).toInt())
                    body.int
                    val count = body.int
                    val entries = box.offset + box.headerSize + 8
                    if (entries + count * 8L > box.offset + box.size) return false
                    for (i in 0 until count) {
                        val p = (entries + i * 8).toInt()
                        bytes.putU64(p, bytes.buffer(p.toLong(), 8).long + delta)
                    }
                }
                in CONTAINERS -> {
                    if (!patchChunkOffsets(bytes, box.offset + box.headerSize, box.offset + box.size, delta)) return false
                }
            }
            // Leaves of any other type are skipped whole.
            pos += box.size
        }
        return true
    }

    /** Reads the ISO-BMFF box header at [pos], handling 64-bit (size==1) and file-end (size==0). */
    private fun readBox(bytes: ByteArray, pos: Long): Box? {
        if (pos + 8 > bytes.size) return null
        // Clamped so a header near the end of the array doesn't throw.
        val head = bytes.buffer(pos, minOf(16, (bytes.size - pos).toInt()))
        var size = head.int.toLong() and 0xFFFFFFFFL
        val type = String(bytes, pos.toInt() + 4, 4, Charsets.US_ASCII)
        var headerSize = 8
        if (size == 1L) { // 64-bit largesize follows the type
            if (pos + 16 > bytes.size) return null
            // A largesize read as negative fails the callers' size < headerSize check.
            size = bytes.buffer(pos + 8, 8).long
            headerSize = 16
        } else if (size == 0L) { // extends to end of file
            // Measured to the end of the given array, which is the end of moov's copy when
            // patching.
            size = bytes.size - pos
        }
        return Box(pos, size, type, headerSize)
    }

    private fun ByteArray.u32(pos: Int): Long = buffer(pos.toLong(), 4).int.toLong() and 0xFFFFFFFFL

    // ByteBuffer is big-endian (network byte order) by default, which is what ISO-BMFF wants.
    private fun ByteArray.buffer(pos: Long, len: Int): ByteBuffer =
        ByteBuffer.wrap(this, pos.toInt(), minOf(len, size - pos.toInt()))

    private fun ByteArray.putU32(pos: Int, v: Long) { buffer(pos.toLong(), 4).putInt(v.toInt()) }

    private fun ByteArray.putU64(pos: Int, v: Long) { buffer(pos.toLong(), 8).putLong(v) }
}
