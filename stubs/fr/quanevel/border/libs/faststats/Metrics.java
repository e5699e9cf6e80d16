// Stand-in for the shaded FastStats metrics library (its service is an outside server): it collects and sends nothing.
package fr.quanevel.border.libs.faststats;

public final class Metrics {

    private Metrics() {
    }

    /** Creates the metrics a context reports through. */
    public static final class Factory {

        private Factory() {
        }

        public static Metrics create() {
            return new Metrics();
        }
    }
}
