package androidx.appcompat.widget;

/**
 * The manager that AbstractEncoder's config holder hands out.
 */
public class m_2 {
}
