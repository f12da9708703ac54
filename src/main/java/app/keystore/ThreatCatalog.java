/*
 * Builds, for each ThreatCatalog instance, a list of ThreatEntry records whose strings come from
 * ArrayUtils decode calls. Each record fills two or three of its nine text fields. The
 * constructor's bit mask nulls the rest, and filledCount counts how many of the first eight are
 * set. Other code reads the list through the public entries field; the class has no lookup methods
 * of its own.
 */
package app.keystore;

import java.util.List;

import codec.ArrayUtils;
import kotlin.collections.CollectionsKt;

public final class ThreatCatalog {
    /**
     * Every decode call here runs again for each new ThreatCatalog. In every entry the mask's set
     * bits fall exactly on the arguments already passed as null, so the mask removes nothing. For
     * example, 239 is binary 11101111: it leaves only the version bit (0x10) clear, and 0x100 is
     * unset so label stays. The first entry passes exactly those two. No mask in this list reaches
     * 0x100, so every entry keeps its label.
     */
    public final List<ThreatEntry> entries = CollectionsKt.listOf(new ThreatEntry[]{
            new ThreatEntry(null, null, null, null,
                    ArrayUtils.text(ArrayUtils.unpack("EBBF6D8517C86033")), null, null, null,
                    ArrayUtils.text(ArrayUtils.unpack("C0BD60C926D06E38598F")), 239),
            new ThreatEntry(ArrayUtils.text(ArrayUtils.unpack("E9BD778E1AD92F1155859A8232F0")), null, null, null, null, null,
                    ArrayUtils.text(ArrayUtils.unpack("B9FC29C744")), null,
                    ArrayUtils.text(ArrayUtils.unpack("C0BD60C926D06E38598F")), 190),
            new ThreatEntry(null, null, null, null, ArrayUtils.text(ArrayUtils.unpack("FDA6799B44D07B24")), null,
                    ArrayUtils.text(ArrayUtils.unpack("B9FC29C744")), null,
                    ArrayUtils.text(ArrayUtils.unpack("C0BD60C926D06E38598F")), 175),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null, ArrayUtils.text(ArrayUtils.unpack("DD9F35AE4F8A3A0F")), null,
                    null, ArrayUtils.text(ArrayUtils.unpack("C0BD60C926D06E38598F")), 215),
            new ThreatEntry(ArrayUtils.text(ArrayUtils.unpack("C29555C4208F3F7177")), null, null, null, null, null,
                    ArrayUtils.text(ArrayUtils.unpack("B9FC29C744")), null,
                    ArrayUtils.text(ArrayUtils.unpack("C0BD60C926D06E38598F")), 190),
            new ThreatEntry(ArrayUtils.text(ArrayUtils.unpack("D98547A0468C3E05")), null, null, null, null, null,
                    ArrayUtils.text(ArrayUtils.unpack("B9FC29C744")), null,
                    ArrayUtils.text(ArrayUtils.unpack("C0BD60C926D06E38598F")), 190),
            new ThreatEntry(null, null, null, null, null, ArrayUtils.text(ArrayUtils.unpack("DD9F35AE4F843E71")),
                    ArrayUtils.text(ArrayUtils.unpack("B9FC29C744")), null,
                    ArrayUtils.text(ArrayUtils.unpack("C0BD60C926D06E38598F")), 159),
            new ThreatEntry(null, null, null, null, null, ArrayUtils.text(ArrayUtils.unpack("DD9F35AE4F8B3C0F")),
                    ArrayUtils.text(ArrayUtils.unpack("B9FC29C744")), null,
                    ArrayUtils.text(ArrayUtils.unpack("C0BD60C926D06E38598F")), 159),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null, ArrayUtils.text(ArrayUtils.unpack("DD9F35AE4F893A0F")), null,
                    null, ArrayUtils.text(ArrayUtils.unpack("C0BD60C926D06E38598F")), 215),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null, ArrayUtils.text(ArrayUtils.unpack("DD9F35AE4F8B390F")), null,
                    null, ArrayUtils.text(ArrayUtils.unpack("C0BD60C926D06E38598F")), 215),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null, ArrayUtils.text(ArrayUtils.unpack("DD9F35AE4F8B380F")), null,
                    null, ArrayUtils.text(ArrayUtils.unpack("C0BD60C926D06E38598F")), 215),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null, ArrayUtils.text(ArrayUtils.unpack("DD9F35AE4F84370F")), null,
                    null, ArrayUtils.text(ArrayUtils.unpack("C0BD60C926D06E38598F")), 215),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null, ArrayUtils.text(ArrayUtils.unpack("DD9F35A84E8C3A0F")), null,
                    null, ArrayUtils.text(ArrayUtils.unpack("CCBE6D8C25C86E22578E")), 215),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null, ArrayUtils.text(ArrayUtils.unpack("DD9D35D947F6")), null,
                    null, ArrayUtils.text(ArrayUtils.unpack("CCBE6D8C25C86E22578E")), 215),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null, ArrayUtils.text(ArrayUtils.unpack("DD9F35AE4F893A07")), null,
                    null, ArrayUtils.text(ArrayUtils.unpack("CCBE6D8C25C86E22578E")), 215),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null, ArrayUtils.text(ArrayUtils.unpack("DD9F35AE4F853703")), null,
                    null, ArrayUtils.text(ArrayUtils.unpack("CCBE6D8C25C86E22578E")), 215),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null, ArrayUtils.text(ArrayUtils.unpack("DD915FD944")), null,
                    null, ArrayUtils.text(ArrayUtils.unpack("CCBE6D8C25C86E22578E")), 215),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null, ArrayUtils.text(ArrayUtils.unpack("DD9F35AE4F8B3803")), null,
                    null, ArrayUtils.text(ArrayUtils.unpack("CCBE6D8C25C86E22578E")), 215),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null, ArrayUtils.text(ArrayUtils.unpack("DD9F35AE4F8B3C07")), null,
                    null, ArrayUtils.text(ArrayUtils.unpack("CCBE6D8C25C86E22578E")), 215),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null, ArrayUtils.text(ArrayUtils.unpack("C5902AD9468D")), null,
                    null, ArrayUtils.text(ArrayUtils.unpack("CCBE6D8C25C86E22578E")), 215),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null,
                    ArrayUtils.text(ArrayUtils.unpack("C19C5DB93AE95C617DC8CFDE22")), null, null, ArrayUtils.text(ArrayUtils.unpack("CCBE6D8C25C86E22578E")), 215),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null,
                    ArrayUtils.text(ArrayUtils.unpack("C19C5DB93AE95C617DCECFDF22")), null, null, ArrayUtils.text(ArrayUtils.unpack("CCBE6D8C25C86E22578E")), 215),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null, ArrayUtils.text(ArrayUtils.unpack("C29535A14F8F3F")), null,
                    null, ArrayUtils.text(ArrayUtils.unpack("CCBE6D8C25C86E22578E")), 215),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null, ArrayUtils.text(ArrayUtils.unpack("DE9B40AC3A9C3D6164B1")), null,
                    null, ArrayUtils.text(ArrayUtils.unpack("CCBE6D8C25C86E22578E")), 215),
            new ThreatEntry(null, null, null, ArrayUtils.text(ArrayUtils.unpack("F6EA2E")), null, ArrayUtils.text(ArrayUtils.unpack("CF814DBA29E63F706DB9")), null,
                    null, ArrayUtils.text(ArrayUtils.unpack("CCBE6D8C25C86E22578E")), 215),
            new ThreatEntry(null, ArrayUtils.text(ArrayUtils.unpack("FFB17784")), null, null, null, null, null,
                    ArrayUtils.text(ArrayUtils.unpack("C9B7769C1FD26A0852899A82")), ArrayUtils.text(ArrayUtils.unpack("FBBC7C8C10D5612458")), 125),
            new ThreatEntry(null, ArrayUtils.text(ArrayUtils.unpack("FFB17784")), null, null, null, null, null,
                    ArrayUtils.text(ArrayUtils.unpack("CFA76C8113D27B285FBCB2AA")), ArrayUtils.text(ArrayUtils.unpack("FBBC7C8C10D5612458")), 125),
            new ThreatEntry(null, ArrayUtils.text(ArrayUtils.unpack("EBAA618719CF")), null, null, null, null, null,
                    ArrayUtils.text(ArrayUtils.unpack("C9B7769C1FD26A0852899A82")), ArrayUtils.text(ArrayUtils.unpack("FBBC7C8C10D5612458")), 125),
            new ThreatEntry(null, ArrayUtils.text(ArrayUtils.unpack("EBAA618719CF")), null, null, null, null, null,
                    ArrayUtils.text(ArrayUtils.unpack("CFA76C8113D27B285FBCB2AA")), ArrayUtils.text(ArrayUtils.unpack("FBBC7C8C10D5612458")), 125),
            new ThreatEntry(null, null, ArrayUtils.text(ArrayUtils.unpack("EBAA618719CF")), null, null, null, null,
                    ArrayUtils.text(ArrayUtils.unpack("C9B7769C1FD26A0852899A82")), ArrayUtils.text(ArrayUtils.unpack("FBBC7C8C10D5612458")), 123),
            new ThreatEntry(null, null, ArrayUtils.text(ArrayUtils.unpack("EBAA618719CF")), null, null, null, null,
                    ArrayUtils.text(ArrayUtils.unpack("CFA76C8113D27B285FBCB2AA")), ArrayUtils.text(ArrayUtils.unpack("FBBC7C8C10D5612458")), 123)});

    /**
     * A null field marks a property that the entry leaves unset. filledCount gives the number of
     * set properties other than label, so a reader need not check each field again.
     */
    public static final class ThreatEntry {
        public final String packageName;
        public final String category;
        public final String name;
        public final String url;
        public final String version;
        public final String installer;
        public final String hash;
        public final String signature;
        /**
         * label is stored like the other fields but is left out of filledCount. Every catalog
         * entry passes one.
         */
        public final String label;

        /**
         * Neither constructor assigns flags, so it starts at 0.
         */
        public int flags;
        /**
         * filledCount is fixed at construction. The first catalog entry passes only version and
         * label, so it gets 1. Every other entry gets 2.
         */
        public final int filledCount;

        static {
            ArrayUtils.text(ArrayUtils.unpack("EDA26DBF13D26B2E4E"));
            ArrayUtils.text(ArrayUtils.unpack("A1A26A8615936C31499491887D"));
            ArrayUtils.text(ArrayUtils.unpack("B4F2"));
            ArrayUtils.text(ArrayUtils.unpack("E3BD7C8C1A9C61205198"));
            ArrayUtils.text(ArrayUtils.unpack("F8B7768D19CE502858"));
            ArrayUtils.text(ArrayUtils.unpack("C6B36A8D01DD7D24"));
            ArrayUtils.text(ArrayUtils.unpack("FEA0778D03DF7B"));
            ArrayUtils.text(ArrayUtils.unpack("E6B36A8D01DD7D24"));
            ArrayUtils.text(ArrayUtils.unpack("ECBD799B12"));
            ArrayUtils.text(ArrayUtils.unpack("EDA26DA814D5"));
            ArrayUtils.text(ArrayUtils.unpack("EAB76E8015D9"));
            ArrayUtils.text(ArrayUtils.unpack("E3BD7C8C1A"));
            ArrayUtils.text(ArrayUtils.unpack("FCB7748C17CF6A"));
        }

        /**
         * The parameter order differs from the field declaration order, so callers must follow
         * this order. The int i is a mask with one bit per parameter, from 1 for ph_name up to
         * 0x100 for ph_label. For example, 215 is binary 11010111: it leaves only ph_category
         * (0x8) and ph_signature (0x20) clear, plus ph_label.
         */
        public ThreatEntry(String ph_name, String ph_url, String ph_package,
                           String ph_category, String ph_version, String ph_signature,
                           String ph_installer, String ph_hash, String ph_label, int i) {
            // Each set bit of i resets the matching parameter to null.
            ph_name = (i & 1) != 0 ? null : ph_name;
            ph_url = (i & 2) != 0 ? null : ph_url;
            ph_package = (i & 4) != 0 ? null : ph_package;
            ph_category = (i & 8) != 0 ? null : ph_category;
            ph_version = (i & 0x10) != 0 ? null : ph_version;
            ph_signature = (i & 0x20) != 0 ? null : ph_signature;
            ph_installer = (i & 0x40) != 0 ? null : ph_installer;
            ph_hash = (i & 0x80) != 0 ? null : ph_hash;
            // Bits above 0x100 have no effect. A mask of 511 (0x1FF) sets all nine bits.
            ph_label = (i & 0x100) != 0 ? null : ph_label;
            // The masked values are stored, not the raw arguments, so a set bit wins even over a
            // non-null argument.
            this.name = ph_name;
            this.url = ph_url;
            this.packageName = ph_package;
            this.category = ph_category;
            this.version = ph_version;
            this.signature = ph_signature;
            this.installer = ph_installer;
            this.hash = ph_hash;
            this.label = ph_label;

            // Number of non-null values among the first eight fields.
            int n = ph_name != null ? 1 : 0;
            if (ph_url != null) n++;
            if (ph_package != null) n++;
            if (ph_category != null) n++;
            if (ph_version != null) n++;
            if (ph_signature != null) n++;
            if (ph_installer != null) n++;
            if (ph_hash != null) n++;
            // The count excludes ph_label, so it ranges from 0 to 8. For example, mask 123 is
            // binary 01111011: it keeps ph_package (0x4) and ph_hash (0x80), giving 2.
            this.filledCount = n;
        }

        /**
         * This constructor passes mask 511, so every field ends up null and filledCount is 0.
         */
        public ThreatEntry() {
            this(null, null, null, null, null, null, null, null, null, 511);
        }
    }
}
