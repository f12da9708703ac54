/*
 * Stores a row's terms, each a variable id with a float coefficient, as a singly linked list
 * threaded through three parallel arrays, starting at slot head and ending at -1. Inserts keep the
 * list in ascending id order by linking the new slot after the last node with a smaller id. Slots
 * are handed out sequentially up to lastIndex until full is set; after that, freed slots are
 * reused or all three arrays are doubled together. Every insert and unlink also updates the
 * variable's usageInRowCount and, through addToRow or removeFromRow with pool, its row membership.
 * Positional lookups walk from head, so their cost grows with the position.
 */
package app.solver;

import java.util.Arrays;

/**
 * Class that contains the variables in a Row.
 */
public final class ArrayLinkedVariables implements Row.Variables {

    /**
     * The row that owns these terms, passed to addToRow and removeFromRow so each variable knows
     * which rows use it.
     */
    public final Row pool;
    /**
     * Holds the SolverVariable array indexed by id, used to turn stored ids back into variables.
     */
    public final VariableStore variables;

    /**
     * size counts linked nodes, not used slots; capacity always equals the length of the three
     * arrays.
     */
    public int size = 0;
    public int capacity = 8;
    /**
     * Slot i holds one term: variableIds[i] and values[i], with nextIndices[i] the next slot or
     * -1. A variableIds entry of -1 marks a slot freed by removeVariable, while fresh slots hold
     * 0.
     */
    public int[] variableIds = new int[capacity];
    public int[] nextIndices = new int[capacity];
    public float[] values = new float[capacity];

    /**
     * head is -1 when the list is empty. lastIndex is the highest slot handed out by sequential
     * filling; once full is true it instead points at a slot to try reusing, set when a removal
     * frees one.
     */
    public int head = -1;
    public int lastIndex = -1;
    public boolean full = false;

    public ArrayLinkedVariables(Row pool, VariableStore variables) {
        this.pool = pool;
        this.variables = variables;
    }

    /**
     * id is a position in the list, not a variable id: with ids 2 -> 5 -> 9, getValueAt(1) returns
     * the coefficient of variable 5. A position past the end gives 0; the size bound guards every
     * walk alongside the -1 terminator.
     */
    @Override
    public final float getValueAt(int id) {
        int current = head;
        for (int i = 0; current != -1 && i < size; i++) {
            if (i == id) {
                return values[current];
            }
            current = nextIndices[current];
        }
        return 0;
    }

    /**
     * Change the values of a variable
     *
     * @param v the given variable
     * @param amount the value associated to v
     */
    @Override
    public final void setVariable(SolverVariable v, float amount) {
        // Only an exact zero removes; unlike add there is no tolerance band, so a tiny nonzero
        // amount is stored.
        if (amount == 0) {
            removeVariable(v, true);
            return;
        }
        // The first term always goes to slot 0, and lastIndex moves from -1 to 0.
        if (head == -1) {
            head = 0;
            values[head] = amount;
            variableIds[head] = v.id;
            nextIndices[head] = -1;
            v.usageInRowCount++;
            v.addToRow(pool);
            size++;
            if (!full) {
                lastIndex++;
                if (lastIndex >= variableIds.length) {
                    full = true;
                    lastIndex = variableIds.length - 1;
                }
            }
            return;
        }

        int current = head;
        int previous = -1;
        // An existing term is overwritten in place without touching usage counts. Otherwise
        // previous ends at the last node with a smaller id, which in the sorted list is the new
        // node's predecessor.
        for (int i = 0; current != -1 && i < size; i++) {
            if (variableIds[current] == v.id) {
                values[current] = amount;
                return;
            }
            if (variableIds[current] < v.id) {
                previous = current;
            }
            current = nextIndices[current];
        }

        // 0 Find the next available empty slot after lastIndex,
        //   or grow if no empty slot, or utilize an existing empty slot if any.
        // 1 Assign (id, value, nextIndices), where nextIndices points to current.
        // 2 Update previous
        int index = lastIndex + 1;
        // When full, reuse the slot lastIndex points at if it was freed; otherwise push index past
        // the end to force the search below.
        if (full) {
            if (variableIds[lastIndex] == -1) {
                index = lastIndex;
            } else {
                index = variableIds.length;
            }
        }
        // If the sequential slot is past the end but fewer nodes than slots exist, scan for a slot
        // freed by removeVariable.
        if (index >= variableIds.length && size < variableIds.length) {
            for (int i = 0; i < variableIds.length; i++) {
                if (variableIds[i] == -1) {
                    index = i;
                    break;
                }
            }
        }
        // No slot found, so double. Example: after 8 sequential inserts lastIndex is 7 and full is
        // true; the 9th insert finds slot 7 occupied, grows capacity to 16, takes slot 8, and
        // lastIndex becomes 8.
        if (index >= variableIds.length) {
            index = variableIds.length;
            capacity *= 2;
            full = false;
            lastIndex = index - 1;
            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }
        variableIds[index] = v.id;
        values[index] = amount;
        // Splice in after previous, or become the new head when every existing id is larger and
        // previous stayed -1.
        if (previous != -1) {
            nextIndices[index] = nextIndices[previous];
            nextIndices[previous] = index;
        } else {
            nextIndices[index] = head;
            head = index;
        }
        v.usageInRowCount++;
        v.addToRow(pool);
        size++;
        if (!full) {
            lastIndex++;
        }
        // full also turns on when every slot holds a node, even before lastIndex reaches the end.
        if (size >= variableIds.length) {
            full = true;
        }
        if (lastIndex >= variableIds.length) {
            full = true;
            lastIndex = variableIds.length - 1;
        }
    }

    /**
     * Detaches each listed variable from pool and resets the list fields; array contents are left
     * as they are and get overwritten by later inserts.
     */
    @Override
    public final void clear() {
        int current = head;
        for (int i = 0; current != -1 && i < size; i++) {
            SolverVariable variable = ((SolverVariable[]) variables.entries)[variableIds[current]];
            if (variable != null) {
                variable.removeFromRow(pool);
            }
            current = nextIndices[current];
        }
        head = -1;
        lastIndex = -1;
        full = false;
        size = 0;
    }

    @Override
    public final int getSize() {
        return size;
    }

    @Override
    public final boolean hasVariable(SolverVariable v) {
        int current = head;
        if (current == -1) {
            return false;
        }
        for (int i = 0; current != -1 && i < size; i++) {
            if (variableIds[current] == v.id) {
                return true;
            }
            current = nextIndices[current];
        }
        return false;
    }

    /**
     * Substitutes row's definition for its variable: it takes c, the coefficient of row.variable
     * here, removes that term and adds each of row's terms scaled by c. Example: this holds 3 for
     * y, and row defines y with z at 4; y is dropped, z gains 12, and 3 is returned. If
     * row.variable is absent, c is 0 and every scaled add falls under the 0.001 threshold, so
     * nothing changes.
     */
    @Override
    public final float updateFromRow(Row row, boolean removeFromDefinition) {
        float childValue = getVariableValueOf(row.variable);
        removeVariable(row.variable, removeFromDefinition);
        Row.Variables variables = row.variables;
        int count = variables.getSize();
        for (int i = 0; i < count; i++) {
            SolverVariable v = variables.getVariableAt(i);
            float value = variables.getVariableValueOf(v);
            add(v, value * childValue, removeFromDefinition);
        }
        return childValue;
    }

    /**
     * Matches by variable id and returns 0 when the variable is not in the list.
     */
    @Override
    public final float getVariableValueOf(SolverVariable variable) {
        int current = head;
        for (int i = 0; current != -1 && i < size; i++) {
            if (variableIds[current] == variable.id) {
                return values[current];
            }
            current = nextIndices[current];
        }
        return 0;
    }

    /**
     * Positional like getValueAt; converts the stored id to a SolverVariable through the store's
     * entries array and returns null past the end.
     */
    @Override
    public final SolverVariable getVariableAt(int id) {
        int current = head;
        for (int i = 0; current != -1 && i < size; i++) {
            if (i == id) {
                return ((SolverVariable[]) variables.entries)[variableIds[current]];
            }
            current = nextIndices[current];
        }
        return null;
    }

    /**
     * Divides each stored coefficient by amount; no term is removed, however small the result.
     */
    @Override
    public final void divideByAmount(float amount) {
        int current = head;
        for (int i = 0; current != -1 && i < size; i++) {
            values[current] /= amount;
            current = nextIndices[current];
        }
    }

    @Override
    public final void add(SolverVariable variable, float value, boolean removeFromDefinition) {
        // Increments smaller than 0.001 in magnitude are dropped as noise, e.g. adding 0.0005 does
        // nothing.
        if (value > -0.001f && value < 0.001f) {
            return;
        }
        if (head == -1) {
            head = 0;
            values[head] = value;
            variableIds[head] = variable.id;
            nextIndices[head] = -1;
            variable.usageInRowCount++;
            variable.addToRow(pool);
            size++;
            if (!full) {
                lastIndex++;
                if (lastIndex >= variableIds.length) {
                    full = true;
                    lastIndex = variableIds.length - 1;
                }
            }
            return;
        }
        int current = head;
        int previous = -1;
        for (int i = 0; current != -1 && i < size; i++) {
            if (variableIds[current] == variable.id) {
                // Merging sums the coefficients and snaps results within ±0.001 to zero; e.g. 0.5
                // plus -0.4995 leaves 0.0005, which becomes 0 and unlinks the node.
                values[current] += value;
                if (values[current] > -0.001f && values[current] < 0.001f) {
                    values[current] = 0;
                }
                if (values[current] == 0) {
                    if (current == head) {
                        head = nextIndices[current];
                    } else {
                        nextIndices[previous] = nextIndices[current];
                    }
                    // removeFromDefinition only controls the row-membership update; the usage
                    // count is decremented either way.
                    if (removeFromDefinition) {
                        variable.removeFromRow(pool);
                    }
                    // When full, lastIndex is pointed at the unlinked slot so the next insert
                    // checks it first.
                    if (full) {
                        lastIndex = current;
                    }
                    variable.usageInRowCount--;
                    size--;
                }
                return;
            }
            if (variableIds[current] < variable.id) {
                previous = current;
            }
            current = nextIndices[current];
        }

        // 0 Find the next available empty slot after lastIndex,
        //   or grow if no empty slot, or utilize an existing empty slot if any.
        // 1 Assign (id, value, nextIndices), where nextIndices points to current.
        // 2 Update previous
        int index = lastIndex + 1;
        // Same slot selection as in setVariable.
        if (full) {
            if (variableIds[lastIndex] == -1) {
                index = lastIndex;
            } else {
                index = variableIds.length;
            }
        }
        if (index >= variableIds.length && size < variableIds.length) {
            for (int i = 0; i < variableIds.length; i++) {
                if (variableIds[i] == -1) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= variableIds.length) {
            index = variableIds.length;
            capacity *= 2;
            full = false;
            lastIndex = index - 1;
            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }
        variableIds[index] = variable.id;
        values[index] = value;
        if (previous != -1) {
            nextIndices[index] = nextIndices[previous];
            nextIndices[previous] = index;
        } else {
            nextIndices[index] = head;
            head = index;
        }
        variable.usageInRowCount++;
        variable.addToRow(pool);
        size++;
        if (!full) {
            lastIndex++;
        }
        // Unlike setVariable, full is not set merely because size reaches the array length, only
        // when lastIndex passes the end.
        if (lastIndex >= variableIds.length) {
            full = true;
            lastIndex = variableIds.length - 1;
        }
    }

    /**
     * Returns the removed coefficient, or 0 if the variable is absent. The freed slot is marked -1
     * so the reuse checks in setVariable and add can recognise it, and when full, lastIndex is
     * aimed at it.
     */
    @Override
    public final float removeVariable(SolverVariable variable, boolean removeFromDefinition) {
        int current = head;
        if (current == -1) {
            return 0;
        }
        int previous = -1;
        for (int i = 0; current != -1 && i < size; i++) {
            if (variableIds[current] == variable.id) {
                if (current == head) {
                    head = nextIndices[current];
                } else {
                    nextIndices[previous] = nextIndices[current];
                }
                if (removeFromDefinition) {
                    variable.removeFromRow(pool);
                }
                variable.usageInRowCount--;
                size--;
                variableIds[current] = -1;
                if (full) {
                    lastIndex = current;
                }
                return values[current];
            }
            // Here previous tracks the node just visited, so unlinking does not rely on id
            // ordering.
            previous = current;
            current = nextIndices[current];
        }
        return 0;
    }

    /**
     * Negates each coefficient in place.
     */
    @Override
    public final void invert() {
        int current = head;
        for (int i = 0; current != -1 && i < size; i++) {
            values[current] *= -1;
            current = nextIndices[current];
        }
    }

    /**
     * Lists each term as " -> value : variable" in list order, printing the variable found by its
     * id in the store.
     */
    @Override
    public final String toString() {
        String result = "";
        int current = head;
        for (int i = 0; current != -1 && i < size; i++) {
            result += " -> ";
            result += values[current] + " : ";
            result += ((SolverVariable[]) variables.entries)[variableIds[current]];
            current = nextIndices[current];
        }
        return result;
    }

}
