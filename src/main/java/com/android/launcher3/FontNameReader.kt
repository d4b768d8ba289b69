package com.android.launcher3

import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream

/**
 * Reads a TrueType/OpenType font's name from its `name` table: the full name (name id 4), else
 * the family (id 1).
 */
object FontNameReader {
    class FontName(val name: String)

    @JvmStatic
    @Throws(IOException::class)
    fun read(stream: InputStream): FontName {
        val bytes = stream.use { it.readBytes() }
        fun u16(at: Int) = ((bytes[at].toInt() and 0xFF) shl 8) or (bytes[at + 1].toInt() and 0xFF)
        fun u32(at: Int) = DataInputStream(bytes.inputStream(at, 4)).readInt()
        try {
            // The table directory follows the 12-byte header. Each record is 16 bytes, and its
            // first 4 bytes are the table tag.
            val tables = u16(4)
            val table = (0 until tables).map { 12 + it * 16 }
                .firstOrNull { String(bytes, it, 4, Charsets.ISO_8859_1) == "name" }
                ?: throw IOException("no name table")
            val base = u32(table + 8)
            val count = u16(base + 2)
            val strings = base + u16(base + 4)
            val names = HashMap<Int, String>()
            for (i in 0 until count) {
                // Each name record is 12 bytes, after the 6-byte table header.
                val record = base + 6 + i * 12
                val platform = u16(record)
                val nameId = u16(record + 6)
                val offset = strings + u16(record + 10)
                val length = u16(record + 8)
                // Platforms 0 and 3 store UTF-16BE, the Macintosh platform 1 a single-byte text.
                val charset = if (platform == 1) Charsets.ISO_8859_1 else Charsets.UTF_16BE
                // putIfAbsent keeps the first record found for each id.
                if (nameId == 1 || nameId == 4) names.putIfAbsent(nameId, String(bytes, offset, length, charset))
            }
            return FontName(names[4] ?: names[1] ?: throw IOException("no font name"))
        } catch (e: IndexOutOfBoundsException) {
            // A truncated or non-font file runs past the array and is reported as an IOException.
            throw IOException("not a font file", e)
        }
    }
}
