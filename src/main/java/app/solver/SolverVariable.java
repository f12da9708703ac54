package app.solver;

import java.util.ArrayList;

/**
 * A solver variable: its id indexes VariableStore.entries, and it keeps the rows that use it.
 */
public class SolverVariable {
    public int id = -1;
    public int usageInRowCount = 0;
    public final ArrayList<Row> rows = new ArrayList<>();

    public final void addToRow(Row row) {
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    public final void removeFromRow(Row row) {
        rows.remove(row);
    }
}
