package app.api.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ModelListParserTest {

    @Test
    fun nodesBecomeTheirRegisteredModelsAndUnknownTypesTheFallback() {
        val nodes = """[
            {"id": "self_profile", "type": "self_profile", "data": {"pk": 7, "username": "me"}},
            {"id": "gained_followers:7", "type": "count", "data": {"count": 3}},
            {"id": "reels_tray", "type": "user_reel", "data": {"id": "r1", "seen": 0, "user": {"pk": 8, "username": "other"}, "media_list": []}},
            {"type": "no_such_type", "data": {}}
        ]"""

        val parsed = ModelListParser.parseList(nodes)

        assertEquals(4, parsed.size)
        // An id splits at its colon: "gained_followers:7" gives gainedFollowers with parameter
        // "7", while "self_profile" has no parameter, so it comes back null.
        val (selfId, selfParam, self) = parsed[0]
        assertEquals(InstagramResourceIdentifier.selfProfile, selfId)
        assertNull(selfParam)
        assertEquals("me", (self as User).username)
        assertEquals(InstagramResourceIdentifier.gainedFollowers, parsed[1].first)
        assertEquals("7", parsed[1].second)
        assertEquals(3, (parsed[1].third as CountUpdate).count)
        // UserReel extends InstagramDataModel: it must still come back as its own class.
        assertTrue(parsed[2].third is UserReel)
        // A node with no id and an unregistered type still yields an entry, with a null identifier
        // and an EmptyResponse, so there is one entry per node.
        assertNull(parsed[3].first)
        assertTrue(parsed[3].third is EmptyResponse)
    }
}
