package app.encoding;

/**
 * Holds the manager that AbstractEncoder.getManager copies on first use.
 */
public final class ManagerHolder {
    public static final ManagerHolder instance = new ManagerHolder();
    public androidx.appcompat.widget.m_2 manager;
}
