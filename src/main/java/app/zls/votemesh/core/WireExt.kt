// Kotlin spellings of the Java wire helpers (WireWriter, WireReader, WireKt, RecordsKt).
package app.zls.votemesh.core

/**
 * Each writer extension returns the WireWriter that the underscore-suffixed Java method returns,
 * so writes can be chained; byte accepts any Number and narrows it with toInt first.
 */
fun WireWriter.byte(v: Number): WireWriter = byte_(v.toInt())
fun WireWriter.int(v: Int): WireWriter = int_(v)
fun WireWriter.long(v: Long): WireWriter = long_(v)
/**
 * The Java reader's value is narrowed with toByte(), which keeps only its low 8 bits.
 */
fun WireReader.byte(): Byte = byte_().toByte()
fun WireReader.int(): Int = int_()
fun WireReader.long(): Long = long_()

fun toHex(bytes: ByteArray): String = WireKt.toHex(bytes)
@JvmName("toHexOf")
fun ByteArray.toHex(): String = WireKt.toHex(this)
fun sha256(data: ByteArray): ByteArray = WireKt.sha256(data)
fun hexToBytes(hex: String): ByteArray = WireKt.hexToBytes(hex)
fun fingerprintOf(publicKeyEncoded: ByteArray): ByteArray = RecordsKt.fingerprintOf(publicKeyEncoded)
