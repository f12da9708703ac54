package library

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import util.SparseArrayMap

class SparseArrayMapTest {
    @Test
    fun keepsKeysSortedAndAnswersMissingKeyWithDefault() {
        val map = SparseArrayMap<String>()
        for (k in 20 downTo 1) map.append(k * 2, "v$k")
        map.insert(7, "seven")
        map.append(8, "eight")
        assertEquals(21, map.size)
        assertEquals((1..20).map { it * 2 }.plus(7).sorted(), map.keys.take(21))
        assertEquals("eight", map.get(8, null))
        assertEquals(-1, map.get(9, -1))
        val copy = map.clone()
        copy.insert(1, "one")
        assertNotSame(map.keys, copy.keys)
        assertEquals(21, map.size)
        assertEquals("{1=one, 2=v1, 4=v2", copy.toString().substring(0, 18))
    }
}
