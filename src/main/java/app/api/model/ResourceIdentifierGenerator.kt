package app.api.model

class ResourceIdentifierGenerator {

    companion object {

        /**
         * Compose a tagged id from a resource identifier and a parameter.
         * @param id the resource identifier
         * @param param the value appended after the identifier
         * @return the tagged id
         */
        fun composeId(id: InstagramResourceIdentifier, param: String): String {
            // Joins with a colon, e.g. value "u" and param "42" give "u:42".
            return (id.value + ":" + param)
        }

        /**
         * Returns param unchanged.
         */
        fun normalize(param: String): String {
            return param
        }

        /**
         * Map list of resource identifiers to their internal ids
         * @param ids list of resource identifiers
         * @return list of internal ids
         */
        fun extractIds(ids: List<InstagramResourceIdentifier>): List<String> {
            // Keeps input order and size; duplicates are preserved, and an empty list gives an
            // empty list.
            val idStrings = ids.map { item -> item.value }
            return idStrings
        }

    }

}
