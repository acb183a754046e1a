package app.db

/**
 * Keeps a list of names in one string. Each name is written as its length, a colon and the name
 * itself, so any character may appear in a name: ["a,b", ""] becomes "3:a,b0:" and an empty list
 * becomes "".
 */
class DeckSerializer {

    fun fromList(list: List<String>): String {
        val builder = StringBuilder()
        for (item in list) {
            builder.append(item.length).append(':').append(item)
        }
        return builder.toString()
    }

    fun toList(value: String?): List<String> {
        val result = mutableListOf<String>()
        if (value == null) return result
        var position = 0
        while (position < value.length) {
            val colon = value.indexOf(':', position)
            val length = value.substring(position, colon).toInt()
            val start = colon + 1
            result.add(value.substring(start, start + length))
            position = start + length
        }
        return result
    }
}
