/*
 * Turns a JSON array of typed nodes into (identifier, sub id, model) triples, one per node and in
 * input order. Each node's type is looked up in ModelTypeRegistry, and the matching class is built
 * by reflection from the node's data. Nodes without a usable class get an EmptyResponse.
 */
package app.api.model

import org.json.JSONArray

object ModelListParser {
    fun parseList(jsonString: String): List<Triple<InstagramResourceIdentifier?, String?, JsonModel>> {
        val responseContainer: MutableList<TypedDataResponse> = arrayListOf()
        val json = JSONArray(jsonString)

        for (nodeIndex in 0 until json.length()) {
            responseContainer.add(TypedDataResponse(json.getJSONObject(nodeIndex).toString()))
        }

        val nodes = responseContainer.map {
            // Ids have the form "<identifier>[:<sub id>]"
            val parsedId = it.id?.split(":")
            val itemId = if (parsedId != null) InstagramResourceIdentifier.fromRawValue(parsedId[0]) else null
            // For "abc:2" this gives "2". An id with no colon gives null, and any parts after a
            // second colon are dropped.
            val itemSubId = parsedId?.getOrNull(1)
            val typeIdentifier = ModelType.fromRawValue(it.type)
            val typeClass = if (typeIdentifier != null) {
                ModelTypeRegistry.typeClassMap[typeIdentifier]
            } else {
                null
            }
            // Reflection takes the constructor that parses a string and passes the node's data;
            // an unregistered or unknown type yields null here.
            val typedResponse = typeClass?.getConstructor(String::class.java)?.newInstance(it.data.toString()) as? JsonModel
            (
                    if (typedResponse != null) {
                        Triple(itemId, itemSubId, typedResponse)
                    } else {
                        // Keeps the node in the result so that the list's length and positions
                        // still match the input array.
                        val dataResponse = EmptyResponse("{}")
                        Triple(itemId, itemSubId, dataResponse)
                    })
        }
        return nodes
    }
}
