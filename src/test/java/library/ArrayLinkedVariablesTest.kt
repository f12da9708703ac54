package library

import app.solver.ArrayLinkedVariables
import app.solver.Row
import app.solver.SolverVariable
import app.solver.VariableStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ArrayLinkedVariablesTest {
    @Test
    fun rowAddsMergesAndRemovesCoefficients() {
        val store = VariableStore()
        val vars = (0 until 10).map { i -> SolverVariable().also { it.id = i; store.entries[i] = it } }
        val row = Row()
        val list = ArrayLinkedVariables(row, store)
        for (i in 9 downTo 0) list.add(vars[i], i + 1f, true)
        assertEquals(10, list.size)
        assertEquals(vars[0], list.getVariableAt(0))
        list.add(vars[3], 2f, true)
        assertEquals(6f, list.getVariableValueOf(vars[3]))
        list.add(vars[3], -6f, true)
        assertFalse(list.hasVariable(vars[3]))
        assertEquals(0, vars[3].usageInRowCount)
        assertFalse(vars[3].rows.contains(row))
        assertEquals(5f, list.removeVariable(vars[4], true))
        assertEquals(8, list.size)
        list.setVariable(vars[3], 4f)
        assertEquals(4f, list.getVariableValueOf(vars[3]))
        assertTrue(vars[3].rows.contains(row))
        assertEquals(4f, list.getValueAt(3))
    }
}
